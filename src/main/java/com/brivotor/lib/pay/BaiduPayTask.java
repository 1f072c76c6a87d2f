/*
 * Runnable posted by BaiduPay.pay for one fee index. It builds the prop info and MM pay data from
 * BaiduPay's static tables and opens the SDK pay centre. The outcome is delivered to a
 * BaiduPayResultCallback bound to the caller's callback.
 */
package com.brivotor.lib.pay;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.GamePropsInfo;

class BaiduPayTask implements Runnable {

	final BaiduPay baiduPay;
	private final int feeIndex;
	private final A5PayCallback callback;

	BaiduPayTask(BaiduPay baiduPay, int feeIndex, final A5PayCallback callback) {
		this.baiduPay = baiduPay;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		int amount = Integer.parseInt(BaiduPay.feeMoneys[feeIndex]);
		// Integer division truncates: "650" becomes 6 and "50" becomes 0. The parse throws if the
		// entry is not an integer.
		amount /= 100;
		GamePropsInfo p = new GamePropsInfo(BaiduPay.baiduCodes[feeIndex],
				amount + "", BaiduPay.feeNames[feeIndex], "dododo");
		DKCMMMData payData = new DKCMMMData(BaiduPay.mmwAppId,
				BaiduPay.mmwAppKey);
		payData.setUserdata("dododo");
		payData.setSKIN(1);
		payData.setPaycode(BaiduPay.baiduMmwCodes[feeIndex]);
		// The callback is an inner class, so it is created through the BaiduPay instance.
		BaiduPay.BaiduPayResultCallback payCallback = baiduPay.new BaiduPayResultCallback(
				feeIndex, callback);
		DKPlatform.getInstance().invokePayCenterActivity(baiduPay.activity, p,
				null, payData, null, payCallback);
	}
}
