/*
 * Appends a further page to DKNearActivity's list and reports a footer state through message 1001.
 * The state is 0 after a page with items and 2 after an empty page or an error.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeDetailResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class NearLoadCallback implements CompeteApi.CompeteCallback {
	final DKNearActivity activity;

	NearLoadCallback(DKNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
		activity.handler.sendMessage(activity.handler.obtainMessage(
				1001, Byte.valueOf((byte) 2)));
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		byte state = 0;
		HomeDetailResponse response = (HomeDetailResponse) base;
		if (response != null) {
			if (response.getItems().size() > 0) {
				// Items are added and pageIndex advances only when addUniquePlayers accepts them
				// against loadedPlayerIds.
				if (activity.addUniquePlayers(activity.loadedPlayerIds, response.getItems())) {
					activity.players.addAll(response.getItems());
					activity.adapter.notifyDataSetChanged();
					activity.pageIndex += 1;
				}
			} else {
				state = 2;
			}
			activity.handler.sendMessage(activity.handler
					.obtainMessage(1001));
		}
		// state is autoboxed to Byte, which matches the Byte cast in NearHandler. requestId is
		// reset only after both messages are sent.
		activity.handler
				.sendMessage(activity.handler.obtainMessage(1001,
						state));
		activity.requestId = -1;
	}
}
