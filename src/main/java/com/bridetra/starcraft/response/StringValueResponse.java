package com.bridetra.starcraft.response;

public class StringValueResponse extends BaseResponse {
	private String value;

	public void setValue(String value) {
		this.value = value;
	}
}
