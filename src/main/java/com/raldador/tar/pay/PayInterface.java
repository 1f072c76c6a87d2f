package com.raldador.tar.pay;

import android.app.Activity;

/**
 * 计费渠道接口，RaldadorPay通过它调用各渠道SDK。
 */
public interface PayInterface {

	public void setActivity(Activity act);

	/**
	 * 付费，结果通过cb的onSuccess/onFaild返回。
	 * 		@param index:指定购买哪个物品。
	 */
	public void pay(int index,RaldaDorPayCallback cb);

	public int getPayType();

	public boolean hasMoreGame();

	public void moreGame();

	public boolean hasExit();

	public void exit();

	public String getAbout();

	public void onResume();

	public void onPause();
}
