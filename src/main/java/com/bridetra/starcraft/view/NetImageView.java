/*
 * An ImageView that loads its picture from a URL through ImageHelper. It keeps the last URL so
 * that a repeated call with the same one starts no new load.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridetra.starcraft.util.ImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NetImageView extends ImageView {

	private String url;
	private DisplayImageOptions options = null;

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageUrl(String url) {
		// A non-null URL equal to the stored one falls through both branches and does nothing.
		// Passing null clears the stored URL, so the next non-null URL always loads.
		if (url != null && !url.equals(this.url)) {
			this.url = url;
			ImageHelper.displayImage(url, this, options);
		} else if (url == null) {
			this.url = null;
			setImageResource(options != null ? options.getDelayBeforeLoading() : 0);
		}
	}

}
