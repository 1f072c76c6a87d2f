package com.bridetra.starcraft.response;

import com.bridetra.starcraft.model.Notice;
import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {
	private ArrayList<Notice> items;

	public ArrayList<Notice> getItems() {
		return items;
	}

	public void setItems(ArrayList<Notice> items) {
		this.items = items;
	}
}
