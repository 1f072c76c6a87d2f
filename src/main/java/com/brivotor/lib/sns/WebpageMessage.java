/*
 * Holds the title, URL and thumbnail that WeChatSns puts into a shared web page, while the
 * description text comes from A5SnsMsg. All three fields start null.
 */
package com.brivotor.lib.sns;

import android.graphics.Bitmap;

public class WebpageMessage extends A5SnsMsg{
	private String title = null;
	private Bitmap thumbnail = null;
	private String url = null;
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
}
