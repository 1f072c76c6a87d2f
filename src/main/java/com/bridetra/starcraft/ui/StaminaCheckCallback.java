/*
 * Receives the count check that runs before a PK request from a PkClickListener. On success, it
 * stores the response and its count on the near activity and in UserProfile. It then either
 * submits the PK entry with CompeteApi.submitEntry and a PkStartCallback, or, when the count is 0
 * or less, shows a toast with the time until recovery. On error, it makes the PK button clickable
 * again and shows a message only for codes 1005 and 1004.
 */
package com.bridetra.starcraft.ui;

import android.content.Context;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.TimeFormatter;

/**
 * 体力检查回调，体力足够时发起PK
 */
class StaminaCheckCallback implements CompeteApi.CompeteCallback {
	private final DKNearActivity.PlayerViewHolder holder;
	private final AppItem competition;
	final PkClickListener owner;

	StaminaCheckCallback(PkClickListener owner, AppItem competition, DKNearActivity.PlayerViewHolder holder) {
		this.owner = owner;
		this.competition = competition;
		this.holder = holder;
	}

	@Override
	public void onError(int requestType, int id, int responseCode, String message) {
		// Made clickable again for every code; codes other than 1005 and 1004 show no message.
		holder.pkButton.setClickable(true);
		if (responseCode == 1005) {
			Toast.makeText(owner.parentHolder.nearActivity.activity, "参数错误", 0).show();
		} else if (responseCode == 1004) {
			DKZBSPlatform.getInstance().showVersionToast((Context) owner.parentHolder.nearActivity.activity, (DKAccountLoginCallBack) null);
		}
	}

	@Override
	public void onSuccess(int requestType, BaseResponse rawData) {
		TimedCountResponse data = (TimedCountResponse) rawData;
		owner.parentHolder.nearActivity.playerInfo = data;
		// PkStartCallback and PkAnimationEndListener later use pageNumber as a 1-based index into
		// tiliImages, so it has to be set before the entry is submitted.
		owner.parentHolder.nearActivity.pageNumber = data.getCount();
		UserProfile.getInstance().setHitPoint(data.getCount());
		// The new count is persisted before the branch, whichever way it goes.
		UserProfile.getInstance().saveProfile();
		if (owner.parentHolder.nearActivity.pageNumber > 0) {
			ActivityNavigator.onPkRequest(owner.parentHolder.nearActivity.activity);
			// Sends the near activity's competition id, the tapped item's id and 1. The holder and
			// the item are passed on so that the reply can re-enable the button and build the
			// start data.
			CompeteApi.getInstance().submitEntry(owner.parentHolder.nearActivity.competition.getId(), competition.getId(), 1, new PkStartCallback(this, holder, competition));
		} else {
			if (owner.parentHolder.nearActivity.playerInfo != null) {
				// formatDuration receives the response timestamp; the toast says health is too low
				// and gives that much time until recovery.
				String timeStr = TimeFormatter.formatDuration(owner.parentHolder.nearActivity.playerInfo.getTimestamp());
				Toast.makeText(owner.parentHolder.nearActivity.activity, "您的生命值不足，还有" + timeStr + "时间恢复体力", 0).show();
			}
		}
	}
}
