/*
 * Click handler bound to one code fixed at construction that dismisses a showing dialog and then
 * reports the code; a repeated click after dismissal, or a null dialog, sends nothing.
 */
package com.bridetra.starcraft.platform;

import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.callback.CallbackNotifier;

class DismissSingleCodeClickListener implements View.OnClickListener {
	final ScoreDialogHelper owner;
	private final Dialog dialog;
	private final int code;
	
	DismissSingleCodeClickListener(ScoreDialogHelper owner, Dialog dialog,
			int code) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			CallbackNotifier.notifyCode(code);
		}
	}
}
