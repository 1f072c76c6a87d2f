package com.brivotor.lib.userrecord;

/**
 * 每条记录开头的公共信息: 游戏、用户、手机.
 */
public class RecordBaseInfo {
	private String gameId = "";
	private String userId = "";
	private String phoneNumber = "";
	private int dpi = 0;
	private int version = 0;
	private byte operator = 0;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setOperator(byte operator) {
		this.operator = operator;
	}

	public String toRecordString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("gameid").append('=').append(gameId).append(';');
		buffer.append("userid").append('=').append(userId).append(';');
		buffer.append("phone").append('=').append(phoneNumber).append(';');
		buffer.append("dpi").append('=').append(dpi).append(';');
		buffer.append("version").append('=').append(version).append(';');
		buffer.append("operator").append('=').append(operator).append(';');
		return buffer.toString();
	}
}
