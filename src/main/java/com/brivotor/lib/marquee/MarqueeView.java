/*
 * Draws colored text pieces that scroll leftwards across a fixed-height strip. addMessages appends
 * pieces and starts a scale-in animation. When that animation ends, a background thread runs this
 * object's run loop, which lowers offsetX and posts redraws. Once the last piece has moved past
 * the left edge, onDraw clears the pieces and starts the hide animation, and the end of that
 * animation makes the view invisible and resets the flags. The running, showing and hiding flags
 * and offsetX are shared between the UI thread and the scrolling thread.
 */
package com.brivotor.lib.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

/**
 * 滚屏消息的显示控件。
 * A View to show segmented scrolling text. Each segment has its own color.
 * 
 */
public class MarqueeView extends View implements Animation.AnimationListener, Runnable {
	/**
	 * One paint serves every draw call; its color is switched for the background and then for each
	 * piece in turn.
	 */
	Paint paint = new Paint();
	// 消息片段的List。List of segments
	ArrayList segments = new ArrayList();
	
	// 显示动画
	// Scaling Animation for showing
	ScaleAnimation showAnimation = null;
	// 隐藏动画
	// Scaling Animation for hiding
	ScaleAnimation hideAnimation = null;

	// 滚动速度。Scrolling speed
	float speed = 100f;
	
	/**
	 * ARGB color whose alpha of 0x7f, 127 of 255, makes the background about half transparent.
	 */
	private int bgColor = 0x7fff0000;
	private boolean running = false;
	/**
	 * X position of the first piece in pixels. It is set to viewWidth on show so the text enters
	 * from the right edge, and the scroll thread then lowers it.
	 */
	private float offsetX = 0;
	private float baselineY = 36;
	private boolean showing = false;
	private boolean hiding = false;
	/**
	 * Set by onMeasure; while it is still 0, a show starts the text at x = 0.
	 */
	private int viewWidth = 0;
	private float textSize = 32;
	// 控件高度
	// Height of the view
	private int height = 40;
	
	public MarqueeView(Context context) {
		super(context);
		
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
		
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		// 这里调整Baseline的位置
		// we set the baseline correctly
		baselineY = (fm.bottom - fm.top + height) * 0.5f - fm.descent;
		// With textSize 32 and height 40, this puts the baseline at (32 + 40) / 2 = 36 plus the
		// font's descent.
		baselineY = (textSize + height) * 0.5f + fm.descent;
		
		// 准备动画
		// Animation preparing
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		// The hide animation shrinks both axes to 0 around the top-center point over 500 ms. This
		// view listens to it so that onAnimationEnd can finish the hide.
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(this);

		// The show animation grows only the width, from 0 to full, while the height stays full,
		// pivoting at the top center.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(this);
	}

	/**
	 * 添加消息片段并开始显示。
	 * Add segments and show the text immediately.
	 * @param msgs ArrayList containing the ColoredText objects. 
	 */
	public void addMessages(ArrayList msgs)
	{
		// Pieces are appended, so a call while text is already scrolling lengthens the current run
		// instead of restarting it.
		segments.addAll(msgs);
		
		running = true;
		
		this.setVisibility(View.VISIBLE);
		// 显示动画。
		// Start the show animation.
		if(!showing || hiding)
		{
			if(hiding)
			{
				// 隐藏动画被显示动画替换,先停止旧的滚动线程。
				// The hide animation is replaced; stop the old scrolling thread first.
				hiding = false;
				// Clearing running lets the old thread's loop end after its current sleep; the
				// show animation's end sets it true again and starts a new thread.
				running = false;
			}
			// Puts the text back just past the right edge, because a new show restarts the scroll
			// from the beginning.
			offsetX = viewWidth;
			showAnimation.reset();
			this.startAnimation(showAnimation);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Scrolling starts only after the show animation ends, and the thread checks running on
		// each pass to know when to stop.
		if(animation.equals(showAnimation))
		{
			running = true;
			new Thread(this).start();
			showAnimation.reset();
		}
		else if(animation.equals(hideAnimation))
		{
			// The end of the hide resets all state, so the next addMessages starts again with a
			// show animation.
			this.setVisibility(View.INVISIBLE);
			running = false;
			segments.clear();
			showing = false;
			hiding = false;
			hideAnimation.reset();
		}
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}


	@Override
	public void onAnimationStart(Animation animation) {
		if(animation.equals(showAnimation))
		{
			// showing is set when the animation starts, so onDraw already paints the background
			// while the view scales in.
			showing = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(showing)
		{
			paint.setColor(bgColor);
			canvas.drawRect(0, 0, this.getWidth(), height, paint);
			
			// Pieces are laid out left to right, each advanced by textSize per character plus a
			// gap of one textSize. This is an estimate from character count, not a measured width.
			// For example, pieces "ab" and "c" at size 32 span 64+32+32+32 = 160 pixels.
			if(segments != null && !segments.isEmpty())
			{
				float w = 0;
				float seg = textSize;
				for(Object t : segments)
				{
					ColoredText ct = (ColoredText)t;
					paint.setColor(ct.color);
					canvas.drawText(ct.text, w + offsetX, baselineY, paint);				
					w += ct.text.length() * textSize;
					w += seg;
				}
				
				// 显示完毕。
				// The segments have been shown totally.
				if(offsetX + w <= 0)
				{
					// Reached once the end of the last gap passes x = 0. Clearing the list stops
					// text drawing, and hiding lets a later addMessages replace the hide with a
					// new show.
					segments.clear();
					hiding = true;
					this.startAnimation(hideAnimation);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the width offered by the parent as the text start; the height field is what
		// setMeasuredDimension always gets.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(viewWidth, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Does not consume touch events, so they pass on to the parent.
		return false;
	}
	
	@Override
	public void run() {
		// A value of 0 marks the first pass, so the first step measures from just after the first
		// sleep and moves the text by about 0 pixels.
		long preTime = 0;
		
		while(running)
		{
			try{
				Thread.sleep(70);
				if(preTime == 0)
				{
					preTime = System.currentTimeMillis();
				}
				long elapsedTime = System.currentTimeMillis() - preTime;
				// Moves speed pixels per second, scaled by the real elapsed time; for example, 70
				// ms at speed 100 shifts about 7 pixels.
				offsetX -= elapsedTime * speed * 0.001f;
				preTime = System.currentTimeMillis();
				
				// postInvalidate is used because this loop runs off the UI thread; onDraw then
				// redraws the text at the new offset.
				postInvalidate();
			}
			catch(InterruptedException e)
			{
				
			}
		}
	}

}
