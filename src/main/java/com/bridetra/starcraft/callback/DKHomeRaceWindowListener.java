package com.bridetra.starcraft.callback;

import com.bridetra.starcraft.item.ShareInfo;

/**
 * 生涯赛弹窗：进入比赛或忽略
 */
public interface DKHomeRaceWindowListener {
	void onEnterDKCompetition(ShareInfo item);

	void onIgnoreDKCompetition();
}
