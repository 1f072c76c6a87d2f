package com.brivotor.lib.pay;

/** 支付结果的回调 */
public interface A5PayCallback {
	/**
	 * @param payResult A5PayConstant: 0 失败, 1 成功, 2 取消, 3 超时
	 * @param payPoint 计费点
	 */
	void onPayResult(int payResult, int payPoint);
}
