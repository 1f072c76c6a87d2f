// Stand-in for China Unicom's billing SDK (com.unicom.dcLoader.Utils), which no registry serves.
// A payment answers unpaid (payCode 2, failure) through the caller's listener; only a test's own call
// to setPayResult may make it answer paid (1) or cancelled (3).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String orderId, int payCode, int extraType, String extraMsg);
    }

    private static Utils instance;
    private static int payResult = 2;
    private boolean initialized = false;

    public static Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /** For tests: the payCode the next payments report (1 paid, 2 failed, 3 cancelled). */
    public static void setPayResult(int payCode) {
        payResult = payCode;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        initialized = true;
    }

    public boolean isInit() {
        return initialized;
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        listener.PayResult(payCode, payResult, 0, payResult == 1 ? "" : "未付费");
    }
}
