/*
 * Pays through a store activity launched for result. The constructor loads codes, names, amounts
 * and the channel id into instance fields. pay() checks the index against cteCodes and posts a
 * CtePayTask, which stores the callback in pendingCallbacks under the index as a string. It then
 * starts the activity with that index as request code. onActivityResult looks up and removes the
 * callback and maps the returned resultCode extra: 0 is success, 3 is cancel, anything else is
 * fail.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;

import java.util.HashMap;

public class CtePay implements A5Pay {
	protected Activity activity = null;
	protected String[] cteCodes = null;
	protected String[] feeMoneys = null;
	protected String[] feeNames = null;
	protected String channelId = null;
	protected Handler handler = null;
	protected int pendingIndex = 0;
	/**
	 * Created lazily by CtePayTask on the first pay and keyed by fee index as a string. A second
	 * pay of the same index before its result arrives replaces the earlier callback.
	 */
	protected HashMap pendingCallbacks = null;

	public CtePay(Activity activity) {
		this.activity = activity;
		handler = new Handler();

		cteCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_cte_codes"));
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_moneys"));

		channelId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_cte_channel"));
	}

	@Override
	public void pay(int feeIndex, A5PayCallback callback) {
		// An index at or past the end of cteCodes reports PAY_FAIL at once on the calling thread,
		// and no task is posted.
		if (this.cteCodes != null && cteCodes.length > feeIndex) {
			this.handler.post(new CtePayTask(this, feeIndex, callback));
		} else {
			Log.e("A5Lib", "the config for feecodes is wrong");
			callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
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
		return 0;
	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("A5Lib", "A5CtePay feeIndex:" + requestCode);

		// A missing intent or missing extras counts as 3, so it is reported as a user cancel.
		int resultCode2 = (data == null || data.getExtras() == null) ? 3
				: data.getExtras().getInt("resultCode");

		// The request code equals the fee index, so its string form is the map key. Removing the
		// entry means a repeated result for the same code finds null and is only logged.
		A5PayCallback callback = (A5PayCallback) pendingCallbacks.get(requestCode +"");
		pendingCallbacks.remove(requestCode+"");
		Log.e("A5Lib", "A5CtePay check callback");
		if (callback == null) {
			Log.e("A5Lib", "A5CtePay callback is null");
		} else {
			// code 为0，说明交易成功； 为3，说明用户取消交易； 非0和3，说明交易异常
			if (resultCode2 == 0) {
				Log.e("A5Lib", "A5CtePay success");
				// requestCode goes back to the caller as the fee index, since CtePayTask used the
				// index as request code.
				callback.onPayResult(A5PayConstant.PAY_SUCCESS, requestCode);
			} else if (3 == resultCode2) {
				Log.e("A5Lib", "A5CtePay user cancel");
				callback.onPayResult(A5PayConstant.PAY_CANCEL, requestCode);
			} else {
				Log.e("A5Lib", "A5CtePay failed." );
				callback.onPayResult(A5PayConstant.PAY_FAIL, requestCode);
			}
		}
	}

	@Override
	public String getName() {
		return "天翼";
	}
}
