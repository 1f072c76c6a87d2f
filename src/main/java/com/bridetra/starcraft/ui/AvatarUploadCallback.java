/*
 * Reports the result of an avatar upload to the user with a short toast on the owning
 * PersonActivity's activity field. Any error shows a failure message, and any success shows a
 * success message.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class AvatarUploadCallback implements CompeteApi.CompeteCallback {
	final PersonActivity activity;
	
	AvatarUploadCallback(PersonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int request, int what, int error, String description) {
		Toast.makeText(this.activity.activity, "头像上传失败",
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess(int request, BaseResponse response) {
		Toast.makeText(this.activity.activity, "头像上传成功",
				Toast.LENGTH_SHORT).show();
	}
}
