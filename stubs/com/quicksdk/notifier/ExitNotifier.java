// Stand-in for QuickSDK's ExitNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
