/*
 * Handles the reply to a phone-binding request. Each of five known error codes shows its own short
 * toast. Success stores the phone number in the user profile, saves it, opens the personal page
 * and closes the bind screen.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;

class BindPhoneCallback implements CompeteCallback {

	final BindPhoneActivity activity;

	BindPhoneCallback(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		// The codes from -10001 to -10005 each map to one message; any other error code shows
		// nothing.
		if (errorId == -10001) {
			Toast.makeText(activity.activity, "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else if (errorId == -10002) {
			Toast.makeText(activity.activity, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (errorId == -10003) {
			Toast.makeText(activity.activity, "该手机号已经被绑定", Toast.LENGTH_SHORT)
					.show();
		} else if (errorId == -10004) {
			Toast.makeText(activity.activity, "手机验证码有误", Toast.LENGTH_SHORT)
					.show();
		} else if (errorId == -10005) {
			Toast.makeText(activity.activity, "手机验证码已过期", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		Toast.makeText(activity.activity, "绑定成功", Toast.LENGTH_SHORT).show();
		// The number saved is the activity's phone field as it stands when the reply arrives,
		// which PhoneNumberWatcher keeps in step with the input.
		UserProfile.getInstance().setPhoneNumber(activity.phone);
		UserProfile.getInstance().saveProfile();
		activity.startActivityByClass(PersonActivity.class);
		activity.finish();
	}

}
