package com.bridetra.starcraft.platform;

import android.app.Activity;
import android.view.View;

import com.bridetra.starcraft.util.MiscUtils;

/**
 * 版本失效对话框的下载按钮：在浏览器中打开下载地址
 */
class OpenDownloadClickListener implements View.OnClickListener {
	private final String url;
	private final Activity activity;

	OpenDownloadClickListener(ScoreDialogHelper helper, String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MiscUtils.openUrlInBrowser(activity, url);
	}
}
