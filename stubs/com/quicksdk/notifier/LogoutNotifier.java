// Stand-in for QuickSDK's LogoutNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
