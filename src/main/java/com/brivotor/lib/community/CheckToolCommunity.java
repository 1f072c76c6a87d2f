/*
 * Connects two A5Community hooks to the CheckTool library. gotoMoreGames posts a MoreGamesTask to
 * the UI thread, and getExitCmd returns a CheckToolExitCmd whose action starts CheckTool's exit
 * flow. Both helpers read this object's activity through their owner field, so that field stays
 * package-visible. The constructor also reads a bundle id from string resources, and all other
 * hooks are empty.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;

/**
 * Community backed by CheckTool: more-games page and exit dialog.
 */
public class CheckToolCommunity implements A5Community {
	
	Activity activity = null;
	private String bundleId = "";
		
	public CheckToolCommunity(Activity act) {		
		activity = act;
		// Has to run after activity is assigned, because loadBundleId asks the activity for its
		// package name and the string.
		loadBundleId();
	}
	
	private void loadBundleId()
	{		
		// The resource id is looked up by name in this package, and activity.getString then
		// resolves it, so a string resource with this name must be defined.
		int id = CommUtils.getResString(activity.getPackageName(), "a5_ct_community_bundID");
		bundleId = activity.getString(id);
	}

	@Override
	public void clearChalengeState() {
	}

	@Override
	public A5Cmd getExitCmd() {
		android.util.Log.e("A5lib", "exitGame1");
		// Builds a new command on each call; the exit flow is shown only when the caller runs its
		// action.
		return new CheckToolExitCmd(this);
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void gotoMoreGames() {
		// CheckTool.more runs on the UI thread through runOnUiThread, so this method can be called
		// from any thread.
		activity.runOnUiThread(new MoreGamesTask(this));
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
