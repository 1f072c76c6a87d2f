package com.raldador.tar.pay;

/**
 * index is the item index the purchase was started with. RaldadorPay delivers both calls on its
 * handler's thread.
 */
public interface RaldaDorPayCallback {
	
	/**
	 * 付费成功。
	 * 		@param index:指定购买哪个物品。
	 */
	public void onSuccess(int index);
	
	/**
	 * 付费失败。
	 * 		@param index:指定购买哪个物品。
	 */
	public void onFaild(int index);
}
