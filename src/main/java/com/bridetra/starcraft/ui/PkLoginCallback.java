/*
 * Checks stamina before a PK. The response's count becomes the activity's pageNumber and the
 * UserProfile hit points, and the profile is then saved. With at least one point it shows a
 * loading indicator and submits the entry with PkEntryCallback. Otherwise it re-enables the button
 * and tells the player how long until stamina returns. On error it re-enables the button and shows
 * a login prompt for 1004 or a toast for 1005, and other codes show nothing.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.TimeFormatter;

class PkLoginCallback implements CompeteApi.CompeteCallback {

	final PkCallback parent;
	private final String targetId;
	private final Dialog dialog;
	private final String extra;

	PkLoginCallback(PkCallback parent, String targetId, Dialog dialog,
			String extra) {
		this.parent = parent;
		this.targetId = targetId;
		this.dialog = dialog;
		this.extra = extra;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
		parent.activity.randomPkButton.setClickable(true);
		if (code == 1004) {
			// 请先登录
			DKZBSPlatform.getInstance().showVersionToast(
					(Context) parent.activity.activity,
					(DKAccountLoginCallBack) null);
		} else if (code == 1005) {
			// 参数错误
			Toast.makeText(parent.activity.activity, "参数错误", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		TimedCountResponse timeCountPlayerInfo = (TimedCountResponse) base;
		parent.activity.playerInfo = timeCountPlayerInfo;
		// Here pageNumber means stamina points, and PkEntryCallback and PkAnimationListener index
		// tiliImages with pageNumber - 1.
		parent.activity.pageNumber = parent.activity.playerInfo.getCount();
		UserProfile.getInstance().setHitPoint(
				timeCountPlayerInfo.getCount());
		UserProfile.getInstance().saveProfile();
		if (parent.activity.pageNumber > 0) {// 足够有体力
			// PkEntryCallback hides this loading indicator on both success and error.
			ActivityNavigator.showLoading(parent.activity.activity);
			CompeteApi.getInstance().submitEntry(
					parent.activity.competition.getTitle(), targetId, 1,
					new PkEntryCallback(this, dialog, extra, targetId));
		} else {
			// 没体力
			parent.activity.randomPkButton.setClickable(true);
			if (parent.activity.playerInfo != null) {
				// getTimestamp is formatted by TimeFormatter.formatDuration as the time left until
				// stamina returns.
				Toast.makeText(
						parent.activity.activity,
						"您的生命值不足，还有"
								+ TimeFormatter
										.formatDuration(parent.activity.playerInfo
												.getTimestamp()) + "时间恢复体力",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
