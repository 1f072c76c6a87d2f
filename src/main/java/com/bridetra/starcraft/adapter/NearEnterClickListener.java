/*
 * Opens DKNearActivity for a match on tap. The match is passed serialized in the intent extras
 * under "competition", the same key that the pkType 0 path of CompetitionEnterClickListener uses.
 */
package com.bridetra.starcraft.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.ui.DKNearActivity;

class NearEnterClickListener implements View.OnClickListener {
	final CompetitionListAdapter adapter;
	private final PkMatch competition;

	NearEnterClickListener(CompetitionListAdapter adapter, PkMatch competition) {
		this.adapter = adapter;
		this.competition = competition;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, DKNearActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("competition", competition);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
