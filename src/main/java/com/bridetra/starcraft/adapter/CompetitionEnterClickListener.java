/*
 * Opens the screen for a match on tap, chosen by pkType. Type 1 opens DKCompetitionActivity with
 * the match held in that activity's static currentCompetition field. Type 0 opens DKNearActivity
 * with the match serialized into the extras under "competition". Any other value starts nothing.
 */
package com.bridetra.starcraft.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.ui.DKCompetitionActivity;
import com.bridetra.starcraft.ui.DKNearActivity;

class CompetitionEnterClickListener implements View.OnClickListener {
    final CompetitionListAdapter adapter;
    private final PkMatch competition;

    CompetitionEnterClickListener(CompetitionListAdapter adapter,PkMatch competitions) {
        this.adapter = adapter;
        this.competition = competitions;
    }

	public void onClick(View v) {  
	    // The static field is written before the null check, so a null match still overwrites it.
	    DKCompetitionActivity.currentCompetition=competition;
        if (competition != null) {
        	if (competition.getPkType() == 1) {
        		DKCompetitionActivity.currentCompetition=competition;
        		Intent intent = new Intent(adapter.context,DKCompetitionActivity.class);
        		adapter.context.startActivity(intent);
        	} else if(competition.getPkType() == 0) {
        		Intent intent  = new Intent(adapter.context,DKNearActivity.class);
        		Bundle bundle  = new Bundle();
        		bundle.putSerializable("competition", competition);
        		intent.putExtras(bundle);
        		adapter.context.startActivity(intent);
        	}
        }
	}
}
