/*
 * Appends one page of rankings to the random tab's list and refreshes its adapter. A total of 1 to
 * 19 items sets the footer to state 2. An empty list hides the footer and panel and, if the random
 * tab is selected, shows the no-data view. The page counter rises after every successful reply.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class TertiaryRankingCallback implements CompeteCallback {

	final RankingListActivity activity;

	TertiaryRankingCallback(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		// On error only the random footer is hidden; the items and the page counter stay as they
		// were.
		activity.randomFooter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		HomeResponse lResult = (HomeResponse) object;
		activity.randomItems.addAll(lResult.getRankings());
		activity.randomAdapter.setItems(activity.randomItems);
		// The count includes every ranking appended so far, so a total of 20 or more leaves the
		// footer unchanged.
		if (activity.randomAdapter.getCount() > 0
				&& activity.randomAdapter.getCount() < 20) {
			activity.updateFooterState(activity.randomFooter,
					(byte) 2);
		}
		if (activity.randomAdapter.getCount() <= 0) {
			activity.randomFooter.setVisibility(View.INVISIBLE);
			activity.randomPanel.setVisibility(View.INVISIBLE);
			if (activity.isRandomTabSelected) {
				activity.noDataView.setVisibility(View.VISIBLE);
			}

		}
		activity.randomAdapter.notifyDataSetChanged();
		activity.randomPage++;
	}

}
