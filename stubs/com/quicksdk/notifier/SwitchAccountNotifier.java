// Stand-in for QuickSDK's SwitchAccountNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
