package com.bridetra.starcraft.item;

import com.bridetra.starcraft.model.PkMatch;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页数据中的比赛列表，交给游戏及各界面
 */
public class DKCompetitionsData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<PkMatch> eventList;

	public DKCompetitionsData(ArrayList<PkMatch> eventList) {
		this.eventList = eventList;
	}

	public ArrayList<PkMatch> getEventList() {
		return eventList;
	}

	public ArrayList<PkMatch> getCompetInfos() {
		return eventList;
	}
}
