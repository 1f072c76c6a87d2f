/*
 * Marks one award entry as selected when message 1 arrives carrying that entry's user id, then
 * refreshes the list so the mark shows.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;

import com.bridetra.starcraft.response.UserListResponse.AwardEntry;

class AwardsHandler extends Handler {

	final AwardsDetailActivity activity;

	AwardsHandler(AwardsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Both the award list and the id must be present; otherwise the message is dropped
			// with no refresh.
			if (activity.awards != null && msg.obj != null) {
				String itemId = (String) msg.obj;
				for (AwardEntry item : activity.awards) {
					if (item.userId.equals(itemId)) {
						// 记录选中项
						item.selected = true;
						// Only the first entry with a matching id is marked, and marks on other
						// entries are left as they were.
						break;
					}
				}
				activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

}
