// Stand-in for QuickSDK's QuickSdkApplication (the channel SDK, not available here): a plain
// Application.
package com.quicksdk;

import android.app.Application;
import android.util.Log;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(QuickSDK.TAG, "application onCreate");
    }
}
