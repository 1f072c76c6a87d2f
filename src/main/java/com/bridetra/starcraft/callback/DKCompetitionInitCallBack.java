package com.bridetra.starcraft.callback;

import com.bridetra.starcraft.item.DKCompetitionsData;

/**
 * initCompetition 的结果：首页比赛数据，或错误码
 */
public interface DKCompetitionInitCallBack {
	void onInitSuccess(DKCompetitionsData data);

	void onInitFailed(int code);
}
