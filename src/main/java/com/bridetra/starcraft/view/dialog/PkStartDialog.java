/*
 * Shows the two players of a PK that is about to begin. The current user's nickname and head come
 * from UserProfile, and the opponent's nickname and photo are passed to the constructor.
 * PkInviteCallback creates this dialog, PkStartCallback shows it, and ResultHandler dismisses it
 * on message 100.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

public class PkStartDialog extends Dialog {
	private Context context;
	private TextView myNicknameView;
	private TextView opponentNicknameView;
	private ImageView opponentPhoto;
	private ImageView myPhoto;

	private String opponentNickname;
	private String opponentPhotoUrl;

	public PkStartDialog(Context context, int theme, String opponentPhotoUrl,
			String opponentNickname) {
		super(context, theme);
		this.context = context;
		this.opponentNickname = opponentNickname;
		this.opponentPhotoUrl = opponentPhotoUrl;
	}

	public String getOpponentPhotoUrl() {
		return opponentPhotoUrl;
	}

	/**
	 * The setters only store values. onCreate reads them once, so changes made after the dialog is
	 * first shown do not reach the views.
	 */
	public void setOpponentPhotoUrl(String opponentPhotoUrl) {
		this.opponentPhotoUrl = opponentPhotoUrl;
	}

	public String getOpponentNickname() {
		return opponentNickname;
	}

	public void setOpponentNickname(String opponentNickname) {
		this.opponentNickname = opponentNickname;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil
				.getLayoutId(context, "dk_pk_start_dialog"));
		// Touches outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);
		myPhoto = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"myPhoto"));
		myNicknameView = (TextView) findViewById(ResourceUtil.getViewId(
				context, "myNickname"));
		opponentPhoto = (ImageView) findViewById(ResourceUtil.getViewId(
				context, "opponentPhoto"));
		opponentNicknameView = (TextView) findViewById(ResourceUtil.getViewId(
				context, "opponentNickname"));

		myNicknameView.setText(UserProfile.getInstance().getNickName());
		Log.d("nickname", UserProfile.getInstance().getNickName());
		// Both avatars here are drawn with true as the third argument.
		ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(),
				myPhoto, true);
		opponentNicknameView.setText(opponentNickname);
		ImageHelper.displayAvatar(opponentPhotoUrl, opponentPhoto, true);
	}
}
