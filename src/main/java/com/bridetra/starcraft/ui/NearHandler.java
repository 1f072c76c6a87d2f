/*
 * Applies footer state updates for DKNearActivity on the handler's thread. Message 1001 carries a
 * Byte state and is dropped when that object is null.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;

class NearHandler extends Handler {
	final DKNearActivity activity;

	NearHandler(DKNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			Byte obj = (Byte) msg.obj;
			if (obj != null) {
				activity.updateFooterState(activity.footerView,
						obj);
			}
			break;
		}
	}
}
