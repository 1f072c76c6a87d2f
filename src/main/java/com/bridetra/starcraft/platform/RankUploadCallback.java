/*
 * Handles the outcome of one score upload made through CompeteApi, using the score, bestScore and
 * activity captured at construction. The owner's useSdkDialog flag picks the path: when false, the
 * result or error code goes to CallbackNotifier; when true, the owner builds and shows a dialog.
 * On success, the score and the returned index are saved to the preference store before either
 * path runs.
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

class RankUploadCallback implements CompeteApi.CompeteCallback {
	final ScoreDialogHelper owner;
	private final PreferenceStore scoreStore;
	private final int score;
	private final int bestScore;
	private final Activity activity;
	
	RankUploadCallback(ScoreDialogHelper owner, PreferenceStore scoreStore,
			int score, int bestScore, Activity activity) {
		super();
		this.owner = owner;
		this.scoreStore = scoreStore;
		this.score = score;
		this.bestScore = bestScore;
		this.activity = activity;
	}

	@Override
	public void onError(int requestId, int data, int errorCode, String msg) {
		if (!owner.useSdkDialog) {
			DebugLog.debug("通知CP，上传成绩失败！");
			CallbackNotifier.notifyCode(errorCode);
		} else {
			DebugLog.debug("弹窗提示，成绩上传失败！");
			// Error code -10010 gets its own dialog that also shows the server message; any other
			// code shows the generic failure dialog with the score.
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
		DebugLog.debug("上传成功！");
		// This cast assumes the response is an IndexResponse; any other subtype throws
		// ClassCastException here.
		IndexResponse indexResponse = (IndexResponse) response;
		int currentRanking = indexResponse.getIndex();
		// save to local record
		scoreStore.putInt("dk_competition_nonchess_bests_value", score);
		scoreStore.putInt("dk_competition_nonchess_rank_best_number", currentRanking);
		
		DebugLog.debug("currentRanking == " + currentRanking);
		if (!owner.useSdkDialog) {
			DebugLog.debug("走数据接口，通知CP！");
			CallbackNotifier.notifyResult(score, currentRanking, bestScore);
		} else {
			DebugLog.debug("不走数据接口，弹窗！");
			CallbackNotifier.notifyResult(score, currentRanking, bestScore);
			int title = ResourceUtil.getStringId(activity,
					"dk_break_recored_title");
			// For example, bestScore 12 and index 5 give 7; the value is negative when the index
			// exceeds bestScore.
			int rankProgress = bestScore - currentRanking;
			owner.createBreakingRecordDialog(activity, title, score, currentRanking, rankProgress, bestScore).show();
		}
	}
}
