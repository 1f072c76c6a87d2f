/*
 * Hides the competition list's title view with a fade-out when message 1 arrives; every other
 * message is ignored.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bridetra.starcraft.util.ResourceUtil;

class CompetitionListHandler extends Handler {

	final CompetitionListActivity activity;

	CompetitionListHandler(CompetitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The fade-out animation is looked up by its name through ResourceUtil.
			Animation animationFadeOut = AnimationUtils.loadAnimation(activity,
					ResourceUtil.getAnimId(activity,
							"gradually_out"));
			activity.titleView.startAnimation(animationFadeOut);
			// INVISIBLE keeps the title's space in the layout, so the views around it do not shift
			// when it disappears.
			activity.titleView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

}
