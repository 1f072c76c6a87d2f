package com.bridetra.starcraft.net;

/**
 * 发送请求包文，返回请求号
 */
public interface RequestSender {
	int sendRequest(String url, int tag, String body, ResponseListener listener);

	void cancelRequest(int requestId);
}
