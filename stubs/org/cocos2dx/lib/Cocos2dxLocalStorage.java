// Stand-in for the Cocos2d-x engine's Cocos2dxLocalStorage (the engine is not available here):
// key-value pairs in an SQLite table of the game's context.
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Cocos2dxLocalStorage {
    private static SQLiteDatabase database;
    private static String table;

    public static void init(String dbName, String tableName) {
        database = Cocos2dxActivity.getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        table = tableName;
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    public static void setItem(String key, String value) {
        database.execSQL("REPLACE INTO " + table + " (key, value) VALUES (?, ?)", new Object[] {key, value});
    }
}
