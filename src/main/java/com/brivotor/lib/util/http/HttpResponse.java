package com.brivotor.lib.util.http;

/** HTTP请求的结果 */
public class HttpResponse {
	private final int code;
	private final String content;

	HttpResponse(int code, String content) {
		this.code = code;
		this.content = content;
	}

	/** 服务器回答 200 */
	public boolean isSuccess() {
		return code == 200;
	}

	public String getContent() {
		return content;
	}
}
