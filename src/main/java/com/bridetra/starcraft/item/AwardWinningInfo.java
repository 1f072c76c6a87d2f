package com.bridetra.starcraft.item;

import java.io.Serializable;

/**
 * 获奖信息：领奖时填写手机号
 */
public class AwardWinningInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String award_id;
	private String award_txt;
	private String award_mobile;
	private String award_flag;
	private String award_notice;
	private String competitionId;

	public String getAward_id() {
		return award_id;
	}

	public void setAward_id(String award_id) {
		this.award_id = award_id;
	}

	public String getAward_txt() {
		return award_txt;
	}

	public void setAward_txt(String award_txt) {
		this.award_txt = award_txt;
	}

	public String getAward_mobile() {
		return award_mobile;
	}

	public void setAward_mobile(String award_mobile) {
		this.award_mobile = award_mobile;
	}

	public void setAward_flag(String award_flag) {
		this.award_flag = award_flag;
	}

	public String getAward_notice() {
		return award_notice;
	}

	public void setAward_notice(String award_notice) {
		this.award_notice = award_notice;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
}
