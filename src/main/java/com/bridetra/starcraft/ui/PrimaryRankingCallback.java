/*
 * Appends one page of articles to the send tab's list and refreshes its adapter. A total of 1 to
 * 19 items sets the footer to state 2. An empty list hides the footer and panel and, if the send
 * tab is selected, shows the no-data view. The page counter rises after every successful reply,
 * even an empty one.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class PrimaryRankingCallback implements CompeteCallback {

	final RankingListActivity activity;

	PrimaryRankingCallback(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		// On error only the footer is hidden; the list and the page counter stay as they were.
		activity.sendFooter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		HomeResponse lResult = (HomeResponse) object;
		activity.sendItems.addAll(lResult.getArticles());
		activity.sendAdapter.setItems(activity.sendItems);
		// The count is the adapter's whole accumulated list, not just this page: 20 or more items
		// leaves the footer unchanged.
		if (activity.sendAdapter.getCount() > 0
				&& activity.sendAdapter.getCount() < 20) {
			activity.updateFooterState(activity.sendFooter,
					(byte) 2);
		}
		if (activity.sendAdapter.getCount() <= 0) {
			activity.sendFooter.setVisibility(View.INVISIBLE);
			activity.sendPanel.setVisibility(View.INVISIBLE);
			if (activity.isSendTabSelected) {
				activity.noDataView.setVisibility(View.VISIBLE);
			}
		}
		activity.sendAdapter.notifyDataSetChanged();
		activity.sendPage++;
	}
}
