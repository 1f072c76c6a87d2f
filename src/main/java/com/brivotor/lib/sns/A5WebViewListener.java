package com.brivotor.lib.sns;

/** 授权网页的回调 */
public interface A5WebViewListener {
	/** 网页跳到了回调地址 url */
	void onComplete(String url);

	void onCancel();
}
