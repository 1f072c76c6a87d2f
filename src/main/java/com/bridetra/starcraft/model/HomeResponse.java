package com.bridetra.starcraft.model;

import com.bridetra.starcraft.response.BaseResponse;
import java.util.ArrayList;

/**
 * PK 消息：收到的（cards）、发出的（articles）、随机的（rankings）
 */
public class HomeResponse extends BaseResponse {
	private ArrayList<CardEntry> cards;
	private ArrayList<ArticleEntry> articles;
	private ArrayList<RankEntry> rankings;

	public ArrayList<CardEntry> getCards() {
		return cards;
	}

	public void setCards(ArrayList<CardEntry> cards) {
		this.cards = cards;
	}

	public ArrayList<ArticleEntry> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<ArticleEntry> articles) {
		this.articles = articles;
	}

	public ArrayList<RankEntry> getRankings() {
		return rankings;
	}

	public void setRankings(ArrayList<RankEntry> rankings) {
		this.rankings = rankings;
	}

	/** 收到的 PK（tag 401） */
	public static class CardEntry {
		private String cover;
		private String id;
		private String date;
		private String time;
		private String url;
		private String footer;
		private String subtitle;
		private String title;

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFooter() {
			return footer;
		}

		public void setFooter(String footer) {
			this.footer = footer;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/** 发出的 PK（tag 402） */
	public static class ArticleEntry {
		private String tag;
		private String brief;
		private String label;
		private String keyword;
		private String summary;
		private String content;
		private String author;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getBrief() {
			return brief;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setAuthor(String author) {
			this.author = author;
		}
	}

	/** 随机 PK（tag 403） */
	public static class RankEntry {
		private String name;
		private String rank;
		private String title;
		private String avatar;
		private int level;
		private int score;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}
}
