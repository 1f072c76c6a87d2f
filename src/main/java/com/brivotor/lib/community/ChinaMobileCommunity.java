package com.brivotor.lib.community;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.cmd.A5Cmd;

/**
 * 中国移动游戏基地的社区: 退出、音效开关、更多游戏.
 * 成就、挑战和推荐要用移动社区SDK(cn.emagsoftware.gamecommunity)，它不在本包中.
 */
public class ChinaMobileCommunity implements A5Community {

	Activity activity = null;

	public ChinaMobileCommunity(Activity act) {
		activity = act;
	}

	@Override
	public void clearChalengeState() {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public A5Cmd getExitCmd() {
		return new CmgameExitCmd(this);
	}

	@Override
	public void gotoCommunity() {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public void gotoMoreGames() {
		GameInterface.viewMoreGames(activity);
	}

	@Override
	public void gotoRecommend() {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void openAchievement(A5AchievementData data) {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate delegate) {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public void submitChallengeScore(A5ChallengeScoreData data) {
		Log.w("A5Lib", "cm community sdk not available");
	}

	@Override
	public void submitScore(A5GameScoreData data) {
		Log.w("A5Lib", "cm community sdk not available");
	}
}
