/*
 * Opens the screen for a tapped competition in CompetitionListActivity, and the match's PK type
 * decides which screen that is.
 */
package com.bridetra.starcraft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;

class CompetitionItemClickListener implements AdapterView.OnItemClickListener {
	private final DKCompetitionsData competitions;
	final CompetitionListActivity activity;

	CompetitionItemClickListener(CompetitionListActivity activity,
			DKCompetitionsData competitions) {
		this.activity = activity;
		this.competitions = competitions;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PkMatch competition = (PkMatch) competitions.getEventList().get(
				position);
		// A tap on an item with status 0 or a negative score does nothing.
		if (competition.getStatus() == 0 || competition.getScore() < 0) {
			return;
		}
		if (competition != null) {
			// Type 1 hands the match over through the static
			// DKCompetitionActivity.currentCompetition, so that field must be set before the
			// activity starts. Type 0 sends it to DKNearActivity as a Serializable extra under
			// "competition". Any other type does nothing.
			if (competition.getPkType() == 1) {
				DKCompetitionActivity.currentCompetition = competition;
				activity.startActivityByClass(DKCompetitionActivity.class);
			} else {
				if (competition.getPkType() == 0) {
					Intent intent = new Intent(activity, DKNearActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("competition", competition);

					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		}
	}
}
