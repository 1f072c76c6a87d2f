/*
 * Starts the bind screen's countdown timer once the code request succeeds; on error the timer is
 * never started.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class CountdownStartCallback implements CompeteCallback {

	final BindPhoneActivity activity;

	CountdownStartCallback(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {

	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		activity.countDownTimer.start();
	}

}
