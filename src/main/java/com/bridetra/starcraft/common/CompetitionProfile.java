package com.bridetra.starcraft.common;

import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.model.PkMatch;

/**
 * 当前这场比赛：排名赛（1）的比赛或 PK 赛（0）的 PK 信息，上传成绩时使用
 */
public class CompetitionProfile {

	private static CompetitionProfile instance;

	private int compeType = -1;
	private PkMatch event;
	private PageInfo info;
	private String gameName = "";

	public static synchronized CompetitionProfile getInstance() {
		if (instance == null) {
			instance = new CompetitionProfile();
		}
		return instance;
	}

	public int getCompeType() {
		return compeType;
	}

	public void setCompeType(int compeType) {
		this.compeType = compeType;
	}

	public PkMatch getEvent() {
		return event;
	}

	public void setEvent(PkMatch event) {
		this.event = event;
	}

	public PageInfo getInfo() {
		return info;
	}

	public void setInfo(PageInfo info) {
		this.info = info;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/** 成绩上传后清除 */
	public void clear() {
		compeType = -1;
		event = null;
		info = null;
	}
}
