/*
 * Starts the registration screen and then finishes the login activity that owns this listener, the
 * reverse order of A5RegisterActivity.gotoLogin.
 */
package com.brivotor.lib;

import android.view.View;

import com.brivotor.lib.util.CommUtils;

class RegisterClickListener implements View.OnClickListener {

	final A5LoginActivity activity;
	
	RegisterClickListener(A5LoginActivity activity)
	{
		this.activity = activity;

	}
	
	@Override
	public void onClick(View v) {
		CommUtils.gotoActivity(this.activity, A5RegisterActivity.class);
		this.activity.finish();
	}

}
