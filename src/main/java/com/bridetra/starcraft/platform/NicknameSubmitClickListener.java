/*
 * Validates the nickname typed into a dialog and, when it passes, sends it with the game, channel,
 * rank type and extra fields to the competition server through CompeteApi.submitFull. Checks run
 * in order: empty text, fewer than two characters, then network availability; each failure shows a
 * toast and sends nothing. On submission the button is disabled and the loading view shown, and a
 * NicknameUploadCallback built with the same views, store, dialog and level takes over to restore
 * them and show the result.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.net.NetworkInfo2;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.util.ToastUtil;

/**
 * Listener for the submit button in the "set nickname" dialog.
 * 
 */
class NicknameSubmitClickListener implements View.OnClickListener {
	final ScoreDialogHelper owner;
	private final EditText nicknameInput;
	private final Activity activity;
	private final ImageButton submitButton;
	private final LinearLayout loadingView;
	private final String gameCode;
	private final String channelCode;
	private final int rankType;
	private final String extraInfo;
	private final String extraTag;
	private final PreferenceStore scoreStore;
	private final Dialog dialog;
	private final int level;
	private final TextView rankView;
	
	NicknameSubmitClickListener(ScoreDialogHelper owner, EditText nicknameInput,
			Activity activity, ImageButton submitButton,
			LinearLayout loadingView, String gameCode, String channelCode,
			int rankType, String extraInfo, String extraTag,
			PreferenceStore scoreStore, Dialog dialog, int level,
			TextView rankView) {
		super();
		this.owner = owner;
		this.nicknameInput = nicknameInput;
		this.activity = activity;
		this.submitButton = submitButton;
		this.loadingView = loadingView;
		this.gameCode = gameCode;
		this.channelCode = channelCode;
		this.rankType = rankType;
		this.extraInfo = extraInfo;
		this.extraTag = extraTag;
		this.scoreStore = scoreStore;
		this.dialog = dialog;
		this.level = level;
		this.rankView = rankView;
	}

	@Override
	public void onClick(View arg0) {
		String nickName = nicknameInput.getText().toString();
		// An empty field shows the empty-nickname error toast; text of spaces only, such as two
		// blanks, is not empty and moves on to the length check.
		if (nickName == null || "".equals(nickName)) {
			ToastUtil
					.show(activity, activity.getString(ResourceUtil.getStringId(
							activity,"dk_dialog_complete_nickname_error_null")));
		} else {
			// Length counts chars, so a one-letter name is rejected with the edit-hint toast while
			// any two-character name, including two spaces, goes on.
			if(nickName.length() < 2) {
				ToastUtil
						.show(activity,activity.getString(ResourceUtil.getStringId(
								activity, "dk_nick_name_edit_hint")));
			} else {
				// 网络检查
				if (!NetworkInfo2.isAvailable()) {
					ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(
							activity,"dk_payment_yeepay_net_error")));
					// Returning here leaves the button enabled and the loading view hidden, so the
					// user can tap again once connected.
					return;
				}
				UserProfile userProfile = UserProfile.getInstance();
				String userId = userProfile.getUserId();
				String sessionId = userProfile.getSessionId();
				// Disabling the button before the request keeps a second tap from sending another
				// submission while this one is pending; NicknameUploadCallback re-enables it on
				// both success and error.
				submitButton.setEnabled(false);
				String name = nicknameInput.getText().toString();
				loadingView.setVisibility(View.VISIBLE);
				// An empty string fills the seventh argument; the field text is read again into
				// name, which both the request and the callback's welcome message use.
				CompeteApi.getInstance().submitFull(userId, sessionId, name,
						gameCode, channelCode, rankType, "", extraInfo,
						extraTag, new NicknameUploadCallback(this, loadingView, userId, name, scoreStore, rankType, submitButton, activity, dialog, level, rankView));
			}
		}
	}
}
