package com.bridetra.starcraft.response;

import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.ShareInfo;

public class AwardDetailResponse extends BaseResponse {
	private ShareInfo item;
	private AwardWinningInfo awardInfo;
	private String name;

	public void setItem(ShareInfo item) {
		this.item = item;
	}

	public void setAwardInfo(AwardWinningInfo awardInfo) {
		this.awardInfo = awardInfo;
	}

	public void setName(String name) {
		this.name = name;
	}
}
