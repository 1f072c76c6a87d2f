/*
 * Forwards three lifecycle hooks to GameHall. onCreate fetches the GameHall instance for the
 * activity and calls its onCreate, and onPause and onResume forward to that instance. All other
 * hooks are empty, getExitCmd returns null and isMusicEnabled returns false.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import cn.sina.youxi.pay.sdk.GameHall;

import com.brivotor.lib.cmd.A5Cmd;

public class SinaCommunity implements A5Community {

	private Activity activity = null;
	/**
	 * Null until onCreate runs; onPause and onResume dereference it, so onCreate must be called
	 * before either of them.
	 */
	private GameHall gameHall = null;
		
	public SinaCommunity(Activity act) {		
		activity = act;
	}

	@Override
	public void clearChalengeState() {

	}

	@Override
	public A5Cmd getExitCmd() {
		return null;
	}

	@Override
	public void gotoCommunity() {
		
	}

	@Override
	public void gotoMoreGames() {
			
	}

	@Override
	public void gotoRecommend() {

	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void onCreate() {
		gameHall = GameHall.getInstance(activity);
		gameHall.onCreate(activity);
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		gameHall.onPause();
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void openAchievement(A5AchievementData data) {

	}

	@Override
	public void onResume() {
		gameHall.onResume();
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate delegate) {

	}

	@Override
	public void submitChallengeScore(A5ChallengeScoreData data) {	
	}

	@Override
	public void submitScore(A5GameScoreData data) {

	}
}
