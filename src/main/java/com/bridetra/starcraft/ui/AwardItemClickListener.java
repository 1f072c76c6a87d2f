/*
 * Opens the award detail screen when a row of the award list is tapped, passing that row's Notice
 * title as the competitionId extra.
 */
package com.bridetra.starcraft.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.starcraft.model.Notice;

import java.util.ArrayList;

class AwardItemClickListener implements AdapterView.OnItemClickListener {

	final AllAwardListActivity activity;
	private final ArrayList items;

	AwardItemClickListener(AllAwardListActivity allAwardListActivity,
			ArrayList items) {
		this.activity = allAwardListActivity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long wtf) {
		// The position indexes the same list the adapter was built from, so each row maps to its
		// Notice and its title becomes the id the detail screen receives.
		String code = ((Notice) items.get(position)).getTitle();

		Intent myIntent = new Intent();
		myIntent.putExtra("competitionId", code);
		myIntent.setClass(activity.activity, AwardsDetailActivity.class);
		activity.activity.startActivity(myIntent);
	}
}
