/*
 * Copies the verification code input into the bind screen's code field after each edit. Once that
 * code is non-empty, it makes the bind button clickable and gives its text the color named
 * competion_btncolor_ongoing.
 */
package com.bridetra.starcraft.ui;

import android.text.Editable;
import android.text.TextWatcher;

import android.text.TextUtils;
import com.bridetra.starcraft.util.ResourceUtil;

class VerifyCodeWatcher implements TextWatcher {

	final BindPhoneActivity activity;

	VerifyCodeWatcher(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.code = activity.codeInput.getText().toString();
		// Emptying the field again leaves the button clickable and colored; only the non-empty
		// case changes it.
		if (!TextUtils.isEmpty(activity.code)) {
			activity.bindButton.setClickable(true);
			activity.bindButton.setTextColor(activity.activity
					.getResources().getColor(
							ResourceUtil.getColorId(
									activity.activity,
									"competion_btncolor_ongoing")));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

}
