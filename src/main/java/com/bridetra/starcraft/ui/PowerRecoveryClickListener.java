/*
 * Starts the accept flow for a card in the receive list. Rapid repeat taps are dropped. With a
 * network it fetches the count for the current competition id, passing the card to
 * PowerRecoveryCallback; offline it shows a toast.
 */
package com.bridetra.starcraft.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.ui.RankingListActivity.ReceiveAdapter;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

class PowerRecoveryClickListener implements View.OnClickListener {

	private final CardEntry entry;
	final ReceiveAdapter outer;

	PowerRecoveryClickListener(ReceiveAdapter receiveAdapter, CardEntry cardEntry) {
		outer=receiveAdapter;
		entry = cardEntry;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}

		if (NetworkUtil.isNetworkAvailable(outer.host.activity)) {
			// Only the competition id goes to the server here; the card is carried in the callback
			// for the later check request.
			CompeteApi.getInstance().fetchByKey(
					RankingListActivity.competitionId, new PowerRecoveryCallback(this,entry));
		} else {
			Toast.makeText(outer.host.activity, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

}
