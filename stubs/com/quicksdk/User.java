// Stand-in for QuickSDK's User (the channel sign-in service, not available here): login signs in
// a local guest with a made-up UID, name and token once init has succeeded.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private UserInfo user;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.d(QuickSDK.TAG, "login");
        if (!Sdk.getInstance().initialized) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("login failed", "sdk not initialised");
            return;
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        user = new UserInfo(uid, "guest_" + uid.substring(0, 6), UUID.randomUUID().toString());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public void logout(Activity activity) {
        Log.d(QuickSDK.TAG, "logout " + user);
        if (user == null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed("logout failed", "nobody is signed in");
            return;
        }
        user = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d(QuickSDK.TAG, "setGameRoleInfo role=" + roleInfo + " isCreateRole=" + isCreateRole);
    }
}
