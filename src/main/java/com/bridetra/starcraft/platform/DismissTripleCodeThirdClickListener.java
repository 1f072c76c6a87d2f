/*
 * Click handler holding three codes fixed at construction: if its dialog is non-null and showing,
 * it dismisses it and passes code, extraCode and detailCode to CallbackNotifier.notifyResult;
 * otherwise the click does nothing.
 */
package com.bridetra.starcraft.platform;

import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.callback.CallbackNotifier;

class DismissTripleCodeThirdClickListener implements View.OnClickListener {
	final ScoreDialogHelper owner;
	private final Dialog dialog;
	private final int code;
	private final int detailCode;
	private final int extraCode;
	
	/**
	 * Arguments arrive as code, extraCode, detailCode, the same order notifyResult receives them.
	 */
	DismissTripleCodeThirdClickListener(ScoreDialogHelper owner, Dialog dialog,
			int code, int extraCode, int detailCode) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.code = code;
		this.extraCode = extraCode;
		this.detailCode = detailCode;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			CallbackNotifier.notifyResult(code, extraCode, detailCode);
		}
	}
}
