/*
 * Completes the start of a PK after the check request succeeds. It shows a toast, records a
 * PageInfo for the match in CompetitionProfile with type 0, and hands the account's username and
 * the competition id to the platform's start-competition callback. Errors only show a poor-network
 * toast.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.view.DialogManager;

class CompetitionStartCallback implements CompeteCallback {

	private final CardEntry entry;
	final PowerRecoveryCallback outer;

	CompetitionStartCallback(PowerRecoveryCallback powerRecoveryCallback, CardEntry cardEntry) {
		outer=powerRecoveryCallback;
		entry = cardEntry;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		Toast.makeText(outer.outer.outer.host.activity, "网络状况不佳，请稍后再试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		// The reply is cast to AccountResponse; its username is what the start callback receives.
		AccountResponse lResult = (AccountResponse) object;
		Toast.makeText(outer.outer.outer.host.activity, "应战成功，PK开始",
				Toast.LENGTH_SHORT).show();

		// The PageInfo holds a total of 2, the competition id as label, the card cover as icon,
		// the current user id as description, the card id as id and the current time in
		// milliseconds.
		PageInfo lInfo = new PageInfo();
		lInfo.setTotal(2);
		lInfo.setLabel(RankingListActivity.competitionId);
		lInfo.setIcon(entry.getCover());
		lInfo.setDescription(UserProfile.getInstance().getUserId());
		lInfo.setId(entry.getId());
		lInfo.setTimestamp(System.currentTimeMillis());

		// The profile is filled before the platform callback is invoked.
		CompetitionProfile.getInstance().setInfo(lInfo);
		CompetitionProfile.getInstance().setCompeType(0);

		DKStartCompetitionCallback lStartCallback = DKPlatform2.getInstance()
				.getStartCompetitionCallback();

		// With no registered start callback, the profile is still updated but the current dialog
		// is not dismissed.
		if (lStartCallback != null) {
			lStartCallback.onOnCompetitionStart(lResult.getUsername(),
					RankingListActivity.competitionId);
			DialogManager.getInstance().dismissCurrent();
		}
	}

}
