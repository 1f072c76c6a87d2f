/*
 * Dismisses the competition dialog it was given when tapped; unlike the download close listener,
 * it applies no rapid-tap check.
 */
package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CompetitionCloseListener implements OnClickListener {
	private final Dialog dialog;
	
	CompetitionCloseListener(Dialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
