/*
 * Home list of competitions. onCreate wires the awards and avatar buttons. If a cached string
 * exists under "home_data_local_cache", it parses that string into a CompetitionResponse, converts
 * it to DKCompetitionsData and shows it at once. In every case it then requests fresh data through
 * CompeteApi.fetchRank, with a HomeDataCallback holding this activity. A Timer runs a
 * RefreshTimerTask 3 s after the cached title is shown and is cancelled in onStop. The logo is
 * hidden while the activity is paused.
 */
package com.bridetra.starcraft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.starcraft.adapter.CompetitionListAdapter;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.json.ApiHolder;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.StringCache;

import java.util.Timer;

public class CompetitionListActivity extends DKBaseActivity implements View.OnClickListener {
	DKCompetitionsData competitions;
	String localCache;
	private CompetitionListAdapter adapter;
	private CompetitionResponse homeData;
	private View awardsButton;
	private ImageView leftButton;
	private View logoView;
	private ListView listView;
	private static final int REQUEST_CODE = 1;
	private Timer refreshTimer;
	TextView titleView;
	Handler handler = new CompetitionListHandler(this);

	/**
	 * Builds a new adapter on every call rather than updating the old one, so it can be called
	 * again with fresh data; the click listener receives the same data object.
	 */
	void showCompetitions(DKCompetitionsData data) {
		adapter = new CompetitionListAdapter(this, inflater, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompetitionItemClickListener(this, data));
	}

	private void showTitleAndSchedule() {
		titleView.setText(this.getString(this.getStringId("welcome_game_tips"), CompetitionProfile.getInstance().getGameName()));
		// A one-shot delay of 3000 ms; a java.util.Timer runs its tasks on its own background
		// thread, not the UI thread.
		refreshTimer.schedule(new RefreshTimerTask(this), 3000);
	}

	@Override
	public void onClick(View v) {
		if (v == awardsButton) {
			Intent intent = new Intent();
			intent.setClass(CompetitionListActivity.this, AllAwardListActivity.class);
			startActivity(intent);
		} else if (v == leftButton) {
			Intent intent = new Intent(CompetitionListActivity.this, PersonActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutId("dk_layout_competitionlist"));
		this.listView = (ListView) findViewById(getViewId("dk_competition_list"));
		awardsButton = findViewById(getViewId("btnAwards"));
		leftButton = (ImageView) findViewById(getViewId("btn_left"));
		logoView = findViewById(getViewId("dk_logo"));
		titleView = (TextView) findViewById(getViewId("transparent_title"));
		awardsButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		String iconUrl = UserProfile.getInstance().getUserHead();
		// The avatar is loaded only for a non-empty URL; otherwise the button keeps the image from
		// the layout.
		if (!TextUtils.isEmpty(iconUrl)) {
			ImageHelper.displayAvatar(iconUrl, leftButton, false);
		}
		// Must be created before the cache branch, because showTitleAndSchedule schedules on it.
		refreshTimer = new Timer();
		localCache = StringCache.getInstance(this).getString("home_data_local_cache");
		if (!TextUtils.isEmpty(localCache)) {
			// The cast relies on parseCompetitionList returning a CompetitionResponse for this
			// input.
			this.homeData = (CompetitionResponse) ApiHolder.getResponseParser().parseCompetitionList(localCache);
			this.competitions = this.homeData.toCompetitionsData();
			showTitleAndSchedule();
			showCompetitions(competitions);
		}
		// Requested even when cached data was shown, so the cached content appears first and the
		// server is still asked on every create.
		CompeteApi.getInstance().fetchRank(new HomeDataCallback(CompetitionListActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		logoView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logoView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (refreshTimer != null) {
			// After cancel, this Timer accepts no new tasks, so any scheduling on it has to happen
			// before onStop.
			refreshTimer.cancel();
		}
	}
}
