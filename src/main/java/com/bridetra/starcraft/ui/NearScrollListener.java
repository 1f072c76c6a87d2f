/*
 * Loads the next page of DKNearActivity's player list when the scroll state changes while the
 * footer view is on screen. onScroll is left empty.
 */
package com.bridetra.starcraft.ui;

import android.widget.AbsListView;

class NearScrollListener implements AbsListView.OnScrollListener {

	final DKNearActivity activity;
	NearScrollListener(DKNearActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		boolean getFooterView = (activity.footerView != null ? true : false);
		// isShown is true only when the footer and all of its ancestors are visible.
		boolean isShowing = activity.footerView.isShown();
		if (getFooterView && isShowing) {
			activity.loadNextPage();
		}
	}
}
