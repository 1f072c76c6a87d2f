/*
 * Receives the next page of the random list and hands it to a RankingDataLoader on a new thread.
 * On error it sets the random footer to state 1 and resets pendingRequest to -1.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class RankingRefreshCallback implements CompeteCallback {

	final RankingListActivity activity;

	RankingRefreshCallback(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		activity.updateFooterState(activity.randomFooter,
				(byte) 1);
		activity.pendingRequest = -1;
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		final HomeResponse response = (HomeResponse) object;

		// The loader also resets pendingRequest when it finishes, so both paths end with it at -1.
		Thread thread = new Thread(new RankingDataLoader(this,response));
		thread.start();
	}


}
