package com.bridetra.starcraft.response;

import java.util.ArrayList;

public class StringListResponse extends BaseResponse {
	private ArrayList<String> values;

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
}
