package com.bridetra.starcraft.model;

public class AwardInfo {
	private String award_flag;
	private String award_id;
	private String award_mobile;
	private String award_notice;
	private String award_txt;

	public void setAward_flag(String award_flag) {
		this.award_flag = award_flag;
	}

	public String getAward_id() {
		return award_id;
	}

	public void setAward_id(String award_id) {
		this.award_id = award_id;
	}

	public void setAward_mobile(String award_mobile) {
		this.award_mobile = award_mobile;
	}

	public String getAward_notice() {
		return award_notice;
	}

	public void setAward_notice(String award_notice) {
		this.award_notice = award_notice;
	}

	public String getAward_txt() {
		return award_txt;
	}

	public void setAward_txt(String award_txt) {
		this.award_txt = award_txt;
	}
}
