/*
 * Each tap flips the stored dk_competition_home_tip_flag_show preference and shows the matching
 * checkbox drawable on the tip button.
 */
package com.bridetra.starcraft.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 *生涯赛弹窗
 */
class CompetitionTipToggleListener implements OnClickListener {
	private final PreferenceStore prefs;
	private final Button tipButton;
	private final Drawable showDrawable;
	private final Drawable hideDrawable;
	
	CompetitionTipToggleListener(PreferenceStore prefs,Button tipButton,
			Drawable showDrawable,Drawable hideDrawable){
		this.prefs = prefs;
		this.tipButton = tipButton;
		this.showDrawable = showDrawable;
		this.hideDrawable = hideDrawable;
	}
	@Override
	public void onClick(View v) {
		// The new value is the inverse of the stored one. For example, stored false gives true, so
		// the selected drawable is shown and true is saved.
		boolean flag = !prefs.getBoolean("dk_competition_home_tip_flag_show");
		if(flag){
			// setCompoundDrawables draws each drawable with the bounds it already has, so the
			// caller must set those bounds before passing the drawables in.
			tipButton.setCompoundDrawables(showDrawable,null,null,null);
		}else{
			tipButton.setCompoundDrawables(hideDrawable,null,null,null);
		}
		prefs.putBoolean("dk_competition_home_tip_flag_show", flag);
	}
}
