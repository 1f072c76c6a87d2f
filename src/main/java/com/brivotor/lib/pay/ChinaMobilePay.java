/*
 * Adapts the cmgame billing SDK (GameInterface) to A5Pay. The constructor initialises the SDK at
 * most once per process and loads the static feeIndexes table. pay() posts a CmPayTask, and its
 * CmPayCallback maps the billing result code to an A5PayConstant value for the caller.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.pay2.PayConfig;
import com.brivotor.lib.util.CommUtils;

public class ChinaMobilePay implements A5Pay {
	Activity activity = null;
	static String[] feeIndexes = null;
	private Handler handler = null;
	private static boolean initialized = false;
	private static int payMode = 2;

	public ChinaMobilePay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		initCm();
	}

	private void initCm() {
		// The initialized flag is static, so later instances skip initializeApp but still reload
		// feeIndexes.
		if (!initialized) {
			GameInterface.initializeApp(activity);
			initialized = true;
		}
		feeIndexes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_cm_fee_indexs"));
	}

	/**
	 * Result 1 is success and 2 is failure, with the identification logged. Every other code is
	 * reported as cancel.
	 */
	class CmPayCallback implements GameInterface.IPayCallback {
		private int feeIndex;
		private A5PayCallback callback;

		public CmPayCallback(int feeIndex, A5PayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		@Override
		public void onResult(int resultCode, String identification, Object obj) {
			switch (resultCode) {
			case 1:
				callback.onPayResult(A5PayConstant.PAY_SUCCESS, feeIndex);
				break;
			case 2:// 失败
				Log.e("A5Pay_CM", identification);
				callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				break;
			default: // 未定返回状态
				callback.onPayResult(A5PayConstant.PAY_CANCEL, feeIndex);
				break;
			}
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getOper() {
		return 255;
	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public String getName() {
		return "移动基地";
	}

	@Override
	public void pay(int feeIndex, A5PayCallback callback) {

		if (PayConfig.getInstance().isSmsFeeActivated(feeIndex)) {
			payMode = 1;
		}

		// Billing itself runs later on the handler's thread. CmPayTask reads the repeat flag from
		// PayConfig for this index.
		handler.post(new CmPayTask(this, feeIndex, callback));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	};
}
