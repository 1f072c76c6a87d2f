/*
 * Receives the next-page response for DKCompetitionActivity. On success it stores the page in
 * pageData and leaves the merge to CompetitionLoadRunnable on a new thread. On failure it restores
 * the footer state.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.MatchListResponse;
import com.bridetra.starcraft.util.CompeteApi;

class CompetitionLoadCallback implements CompeteApi.CompeteCallback {

	final DKCompetitionActivity activity;

	CompetitionLoadCallback(DKCompetitionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {

		// On error loadState goes back to 1 and requestId to -1, the same values the runnable
		// leaves after a load.
		activity.loadState = 1;
		activity.updateFooterState(activity.footerView);
		activity.requestId = -1;
	}

	@Override
	public void onSuccess(int request, BaseResponse response) {
		activity.pageData = (MatchListResponse) response;
		Thread updateDataThread = new Thread(new CompetitionLoadRunnable(this));
		updateDataThread.start();
	}
}
