/*
 * Click handler that hides its dialog if showing and then reports the fixed code 1001 via
 * CallbackNotifier.notifyCode, whether or not the dialog was on screen.
 */
package com.bridetra.starcraft.platform;

import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.callback.CallbackNotifier;

class DismissFixedCodeClickListener implements View.OnClickListener {
	final ScoreDialogHelper owner;
	private final Dialog dialog;
	
	DismissFixedCodeClickListener(ScoreDialogHelper owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		CallbackNotifier.notifyCode(1001);
	}
}
