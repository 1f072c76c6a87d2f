package com.bridetra.starcraft.model;

/**
 * 首页数据中的用户信息（userinfo）
 */
public class CompetitionMeta {
	private String userId;
	private String sessionId;
	private String username;
	private String nickname;
	private String phone;
	private String profileUrl;
	private int registerType;
	private int accountType;
	private int gender;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setUserName(String username) {
		this.username = username;
	}
}
