/*
 * Runs on the worker thread that RankingResultCallback starts, after the static currentUser has
 * been stored. The uid is posted to the award rule text so the view changes on the UI thread. A
 * non-empty tag list is appended to rankItems and advances requestStart; an empty list sets footer
 * state 2, and a missing user leaves state 1. The state is then sent as message 1002, and
 * pendingRequestId is reset to -1.
 */
package com.bridetra.starcraft.ui;

import android.text.TextUtils;

class RankingLoadRunnable implements Runnable 
{
	final RankingResultCallback callback;
	
	RankingLoadRunnable(RankingResultCallback callback)
	{
		this.callback = callback;
	}
  
	@Override
	public void run()
	{
		int state = 1;
		if (RankingActivity.currentUser != null)
		{
			final String uid = RankingActivity.currentUser.getUid();
			if (!TextUtils.isEmpty(uid)) {
				final RankingActivity uiActivity = this.callback.activity;
				uiActivity.awardRuleText.post(new Runnable() {
					@Override
					public void run() {
						uiActivity.awardRuleText.setText(uid);
					}
				});
			}
			if (RankingActivity.currentUser.getTags().size() > 0)
			{
				this.callback.activity.rankItems.addAll(
						RankingActivity.currentUser.getTags());
				RankingActivity rankingActivity = this.callback.activity;
				rankingActivity.requestStart += 1;
			}
			else
			{
				state = 2;
			}
		}
		
		this.callback.activity.handler.sendMessage(
				this.callback.activity.handler.obtainMessage(1002, 
						Byte.valueOf((byte)state)));
		this.callback.activity.pendingRequestId = -1;
	}
}
