/*
 * Adapts the platform pay SDK to the A5Pay interface. The constructor reads the orientation string
 * and the fee tables from app resources into static fields, then starts SDK init.
 * BaiduInitCallback chains the game-interface init once init reports 5001. pay() posts a
 * BaiduPayTask, which reads the same static tables by fee index and opens the pay centre.
 * BaiduPayResultCallback then turns the JSON status into A5PayConstant codes. Resume, pause and
 * destroy are forwarded to the SDK.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;

import org.json.JSONObject;

public class BaiduPay implements A5Pay {
	Activity activity = null;
	private Handler handler = null;
	/**
	 * These tables are static and indexed by fee index, and BaiduPayTask reads them directly. Each
	 * array needs an entry for every index passed to pay().
	 */
	static String[] baiduCodes = null;
	static String[] baiduMmwCodes = null;
	static String[] feeNames = null;
	static String[] feeMoneys = null;
	static String mmwAppId = null;
	static String mmwAppKey = null;

	public static String screenOrientation = null;
	/**
	 * Set from screenOrientation. It stays 0 when the string matches none of the three handled
	 * values, and in that case landscape keeps its previous value.
	 */
	public static int orientation = 0;
	private static boolean landscape = false;

	public BaiduPay(Activity activity) {
		Log.i("A5Lib", "BAIDU Pay SDK created");
		this.activity = activity;
		// A Handler made without a Looper binds to the constructing thread, so posted pay tasks
		// run on that thread.
		handler = new Handler();
		// Config must load first, because initSdk builds its MM data from mmwAppId and mmwAppKey.
		loadConfig();
		initSdk();
	}

	private void loadConfig() {
		try {
			activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("A5Lib", "BAIDU CHANNELID failed");
			e1.printStackTrace();
		}

		screenOrientation = activity.getString(CommUtils.getResString(
				activity.getPackageName(),
				"a5_game_info_screen_orientation"));
		Log.e("A5Lib", "BAIDU_screen_orientation " + screenOrientation);
		// Both "landscape" and "sensorLandscape" set landscape to true, and that value is handed
		// to SDK init.
		if (screenOrientation.equals("landscape")) {
			landscape = true;
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (screenOrientation.equals("portrait")) {
			landscape = false;
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (screenOrientation.equals("sensorLandscape")) {
			landscape = true;
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("A5Lib", "isLand " + landscape);

		// Every array is looked up by resource name in the app's own package. The entries of each
		// array line up by fee index.
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_moneys"));
		baiduCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_baidu_codes"));
		baiduMmwCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_baidu_mmw_codes"));
		mmwAppId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_baidu_mmw_app_id"));
		mmwAppKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_baidu_mmw_app_key"));
	}

	/**
	 * Called by BaiduInitCallback only after platform init reports function_code 5001. The result
	 * of this second init is only logged.
	 */
	final void initBdGame() {
		DKPlatform.getInstance().bdgameInit(activity, new BaiduGameInitCallback(this));
	}

	/** 百度初始化 */
	private void initSdk() {
		IDKSDKCallBack initcallback = new BaiduInitCallback(this);
		DKCMMMData dkmmwData = new DKCMMMData(mmwAppId, mmwAppKey);
		DKCMGBData dkcmgbData = new DKCMGBData();
		// Init completes asynchronously, and BaiduInitCallback receives the outcome. pay() does
		// not wait for it.
		DKPlatform.getInstance().init(activity, landscape,
				DKPlatformSettings.SdkMode.SDK_PAY, dkmmwData, null, initcallback);
	}

	/**
	 * Maps the function_status_code of a pay response to an A5PayConstant for this fee index. 3010
	 * gives success; 3014 and 3012 give cancel; 3015, 3011, 3013 and any unlisted code give fail.
	 * If the message cannot be parsed, the catch is reached and the callback is never called.
	 */
	class BaiduPayResultCallback implements IDKSDKCallBack {
		private int feeIndex;
		private A5PayCallback callback;

		public BaiduPayResultCallback(int feeIndex, A5PayCallback callback) {
			this.feeIndex = feeIndex;
			this.callback = callback;
		}

		@Override
		public void onResponse(String msg) {
			Log.e("GamePropsActivity", msg);
			try {
				JSONObject jsonObject = new JSONObject(msg);
				int resultCode = jsonObject.getInt("function_status_code");
				if (3015 == resultCode) {// 购买点券失败
					callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				} else if (3014 == resultCode) {// 现在取消支付
					callback.onPayResult(A5PayConstant.PAY_CANCEL, feeIndex);
				} else if (3010 == resultCode) {// 支付成功
					callback.onPayResult(A5PayConstant.PAY_SUCCESS, feeIndex);
				} else if (3011 == resultCode) {// 用户手动取消支付
					callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				} else if (3013 == resultCode) {// 支付超时
					callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				} else if (3012 == resultCode) {// 重复支付
					callback.onPayResult(A5PayConstant.PAY_CANCEL, feeIndex);
				} else {// 支付失败
					callback.onPayResult(A5PayConstant.PAY_FAIL, feeIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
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
		// Statistics are resumed here and paused in onPause, so the two calls stay paired with the
		// activity lifecycle.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}

	@Override
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
		// After statistics are paused, the game interface is told to pause. Its response only
		// reaches a logging callback.
		DKPlatform.getInstance().bdgamePause(activity,
				new BaiduPauseCallback(this));
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Stops the SDK's floating service when the activity is destroyed.
		DKPlatform.getInstance().stopSuspenstionService(activity);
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
	public void pay(int feeIndex, A5PayCallback callback) {
		// Payment is deferred to the handler thread and returns at once. The fee index is not
		// range-checked here; BaiduPayTask indexes the static tables with it.
		this.handler.post(new BaiduPayTask(this, feeIndex, callback));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getName() {
		return "百度";
	}
}
