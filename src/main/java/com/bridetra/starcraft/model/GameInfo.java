package com.bridetra.starcraft.model;

/**
 * 赛事状态：当前用户与本机最好成绩
 */
public class GameInfo {
	private String userId;
	private String sessionId;
	private String userName;
	private String nickName;
	private String phone;
	private int bestValue;
	private int bestRank;

	public GameInfo(String userId, String sessionId, String userName,
			String nickName, String phone, int bestValue, int bestRank) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.userName = userName;
		this.nickName = nickName;
		this.phone = phone;
		this.bestValue = bestValue;
		this.bestRank = bestRank;
	}
}
