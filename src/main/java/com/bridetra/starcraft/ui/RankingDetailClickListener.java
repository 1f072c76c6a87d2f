/*
 * Handles a tap on an article in the send list. Rapid repeat taps are dropped. With a network it
 * submits the competition id, article tag, current user id and article keyword, with
 * RankingDetailCallback to show the result; offline it shows a toast.
 */
package com.bridetra.starcraft.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.model.HomeResponse.ArticleEntry;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.ui.RankingListActivity.SendAdapter;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

class RankingDetailClickListener implements View.OnClickListener {

	private final ArticleEntry entry;
	final SendAdapter outer;

	RankingDetailClickListener(SendAdapter sendAdapter, ArticleEntry articleEntry) {
		outer = sendAdapter;
		entry = articleEntry;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		if (NetworkUtil.isNetworkAvailable(outer.host.activity)) {
			// The article goes to the callback too, since the dialog needs its tag, label and
			// brief.
			CompeteApi.getInstance().submitUpdate(
					RankingListActivity.competitionId, entry.getTag(),
					UserProfile.getInstance().getUserId(),
					entry.getKeyword(), new RankingDetailCallback(this,entry));

		} else {
			Toast.makeText(outer.host.activity, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

}
