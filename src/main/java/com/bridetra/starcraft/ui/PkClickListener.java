/*
 * Handles the PK button on one row of DKNearActivity's player list. It ignores rapid taps,
 * disables the button and, when the network is available, asks for the current stamina through
 * StaminaCheckCallback.
 */
package com.bridetra.starcraft.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

class PkClickListener implements View.OnClickListener {
	final DKNearActivity.PlayerAdapter parentHolder;
	private final AppItem item;
	private final DKNearActivity.PlayerViewHolder viewHolder;

	PkClickListener(DKNearActivity.PlayerAdapter holder,
			DKNearActivity.PlayerViewHolder viewHolder, AppItem item) {
		this.parentHolder = holder;
		this.viewHolder = viewHolder;
		this.item = item;
	};

	@Override
	public void onClick(View v) {
		if (!ClickGuard.getInstance().isRapidTap()) {
			// The button stays disabled until a callback or the no-network branch turns it back
			// on, so a second tap on the row can't send another request meanwhile.
			viewHolder.pkButton.setClickable(false);

			if (NetworkUtil.isNetworkAvailable(parentHolder.nearActivity.activity)) {
				CompeteApi.getInstance().fetchByKey(
						parentHolder.nearActivity.competition.getTitle(),
						new StaminaCheckCallback(this, item, viewHolder));
			} else {
				// Without a network the button is re-enabled at once and a toast is shown.
				viewHolder.pkButton.setClickable(true);
				Toast.makeText(parentHolder.nearActivity.activity, "网络服务异常，请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
