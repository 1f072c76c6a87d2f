/*
 * Handles the enter button of the home competition popup: it closes the popup, opens the home
 * activity, then hands the shown ShareInfo to the race-window listener.
 */
package com.bridetra.starcraft.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.navigation.ActivityNavigator;

/**
 * 生涯赛弹窗对话框按钮实现
 *
 */
class EnterCompetitionListener implements OnClickListener {
	private final Dialog dialog;
	private final Activity activity;
	private final DKHomeRaceWindowListener listener;
	private final ShareInfo item;
	
	
	EnterCompetitionListener(Dialog dialog,Activity activity,
			DKHomeRaceWindowListener listener,final ShareInfo item){
		this.dialog = dialog;
		this.activity = activity;
		this.listener = listener;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		// A rapid repeated tap returns here, so it neither starts the home activity nor notifies
		// the listener again.
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		dialog.dismiss();
		ActivityNavigator.startHomeActivity(activity);
		listener.onEnterDKCompetition(item);
	}		
}
