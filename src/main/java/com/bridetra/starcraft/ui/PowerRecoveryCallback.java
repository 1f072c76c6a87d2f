/*
 * Handles the count reply fetched before a card is accepted. The count is stored as the user's hit
 * points and saved. A positive count opens the recovery page and sends a check request whose reply
 * goes to CompetitionStartCallback. Zero or less shows the wait until power recovers, formatted
 * from the reply's timestamp.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.util.TimeFormatter;

class PowerRecoveryCallback implements CompeteCallback {

	private final CardEntry entry;
	final PowerRecoveryClickListener outer;

	PowerRecoveryCallback(PowerRecoveryClickListener powerRecoveryClickListener, CardEntry cardEntry) {
		outer=powerRecoveryClickListener;
		entry = cardEntry;
	}

	/**
	 * Errors are ignored, so the profile keeps its previous hit points.
	 */
	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {

	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		TimedCountResponse countResponse = (TimedCountResponse) object;
		int count = countResponse.getCount();
		UserProfile.getInstance().setHitPoint(countResponse.getCount());
		UserProfile.getInstance().saveProfile();
		// Example: a count of 3 goes on to the check request, while 0 stops here with the waiting
		// message.
		if (count > 0) {

			ActivityNavigator.openRecoveryPage(outer.outer.host);

			CompeteApi.getInstance().submitCheck(
					RankingListActivity.competitionId, entry.getCover(),
					entry.getId(), new CompetitionStartCallback(this,entry));

		} else {
			if (countResponse != null) {
				Toast.makeText(
						outer.outer.host.activity,
						"您的生命值不足，还有"
								+ TimeFormatter.formatDuration(countResponse
										.getTimestamp()) + "时间恢复体力",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
