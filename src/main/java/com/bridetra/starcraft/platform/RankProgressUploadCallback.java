/*
 * Receives the result of a score upload and either reports it through CallbackNotifier or shows
 * dialogs, depending on the owner's useSdkDialog flag. On success it saves the score and the new
 * rank locally before reporting, and works out how many places the player moved from the rank held
 * before the upload.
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

class RankProgressUploadCallback implements CompeteApi.CompeteCallback {
	final ScoreDialogHelper owner;
	private final int previousRank;
	private final PreferenceStore scoreStore;
	private final int score;
	private final Activity activity;
	
	RankProgressUploadCallback(ScoreDialogHelper owner, int previousRank,
			PreferenceStore scoreStore, int score, Activity activity) {
		super();
		this.owner = owner;
		this.previousRank = previousRank;
		this.scoreStore = scoreStore;
		this.score = score;
		this.activity = activity;
	}

	@Override
	public void onError(int requestId, int data, int errorCode, String msg) {
		// 判断是否走数据接口
		if (!owner.useSdkDialog) {
			DebugLog.debug("走数据接口，直接通知CP！");
			CallbackNotifier.notifyCode(errorCode);
		} else {
			DebugLog.debug("弹窗提示，成绩上传失败！");
			// Error -10010 gets the version dialog carrying the server message; any other code
			// gets the upload-failed dialog showing the score.
			if (-10010 == errorCode) {
				owner.createInvalidVersionDialog(activity, errorCode,
						msg).show();
			} else {
				owner.createUploadFailedDialog(activity, score, errorCode).show();
			}
		}
	}

	@Override
	public void onSuccess(int requestId, BaseResponse response) {
		DebugLog.debug("成绩上传成功！");
		IndexResponse rankResponse = (IndexResponse) response;
		int newRank = rankResponse.getIndex();
		DebugLog.debug("newRank == " + newRank);
		// Positive when the new index is smaller: previousRank 12 and newRank 5 give 7; a larger
		// new index gives a negative value.
		int rankUp = previousRank - newRank;
		DebugLog.debug("rankProgress == " + rankUp);
		// 本地保存
		scoreStore.putInt("dk_competition_nonchess_bests_value",
				score);
		scoreStore.putInt(
				"dk_competition_nonchess_rank_best_number",
				newRank);
		// Saving happens before this branch, so both the dialog and the notifier paths leave the
		// new score and rank stored.
		if (owner.useSdkDialog) {
			DebugLog.debug("弹窗提示，成绩上传成功");
			int title = ResourceUtil.getStringId(activity,
					"dk_break_recored_title");
			owner.createBreakingRecordDialog(activity, title, score, newRank,
					rankUp, previousRank).show();
		} else {
			DebugLog.debug("走数据接口，通知CP！");
			CallbackNotifier.notifyResult(score, newRank, previousRank);
		}
	}
}
