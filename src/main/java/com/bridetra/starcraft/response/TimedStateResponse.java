package com.bridetra.starcraft.response;

public class TimedStateResponse extends BaseResponse {
	private long time;

	public long getTime() {
		return time;
	}
}
