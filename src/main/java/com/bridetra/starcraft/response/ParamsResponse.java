package com.bridetra.starcraft.response;

import java.util.LinkedHashMap;

public class ParamsResponse extends BaseResponse {
	private LinkedHashMap<String, String> params;

	public void setParams(LinkedHashMap<String, String> params) {
		this.params = params;
	}
}
