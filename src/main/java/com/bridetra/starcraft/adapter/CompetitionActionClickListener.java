/*
 * Joins a competition on tap: each click creates a CompetitionJoiner with the adapter's context
 * and passes it the row's match.
 */
package com.bridetra.starcraft.adapter;

import android.view.View;

import com.bridetra.starcraft.competition.CompetitionJoiner;
import com.bridetra.starcraft.model.PkMatch;

class CompetitionActionClickListener implements View.OnClickListener {
	final CompetitionListAdapter adapter;
	private final PkMatch competition;

	CompetitionActionClickListener(CompetitionListAdapter adapter, PkMatch competition) {
		this.adapter = adapter;
		this.competition = competition;
	}

	public void onClick(View v) {
		new CompetitionJoiner(adapter.context).join(competition);
	}
}
