package com.bridetra.starcraft.response;

import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.CompetitionMeta;
import com.bridetra.starcraft.model.PkMatch;
import java.util.ArrayList;

/**
 * 首页数据（tag 107）：比赛列表、用户信息、获奖信息；nextPage 保存原始回复包，用作本地缓存
 */
public class CompetitionResponse extends BaseResponse {
	private String name;
	private String description;
	private String nextPage;
	private CompetitionMeta schedule;
	private AwardWinningInfo award;
	private ArrayList<PkMatch> events;

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public CompetitionMeta getSchedule() {
		return schedule;
	}

	public void setSchedule(CompetitionMeta schedule) {
		this.schedule = schedule;
	}

	public AwardWinningInfo getAward() {
		return award;
	}

	public void setAward(AwardWinningInfo award) {
		this.award = award;
	}

	public void setEvents(ArrayList<PkMatch> events) {
		this.events = events;
	}

	/**
	 * 转换成界面使用的比赛数据
	 */
	public DKCompetitionsData toCompetitionsData() {
		return new DKCompetitionsData(events == null ? new ArrayList<PkMatch>() : events);
	}
}
