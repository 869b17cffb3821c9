// Stand-in for QuickSDK's Extend (the channel SDK's extra functions, not available here): only
// function 17284, open a URL, is supported.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final int OPEN_URL = 17284;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int functionType) {
        Log.d(QuickSDK.TAG, "isFunctionSupported " + functionType);
        return functionType == OPEN_URL;
    }

    public String callFunction(Activity activity, int functionType) {
        Log.d(QuickSDK.TAG, "callFunction " + functionType + " is not supported");
        return null;
    }

    public void callFunctionWithParams(Activity activity, int functionType, Object... params) {
        Log.d(QuickSDK.TAG, "callFunctionWithParams " + functionType + " " + Arrays.toString(params));
        if (functionType == OPEN_URL) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(params[0]))));
        }
    }
}
