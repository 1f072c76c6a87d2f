package com.bridetra.starcraft.model;

import com.bridetra.starcraft.response.BaseResponse;

/**
 * PK 邀请回复（tag 203）：size 为发起者成绩，md5 为接受者成绩
 */
public class AppInfo extends BaseResponse {
	private String name;
	private String url;
	private String description;
	private String icon;
	private String date;
	private String md5;
	private String size;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
