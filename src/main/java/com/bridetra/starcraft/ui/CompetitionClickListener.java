/*
 * Routes a tap on a competition card to a HomeActivity action chosen by the match state. Ongoing
 * PK states open the nearby screen, ongoing non-PK states open the competition, and an unstarted
 * match shows a dialog.
 */
package com.bridetra.starcraft.ui;

import android.view.View;

import com.bridetra.starcraft.model.PkMatch;

class CompetitionClickListener implements View.OnClickListener {
	private final PkMatch competition;
	final HomeActivity.CompetitionPagerAdapter owner;

	CompetitionClickListener(HomeActivity.CompetitionPagerAdapter owner, PkMatch competition) {
		this.owner = owner;
		this.competition = competition;
	}

	@Override
	public void onClick(View view) {
		PkMatch.MatchState state = competition.getMatchState();
		if ((state == PkMatch.MatchState.PK_ONGOING_NOSCORE) || (state == PkMatch.MatchState.PK_ONGOING_SCORE)) {
			HomeActivity.openNearby(owner.homeActivity, competition);
		} else if ((state == PkMatch.MatchState.NONPK_ONGO_NOSCORE) || (state == PkMatch.MatchState.NONPK_ONGO_SCORE)) {
			HomeActivity.openCompetition(owner.homeActivity, competition);
		} else if (state == PkMatch.MatchState.UNSTART) {
			HomeActivity.showCompetitionDialog(owner.homeActivity, competition);
		}
	}
}
