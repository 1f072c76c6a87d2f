/*
 * A NetImageView that clips all its drawing to a rounded rectangle, with each of the four corners
 * either rounded or square according to a flag. onDraw rebuilds the clip path only when the view
 * size differs from the size it was last built for. setCornerRadius zeroes that stored size to
 * force a rebuild on the next draw.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerImageView extends NetImageView{
	private boolean[] mCornerFlags = {true, true, true, true};
	private float mCornerRadius = 15f;
	private Path mClipPath;
	private int mLastWidth, mLastHeight;

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableSoftwareLayer();
	}

	public RoundCornerImageView(Context context) {
		super(context);
		enableSoftwareLayer();
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableSoftwareLayer();
	}
	
	private void enableSoftwareLayer(){
		// From API 12 on, the view renders into a software layer, so the path clip in onDraw is
		// applied in software.
		if(Build.VERSION.SDK_INT > 11){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public float getCornerRadius() {
		return mCornerRadius;
	}

	public void setCornerRadius(float cornerRadius) {
		this.mCornerRadius = cornerRadius;
		mLastWidth = 0;
		mLastHeight = 0;
	}

	public void setCornerFlags(boolean[] flags) {
		// Exactly four flags are copied. A shorter array leaves the missing corners square, extra
		// entries are ignored, and a null array throws.
		for (int i = 0; i < 4; i++) {
			if (i < flags.length) {
				mCornerFlags[i] = flags[i];
			} else {
				mCornerFlags[i] = false;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width=getWidth(), height=getHeight();
		if (mLastWidth != width || mLastHeight != height) {
			mLastWidth = width;
			mLastHeight = height;
			
			mClipPath = new Path();
			RectF rect = new RectF(0, 0,width, height);
			
			// addRoundRect takes an x and a y radius per corner, ordered top-left, top-right,
			// bottom-right, bottom-left, so flag i fills slots 2i and 2i+1. For example, flags
			// {true,false,true,false} with radius 15 give {15,15,0,0,15,15,0,0}.
			float[] value = {0, 0, 0, 0, 0, 0, 0, 0};
			for (int i = 0; i < mCornerFlags.length; i++) {
				if (mCornerFlags[i]) {
					value[i*2] = mCornerRadius;
					value[i*2+1] = mCornerRadius;
				}
			}
			mClipPath.addRoundRect(rect, value, Path.Direction.CW);
		}

		// The clip covers everything the ImageView draws after it, including its background drawn
		// by super.
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
	}

}
