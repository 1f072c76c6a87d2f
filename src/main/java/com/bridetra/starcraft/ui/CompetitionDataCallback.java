/*
 * Handles the result of the ranking request for DKCompetitionActivity. On failure it closes the
 * loading dialog and shows a no-network image. On success it stores the RankingInfo as the
 * activity's current user, loads its image, appends new ranks to the list and fills the personal
 * rank header. It writes straight into the activity's shared fields (loadState, players,
 * loadedIds, adapter), and it leaves the footer update to the activity's handler through message
 * 1002.
 */
package com.bridetra.starcraft.ui;

import android.text.TextUtils;
import android.view.View;

import com.bridetra.starcraft.adapter.RankingAdapter;
import com.bridetra.starcraft.model.RankingInfo;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DebugLog;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

class CompetitionDataCallback implements CompeteApi.CompeteCallback {
	
	final DKCompetitionActivity activity;
	CompetitionDataCallback(DKCompetitionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
		DebugLog.error("request error." + code);
		activity.loadingDialog.dismiss();
		activity.noRankImage.setVisibility(View.VISIBLE);
		activity.noRankImage.setImageResource(ResourceUtil.getDrawableId(
				activity, "dk_no_net"));
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		// The cast is unchecked, so a response of another type throws ClassCastException here.
		activity.currentUser = (RankingInfo) base;
		activity.loadingDialog.dismiss();
		String imageUrl = activity.currentUser.getImageUrl();
		ImageHelper.displayIcon(imageUrl, activity.adsImage);
		// An empty rank list only shows the placeholder image and leaves loadState, the list and
		// the header as they were.
		if (activity.currentUser.getRanks().isEmpty()) {
			activity.noRankImage.setVisibility(View.VISIBLE);
		} else {
			activity.loadState = 1;
			// The players are appended and a fresh adapter is attached only when
			// addUniqueCompetitors returns true for this page's ranks against loadedIds.
			if(activity.addUniqueCompetitors(activity.loadedIds, activity.currentUser.getRanks())){
				activity.players.addAll(activity.currentUser.getRanks());
				activity.adapter = new RankingAdapter(activity,
						activity.inflater);
				activity.competitionList.setAdapter(activity.adapter);
				activity.adapter.setRanks(activity.players);
				activity.adapter.notifyDataSetChanged();
				// A page with fewer than 20 entries counts as the last one, so loadState becomes 2
				// instead of 1. For example, 12 ranks gives 2 and 20 ranks keeps 1.
				if (activity.currentUser.getRanks().size() < 20){
					activity.loadState = 2;
				}
			}
			// loadState travels as the message object, and message 1002 makes the handler call
			// updateFooterState.
			activity.handler.sendMessage(activity.handler.obtainMessage(
					1002, activity.loadState));
			// getScore is shown as the rank and getDescription as the score, and the header reads
			// "rank/total", for example "5/120".
			String rank = activity.currentUser.getMyInfo().getScore();
			String score = activity.currentUser.getMyInfo().getDescription();
			String total = activity.currentUser.getMyInfo().getTotal();
			if (TextUtils.isEmpty(rank) || TextUtils.isEmpty(score)) {
				activity.myRankHeader.setVisibility(View.INVISIBLE);
				activity.noRankTips.setVisibility(View.VISIBLE);
			} else {
				activity.myRankHeader.setVisibility(View.VISIBLE);
				activity.noRankTips.setVisibility(View.INVISIBLE);
				activity.headerMyRank.setText(new StringBuilder().append(rank)
						.append("/").append(total));
				activity.headerMyScore.setText(score);
			}
		}
	}
}
