package com.bridetra.starcraft.callback;

/**
 * 需要游戏开始一场比赛时回调
 */
public interface DKStartCompetitionCallback {
	void onOnCompetitionStart(String gamePassword, String competitionId);
}
