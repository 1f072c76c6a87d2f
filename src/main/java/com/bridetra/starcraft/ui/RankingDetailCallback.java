/*
 * On a successful submit from a send-list article, stores the returned AppInfo on the host and
 * builds a PkResultDialog with code 402 from the article's tag, label and brief plus the info's
 * size and md5. It is shown only when the host is not finishing and the static loading flag is
 * clear, and showing it sets the flag.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;

import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.HomeResponse.ArticleEntry;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.dialog.PkResultDialog;

class RankingDetailCallback implements CompeteCallback {

	private final ArticleEntry entry;
	final RankingDetailClickListener outer;

	RankingDetailCallback(RankingDetailClickListener rankingDetailClickListener,
			ArticleEntry articleEntry) {
		outer=rankingDetailClickListener;
		entry = articleEntry;
	}

	/**
	 * Errors leave everything unchanged and show no toast.
	 */
	@Override
	public void onError(int reqID, int statusCode, int errorId, String msg) {
	}

	@Override
	public void onSuccess(int reqID, BaseResponse object) {
		outer.outer.host.competitionInfo = (AppInfo) object;

		Dialog lResultDialog = new PkResultDialog(
				outer.outer.host.activity,
				null,
				ResourceUtil.getStyleId(
						outer.outer.host.activity,
						"MyDialog"),
				402,
				entry.getTag(),
				entry.getLabel(),
				entry.getBrief(),
				outer.outer.host.competitionInfo.getSize(),
				outer.outer.host.competitionInfo.getMd5());

		if (!outer.outer.host.isFinishing()
				&& !RankingListActivity.loadingInProgress) {
			lResultDialog.show();
			RankingListActivity.loadingInProgress = true;
		}

	}

}
