/*
 * Text watcher that, after each edit, strips all spaces from the watched field and puts the cursor
 * after the last character.
 */
package com.bridetra.starcraft.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 监听文本输入框，如果输入空格自动去掉。
 */
class SpaceTrimWatcher implements TextWatcher {

	private final EditText mEt;

	SpaceTrimWatcher(EditText et) {
		mEt = et;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int num = str.indexOf(" ");
		// Only plain spaces match, not tabs or other whitespace; for example "a b c" becomes "abc"
		// with the cursor at 3.
		if (str.length() > 0 && num >= 0) {
			String newStr = str.replaceAll(" ", "");
			mEt.setText(newStr);
			int newLen = newStr.length();
			// 将光标移至文字末尾
			mEt.setSelection(newLen);
		}
	}

}
