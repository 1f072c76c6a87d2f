/*
 * On a successful submit from a card row, stores the returned AppInfo on the adapter's host and
 * builds a result dialog with code 401 from the card's id, time and date plus the info's size and
 * md5. The dialog is shown only if the host is not finishing and the shared static loading flag is
 * clear. Showing it sets the flag, so later replies open no dialog while it stays set.
 */
package com.bridetra.starcraft.ui;

import android.widget.Toast;

import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.dialog.PkResultDialog;

class CompetitionDetailCallback implements CompeteCallback {

	private final CardEntry entry;
	final CompetitionDetailClickListener outer;

	CompetitionDetailCallback(CompetitionDetailClickListener competitionDetailClickListener,
			CardEntry cardEntry) {
		outer = competitionDetailClickListener;
		entry = cardEntry;
	}

	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
		// Every error, whatever its code, shows the same poor-network toast.
		Toast.makeText(outer.outer.host.activity, "网络状况不佳，请稍后再试。。。",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		// The cast expects the reply to be an AppInfo, and its size and md5 feed the dialog built
		// next.
		outer.outer.host.competitionInfo = (AppInfo) object;

		PkResultDialog lResultDialog = new PkResultDialog(
				outer.outer.host.activity, null,
				ResourceUtil.getStyleId(outer.outer.host.activity, "MyDialog"),
				401, entry.getId(),
				entry.getTime(), entry.getDate(),
				outer.outer.host.competitionInfo.getSize(),
				outer.outer.host.competitionInfo.getMd5());

		if (!outer.outer.host.isFinishing()
				&& !RankingListActivity.loadingInProgress) {
			lResultDialog.show();
			RankingListActivity.loadingInProgress = true;
		}

	}

}
