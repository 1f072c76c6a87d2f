package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the given dialog; the clicked view is ignored.
 */
class DialogDismissListener implements View.OnClickListener {
    /** dialog closed when the user confirms the message */
    private final Dialog dialog;
    
    DialogDismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
    
}
