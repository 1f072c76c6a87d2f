package com.bridetra.starcraft.model;

import com.bridetra.starcraft.response.BaseResponse;
import java.util.ArrayList;

/**
 * PK 大厅（tag 201）：note 为规则图片，footer 为体力值
 */
public class HomeDetailResponse extends BaseResponse {
	private String title;
	private String subtitle;
	private String note;
	private String footer;
	private ArrayList<AppItem> items;
	private AwardInfo award;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public ArrayList<AppItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<AppItem> items) {
		this.items = items;
	}

	public void setAward(AwardInfo award) {
		this.award = award;
	}
}
