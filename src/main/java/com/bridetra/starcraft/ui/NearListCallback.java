/*
 * Fills DKNearActivity's player list from a HomeDetailResponse. It shows the rule image, reads the
 * stamina count, appends the items, attaches the adapter and advances pageIndex. Errors are
 * ignored.
 */
package com.bridetra.starcraft.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.starcraft.model.HomeDetailResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

class NearListCallback implements CompeteApi.CompeteCallback {
	final DKNearActivity activity;

	NearListCallback(DKNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {

	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		HomeDetailResponse homeDetail = (HomeDetailResponse) base;
		ImageHelper.displayIcon(homeDetail.getNote(), activity.ruleImage);
		// getFooter is parsed as the stamina count into pageNumber, and a non-numeric value throws
		// NumberFormatException.
		activity.pageNumber = Integer.valueOf(homeDetail
				.getFooter());
		activity.updateTiliBar(activity.pageNumber);
		activity.players.addAll(((HomeDetailResponse) base).getItems());
		activity.adapter.setPlayers(activity.players);
		activity.rankList.setAdapter(activity.adapter);
		Log.d("count", new StringBuilder().append(
				activity.adapter.getCount()).toString());
		// Fewer than 20 rows sets footer state 2. Zero rows also hides the footer and shows the
		// noData image, for example 0 rows triggers both branches.
		if (activity.adapter.getCount() < 20) {				
			activity.updateFooterState(activity.footerView, (byte) 2);
		}
		if (activity.adapter.getCount() <= 0) {
			activity.footerView.setVisibility(View.INVISIBLE);
			ImageView imageview = ((ImageView) activity.findViewById(ResourceUtil
					.getViewId(activity.activity, "noData")));
			imageview.setVisibility(View.VISIBLE);
		}
		// pageIndex advances even when the list came back empty.
		activity.pageIndex += 1;
	}
}
