// Stand-in for QuickSDK's QuickSDK (the channel sign-in and pay SDK, not available here): it keeps
// the notifiers the game sets, which the other stand-ins report through. The channel has no exit
// dialog here, so the game shows its own.
package com.quicksdk;

import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    /** The one tag every stand-in call logs under. */
    public static final String TAG = "QuickSDK";
    private static final QuickSDK INSTANCE = new QuickSDK();
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean landScape) {
        Log.d(TAG, "setIsLandScape " + landScape);
    }

    public boolean isShowExitDialog() {
        Log.d(TAG, "isShowExitDialog false");
        return false;
    }

    public void setInitNotifier(InitNotifier notifier) {
        Log.d(TAG, "setInitNotifier");
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        Log.d(TAG, "setLoginNotifier");
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        Log.d(TAG, "setLogoutNotifier");
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        Log.d(TAG, "setSwitchAccountNotifier");
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        Log.d(TAG, "setPayNotifier");
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        Log.d(TAG, "setExitNotifier");
        exitNotifier = notifier;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    /** The channel's own account screen, which fires this, is not part of the stand-in. */
    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }
}
