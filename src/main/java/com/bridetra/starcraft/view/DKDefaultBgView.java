/*
 * An ImageView that reads a target size from XML attributes and, whenever a bitmap is set, redraws
 * that bitmap onto a new ARGB_8888 bitmap of that size before showing it. Every constructor calls
 * readAttributes, so bgWidth and bgHeight are filled in before a caller can reach setImageBitmap.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallavia.piaoyi.R;

public class DKDefaultBgView extends ImageView {

    private float bgWidth;
    private float bgHeight;
    private Bitmap sourceBitmap;

    public DKDefaultBgView(Context context) {
        super(context);
        readAttributes(null);
    }

    public DKDefaultBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public DKDefaultBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 读取xml属性
     * @param attrs
     */
    public void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.dk_default_bg);
        // Dimensions come back in pixels. When the attribute is absent, including the null attrs
        // passed by the one-argument constructor, the 60 default is used as raw pixels.
        bgWidth = typedArray.getDimension(R.styleable.dk_default_bg_bg_width, 60.0f);
        bgHeight = typedArray.getDimension(R.styleable.dk_default_bg_bg_height, 60.0f);
    }

    /**
     * 重写方法，将图片绘制到指定背景尺寸的位图上再显示
     * @param bm
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        this.sourceBitmap = bm;
        // The output always has the attribute size, truncated to int. A size below one pixel makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap((int) bgWidth, (int) bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // bgRect takes the source bitmap's own size, so the mask drawn below matches the source,
        // not the output.
        Rect bgRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect transRect = new Rect(0, 0, (int) (bgRect.width() * 0.36), (int) (bgRect.height() * 0.73));
        transRect.left = canvas.getWidth() - transRect.width();
        paint.setAntiAlias(true);
        // The rectangle is drawn first as an opaque mask. With SRC_IN, the source then shows only
        // where this mask has coverage.
        canvas.drawRect(bgRect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn at the top-left. For example, a 100 by 100 source in a 60 by 60
        // output keeps only its top-left 60 by 60 pixels.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        super.setImageBitmap(bitmap);
    }
}
