package com.brivotor.lib.sns;

/** 授权和分享的回调 */
public interface A5SnsCallback {
	/** @param what 完成的请求类型 */
	void onSuccess(int what);

	/**
	 * @param what 失败的请求类型
	 * @param msg 错误信息
	 */
	void onFail(int what, String msg);
}
