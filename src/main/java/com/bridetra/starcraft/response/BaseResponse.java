package com.bridetra.starcraft.response;

/**
 * 服务器回复包的公共部分：tag、errorcode、errormsg、accept_time（token）以及请求号（total）
 */
public class BaseResponse {
	private String tag;
	private int errorCode;
	private String errorMsg;
	private String token;
	private int total;

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
