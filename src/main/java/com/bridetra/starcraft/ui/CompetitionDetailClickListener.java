/*
 * Handles a tap on a card in the receive list. Rapid repeat taps are dropped. With a network it
 * submits the competition id, card id, cover and current user id, and CompetitionDetailCallback
 * handles the reply; offline it only shows a toast.
 */
package com.bridetra.starcraft.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.ui.RankingListActivity.ReceiveAdapter;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

class CompetitionDetailClickListener implements View.OnClickListener {

	private final CardEntry entry;
	final ReceiveAdapter outer;

	CompetitionDetailClickListener(ReceiveAdapter receiveAdapter,
			CardEntry cardEntry) {
		outer = receiveAdapter;
		entry = cardEntry;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		// The card's cover is logged under the tag id before the network check, so it is logged
		// even when offline.
		Log.d("id", entry.getCover());

		if (NetworkUtil.isNetworkAvailable(outer.host.activity)) {
			// The listener passes itself so the callback can reach the adapter's host screen.
			CompeteApi.getInstance().submitUpdate(
					RankingListActivity.competitionId, entry.getId(),
					entry.getCover(),
					UserProfile.getInstance().getUserId(),
					new CompetitionDetailCallback(this, entry));

		} else {
			Toast.makeText(outer.host.activity, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}

	}

}
