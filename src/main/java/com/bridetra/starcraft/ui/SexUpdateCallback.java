/*
 * Reports the server's answer to a gender change as a short toast, one text for success and one
 * for failure, using the person screen's activity as context; request ids, response data and error
 * details go unused.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class SexUpdateCallback implements CompeteApi.CompeteCallback {
	final SexChangeListener owner;

	SexUpdateCallback(SexChangeListener listener) {
		owner = listener;
	}

	@Override
	public void onSuccess(int requestId, BaseResponse data) {
		Toast.makeText(owner.activity.activity, "修改成功！", 0).show();
	}

	@Override
	public void onError(int requestId, int provider, int errorno,
			String errorMsg) {
		Toast.makeText(owner.activity.activity, "修改失败", 0).show();
	}

}
