/*
 * Text watcher that removes every space from the watched field after each edit and moves the
 * cursor to the end.
 */
package com.bridetra.starcraft.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SpaceRemovalWatcher implements TextWatcher {
	private final EditText mEt;
	SpaceRemovalWatcher(final EditText et){
		mEt=et;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str=s.toString();
		int num=str.indexOf(" ");
		if(str.length()>0&&num>=0){
			String newStr=str.replaceAll(" ", "");
			// setText calls this watcher again, but the new text has no spaces, so the guard stops
			// further rewrites.
			mEt.setText(newStr);
			 int newLen = newStr.length();
			 //将光标移至文字末尾
			 mEt.setSelection(newLen);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
