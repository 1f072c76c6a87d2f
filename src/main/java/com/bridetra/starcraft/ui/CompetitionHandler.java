/*
 * Applies UI updates for DKCompetitionActivity on its looper's thread: message 1 refreshes the
 * adapter and message 1002 refreshes the footer. Any other code is ignored.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;

class CompetitionHandler extends Handler {

	final DKCompetitionActivity activity;

	CompetitionHandler(DKCompetitionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 1002:
			activity.updateFooterState(activity.footerView);
			break;
		}
	}
}
