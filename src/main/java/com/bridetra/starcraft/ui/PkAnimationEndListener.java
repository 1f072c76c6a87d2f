/*
 * Completes a PK start when the animation set up by PkStartCallback ends. It sets the image at
 * index pageNumber - 1 in the near activity's tiliImages to dk_tili_no. It then records a PageInfo
 * for the match in CompetitionProfile and passes the account username and competition id to the
 * platform's start-competition callback. Finally, it closes all activities tracked by
 * DialogManager. The near activity is reached through the owner chain PkStartCallback,
 * StaminaCheckCallback, PkClickListener, parent holder.
 */
package com.bridetra.starcraft.ui;

import android.view.animation.Animation;

import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.DialogManager;

class PkAnimationEndListener implements Animation.AnimationListener {
	final PkStartCallback owner;

	@Override
	public void onAnimationEnd(Animation animation) {
		// pageNumber holds the count stored by StaminaCheckCallback, which was above 0 for this
		// path to run; for example, a count of 3 updates tiliImages[2].
		owner.owner.owner.parentHolder.nearActivity.tiliImages[owner.owner.owner.parentHolder.nearActivity.pageNumber - 1]
				.setImageResource(ResourceUtil.getDrawableId(owner.owner.owner.parentHolder.nearActivity.activity, "dk_tili_no"));
		PageInfo info = new PageInfo();
		info.setTotal(1);
		info.setLabel(owner.owner.owner.parentHolder.nearActivity.competition.getId());
		info.setIcon(UserProfile.getInstance().getUserId());
		// The near activity's competition id goes into the label, the tapped item's id into the
		// description, the user id into the icon, and the response password into the id.
		info.setDescription(competition.getId());
		info.setId(result.getPassword());
		info.setTimestamp(System.currentTimeMillis());
		CompetitionProfile.getInstance().setInfo(info);
		CompetitionProfile.getInstance().setCompeType(0);
		DKPlatform2.getInstance().getStartCompetitionCallback()
				.onOnCompetitionStart(result.getUsername(), owner.owner.owner.parentHolder.nearActivity.competition.getId());
		// Runs last, after the start callback has received its data, because it closes the
		// activities that this owner chain points into.
		DialogManager.getInstance().finishAll();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	PkAnimationEndListener(PkStartCallback owner, AppItem competition, AccountResponse result) {
		this.owner = owner;
		this.competition = competition;
		this.result = result;
	}

	private final AccountResponse result;
	private final AppItem competition;
}
