/*
 * Receives the user profile reply for the ranking screen. An error sets footer state 1 and clears
 * pendingRequestId. A success stores the response as the static currentUser and starts
 * RankingLoadRunnable on a new thread.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.UserProfileResponse;
import com.bridetra.starcraft.util.CompeteApi;

class RankingResultCallback implements CompeteApi.CompeteCallback
{
	final RankingActivity activity;
  
	RankingResultCallback(RankingActivity activity)
	{
		this.activity = activity;
	}
  
	@Override
	public void onError(int request, int what, int error, String description)
	{
		this.activity.setFooterState(this.activity.footerView, (byte)1);
		this.activity.pendingRequestId = -1;
	}
  
	@Override
	public void onSuccess(int cmd, BaseResponse response)
	{
		// The response is stored before the thread starts because RankingLoadRunnable reads it
		// back from this static field.
		RankingActivity.currentUser = ((UserProfileResponse)response);
		new Thread(new RankingLoadRunnable(this)).start();
	}
}
