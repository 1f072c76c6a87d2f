package com.bridetra.starcraft.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 昵称只接受文字、数字和下划线
 */
public class NicknameInputFilter implements InputFilter {

	public NicknameInputFilter(Context context) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_') {
				kept.append(c);
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
