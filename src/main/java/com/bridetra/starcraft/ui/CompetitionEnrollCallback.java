/*
 * On a successful submit from a random-list row, stores the returned AppInfo on the host and keeps
 * a new RandomPkResultDialog in its loadingDialog field. The dialog is built from the entry's
 * name, title and rank, the info's size and md5, and the static competition id.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.HomeResponse.RankEntry;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.dialog.RandomPkResultDialog;

class CompetitionEnrollCallback implements CompeteCallback {

	private final RankEntry entry;
	final CompetitionEnrollClickListener outer;

	CompetitionEnrollCallback(CompetitionEnrollClickListener competitionEnrollClickListener,
			RankEntry rankEntry) {
		outer=competitionEnrollClickListener;
		entry = rankEntry;
	}

	/**
	 * Errors are ignored: no dialog is built and nothing is shown.
	 */
	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {

	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		outer.outer.host.competitionInfo = (AppInfo) object;
		outer. outer.host.loadingDialog = new RandomPkResultDialog(
				outer. outer.host.activity, ResourceUtil.getStyleId(outer. outer.host.activity,
						"MyDialog"), entry.getName(), entry.getTitle(),
				entry.getRank(), outer. outer.host.competitionInfo.getSize(),
				outer. outer.host.competitionInfo.getMd5(),
				RankingListActivity.competitionId);

		// The dialog is always stored but shown only while the host is not finishing and the
		// static loading flag is clear; showing it sets the flag, which blocks these dialogs while
		// it stays set.
		if (!outer. outer.host.isFinishing()
				&& !RankingListActivity.loadingInProgress) {
			outer. outer.host.loadingDialog.show();
			RankingListActivity.loadingInProgress = true;
		}

	}

}
