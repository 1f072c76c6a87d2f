/*
 * On message 100, which CountdownRunnable sends, dismisses the result dialog's start dialog and
 * then calls DialogManager.finishAll.
 */
package com.bridetra.starcraft.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.bridetra.starcraft.view.DialogManager;

class ResultHandler extends Handler {
	final RandomPkResultDialog owner;

	ResultHandler(RandomPkResultDialog randomPkResultDialog) {
		owner = randomPkResultDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.startDialog.dismiss();
			DialogManager.getInstance().finishAll();
			break;

		default:
			break;

		}
	}
}
