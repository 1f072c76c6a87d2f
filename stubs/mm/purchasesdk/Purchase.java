// Stand-in for China Mobile MM's purchase SDK (mm.purchasesdk.Purchase), which no registry serves.
// init reports "initialised" (100); an order answers unpaid (code 401, no order data) through the
// listener.
package mm.purchasesdk;

import android.content.Context;


public class Purchase {
    private static Purchase instance;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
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
        listener.onBillingFinish(401, null);
        return null;
    }

    public static String getReason(int code) {
        return code == 102 || code == 104 ? "订购成功" : "未付费(" + code + ")";
    }
}
