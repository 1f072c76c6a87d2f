package com.bridetra.starcraft.response;

/**
 * 体力：count 为当前体力值，timestamp 为恢复体力还需的秒数
 */
public class TimedCountResponse extends BaseResponse {
	private int count;
	private long timestamp;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
