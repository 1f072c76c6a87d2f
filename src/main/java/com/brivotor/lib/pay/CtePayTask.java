/*
 * Runnable posted by CtePay.pay. It builds the extras for CTEStoreSDKActivity from CtePay's tables
 * at feeIndex and registers the callback. It then starts the activity for result with feeIndex as
 * request code, so CtePay.onActivityResult can find the callback again.
 */
package com.brivotor.lib.pay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.estore.ui.CTEStoreSDKActivity;

import java.util.HashMap;

class CtePayTask implements Runnable {

	final CtePay ctePay;
	private final int feeIndex;
	private final A5PayCallback callback;

	CtePayTask(CtePay ctePay, int feeIndex, final A5PayCallback callback) {
		this.ctePay = ctePay;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		Intent intent = null;
		if (ctePay.pendingCallbacks == null) {
			ctePay.pendingCallbacks = new HashMap();
		}

		intent = new Intent();
		intent.setClass(ctePay.activity, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", ctePay.cteCodes[feeIndex]);
		bundle.putString("channelId", ctePay.channelId);
		int requestedOrientation = ctePay.activity.getRequestedOrientation();
		// This flag is false only when the activity requests exactly SCREEN_ORIENTATION_LANDSCAPE.
		// Any other value, sensor landscape included, gives true.
		bundle.putBoolean("ScreenHorizontal",
				requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		bundle.putString("chargeName", ctePay.feeNames[feeIndex]);
		bundle.putInt("priceType", 0);
		// The amount in hundredths becomes a two-decimal string: "650" gives 6.5, which is
		// formatted as "6.50".
		float price = Float.parseFloat(ctePay.feeMoneys[feeIndex]) / 100;
		bundle.putString("price", String.format("%.2f", price));
		bundle.putString("requestId", "1000956");

		// The callback is registered before the activity starts, so it is already in place when
		// onActivityResult runs.
		ctePay.pendingCallbacks.put(feeIndex + "", callback);
		intent.putExtras(bundle);
		// The request code is the fee index, which is how onActivityResult ties the result back to
		// this callback.
		ctePay.activity.startActivityForResult(intent, feeIndex);
	}
}
