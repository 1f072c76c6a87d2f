/*
 * Runs on its own thread to append a page of rankings to the random list. It then posts message 3
 * and message 1003, carrying a footer state, to the activity's handler, and resets pendingRequest
 * to -1.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeResponse;

class RankingDataLoader implements Runnable {
	
    final RankingRefreshCallback owner;
    private final HomeResponse result;
    
    RankingDataLoader(RankingRefreshCallback rankingRefreshCallback, HomeResponse homeResponse) {
		owner=rankingRefreshCallback;
		result=homeResponse;
	}

	@Override
	public void run() {
		// The footer state is 1 when rankings arrived or the response is null, and 2 when the list
		// came back empty; the page counter rises only when rankings arrived.
		byte footerState = 1;
		if (result != null) {
			if (result.getRankings().size() > 0) {
				owner.activity.randomItems.addAll(result.getRankings());
				owner.activity.randomPage++;
			} else {
				footerState = 2;
			}
		}
		owner.activity.handler.sendEmptyMessage(3);
		owner.activity.handler.sendMessage(owner.activity.handler
				.obtainMessage(1003,footerState));
		owner.activity.pendingRequest = -1;
	}
}
