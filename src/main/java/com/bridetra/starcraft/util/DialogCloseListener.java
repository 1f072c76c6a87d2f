package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog on any click, whichever view was clicked.
 */
class DialogCloseListener implements View.OnClickListener {
    /** dialog closed when the user confirms the message */
    private final Dialog dialog;
    
    DialogCloseListener(final Dialog dialog) {
        this.dialog = dialog;
    }


	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}
    
}
