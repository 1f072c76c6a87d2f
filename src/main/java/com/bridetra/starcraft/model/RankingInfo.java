package com.bridetra.starcraft.model;

import com.bridetra.starcraft.response.BaseResponse;
import java.util.ArrayList;

/**
 * 有奖比赛排行榜首页（tag 102）
 */
public class RankingInfo extends BaseResponse {
	private UserScore userScore;
	private AwardFlagInfo awardFlagInfo;
	private ArrayList<CompetitionEntry> rankingList;
	private String prizeImg;

	public void setUserScore(UserScore userScore) {
		this.userScore = userScore;
	}

	public void setAwardFlagInfo(AwardFlagInfo awardFlagInfo) {
		this.awardFlagInfo = awardFlagInfo;
	}

	public void setRankingList(ArrayList<CompetitionEntry> rankingList) {
		this.rankingList = rankingList;
	}

	public void setPrizeImg(String prizeImg) {
		this.prizeImg = prizeImg;
	}

	public UserScore getMyInfo() {
		return userScore;
	}

	public UserScore getRankInfo() {
		return userScore;
	}

	public ArrayList<CompetitionEntry> getRanks() {
		return rankingList;
	}

	public String getImageUrl() {
		return prizeImg;
	}

	/** 我的成绩 */
	public static class UserScore {
		private int hasScore;
		private String allCount;
		private String ranking;
		private String myScore;

		public void setHasScore(int hasScore) {
			this.hasScore = hasScore;
		}

		public void setAllCount(String allCount) {
			this.allCount = allCount;
		}

		public void setRanking(String ranking) {
			this.ranking = ranking;
		}

		public void setMyScore(String myScore) {
			this.myScore = myScore;
		}

		/** 我的名次 */
		public String getScore() {
			return ranking;
		}

		public String getRank() {
			return ranking;
		}

		/** 我的成绩 */
		public String getDescription() {
			return myScore;
		}

		/** 参赛人数 */
		public String getTotal() {
			return allCount;
		}
	}

	/** 获奖标记 */
	public static class AwardFlagInfo {
		private String awardFlag;
		private String awardNotice;

		public void setAwardFlag(String awardFlag) {
			this.awardFlag = awardFlag;
		}

		public void setAwardNotice(String awardNotice) {
			this.awardNotice = awardNotice;
		}
	}
}
