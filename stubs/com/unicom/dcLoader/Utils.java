// Stand-in for China Unicom's billing SDK (com.unicom.dcLoader.Utils), which no registry serves.
// A payment answers unpaid (payCode 2, failure) through the caller's listener.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String orderId, int payCode, int extraType, String extraMsg);
    }

    private static Utils instance;
    private boolean initialized = false;

    public static Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        initialized = true;
    }

    public boolean isInit() {
        return initialized;
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        listener.PayResult(payCode, 2, 0, "未付费");
    }
}
