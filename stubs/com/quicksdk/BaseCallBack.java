// Stand-in for QuickSDK's BaseCallBack (the channel SDK, not available here).
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
