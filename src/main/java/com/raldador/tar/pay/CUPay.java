/*
 * Sends item purchases to the singleton returned by Utils.getInstances() and registers this object
 * as its result listener.
 */
package com.raldador.tar.pay;

import android.app.Activity;

import com.raldador.tools.Debug;
import com.unicom.dcLoader.Utils;

public class CUPay implements PayInterface,Utils.UnipayPayResultListener {

	private static final String[] feeCodes = {"001","001","001","001","001","001"};

	@Override
	public void setActivity(Activity act) {
		activity = act;		
	}

	@Override
	public void pay(int index,RaldaDorPayCallback cb) {
		feeIndex = index;
		callback = cb;
		Debug.logd("TAR_PAY_MM", "调用SDK计费");
		// The index selects a code from feeCodes, so it must be in 0–5; a larger index throws
		// ArrayIndexOutOfBoundsException before the SDK is reached.
		Utils.getInstances().pay(activity, feeCodes[index],this);
	}
	
	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CU;
	}

	public void PayResult(String arg0, int arg1, String arg2) {
	}
	
	
	@Override
	public boolean hasMoreGame() {
		return false;
	}
	@Override
	public void moreGame() {
		
	}
	@Override
	public boolean hasExit() {
		return false;
	}
	@Override
	public void exit() {
		
	}
	@Override
	public String getAbout() {
		return "";
	}
	
	/**
	 * setActivity sets this field and pay hands it to the SDK, so setActivity must come first.
	 */
	private Activity activity;
	private RaldaDorPayCallback callback = null;
	private int feeIndex = -1;

	@Override
	public void PayResult(String sMsg, int icon, int iPayType, String sOrderID) {
	}

	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
}
