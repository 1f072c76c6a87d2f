/*
 * Merges a loaded page into the activity's players on a worker thread. It then posts messages 1
 * and 1002 to the activity's handler, so the adapter and footer update on the handler's thread.
 */
package com.bridetra.starcraft.ui;

class CompetitionLoadRunnable implements Runnable{
	final CompetitionLoadCallback listener;

	CompetitionLoadRunnable(CompetitionLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadState = 1;
		if (listener.activity.pageData != null) {
			// An empty page sets loadState 2. pageIndex advances only when addUniqueCompetitors
			// accepts the page.
			if (listener.activity.pageData.getMatches().size() > 0) {
				if(listener.activity.addUniqueCompetitors(listener.activity.loadedIds, listener.activity.pageData.getMatches())){
					listener.activity.players.addAll(listener.activity.pageData
							.getMatches());
					++listener.activity.pageIndex;
				}
			} else {
				listener.activity.loadState = 2;
			}
			listener.activity.handler.sendMessage(listener.activity.handler
					.obtainMessage(1));
		}
		// Message 1002 is sent even when pageData is null, so the footer is refreshed after every
		// run.
		listener.activity.handler
				.sendMessage(listener.activity.handler
						.obtainMessage(1002));
		listener.activity.requestId = -1;
	}
}
