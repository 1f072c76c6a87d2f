/*
 * Completion handler that uploadCompetitionResult attaches to the CompeteApi.submitInfo request,
 * used when the competition type is 1. An error passes the error code to the listener. Success
 * navigates through ActivityNavigator.onScoreUploaded, notifies the listener and clears the shared
 * CompetitionProfile.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;

import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class ScoreUploadCallback implements CompeteApi.CompeteCallback {

	private final Activity activity;
	private final DKUploadListener listener;
	final DKPlatform2 platform;

	ScoreUploadCallback(DKPlatform2 platform, Activity activity,
			DKUploadListener listener) {
		this.platform = platform;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onError(int requestType, int reqId, int errorCode, String msg) {

		// requestType, reqId and msg are dropped, so the listener sees only errorCode.
		this.listener.onFailed(errorCode);
	}

	@Override
	public void onSuccess(int requestType, BaseResponse response) {
		ActivityNavigator.onScoreUploaded(activity);
		this.listener.onSuccess();
		CompetitionProfile.getInstance().clear();
	}

}
