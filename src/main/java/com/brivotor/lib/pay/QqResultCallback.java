/*
 * Maps Tencent result codes onto QqPay's current payment, reading owner's feeIndex and payCallback
 * at call time: 0 reports 1, 2 reports 3, and codes other than 1 report 0.
 */
package com.brivotor.lib.pay;

import com.tencent.unipay.offline.TencentUnipayCallBack;

class QqResultCallback implements TencentUnipayCallBack{
    final QqPay owner;
    QqResultCallback(QqPay owner)
    {
        this.owner = owner;
    }

	public void OnResult(int code, String msg) {
		if(code == 0){
			owner.payCallback.onPayResult(1, owner.feeIndex);
		} else if(code == 2){
			owner.payCallback.onPayResult(3, owner.feeIndex);
		}else if(code != 1){
			// code 1 reports nothing
			owner.payCallback.onPayResult(0, owner.feeIndex);
		}
	}

}
