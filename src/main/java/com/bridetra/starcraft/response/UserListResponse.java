package com.bridetra.starcraft.response;

import java.util.ArrayList;

public class UserListResponse extends BaseResponse {
	private ArrayList<AwardEntry> users;

	public void setUsers(ArrayList<AwardEntry> users) {
		this.users = users;
	}

	public ArrayList<AwardEntry> getEntries() {
		return users;
	}

	/** 某场比赛的一位获奖者 */
	public class AwardEntry {
		public String userId;
		public String profile;
		public String nickname;
		public String score;
		public String awardDesc;
		public boolean canClaim;
		public String awardId;
		public String awardNotice;
		public boolean selected;
	}
}
