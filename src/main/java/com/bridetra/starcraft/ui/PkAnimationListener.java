/*
 * Ends the PK start sequence when the stamina animation finishes. It greys the spent stamina slot,
 * closes the dialog, stores the match in CompetitionProfile as a PageInfo, notifies the platform's
 * start callback and closes all managed dialogs. The dialog appears when the animation starts,
 * unless the activity is finishing. DKNearActivity is reached through the parent chain
 * PkEntryCallback, PkLoginCallback and PkCallback.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.view.animation.Animation;

import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.DialogManager;

class PkAnimationListener implements Animation.AnimationListener {
	final PkEntryCallback parent;
	private final Dialog dialog;
	private final String eventId;
	private final String extra;
	private final AccountResponse response;

	PkAnimationListener(PkEntryCallback parent, Dialog dialog,
			String eventId, String extra, AccountResponse response) {
		this.parent = parent;
		this.dialog = dialog;
		this.eventId = eventId;
		this.extra = extra;
		this.response = response;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// pageNumber holds the stamina before this PK, so slot pageNumber - 1 is the last filled
		// one. With 3 points, slot 2 turns grey. PkLoginCallback submits only when pageNumber is
		// greater than 0, so the index is never negative.
		parent.parent.parent.activity.tiliImages[parent.parent.parent.activity.pageNumber - 1]
				.setImageResource(ResourceUtil.getDrawableId(
						parent.parent.parent.activity.activity, "dk_tili_no"));
		dialog.dismiss();
		PageInfo info = new PageInfo();
		info.setLabel(parent.parent.parent.activity.competition.getTitle());
		info.setTotal(3);
		// eventId must be a decimal integer string, or parseInt throws NumberFormatException.
		info.setPage(Integer.parseInt(eventId));
		info.setIcon(UserProfile.getInstance().getUserId());
		info.setDescription(extra);
		info.setId(response.getPassword());
		info.setTimestamp(System.currentTimeMillis());
		CompetitionProfile.getInstance().setInfo(info);
		CompetitionProfile.getInstance().setCompeType(0);
		DKStartCompetitionCallback callback = DKPlatform2.getInstance().getStartCompetitionCallback();
		if (callback != null) {
			callback.onOnCompetitionStart(response.getUsername(),
					parent.parent.parent.activity.competition.getTitle());
		}
		// finishAll runs after the start callback, so the callback fires while the managed dialogs
		// are still open.
		DialogManager.getInstance().finishAll();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (!parent.parent.parent.activity
				.isFinishing()) {
			dialog.show();
		}
	}
}
