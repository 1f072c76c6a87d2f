package com.bridetra.starcraft.response;

import com.bridetra.starcraft.item.AwardWinningInfo;

public class AwardResponse extends BaseResponse {
	private AwardWinningInfo award;

	public void setAward(AwardWinningInfo award) {
		this.award = award;
	}
}
