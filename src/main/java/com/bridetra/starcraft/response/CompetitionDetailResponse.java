package com.bridetra.starcraft.response;

public class CompetitionDetailResponse extends BaseResponse {
	private String title;
	private String subtitle;
	private String venue;
	private String date;
	private String rules;
	private int maxPlayers;
	private int playerCount;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}
}
