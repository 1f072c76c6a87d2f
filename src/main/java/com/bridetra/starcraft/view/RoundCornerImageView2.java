/*
 * An ImageView that rounds its corners by erasing pixels rather than clipping. onDraw draws the
 * image into an offscreen layer, fills the area outside a rounded rectangle with a CLEAR paint,
 * then merges the layer back. onSizeChanged builds that outside path, so nothing is erased until
 * the view has a size. setCornerRadius only stores the radius, which takes effect when the path is
 * next built.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundCornerImageView2 extends ImageView {
	private float cornerRadius = 15f;
	private Path path;
	private Paint paint;

	public RoundCornerImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableSoftwareLayer();
	}

	public RoundCornerImageView2(Context context) {
		super(context);
		enableSoftwareLayer();
	}

	public RoundCornerImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableSoftwareLayer();
	}

	private void enableSoftwareLayer() {
		if (Build.VERSION.SDK_INT > 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// 用于清除圆角以外区域的画笔
		paint = new Paint();
		// CLEAR turns every covered pixel transparent, so the paint's colour has no effect.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private void buildPath(int width, int height) {
		path=new Path();
		path.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
		// Inverse winding makes the path cover everything outside the rounded rectangle, which is
		// the area cleared.
		path.setFillType(Path.FillType.INVERSE_WINDING);
	}

	private void setupXfermode() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer keeps the clear confined to the image's own pixels instead of erasing what the
		// parent drew beneath.
		int count = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		super.onDraw(canvas);
		if (path != null) {
			canvas.drawPath(path, paint);
		}
		// Restoring to the saved count composites the layer, corners cleared, back onto the
		// canvas.
		canvas.restoreToCount(count);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (width != oldWidth || height != oldHeight) {
			buildPath(width, height);
		}
	}
}
