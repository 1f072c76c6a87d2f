/*
 * Adapts the Purchase SDK to A5Pay. The constructor takes the SDK singleton, clears initDone and
 * loads the app id, key and codes. onCreate must run next to set app info and start init; the init
 * listener sets initDone in onInitFinish. Until then pay() fails at once; after that it posts an
 * MmOrderTask. Billing results reach callbacks through MmPurchaseListener.onBillingFinish, and
 * resume and pause are forwarded to MobileAgent.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPay implements A5Pay {
	Activity activity = null;
	private Handler handler = null;
	/**
	 * This state is static and shared across instances. Constructing a new MmPay clears initDone,
	 * so pay() fails until the next init finishes.
	 */
	private static Purchase purchase = null;
	private static boolean initDone = false;
	private static String appId = null;
	private static String appKey = null;
	static String[] mmCodes = null;

	public MmPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		purchase = Purchase.getInstance();
		initDone = false;
		loadConfig();
	}

	private void loadConfig() {
		appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_mm_app_id"));
		appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_mm_app_key"));
		mmCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_mm_codes"));
	}

	class MmPurchaseListener implements OnPurchaseListener {
		/**
		 * The no-argument constructor used for init in onCreate keeps feeIndex at -1 and callback
		 * null.
		 */
		private int feeIndex = -1;
		private A5PayCallback callback = null;

		public MmPurchaseListener(int feeIndex, A5PayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		public MmPurchaseListener() {
		}

		public void onAfterApply() {
		}

		public void onAfterDownload() {
		}

		public void onBeforeApply() {
		}

		public void onBeforeDownload() {
		}

		public void onBillingFinish(int code, HashMap arg1) {
			// Codes 102, 104 and 242 count as success. Every other code is reported as failure and
			// logged with Purchase.getReason.
			if (code == 102 || code == 104 || code == 242) {
				Log.e("---a5MMpay-----", "pay 成功");
				callback.onPayResult(A5PayConstant.PAY_SUCCESS, feeIndex);
			} else {
				Log.e("---a5MMpay-----", "订购结果：" + Purchase.getReason(code));
				callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
			}
		}

		public void onInitFinish(int code) {
			// initDone is set whatever the code is, so any init that finishes unlocks pay().
			initDone = true;
			Log.e("---a5MMpay-----", "pay 初始化完成");
		}

		public void onQueryFinish(int code, HashMap arg1) {
		}

		public void onUnsubscribeFinish(int code) {
		}
	}

	@Override
	public void onCreate() {
		try {
			// App info is set before init, and init completes asynchronously through the
			// listener's onInitFinish.
			purchase.setAppInfo(appId, appKey);
			Log.e("---a5MMpay-----", "init 初始化开始");
			purchase.init(activity, new MmPurchaseListener());
		} catch (Throwable e) {
			// rethrowUnchecked always throws, so this throw statement never runs. It only ends the
			// catch block, and the original Throwable propagates unchanged.
			throw rethrowUnchecked(e);
		}
	}

	// rethrows any throwable as-is, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to the type parameter is erased, so no ClassCastException occurs, and a checked
		// Throwable leaves without being declared.
		throw (T) thrown;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		MobileAgent.onResume(this.activity);
	}

	@Override
	public void onPause() {
		MobileAgent.onPause(this.activity);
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
	public void pay(int feeIndex, A5PayCallback callback) {
		if (!MmPay.initDone) {// 判断支付初始化完成信息
			// 失败回调通知
			callback.onPayResult(A5PayConstant.PAY_FAIL,feeIndex);
			Log.e("---a5MMpay-----", "pay 初始化未完成");
			return;
		}
		// The task runs later on the handler's thread. Both log lines below run first, on the
		// caller's thread.
		MmOrderTask task = new MmOrderTask(this, feeIndex, callback);
		this.handler.post(task);
		Log.e("A5MMPay", "feeIndex:" + feeIndex);
		Log.e("A5MMPay", mmCodes[feeIndex]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getName() {
		return "移动MM强";
	}
}
