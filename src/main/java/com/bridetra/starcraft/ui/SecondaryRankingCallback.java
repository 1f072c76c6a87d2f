/*
 * Appends one page of cards to the receive tab's list and refreshes its adapter. A total of 1 to
 * 19 items sets the footer to state 2. An empty list hides the footer and panel and, if the
 * receive tab is selected, shows the no-data view. The page counter rises after every successful
 * reply, even an empty one.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class SecondaryRankingCallback implements CompeteCallback {

	final RankingListActivity activity;

	SecondaryRankingCallback(RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		// On error only the footer is hidden; the list and the page counter are not touched.
		activity.receiveFooter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		HomeResponse lResult = (HomeResponse) object;
		activity.receiveItems.addAll(lResult.getCards());
		activity.receiveAdapter.setItems(activity.receiveItems);
		// The count covers every card gathered so far, so 20 or more leaves the footer in its
		// current state.
		if (activity.receiveAdapter.getCount() > 0
				&& activity.receiveAdapter.getCount() < 20) {
			activity.updateFooterState(activity.receiveFooter,
					(byte) 2);
		}
		if (activity.receiveAdapter.getCount() <= 0) {
			activity.receiveFooter.setVisibility(View.INVISIBLE);
			if (activity.isReceiveTabSelected) {
				activity.noDataView.setVisibility(View.VISIBLE);
			}
			activity.receivePanel.setVisibility(View.INVISIBLE);
		}
		activity.receiveAdapter.notifyDataSetChanged();
		activity.receivePage++;
	}

}
