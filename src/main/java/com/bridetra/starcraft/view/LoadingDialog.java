package com.bridetra.starcraft.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的等待框
 */
public class LoadingDialog extends Dialog {

	private static LoadingDialog shared;
	private static Context sharedContext;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	/** 同一界面共用一个等待框 */
	public static LoadingDialog getInstance(Context context) {
		if (shared == null || sharedContext != context) {
			shared = new LoadingDialog(context);
			sharedContext = context;
		}
		return shared;
	}
}
