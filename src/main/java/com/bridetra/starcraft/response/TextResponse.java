package com.bridetra.starcraft.response;

public class TextResponse extends BaseResponse {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
