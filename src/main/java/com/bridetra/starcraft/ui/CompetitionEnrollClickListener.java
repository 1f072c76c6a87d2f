/*
 * Handles a tap on a row of the random list. Rapid repeat taps are dropped. With a network it
 * submits the competition id, the entry's name, the current user id and the entry's avatar, and
 * CompetitionEnrollCallback handles the reply; offline it shows a toast.
 */
package com.bridetra.starcraft.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.model.HomeResponse.RankEntry;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.ui.RankingListActivity.RandomAdapter;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

class CompetitionEnrollClickListener implements View.OnClickListener {

	private final RankEntry entry;
	final RandomAdapter outer;

	CompetitionEnrollClickListener(RandomAdapter randomAdapter,
			RankEntry rankEntry) {
		outer=randomAdapter;
		entry = rankEntry;
	}

	@Override
	public void onClick(View view) {

		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}

		if (NetworkUtil.isNetworkAvailable(outer.host.activity)) {
			// The entry also goes to the callback because the dialog it builds needs the entry's
			// title and rank.
			CompeteApi.getInstance().submitUpdate(
					RankingListActivity.competitionId, entry.getName(),
					UserProfile.getInstance().getUserId(),
					entry.getAvatar(), new CompetitionEnrollCallback(this, entry));

		} else {
			Toast.makeText(outer.host.activity, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

}
