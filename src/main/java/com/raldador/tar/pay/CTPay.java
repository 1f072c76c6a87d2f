/*
 * Connects the game's item purchases to the EgamePay SDK. setActivity must run first, because it
 * initialises the SDK and keeps the activity that pay later passes to EgamePay.pay. pay stores the
 * caller's callback and item index, maps the index to a tools alias and registers this object as
 * the SDK listener. The SDK's cancel, failure and success callbacks then report that stored index
 * to the caller and clear both fields, so only one purchase is tracked at a time.
 */
package com.raldador.tar.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

//
// Egame pay
//
public class CTPay implements EgamePayListener,PayInterface{
	private Activity activity = null;
	private int feeIndex = -1;
	private RaldaDorPayCallback callback = null;
	private String[] feeCodes = {"108462","108462","108462","108462","108462","108462"};
	private String[] feeDescribe = {"全明星礼包","40000金币","126000金币","220000金币","345000金币","720000金币"};
	public void pay(int index,RaldaDorPayCallback cb) {
		callback = cb;
		feeIndex = index; 
		HashMap<String, String> params = new HashMap<String, String>();
		String feeCode = "";
		// The index maps to an alias as follows: 0→TOOL7, 1–4→TOOL1–TOOL4, 6→TOOL8, 8→TOOL5 and
		// 9→TOOL6. Any other index not caught below keeps the empty alias and is still sent to the
		// SDK.
		if(feeIndex == 1){
			feeCode = "TOOL1";
		}
		if(feeIndex == 2){
			feeCode = "TOOL2";
		}
		if(feeIndex == 3){
			feeCode = "TOOL3";
		}
		if(feeIndex == 4){
			feeCode = "TOOL4";
		}
		// Indices 5 and 7 have no alias, so the purchase is reported as failed at once and the
		// state is reset without calling the SDK.
		if(feeIndex == 5){
			callback.onFaild(feeIndex);
			feeIndex = -1;
			params = null;
			callback = null;
			return;
		}
		if(feeIndex == 6){
			feeCode = "TOOL8";
		}
		if(feeIndex == 7){
			callback.onFaild(feeIndex);
			feeIndex = -1;
			params = null;
			callback = null;
			return;
		}
		if(feeIndex == 0){
			feeCode = "TOOL7";
		}
		if(feeIndex == 9){
			feeCode = "TOOL6";
		}
		if(feeIndex == 8){
			feeCode = "TOOL5";
		}
		params.put("toolsAlias", feeCode);
		params.put("priority", "sms");
		EgamePay.pay(activity, params, this);// 调用电信SDK支付接口
	}
	@Override
	public void setActivity(Activity act) {
		EgamePay.init(act);
		activity = act;
	}
	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CT;
	}
	@Override
	public void payCancel(Map<String,String> arg0) {
		// Cancel reaches the caller the same way as a failure.
		callback.onFaild(feeIndex);
		feeIndex = -1;
		callback = null;		
	}

	@Override
	public void payFailed(Map<String,String> arg0, int arg1) {
		callback.onFaild(feeIndex);
		feeIndex = -1;
		callback = null;		
	}

	@Override
	public void paySuccess(Map<String, String> arg0) {
		callback.onSuccess(feeIndex);
		feeIndex = -1;
		callback = null;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}
	@Override
	public void moreGame() {
		Intent intent = new Intent(activity,cn.egame.terminal.moregame.MoreGameActivity.class);
		Bundle bundle = cn.egame.terminal.moregame.MoreGameActivity.getBundle(gamecode);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}	
	@Override
	public void exit() {
	}
	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public String getAbout() {
		return "";
	}

	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
	private String gamecode = "";	
}
