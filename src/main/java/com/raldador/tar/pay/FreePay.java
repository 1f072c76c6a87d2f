/*
 * Handles purchases without charging anything: pay only shows a ConfirmDialog, whose buttons
 * report success or failure for that index directly to the caller's callback.
 */
package com.raldador.tar.pay;

import android.app.Activity;
import android.app.Dialog;

import com.raldador.tools.Debug;

public class FreePay implements PayInterface{

	@Override
	public void setActivity(Activity act) {
		this.activity = act;	
	}

	@Override
	public void pay(int index,RaldaDorPayCallback cb) {
		callback = cb;
		feeIndex = index;
		Debug.loge("付费", "付费付费付费确认~~");
		Dialog dialog = new ConfirmDialog(activity,index,cb);
		dialog.show();
	}
	/**
	 * click reports using the index kept from the last pay call. ID 0 means failure and any other
	 * ID means success; pay must run first so that the callback is set.
	 */
	public void click(int ID){
		if(ID == 0){
			callback.onFaild(feeIndex);	
		}else{
			callback.onSuccess(feeIndex);
		}
		
	}
	
	@Override
	public int getPayType() {
		return RaldadorPay.FREE_PAY;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}
	@Override
	public void moreGame() {
	}
	
	@Override
	public boolean hasExit() {
		return false;
	}
	
	@Override
	public void exit() {
	}

	
	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
	
	@Override
	public String getAbout() {
		return "公司名称：示例软件有限公司\n客服电话：010-12345678\n客服邮箱：support@mail.example";
	}

	private Activity activity;
	private RaldaDorPayCallback callback;	
	private int feeIndex;
}
