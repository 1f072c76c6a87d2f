/*
 * Send-list counterpart of ReceiveCallback. An error resets the send footer to its pull state and
 * clears pendingRequest, and a success passes the HomeResponse to a SendResultTask on a new
 * thread.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class SendCallback implements CompeteApi.CompeteCallback{
		final RankingListActivity activity;

		SendCallback(RankingListActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onError(int reqId,int errorType, int errorCode, String message) {
			// 1: footer shows the pull-to-load label again
			activity.updateFooterState(activity.sendFooter, (byte) 1);
			activity.pendingRequest =-1;
		}

		@Override
		public void onSuccess(int reqId, BaseResponse what) {
			HomeResponse hr = (HomeResponse)what;
			
			new Thread(new SendResultTask(this,hr)).start();
			
			
		}

	}
