package com.bridetra.starcraft.model;

import java.io.Serializable;

/**
 * 首页数据（tag 107）中的一场比赛
 */
public class PkMatch implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 比赛状态：未开始；排名赛进行中（无/有成绩）；PK赛进行中（无/有成绩）
	 */
	public enum MatchState {
		UNSTART, NONPK_ONGO_NOSCORE, NONPK_ONGO_SCORE, PK_ONGOING_NOSCORE, PK_ONGOING_SCORE
	}

	private String title; // competition_id
	private int status; // competition_status, 0 未开始
	private int score; // competion_rank, 我的排名
	private int remainingTime; // competion_totaluser, 参赛人数
	private String description; // competition_title
	private String imageUrl; // competition_time
	private String subtitle; // countdown_time
	private String avatar; // competition_award
	private String startTime; // competition_rules
	private String endTime; // competition_img
	private String ranking; // competition_small_img
	private int pkType; // competition_type, 0 PK赛 1 排名赛
	private int participants; // ads_type

	public String getTitle() {
		return title;
	}

	public String getId() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public int getPkType() {
		return pkType;
	}

	public int getCompetitionType() {
		return pkType;
	}

	public void setPkType(int pkType) {
		this.pkType = pkType;
	}

	public void setParticipants(int participants) {
		this.participants = participants;
	}

	/**
	 * 有排名即已报名参赛：1 已报名，0 未报名
	 */
	public int getRegisterStatus() {
		return score > 0 ? 1 : 0;
	}

	public MatchState getMatchState() {
		if (status == 0) {
			return MatchState.UNSTART;
		}
		if (pkType == 0) {
			return score > 0 ? MatchState.PK_ONGOING_SCORE : MatchState.PK_ONGOING_NOSCORE;
		}
		return score > 0 ? MatchState.NONPK_ONGO_SCORE : MatchState.NONPK_ONGO_NOSCORE;
	}
}
