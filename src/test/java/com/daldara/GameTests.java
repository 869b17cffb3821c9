/*
 * Shared helpers for the Robolectric tests. They start the game screen, drain the main looper and
 * read what happened from ShadowLog. Script callbacks are logged under the Cocos bridge tag and
 * SDK calls under the QuickSDK tag, and both are filtered by prefix in log order. assets builds an
 * AssetManager backed by a temporary zip, so an activity can be given its own plat_info.json or
 * none.
 */
package com.daldara;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.quicksdk.QuickSDK;

/** What the tests read: the scripts that reached evalString and the calls the SDK stand-in got. */
final class GameTests {

    /**
     * Runs every task already queued on the main looper, such as posted SDK reports.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game screen, started and resumed, with the SDK's init reported. */
    static ActivityController<DaldaraActivity> game() {
        // setup drives create, start and resume; the idle afterwards lets the posted init report
        // run.
        ActivityController<DaldaraActivity> game = Robolectric.buildActivity(DaldaraActivity.class).setup();
        idle();
        return game;
    }

    /** The answers handed to the script under the given callback name, in order. */
    static List<JSONObject> answers(String name) throws JSONException {
        String prefix = "cc.shalou.Java2CCCallback('" + name + "',";
        List<JSONObject> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            if (item.msg.startsWith(prefix)) {
                // The JSON sits between the prefix and the last two characters, which close the
                // call, and is parsed back into an object.
                answers.add(new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 2)));
            }
        }
        return answers;
    }

    /** The SDK stand-in's calls whose log starts with the given word. */
    static List<String> sdkCalls(String call) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QuickSDK.TAG)) {
            if (item.msg.startsWith(call)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    /** Assets holding only the given plat_info.json, or none when it is null. */
    static AssetManager assets(String platInfo) {
        AssetManager assets = new AssetManager();
        if (platInfo != null) {
            try {
                // The zip only needs the assets/ entry to serve as an extra asset path; the file
                // is removed when the JVM exits.
                File apk = File.createTempFile("assets", ".apk");
                apk.deleteOnExit();
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.putNextEntry(new ZipEntry("assets/plat_info.json"));
                    zip.write(platInfo.getBytes("UTF-8"));
                }
                assets.addAssetPath(apk.getPath());
            } catch (IOException e) {
                // An I/O failure fails the test instead of going unnoticed.
                throw new AssertionError(e);
            }
        }
        return assets;
    }

    private GameTests() {
    }
}
