package com.bridetra.starcraft.response;

public class IndexResponse extends BaseResponse {
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
