/*
 * Runnable posted by UnicomPay.pay. It wraps the caller's callback in an UnicomPayCallback and
 * asks the SDK to pay the code at feeIndex in cuCodes.
 */
package com.brivotor.lib.pay;

import android.util.Log;

import com.brivotor.lib.A5Lib;
import com.unicom.dcLoader.Utils;

class UnicomPayTask implements Runnable {

	final UnicomPay cuPay;
	private final int feeIndex;
	private final A5PayCallback callback;

	UnicomPayTask(UnicomPay cuPay, int feeIndex, final A5PayCallback callback) {
		this.cuPay = cuPay;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		UnicomPay.UnicomPayCallback cuCallback = cuPay.new UnicomPayCallback(feeIndex,
				callback);
		Log.d("A5Lib", "CUPay feeCodes" + UnicomPay.cuCodes[feeIndex]);
		// The payment uses the static A5Lib.activity, not the activity held by cuPay.
		Utils.getInstances().pay(A5Lib.activity,
				UnicomPay.cuCodes[feeIndex], cuCallback);
	}
}
