package com.brivotor.lib.community;

import com.brivotor.lib.cmd.A5Cmd;

/**
 * 渠道的游戏社区(更多游戏、成就、挑战、成绩、退出).
 */
public interface A5Community {
	void clearChalengeState();

	A5Cmd getExitCmd();

	void gotoCommunity();

	void gotoMoreGames();

	void gotoRecommend();

	boolean isMusicEnabled();

	void onCreate();

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();

	void openAchievement(A5AchievementData data);

	void setChallengeDelegate(A5ChallengeDelegate delegate);

	void submitChallengeScore(A5ChallengeScoreData data);

	void submitScore(A5GameScoreData data);
}
