/*
 * Completes a score upload that carries a nickname: errors either go straight to
 * CallbackNotifier.notifyCode or raise a dialog, chosen by the owner's useSdkDialog flag. Success
 * first saves the score and the returned ranking under the two preference keys, then either
 * reports score, ranking and bestScore to the notifier or shows the first-upload welcome dialog
 * built from the nickname.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;

import com.bridetra.starcraft.callback.CallbackNotifier;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.IndexResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DebugLog;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;

class RankUploadNameAltCallback implements CompeteApi.CompeteCallback {
	final ScoreDialogHelper owner;
	private final PreferenceStore scoreStore;
	private final int score;
	private final int bestScore;
	private final String nickname;
	private final Activity activity;
	
	RankUploadNameAltCallback(ScoreDialogHelper owner,
			PreferenceStore scoreStore, int score, int bestScore,
			String nickname, Activity activity) {
		super();
		this.owner = owner;
		this.scoreStore = scoreStore;
		this.score = score;
		this.bestScore = bestScore;
		this.nickname = nickname;
		this.activity = activity;
	}

	@Override
	public void onError(int requestId, int data, int errorCode, String msg) {
		if (!owner.useSdkDialog) {
			DebugLog.debug("走数据接口，直接通知CP！");
			CallbackNotifier.notifyCode(errorCode);
		} else {
			DebugLog.debug("弹窗提示，成绩上传失败！");
			// -10010 opens the version dialog carrying the server message; other codes open the
			// upload-failed dialog with the score.
			if (-10010 == errorCode) {
				owner.createInvalidVersionDialog(activity, errorCode, msg)
						.show();
			} else {
				owner.createUploadFailedDialog(activity, score, errorCode).show();
			}
		}
	}

	@Override
	public void onSuccess(int requestId, BaseResponse response) {
		DebugLog.debug("成绩上传成功！");
		IndexResponse indexResponse = (IndexResponse) response;
		int currentRanking = indexResponse.getIndex();
		// save to local record
		scoreStore.putInt("dk_competition_nonchess_bests_value", score);
		// Both keys are written before the branch, so the stored values are the same whichever
		// path reports the result.
		scoreStore.putInt("dk_competition_nonchess_rank_best_number", currentRanking);
		
		DebugLog.debug("currentRanking == " + currentRanking);
		if (!owner.useSdkDialog) {
			DebugLog.debug("走数据接口，通知CP，成绩上传成功");
			CallbackNotifier.notifyResult(score, currentRanking, bestScore);
		} else {
			// In this branch nothing reaches CallbackNotifier; only the dialog reports the
			// outcome.
			DebugLog.debug("弹窗提示，成绩上传成功！");
			// The greeting is the nickname followed by the dk_welecome string; bestScore fills the
			// last argument of createFirstUploadDialog.
			String msg = nickname
					+ activity.getString(ResourceUtil.getStringId(activity,
							"dk_welecome"));
			owner.createFirstUploadDialog(activity, msg, score, currentRanking,
					bestScore).show();
		}
	}
}
