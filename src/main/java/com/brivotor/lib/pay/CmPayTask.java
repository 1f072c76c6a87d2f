/*
 * Runnable posted by ChinaMobilePay.pay. It logs, then bills the configured code at this fee
 * index, passing PayConfig's repeat flag and a CmPayCallback bound to the caller's callback.
 */
package com.brivotor.lib.pay;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.pay2.PayConfig;

class CmPayTask implements Runnable {

	final ChinaMobilePay cmPay;
	private final int feeIndex;
	private final A5PayCallback callback;

	CmPayTask(ChinaMobilePay cmPay, int feeIndex, final A5PayCallback callback) {
		this.cmPay = cmPay;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		Log.e("A5Pay_CM", "移动计费索引:" + ChinaMobilePay.feeIndexes[feeIndex]);
		// The billing code is the string at feeIndex in feeIndexes, so that array must cover every
		// index passed in.
		GameInterface.doBilling(cmPay.activity, true, PayConfig
				.getInstance().isSmsFeeRepeat(feeIndex) , ChinaMobilePay.feeIndexes[feeIndex], null,
				cmPay.new CmPayCallback(feeIndex, callback));
	}
}
