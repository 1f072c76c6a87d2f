/*
 * Handles a dialog button click: it dismisses the dialog, sends the given activity home through
 * the navigator, then tells the listener that the competition was ignored.
 */
package com.bridetra.starcraft.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.navigation.ActivityNavigator;

class IgnoreCompetitionClickListener implements View.OnClickListener {
	/** dialog closed when the user confirms the message */
	private final Dialog dialog;

	private final Activity activity;
	
	private final DKHomeRaceWindowListener listener;

	IgnoreCompetitionClickListener(final Dialog dialog, final Activity activity,DKHomeRaceWindowListener listener) {
		this.dialog = dialog;
		this.activity = activity;
		this.listener=listener;
	}
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		ActivityNavigator.navigateHome(activity);
		// The listener is called last, after the dialog is closed and home navigation has started.
		listener.onIgnoreDKCompetition();
	}

}
