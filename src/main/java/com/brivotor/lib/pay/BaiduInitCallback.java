/*
 * Handles the response to the platform init started in BaiduPay.initSdk. It parses the message as
 * JSON and, once function_code is 5001, starts the game-interface init. A non-JSON message or a
 * missing key lands in the catch, so nothing more is initialised.
 */
package com.brivotor.lib.pay;

import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

class BaiduInitCallback implements IDKSDKCallBack {

	final BaiduPay baiduPay;

	BaiduInitCallback(BaiduPay baiduPay) {
		this.baiduPay = baiduPay;
	}

	public void onResponse(String msg) {
		Log.d("A5BaiduPay", msg);
		try {
			JSONObject jsonObject = new JSONObject(msg);
			int resultCode = jsonObject.getInt("function_code");
			if (5001 == resultCode) {
				// 加载完成，可以初始化单机游戏接口
				baiduPay.initBdGame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
