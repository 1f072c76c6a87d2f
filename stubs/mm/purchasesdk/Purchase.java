// Stand-in for China Mobile MM's purchase SDK (mm.purchasesdk.Purchase), which no registry serves.
// init reports "initialised" (100); an order answers unpaid (code 401, no order data) through the
// listener; only a test's own call to setOrderResult may make it answer paid (102 with order data).
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
    private static Purchase instance;
    private static int orderCode = 401;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    /** For tests: the code the next orders report (102, 104 paid; others not paid). */
    public static void setOrderResult(int code) {
        orderCode = code;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void setAppInfo(String appId, String appKey, int skin) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(100);
    }

    public String order(Context context, String payCode, OnPurchaseListener listener) {
        return order(context, payCode, 1, null, false, listener);
    }

    public String order(Context context, String payCode, int count, String userData, boolean next,
            OnPurchaseListener listener) {
        HashMap result = null;
        if (orderCode == 102 || orderCode == 104) {
            result = new HashMap();
            result.put("Paycode", payCode);
        }
        listener.onBillingFinish(orderCode, result);
        return null;
    }

    public static String getReason(int code) {
        return code == 102 || code == 104 ? "订购成功" : "未付费(" + code + ")";
    }
}
