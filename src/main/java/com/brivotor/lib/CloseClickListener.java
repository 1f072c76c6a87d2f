/*
 * Click listener that finishes the login activity it was given.
 */
package com.brivotor.lib;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final A5LoginActivity activity;
	
	CloseClickListener(A5LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();
	}

}
