/*
 * Dismisses the given dialog on click with no rapid-tap check; it serves the PK rule back button
 * and the award dialog's close button.
 */
package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
	private final Dialog dialog;
	
	DismissClickListener(Dialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
