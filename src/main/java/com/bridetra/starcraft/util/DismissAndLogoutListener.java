/*
 * Click handler that dismisses its dialog and then fires the platform's close-rank callback to
 * close the page.
 */
package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.platform.DKPlatform2;

class DismissAndLogoutListener implements View.OnClickListener {

	/** dialog closed when the user confirms the message */
	private final Dialog dialog;

	DismissAndLogoutListener(final Dialog dialog) {
		this.dialog = dialog;
	}
	
	
	@Override
	public void onClick(View v) {
		// The callback is fetched from the platform singleton on each click, so it must be
		// registered first.
		dialog.dismiss();
		//通知关闭页面
		DKPlatform2.getInstance().getCloseRankCallback().onCloseRank();
	}

}
