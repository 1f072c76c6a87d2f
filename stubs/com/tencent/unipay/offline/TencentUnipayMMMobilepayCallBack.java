// Stand-in for Tencent offline unipay's China Mobile MM callback (com.tencent.unipay.offline).
package com.tencent.unipay.offline;

import java.util.HashMap;

public interface TencentUnipayMMMobilepayCallBack {
    void onBillingFinish(int code, HashMap result, String payCode);

    void onInitFinish(String msg);
}
