package com.brivotor.lib.net;

/**
 * 网络请求的回调，在发送线程中调用.
 */
public interface A5HttpCallback {
	/** 服务器的回答 */
	void onFinished(String data);

	/** 请求失败的原因 */
	void onError(String error);
}
