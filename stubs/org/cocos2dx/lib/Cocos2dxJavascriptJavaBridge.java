// Stand-in for the Cocos2d-x engine's script bridge (the engine and the game's scripts are not
// available here): it logs each script it is handed and runs nothing.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
