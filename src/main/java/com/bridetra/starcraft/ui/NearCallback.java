/*
 * Passes hit-point changes from UserProfile to DKNearActivity, which redraws its stamina bar with
 * the new count.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.common.UserProfile;

class NearCallback implements
		UserProfile.HitPointListener {
	final DKNearActivity activity;

	NearCallback(DKNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHitPointChanged(int point) {
		activity.updateTiliBar(point);
	}
}
