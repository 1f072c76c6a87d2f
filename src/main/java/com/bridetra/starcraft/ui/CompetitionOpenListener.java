/*
 * Hands a clicked competition to DKCompetitionActivity through that class's static
 * currentCompetition field, then starts the screen from the pager adapter's homeActivity.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.PkMatch;

class CompetitionOpenListener implements View.OnClickListener {
	final HomeActivity.CompetitionPagerAdapter owner;
	private final PkMatch competition;

	CompetitionOpenListener(HomeActivity.CompetitionPagerAdapter app, PkMatch data) {
		owner = app;
		competition = data;
	}

	@Override
	public void onClick(View v) {
		// This must run before the start, because DKCompetitionActivity.onCreate reads this field.
		DKCompetitionActivity.currentCompetition = competition;
		owner.homeActivity.startActivityByClass(DKCompetitionActivity.class);
	}
}
