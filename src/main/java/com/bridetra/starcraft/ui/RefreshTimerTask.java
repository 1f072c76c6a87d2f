/*
 * Runs on the Timer's thread and posts message 1 to CompetitionListActivity's handler, so the
 * refresh itself runs on the handler's thread.
 */
package com.bridetra.starcraft.ui;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final CompetitionListActivity activity;

	RefreshTimerTask(CompetitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(1)
				.sendToTarget();
	}
}
