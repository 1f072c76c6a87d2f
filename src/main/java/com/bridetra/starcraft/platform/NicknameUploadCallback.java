/*
 * Handles the server reply to a first nickname submission started by NicknameSubmitClickListener.
 * Both outcomes hide the loading view and re-enable the submit button. An error maps known codes
 * to a status text in rankView and leaves the nickname dialog open; success reads the rank from
 * the response, saves rankType and that rank in the preference store, closes the nickname dialog
 * and opens the welcome dialog built by the owning ScoreDialogHelper.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.starcraft.model.CompetitionMeta;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.SizeResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DebugLog;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;

/**
 * Callback for recording a new nickname on server for the first time.
 * 
 */
class NicknameUploadCallback implements CompeteApi.CompeteCallback {
	final NicknameSubmitClickListener owner;
	private final LinearLayout loadingView;
	private final String userId;
	private final String nickname;
	private final PreferenceStore scoreStore;
	private final int rankType;
	private final ImageButton submitButton;
	private final Activity activity;
	private final Dialog dialog;
	private final int level;
	private final TextView rankView;
	
	NicknameUploadCallback(NicknameSubmitClickListener owner,
			LinearLayout loadingView, String userId, String nickname,
			PreferenceStore scoreStore, int rankType, ImageButton submitButton,
			Activity activity, Dialog dialog, int level, TextView rankView) {
		super();
		this.owner = owner;
		this.loadingView = loadingView;
		this.userId = userId;
		this.nickname = nickname;
		this.scoreStore = scoreStore;
		this.rankType = rankType;
		this.submitButton = submitButton;
		this.activity = activity;
		this.dialog = dialog;
		this.level = level;
		this.rankView = rankView;
	}

	@Override
	public void onError(int requestId, int data, int errorCode, String msg) {
		loadingView.setVisibility(View.GONE);
		submitButton.setEnabled(true);
		// Codes not listed, for example 500, leave rankView's current text unchanged; 504, 1000
		// and 1001 all share one network message.
		switch (errorCode) {
		case -10002:
			rankView.setText(ResourceUtil.getStringId(activity,"dk_status_complete_nickname_10002"));
			break;
		case -10003:
			rankView.setText(ResourceUtil.getStringId(activity,"dk_status_complete_nickname_10003"));
			break;
		case -10005:
			rankView.setText(ResourceUtil.getStringId(activity,"dk_status_complete_nickname_10005"));
			break;
		case -99999:
			rankView.setText(ResourceUtil.getStringId(activity,"dk_status_complete_nickname_99999"));
			break;
		case 504:
		case 1000:
		case 1001:
			rankView.setText(ResourceUtil.getStringId(activity,"dk_user_requesterror_net_dead"));
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, BaseResponse response) {
		DebugLog.debug("onRequestSuccess()!");
		loadingView.setVisibility(View.GONE);
		// The cast requires the request to answer with a SizeResponse; its size is taken as the
		// player's current rank.
		SizeResponse sizeResp = (SizeResponse) response;
		int rankNow = sizeResp.getSize();
		DebugLog.debug("rankNew == " + rankNow);
		CompetitionMeta nonChessMeta = new CompetitionMeta();
		nonChessMeta.setUserId(userId);
		nonChessMeta.setUserName(nickname);
		// Both preference keys are overwritten, so the stored best value becomes rankType and the
		// stored rank becomes rankNow.
		scoreStore.putInt("dk_competition_nonchess_bests_value",
				rankType);
		scoreStore.putInt("dk_competition_nonchess_rank_best_number", rankNow);
		submitButton.setEnabled(true);
		String msg = nickname
				+ activity.getString(ResourceUtil.getStringId(activity,
						"dk_welecome"));
		// The nickname dialog is closed before the welcome dialog is shown, so the two are not on
		// screen together.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		// owner.owner reaches the ScoreDialogHelper through the submit listener; the message is
		// the nickname followed by the dk_welecome string.
		owner.owner.createFirstUploadDialog(activity, msg,
				rankType, rankNow, level).show();
	}
}
