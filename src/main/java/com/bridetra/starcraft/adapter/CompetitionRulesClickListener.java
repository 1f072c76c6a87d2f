/*
 * Shows the rule dialog for a match on tap, building a new dialog through DialogFactory on each
 * click.
 */
package com.bridetra.starcraft.adapter;

import android.app.Dialog;
import android.view.View;

import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.util.DialogFactory;

class CompetitionRulesClickListener implements View.OnClickListener {
    final CompetitionListAdapter adapter;
    private final PkMatch competition;

    CompetitionRulesClickListener(CompetitionListAdapter adapter, PkMatch competition) {
        this.adapter = adapter;
        this.competition = competition;
    }

    public void onClick(View v) {
        Dialog dialog = DialogFactory.createPkRuleDialog(adapter.context, competition);		
		dialog.show();	  
    }

}
