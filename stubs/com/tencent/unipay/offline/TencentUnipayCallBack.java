// Stand-in for Tencent offline unipay's result callback (com.tencent.unipay.offline), which no registry serves.
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
    void OnResult(int code, String msg);
}
