/*
 * Progress dialog that WebAuthDialog shows while pages load. Key events with key code 4 are
 * consumed by returning true, so they never reach the dialog; every other key gets default
 * handling.
 */
package com.brivotor.lib.sns;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class LoadingDialog extends ProgressDialog {
	final WebAuthDialog dialog;

	LoadingDialog(WebAuthDialog webauthdialog, Context context) {
		super(context);
		dialog = webauthdialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyevent) {
		if (keyevent.getKeyCode() == 4) {
			return true;
		} else {
			return super.dispatchKeyEvent(keyevent);
		}
	}
}
