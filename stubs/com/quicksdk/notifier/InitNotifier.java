// Stand-in for QuickSDK's InitNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
