// Stand-in for QuickSDK's Payment (the channel billing service, not available here): it logs the
// order and answers unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(QuickSDK.TAG, "pay order=" + orderInfo + " role=" + roleInfo);
        QuickSDK.getInstance().getPayNotifier().onFailed("", orderInfo.getCpOrderID(), "unpaid: no billing service here");
    }
}
