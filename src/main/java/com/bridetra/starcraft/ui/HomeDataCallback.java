/*
 * Handles the home competition list for CompetitionListActivity. For request 107 it compares the
 * response's next-page string with the copy cached under "home_data_local_cache". Only when the
 * two differ ignoring case, and the error code is 0, does it replace the cache, set a success flag
 * in preferences and show the competitions. Errors and other request codes are ignored.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.StringCache;

import java.util.ArrayList;

class HomeDataCallback implements CompeteApi.CompeteCallback {
	final CompetitionListActivity activity;

	HomeDataCallback(CompetitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		switch (request) {
		case 107:
			CompetitionResponse competitionResponse = (CompetitionResponse) base;
			// activity.localCache is reloaded from the cache on every 107 response, even when
			// nothing is refreshed.
			activity.localCache = StringCache.getInstance(activity).getString(
					"home_data_local_cache");
			String tempData = null;
			if (competitionResponse != null) {
				tempData = competitionResponse.getNextPage();
				// only refresh when the server data differs from the cached copy
				if (tempData != null && base.getErrorCode() == 0
						&& !tempData.equalsIgnoreCase(activity.localCache)) {
					StringCache.getInstance(activity).put(
							"home_data_local_cache", tempData);
					// flagLoadDKCompetitionSuccess is set to 1 before anyone checks that the event
					// list has entries.
					PreferenceStore.getInstance(activity).putInt(
							"flagLoadDKCompetitionSuccess",
							1);
					DKCompetitionsData competitions = competitionResponse
							.toCompetitionsData();
					ArrayList<PkMatch> events = competitions.getEventList();
					// A null or empty event list still updates the cache and the flag but leaves
					// the screen unchanged.
					if (events != null && events.size() > 0)
						activity.showCompetitions(competitions);
				}
			}
			break;
		}
	}
}
