/*
 * A TextView that always reports itself as focused and ignores focus changes. Any TextView
 * behaviour that checks isFocused, such as marquee scrolling, stays active without the view
 * holding real focus.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义一个textview
 * 
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	// 系统调用该方法来确定是否可以被focus
	@Override
	public boolean isFocused() {
		// 让系统调用一直获取到焦点，就不走单项滚动了
		return true;
	}

	// 焦点变化时不做处理
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// do nothing
	}
}
