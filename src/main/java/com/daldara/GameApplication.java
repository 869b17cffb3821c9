/*
 * Application class that only defers to QuickSdkApplication's onCreate.
 */
package com.daldara;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
