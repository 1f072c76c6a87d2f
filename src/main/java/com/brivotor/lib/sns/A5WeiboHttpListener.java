package com.brivotor.lib.sns;

import org.apache.http.HttpResponse;

/** 微博HTTP请求的回调 */
public interface A5WeiboHttpListener {
	/**
	 * @param response 回答，网络出错时为 null
	 * @param requestCode 请求类型
	 */
	void onHttpFinish(HttpResponse response, int requestCode);
}
