package com.bridetra.starcraft.response;

import com.bridetra.starcraft.model.CompetitionEntry;
import java.util.ArrayList;

public class MatchListResponse extends BaseResponse {
	private ArrayList<CompetitionEntry> matches;

	public ArrayList<CompetitionEntry> getMatches() {
		return matches;
	}

	public void setMatches(ArrayList<CompetitionEntry> matches) {
		this.matches = matches;
	}
}
