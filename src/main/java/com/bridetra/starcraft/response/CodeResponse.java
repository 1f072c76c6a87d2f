package com.bridetra.starcraft.response;

public class CodeResponse extends BaseResponse {
	private String code;

	public void setCode(String code) {
		this.code = code;
	}
}
