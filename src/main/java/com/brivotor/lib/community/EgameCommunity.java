/*
 * Ties A5Community hooks to the EgameSns library. The constructor reads the game id, package name,
 * client id and client secret from string resources. onCreate passes these to EgameSns.gameInit
 * and then shows the float view. onPause, onResume and onDestroy forward to the matching EgameSns
 * calls, and gotoMoreGames opens its more-games screen. submitScore forwards only scores for board
 * "0", and the other hooks are empty.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.cores.SnsColor;
import cn.egame.terminal.snsforgame.utils.EgameSnsUtils;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtils;

public class EgameCommunity implements A5Community {

	private Activity activity;
	private String packageName;
	private String clientId;
	private String clientSecret;
	private int gameId;

	
	public EgameCommunity(Activity act)
	{
		activity = act;
		loadConfig();
	}
	
	private void loadConfig()
	{
		String s = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_game_id"));
		// The game id is stored as a string resource and turned into an int by
		// StringUtils.decodeInt.
		gameId = StringUtils.decodeInt(s);
		// packageName,
		s = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_package_name"));
		// The package name goes through EgameSnsUtils.encrypt before it is stored, so gameInit
		// receives the encrypted form and not the raw name.
		s = EgameSnsUtils.encrypt(s);
		packageName = s;
		clientId = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_client_id"));
		clientSecret = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_client_secret"));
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
		EgameSns.enterMoreGame();		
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
		EgameSns.gameInit(activity, gameId, packageName, clientId, clientSecret);
		EgameSns.showFloatView(activity, null);
	}

	@Override
	public void onDestroy() {
		EgameSns.gameExit();
	}

	@Override
	public void onPause() {
		EgameSns.onPause();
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
		// Only the board with id "0" is forwarded; scores for any other board are dropped with no
		// message.
		if("0".equals(data.getBoardId()))
		{
			// The int cast narrows the score, while the encrypted copy and the message are built
			// from the text of the uncast value.
			int score = (int)data.getScore();
			// The third argument is an empty string. The message text says a score was submitted
			// in the game, with the score colored red by EgameSns.getColorString.
			EgameSns.submitScore(score, EgameSnsUtils.encrypt("" + data.getScore()), "", "在游戏中提交了成绩" + EgameSns.getColorString("" + data.getScore(), SnsColor.RED) + "分");
		}		
	}

	@Override
	public void onResume() {
		EgameSns.onResume(activity);
	}	
}
