package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 从相册选择头像
 */
class PhotoPickListener implements View.OnClickListener {
	final PersonActivity activity;
	private final Dialog dialog;

	PhotoPickListener(PersonActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		this.dialog.cancel();
		this.activity.startActivityForResult(intent, 1);
	}
}
