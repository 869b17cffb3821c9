// Stand-in for QuickSDK's Sdk (the channel SDK, not available here): init reports on the main
// thread, exit reports at once, the privacy dialog is a plain one and the lifecycle calls only log.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    /** Set by a successful init; User.login refuses before it. */
    boolean initialized;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, final String productCode, final String productKey) {
        Log.d(QuickSDK.TAG, "init productCode=" + productCode + " productKey set=" + !productKey.isEmpty());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (productCode.isEmpty() || productKey.isEmpty()) {
                    QuickSDK.getInstance().getInitNotifier().onFailed("init failed", "empty product code or key");
                } else {
                    initialized = true;
                    QuickSDK.getInstance().getInitNotifier().onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        Log.d(QuickSDK.TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        Log.d(QuickSDK.TAG, "showPrivace");
        new AlertDialog.Builder(activity).setTitle("隐私协议").setMessage("是否同意隐私协议?").setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                }).show();
    }

    public void onCreate(Activity activity) {
        Log.d(QuickSDK.TAG, "onCreate " + activity.getClass().getName());
    }

    public void onStart(Activity activity) {
        Log.d(QuickSDK.TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(QuickSDK.TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(QuickSDK.TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(QuickSDK.TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(QuickSDK.TAG, "onDestroy");
    }

    public void onRestart(Activity activity) {
        Log.d(QuickSDK.TAG, "onRestart");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(QuickSDK.TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(QuickSDK.TAG, "onNewIntent " + intent);
    }
}
