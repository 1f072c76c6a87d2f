/*
 * Runnable posted by ChinaTelecomPay.pay. It writes the code and name for feeIndex into the shared
 * static toolsParams map, then starts EgamePay.pay with a CtPayListener carrying the index and the
 * callback.
 */
package com.brivotor.lib.pay;

import cn.egame.terminal.paysdk.EgamePay;

class CtPayTask implements Runnable {

	final ChinaTelecomPay ctPay;
	private final int feeIndex;
	private final A5PayCallback callback;

	CtPayTask(ChinaTelecomPay ctPay, int feeIndex, final A5PayCallback callback) {
		this.ctPay = ctPay;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Both keys are overwritten on every run, which replaces the previous payment's values in
		// the shared map.
		ChinaTelecomPay.toolsParams.put("toolsAlias", ChinaTelecomPay.ctCodes[feeIndex]); // 道具code
		ChinaTelecomPay.toolsParams.put("toolsDesc", ChinaTelecomPay.feeNames[feeIndex]); // 道具名称
		ChinaTelecomPay.CtPayListener ctPayListener = ctPay.new CtPayListener(feeIndex, callback);
		EgamePay.pay(ctPay.activity, ChinaTelecomPay.toolsParams, ctPayListener);
	}
}
