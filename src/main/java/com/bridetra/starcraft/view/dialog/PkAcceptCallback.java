/*
 * Handles the reply to the life-value lookup that PkInviteCallback starts once an opponent is
 * found. On success it stores the count on the result dialog and in the saved profile. With a
 * positive count it submits the PK entry with a PkStartCallback; otherwise it shows a toast with
 * how long until recovery. The result dialog is reached as parent.owner.
 */
package com.bridetra.starcraft.view.dialog;

import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.ui.RankingListActivity;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.TimeFormatter;

class PkAcceptCallback implements CompeteApi.CompeteCallback {
	final PkInviteCallback parent;
	private final String opponentId;
	private final String opponentScore;

	PkAcceptCallback(PkInviteCallback pkInviteCallback, String opponentId,
			String opponentScore) {
		parent = pkInviteCallback;
		this.opponentId = opponentId;
		this.opponentScore = opponentScore;
	}

	@Override
	public void onError(int code, int requestCode, int errno,
			String errorMsg) {

		// Re-enables the again button first, because the result dialog disabled it when the
		// request chain began.
		parent.owner.pkAgainButton.setClickable(true);
		
		if (errno == 1004) {
			DKZBSPlatform.getInstance().showVersionToast(parent.owner.context,
					(DKAccountLoginCallBack) null);
			return;
		} else if (errno == 1005) {
			Toast.makeText(parent.owner.context, "参数错误", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onSuccess(int code, BaseResponse data) {
		TimedCountResponse response = (TimedCountResponse) data;
		parent.owner.matchInfo = response;
		parent.owner.lifeValue = response.getCount();
		UserProfile.getInstance().setHitPoint(response.getCount());
		UserProfile.getInstance().saveProfile();
		// A count of zero or less ends the chain here, and no entry is submitted.
		if (parent.owner.lifeValue > 0) {
			ActivityNavigator.openRecoveryPage(parent.owner.context);
			// The opponent id and score are passed on so PkStartCallback can record them once the
			// entry is accepted.
			CompeteApi.getInstance().submitEntry(
					RankingListActivity.competitionId, opponentId,
					1,
					new PkStartCallback(this, opponentScore,
							opponentId));
		} else if (parent.owner.matchInfo != null) {
			Toast.makeText(
					parent.owner.context,
					"您的生命值不足，还有"
							+ TimeFormatter.formatDuration(parent.owner.matchInfo
									.getTimestamp()) + "时间恢复体力",
					Toast.LENGTH_SHORT).show();
		}
	}
}
