/*
 * Copies the phone input into the bind screen's phone field after each edit, which
 * BindPhoneCallback later saves, and enables the get-code button with its selector background once
 * the text is non-empty.
 */
package com.bridetra.starcraft.ui;

import android.text.Editable;
import android.text.TextWatcher;

import android.text.TextUtils;
import com.bridetra.starcraft.util.ResourceUtil;

class PhoneNumberWatcher implements TextWatcher {

	final BindPhoneActivity activity;

	PhoneNumberWatcher(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.phone = activity.phoneInput.getText().toString();
		// Clearing the text again neither disables the button nor changes its background; only the
		// non-empty case changes them.
		if (!TextUtils.isEmpty(activity.phone)) {
			activity.codeButton.setBackgroundResource(ResourceUtil
					.getDrawableId(activity.activity,
							"dk_selector_getcode"));
			activity.codeButton.setEnabled(true);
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
