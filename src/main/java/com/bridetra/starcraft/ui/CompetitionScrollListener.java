/*
 * Starts loading the next page of DKCompetitionActivity when the scroll state changes while the
 * footer is on screen.
 */
package com.bridetra.starcraft.ui;

import android.widget.AbsListView;

class CompetitionScrollListener implements AbsListView.OnScrollListener {

	final DKCompetitionActivity activity;
	CompetitionScrollListener(DKCompetitionActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading also requires rankData to be null. Because onScroll is empty, loading follows
		// changes of scroll state and not each scroll step.
		if (activity.footerView != null && activity.footerView.isShown()
				&& activity.rankData == null) {
			activity.loadNextPage();
		}
	}

}
