/*
 * Adapts the EgamePay SDK to A5Pay. The constructor initialises the SDK at most once per process
 * and loads fee names and codes into static arrays. pay() posts a CtPayTask, which fills the
 * shared static toolsParams map and passes a CtPayListener to EgamePay.pay. The listener's cancel,
 * fail and success hooks report PAY_CANCEL, PAY_FAIL and PAY_SUCCESS.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.brivotor.lib.util.CommUtils;

import java.util.HashMap;

public class ChinaTelecomPay implements A5Pay {
	Activity activity = null;
	public ChinaTelecomPay(Activity activity){
		Log.i("A5Lib", "CT Pay SDK created");
		this.activity = activity;
		// handler is declared further down, but its null initializer runs before this constructor
		// body. So this assignment is the value that sticks.
		handler = new Handler();
		
		// The initialized flag is static, so a second instance skips EgamePay.init but still loads
		// config.
		if(!initialized){
			EgamePay.init(this.activity);
			initialized = true;
		}
		
		loadConfig();
	}
	private void loadConfig(){
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_names"));
		ctCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_ct_codes"));
	}
	static String[] ctCodes = null;
	static String[] feeNames = null;

	private Handler handler = null;
	private static boolean initialized = false;

	/**
	 * One raw map is shared by all instances and all payments. Each CtPayTask overwrites
	 * toolsAlias and toolsDesc before calling pay, so only the latest values are held.
	 */
	static HashMap toolsParams = new HashMap();

	/**
	 * Each hook logs the toolsDesc entry from the map the SDK passes back, then reports to the
	 * caller with the stored fee index.
	 */
	class CtPayListener implements EgamePayListener {
		private int feeIndex;
		private A5PayCallback callback;

		public CtPayListener(int feeIndex, A5PayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		// 用户取消
		public void payCancel(java.util.Map toolsParams) {
			Log.e("Pay_CT",toolsParams.get("toolsDesc") + "支付取消");
			callback.onPayResult(A5PayConstant.PAY_CANCEL, feeIndex);
		}

		// 用户支付失败
		public void payFailed(java.util.Map toolsParams, int errCode) {
			Log.e("Pay_CT",toolsParams.get("toolsDesc") + "支付失败：错误代码："
					+ errCode);
			callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
		}

		// 用户支付成功
		public void paySuccess(java.util.Map toolsParams) {
			Log.e("Pay_CT",toolsParams.get("toolsDesc") + "支付成功");
			callback.onPayResult(A5PayConstant.PAY_SUCCESS, feeIndex);
		}
	}

	@Override
	public void pay(int feeIndex, A5PayCallback callback) {
		// Payment is deferred to the handler thread. No range check on feeIndex happens before
		// CtPayTask indexes ctCodes and feeNames.
		this.handler.post(new CtPayTask(this, feeIndex, callback));
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getOper() {
		return 0x00FF0000;
	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getName() {
		return "电信";
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
