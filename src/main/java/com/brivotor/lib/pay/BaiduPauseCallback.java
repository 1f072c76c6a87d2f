/*
 * Callback for the pause call made from BaiduPay.onPause. It logs a fixed message and ignores the
 * response text.
 */
package com.brivotor.lib.pay;

import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

class BaiduPauseCallback implements IDKSDKCallBack {

	final BaiduPay baiduPay;

	BaiduPauseCallback(BaiduPay baiduPay) {
		this.baiduPay = baiduPay;
	}

	@Override
	public void onResponse(String arg0) {
		Log.d("BaiDuPay", "bggamePause success");
	}
}
