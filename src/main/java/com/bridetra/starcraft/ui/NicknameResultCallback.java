/*
 * Turns the server's reply to a nickname change into feedback on PersonActivity. Error codes
 * -10001, -10002, -10003, -10005 and -10006 each show a toast: invalid, empty, already used,
 * contains a sensitive word, or longer than 10 characters. Any other code shows nothing. On
 * success it shows a toast and refills the nickname field.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.ContactInfoResponse;
import com.bridetra.starcraft.util.CompeteApi;

class NicknameResultCallback implements CompeteApi.CompeteCallback {
	final PersonActivity activity;
	
	NicknameResultCallback(PersonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int request, int what, int error, String description) {
		if (error == -10001) {
			Toast.makeText(this.activity.activity, "昵称不符合规则",
					Toast.LENGTH_SHORT).show();
		} else if (error == -10002) {
			Toast.makeText(this.activity.activity, "昵称不能为空", 
					Toast.LENGTH_SHORT).show();
		} else if (error == -10003) {
			Toast.makeText(this.activity.activity, "该昵称已被使用", 
					Toast.LENGTH_SHORT).show();
		} else if (error == -10005) {
			Toast.makeText(this.activity.activity, "昵称存在敏感词", 
					Toast.LENGTH_SHORT).show();
		} else if (error == -10006) {
			Toast.makeText(this.activity.activity, "昵称太长，不能超过10个字符", 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onSuccess(int cmd, BaseResponse response) {
		Toast.makeText(this.activity.activity, "修改成功", 
				Toast.LENGTH_SHORT).show();
		response = (ContactInfoResponse)response;
		// The field is refilled from UserProfile rather than from the response, so it shows
		// whatever nickname the profile holds when this callback runs.
		this.activity.nicknameInput.setText(UserProfile.getInstance().getNickName());
	}
}
