/*
 * Dismisses the download confirmation dialog it was built with when its close button is tapped,
 * unless ClickGuard reports the tap as rapid.
 */
package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CloseDialogListener implements OnClickListener {
	private final Dialog dialog;
	
	CloseDialogListener(Dialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		//游戏下载对话框：点击关闭
		dialog.dismiss();
	}
}
