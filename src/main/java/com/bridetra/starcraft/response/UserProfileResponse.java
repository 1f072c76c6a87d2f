package com.bridetra.starcraft.response;

import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.model.AwardInfo;
import java.util.ArrayList;

public class UserProfileResponse extends BaseResponse {
	private String uid;
	private String nickname;
	private String gender;
	private String region;
	private AwardInfo profile;
	private ArrayList<AppItem> tags;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public AwardInfo getProfile() {
		return profile;
	}

	public void setProfile(AwardInfo profile) {
		this.profile = profile;
	}

	public ArrayList<AppItem> getTags() {
		return tags;
	}

	public void setTags(ArrayList<AppItem> tags) {
		this.tags = tags;
	}

	public AwardInfo getInfo() {
		return profile;
	}
}
