// Stand-in for Tencent offline unipay (com.tencent.unipay.offline.TencentUnipayAPI), which no registry
// serves. init reports "initialised" to the MM callback; a payment answers unpaid through the callback
// set last: the MM path with code 401, the telecom/unicom path with code -1 (failure). Only a test's
// own call to setPayResult may change the code (0 paid on the telecom/unicom path, 2 timeout).
package com.tencent.unipay.offline;

import android.app.Activity;

public class TencentUnipayAPI {
    private static int payResult = -1;
    private TencentUnipayMMMobilepayCallBack mmCallback;
    private TencentUnipayCallBack callback;

    /** For tests: the code the next payments report. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public TencentUnipayAPI(Activity activity) {
    }

    public void setCallBack(TencentUnipayMMMobilepayCallBack cb) {
        mmCallback = cb;
    }

    public void setCallBack(TencentUnipayCallBack cb) {
        callback = cb;
    }

    public void setMobileGameBase(int base) {
    }

    public void setTelecomGameBase(int base) {
    }

    public void setUnicomGameBase(int base) {
    }

    public void setTencentUnipayMobileMMParams(String appId, String appKey) {
    }

    public void init(int mode) {
        if (mmCallback != null) {
            mmCallback.onInitFinish("100");
        }
    }

    public void smsMobileMMPayEntry(String mmCode, String userData, String offerId, String channelId, String gameId,
            String gameName, String ctCode, String feeName, int cuCode, String price) {
        mmCallback.onBillingFinish(payResult == -1 ? 401 : payResult, null, mmCode);
    }

    public void smsPayEntry(String offerId, String channelId, String gameId, String gameName, String code,
            String feeName, int cuCode, String price) {
        callback.OnResult(payResult, payResult == 0 ? "" : "未付费");
    }

    public void destory() {
    }
}
