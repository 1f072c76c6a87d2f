/*
 * Starts a random PK from DKNearActivity. On success it reads the opponent and event fields from
 * an AddressResponse, builds the PkStartDialog and asks for stamina through fetchByKey with a
 * PkLoginCallback that continues the chain. On error it re-enables the random PK button and picks
 * one of two toasts by whether the code is 1011.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.bridetra.starcraft.response.AddressResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.dialog.PkStartDialog;

class PkCallback implements CompeteApi.CompeteCallback {
	final DKNearActivity activity;

	PkCallback(DKNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
		activity.randomPkButton.setClickable(true);
		if (code == 1011) {
			Toast.makeText(activity.activity, "没有可pk对象", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(activity.activity, "发起随机pk失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		AddressResponse addressResponse = (AddressResponse) base;
		// The address fields carry PK data: street is the target id, postalCode the event id,
		// district the event icon URL and city the extra value passed down the chain.
		String targetId = addressResponse.getStreet();
		String eventId = addressResponse.getPostalCode();
		String eventIconUrl = addressResponse.getDistrict();
		String extra = addressResponse.getCity();
		// The dialog is built now but shown only when the animation starts in PkAnimationListener.
		Dialog dialog = new PkStartDialog(activity.activity, ResourceUtil
				.getStyleId(activity.activity, "MyDialog"), eventIconUrl,
				eventId);
		CompeteApi.getInstance().fetchByKey(activity.competition.getTitle(),
				new PkLoginCallback(this, targetId, dialog, extra));
	}
}
