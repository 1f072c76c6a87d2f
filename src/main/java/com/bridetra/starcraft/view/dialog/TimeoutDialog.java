/*
 * Shows the starter's photo and nickname, passed to the constructor, beside the current user's
 * display name and head from UserProfile. It also has a close button that dismisses the dialog.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.piaoyi.R;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.ImageHelper;

public class TimeoutDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView startPhoto;
	private ImageView receivePhoto;
	private Button closeButton;
	private TextView startNicknameView;
	private TextView receiveNicknameView;

	private String startPhotoUrl;
	private String startNickname;

	public TimeoutDialog(Context context, int theme, String startPhotoUrl,
			String startNickname) {
		super(context, theme);
		this.context = context;
		this.startPhotoUrl = startPhotoUrl;
		this.startNickname = startNickname;
	}

	public String getStartNickname() {
		return startNickname;
	}

	/**
	 * The setters only store values. onCreate reads them once, so changes made after creation do
	 * not update the views.
	 */
	public void setStartNickname(String startNickname) {
		this.startNickname = startNickname;
	}

	public String getStartPhotoUrl() {
		return startPhotoUrl;
	}

	public void setStartPhotoUrl(String startPhotoUrl) {
		this.startPhotoUrl = startPhotoUrl;
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			this.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dk_pk_timeout_dialog);

		startPhoto = (ImageView) findViewById(R.id.startphoto);
		receivePhoto = (ImageView) findViewById(R.id.receivephoto);
		closeButton = (Button) findViewById(R.id.dk_close);

		startNicknameView = (TextView) findViewById(R.id.startusernickname);
		receiveNicknameView = (TextView) findViewById(R.id.receiveusernickname);
		closeButton.setOnClickListener(this);

		startNicknameView.setText(startNickname);
		// The current user's side uses getBdDisplayName, not the nickname used by the PK dialogs.
		receiveNicknameView.setText(UserProfile.getInstance()
				.getBdDisplayName());

		// Photos are loaded through displayImage rather than displayAvatar, so there is no third
		// argument here.
		ImageHelper.displayImage(startPhotoUrl, startPhoto);
		ImageHelper.displayImage(UserProfile.getInstance().getUserHead(),
				receivePhoto);
	}
}
