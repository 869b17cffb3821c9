// Stand-in for QuickSDK's PayNotifier (the channel SDK, not available here): the callbacks the game registers.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String sdkOrderID, String cpOrderID, String errorMsg);

    void onCancel(String cpOrderID);
}
