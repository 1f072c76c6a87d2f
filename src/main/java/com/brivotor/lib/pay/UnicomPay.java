/*
 * Adapts the dcLoader Utils pay SDK to A5Pay. The constructor loads the static cuCodes table and
 * logs whether the SDK reports itself initialised; it does not initialise the SDK. pay() posts an
 * UnicomPayTask. UnicomPayCallback maps pay codes 1, 2 and 3 to success, fail and cancel, and
 * treats any other code as fail.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

public class UnicomPay implements A5Pay {
	private Activity activity = null;
	private Handler handler = null;
	static String[] cuCodes = null;

	private static int payState = 0;

	public UnicomPay(Activity activity) {
		this.activity = activity;
		// A Handler made without a Looper binds to the constructing thread, so pay tasks run
		// there.
		handler = new Handler();
		initCu();
	}

	private void initCu() {
		String packageName = activity.getPackageName();
		cuCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(packageName, "a5_sms_cu_codes"));
		// Only logs the SDK's own init state; nothing here depends on it.
		Log.e("A5Lib", "CUPay INIT" + Utils.getInstances().isInit());
	}

	class UnicomPayCallback implements Utils.UnipayPayResultListener {
		private int feeIndex;
		private A5PayCallback callback;

		public UnicomPayCallback(int feeIndex, A5PayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		@Override
		public void PayResult(String orderId, int payCode, int extraType,
				String extraMsg) {
			// The orderId and extra fields are ignored; only payCode decides the result.
			switch (payCode) {
			case 1:
				callback.onPayResult(A5PayConstant.PAY_SUCCESS, feeIndex);
				break;
			case 2:
				callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				break;
			case 3:
				callback.onPayResult(A5PayConstant.PAY_CANCEL, feeIndex);
				break;
			default:
				callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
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
		return 65280;
	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public void pay(int feeIndex, A5PayCallback callback) {
		// No range check happens here, because UnicomPayTask indexes cuCodes directly with
		// feeIndex.
		UnicomPayTask task = new UnicomPayTask(this, feeIndex, callback);
		handler.post(task);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getName() {
		return "联通";
	}
}
