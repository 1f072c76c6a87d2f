/*
 * Callback for the game-interface init started by BaiduPay.initBdGame. It only logs the response
 * message and takes no further action.
 */
package com.brivotor.lib.pay;

import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

class BaiduGameInitCallback implements IDKSDKCallBack {

	final BaiduPay baiduPay;

	BaiduGameInitCallback(BaiduPay baiduPay) {
		this.baiduPay = baiduPay;
	}

	public void onResponse(String msg) {
		Log.d("A5BaiduPay", "bggameInit success" + msg);

	}
}
