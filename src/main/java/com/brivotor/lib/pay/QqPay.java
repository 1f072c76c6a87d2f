/*
 * Wraps the Tencent offline pay API and routes each payment by the carrier code read at
 * construction. The constructor loads the parallel arrays mmwFeeCodes, ctFeeCodes and cuFeeCodes,
 * plus fee names, amounts and game ids, from resources looked up by name. It sets MM parameters
 * only for carrier 0 or -1, then calls init. pay posts a QqPayTask. That task installs a result
 * callback whose constructor writes this object's feeIndex and payCallback, the state the
 * callbacks read when a result arrives.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;

import java.util.HashMap;

public class QqPay implements A5Pay {

	private static String appId = null;
	private static String appKey = null;
	static String mmwFeeCodes[] = null;  //移动MM弱
	static String cuFeeCodes[] = null;  //联通
	static String ctFeeCodes[] = null;  //电信
	private static boolean	initialized;
	/**
	 * Written by the callback constructors, not by pay, so it holds the index bound by the last
	 * callback built.
	 */
	int	feeIndex = -1;
	TencentUnipayAPI api;
	A5PayCallback payCallback;

	private String spareCodes[] = null;  //后备
	private String spareCodeNames[] = null;
	String feeNames[] = null;
	String feeMoneys[] = null;
	
	String offerId;
	String channelId;
	String gameId;
	String gameName;

	int operator = -1;
    private Handler handler;

	@Override
	public A5PayInfo	getA5PayInfo(int feeInd){
		return null;
	}

	public QqPay(Activity activity){
		initialized = false;
		handler = new Handler();
		operator = new TencentUnipayOperatorInfo(activity).getOperator();
		Log.e("GLib:QqPay:", "operator " +operator);

		String pkg = activity.getPackageName();
		appId = activity.getString(CommUtils.getResString(pkg, "a5_sms_qq_mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(pkg, "a5_sms_qq_mmw_app_key"));
		
		mmwFeeCodes = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "a5_sms_qq_mmw_codes"));
		ctFeeCodes = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "a5_sms_qq_ct_codes"));
		cuFeeCodes = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "a5_sms_qq_cu_codes"));
		
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "a5_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "a5_sms_fee_moneys"));
		
		offerId = activity.getString(CommUtils.getResString(pkg, "qq_offer_id"));
		channelId = activity.getString(CommUtils.getResString(pkg, "qq_channel_id"));
		gameId = activity.getString(CommUtils.getResString(pkg, "qq_game_id"));
		gameName = activity.getString(CommUtils.getResString(pkg, "a5_game_info_name"));
		api = new TencentUnipayAPI(activity);
		// Carriers 0 and -1 get the MM game base, the MM id and key, and an unbound
		// MobilePayCallback that clears feeIndex and payCallback. Other carriers get a callback
		// only when a payment starts.
		if(this.operator == 0 || this.operator == -1){	//移动或未知运营商使用自己的逻辑。
		    api.setMobileGameBase(12);
		    api.setTencentUnipayMobileMMParams(appId, appKey);
		    api.setCallBack(new MobilePayCallback());
		}
		api.init(0);
	}

	class MobilePayCallback implements TencentUnipayMMMobilepayCallBack{
		public MobilePayCallback(){
			// Constructors of this inner class write the outer instance's fields, so building one
			// rebinds which payment results are reported against.
			feeIndex = -1;
			payCallback = null;
		}
		public MobilePayCallback(int ind, A5PayCallback cb){
			feeIndex = ind;
			payCallback = cb;
		}
		@Override
	    public void onBillingFinish(int code, HashMap arg1,String payCode) {
			// Every billing result, whatever its code, is reported as 0.
			if(payCallback!=null)
	        	payCallback.onPayResult(0, feeIndex);
	    }

	    @Override
	    public void onInitFinish(String arg0) {
			initialized = true;
	    }
	}
	@Override
	public void pay(int feeInd, A5PayCallback cb) {
		// All three code arrays are indexed before posting, so each needs an entry at feeInd
		// whichever carrier is in use, or pay throws here.
		Log.e("A5Lib", "QqPay mmwfeeCodes"+mmwFeeCodes[feeInd]+"feeIndex"+feeInd);
		Log.e("A5Lib", "QqPay cufeeCodes"+cuFeeCodes[feeInd]+"feeIndex"+feeInd);
		Log.e("A5Lib", "QqPay ctfeeCodes"+ctFeeCodes[feeInd]+"feeIndex"+feeInd);
    	handler.post(new QqPayTask(this, feeInd, cb));
	}
	class TelecomPayCallback implements TencentUnipayCallBack{
		public TelecomPayCallback(int ind, A5PayCallback cb){
			feeIndex = ind;
			payCallback = cb;
		}
		@Override
		public void OnResult(int code, String msg) {
			// Maps 0 to 1 and 2 to 3; any other code except 1 reports 0, e.g. code 3 reports (0,
			// feeIndex).
			if(code == 0){
				payCallback.onPayResult(1, feeIndex);
			} else if(code == 2){
				payCallback.onPayResult(3, feeIndex);
			}else if(code != 1){
				// code 1 reports nothing
				payCallback.onPayResult(0, feeIndex);
			}
		}
		
	}
	@Override
	public String		getName(){
		return "QQ";
	}
	@Override
	public int getOper(){
		return 1;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		if(api != null)
			api.destory();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}
	@Override
	public void onStop() {
	}
	/**
	 * Same mapping as TelecomPayCallback, but it reads owner's feeIndex and payCallback when the
	 * result arrives instead of setting them.
	 */
	TencentUnipayCallBack tencentCallback = new QqResultCallback(this);
}
