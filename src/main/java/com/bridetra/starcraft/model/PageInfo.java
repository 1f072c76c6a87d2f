package com.bridetra.starcraft.model;

/**
 * 当前 PK 的信息：total 为 PK 方式，label 为比赛 id，page 为对手成绩，id 为 PK id，icon 与 description 为双方 userid
 */
public class PageInfo {
	private int total;
	private String label;
	private int page;
	private String id;
	private String icon;
	private String description;
	private long timestamp;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
