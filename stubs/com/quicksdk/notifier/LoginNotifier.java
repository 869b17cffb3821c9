// Stand-in for QuickSDK's LoginNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
