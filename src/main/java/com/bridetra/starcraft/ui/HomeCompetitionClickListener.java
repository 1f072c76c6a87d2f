/*
 * Opens the competition dialog for one competition when its view is clicked, with the pager
 * adapter's homeActivity as host; the competition is fixed when the listener is built.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.PkMatch;

class HomeCompetitionClickListener implements View.OnClickListener {
	final HomeActivity.CompetitionPagerAdapter owner;
	private final PkMatch competition;

	HomeCompetitionClickListener(HomeActivity.CompetitionPagerAdapter owner,
			PkMatch competitionData) {
		this.owner=owner;
		competition = competitionData;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		HomeActivity.showCompetitionDialog(owner.homeActivity, competition);
	}

}
