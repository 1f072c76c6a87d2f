package com.bridetra.starcraft.response;

public class SizeResponse extends BaseResponse {
	private int size;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
