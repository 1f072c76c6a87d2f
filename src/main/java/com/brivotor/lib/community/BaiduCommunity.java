/*
 * Implements the A5Community hooks so that only gotoMoreGames does anything: it opens a fixed web
 * page through CommUtils.gotoUrl using the stored activity. Every other hook is empty, getExitCmd
 * returns null and isMusicEnabled returns false.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;

public class BaiduCommunity implements A5Community {

	/**
	 * Set once by the constructor and used only by gotoMoreGames, which passes it to
	 * CommUtils.gotoUrl.
	 */
	Activity activity = null;
		
	public BaiduCommunity(Activity act) {		
		activity = act;
	}

	@Override
	public void clearChalengeState() {

	}

	@Override
	public A5Cmd getExitCmd() {
		// Returns null, so this community offers no exit command, unlike CheckToolCommunity, which
		// builds one.
		return null;
	}

	@Override
	public void gotoCommunity() {
		
	}

	@Override
	public void gotoMoreGames() {
		CommUtils.gotoUrl(activity, "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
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
		
	}
	
	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {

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
