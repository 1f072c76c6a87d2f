package com.bridetra.starcraft.model;

/**
 * 有奖比赛排行榜中的一位选手
 */
public class CompetitionEntry {
	private String allRanking;
	private String rankDesc;
	private String playerUserId;
	private String nickname;
	private String bestVal;
	private String profileUrl;

	public void setAllRanking(String allRanking) {
		this.allRanking = allRanking;
	}

	/** 名次 */
	public String getRank() {
		return allRanking;
	}

	public void setRankDesc(String rankDesc) {
		this.rankDesc = rankDesc;
	}

	public String getDisplayScore() {
		return rankDesc;
	}

	public void setPlayerUserId(String playerUserId) {
		this.playerUserId = playerUserId;
	}

	public String getUserId() {
		return playerUserId;
	}

	public String getId() {
		return playerUserId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setBestVal(String bestVal) {
		this.bestVal = bestVal;
	}

	public String getScore() {
		return bestVal;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public String getAvatarUrl() {
		return profileUrl;
	}
}
