/*
 * Sprite that shows a BitmapNumber and can count its value upward over a number of frames. Most
 * setters forward straight to the wrapped BitmapNumber, and width and height come from it, or 0
 * without one. startScroll records the start value, target value and step count. Each cycle call
 * then moves the shown number one step closer until it reaches the target.
 */
package a5game.motion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class XBitmapLabel extends XSprite {

	private BitmapNumber bitmapNumber_;

	public XBitmapLabel(BitmapNumber bitmapNumber) {
		bitmapNumber_ = bitmapNumber;
	}

	public XBitmapLabel(int num, Bitmap numImg){
		this(new BitmapNumber(num, numImg));
	}

	@Override
	public void draw(Canvas c, Paint p) {
		// When hidden, neither the base sprite nor the number is drawn.
		if(getVisible() == false){
			return;
		}
		super.draw(c, p);
		if(bitmapNumber_ != null){
			bitmapNumber_.draw(c, p);
		}
	}

	public void setLayout(Byte layout) {
		bitmapNumber_.setLayout(layout);
	}

	public int getNum(){
		return bitmapNumber_.getNum();
	}

	public void setNum(int num){
		bitmapNumber_.setNum(num);
	}

	public void setMinDigitNum(int num){
		bitmapNumber_.setMinDigitNum(num);
	}

	public void setGap(int gap){
		bitmapNumber_.setGap(gap);
	}

	public void setStartIndex(int index){
		bitmapNumber_.setStartIndex(index);
	}

	private int scrollTo = 0;
	private int scrollMaxCount = 0;
	private int scrollCurCount = 0;
	private boolean scrollState = false;
	private int scrollFrom = 0;

	@Override
	public int getWidth() {
		return bitmapNumber_ != null ? bitmapNumber_.getWidth() : 0;
	}

	@Override
	public int getHeight(){
		return bitmapNumber_ != null ? bitmapNumber_.getHeight() : 0;
	}

	/**
	 * If the gap to the target is smaller than maxCount, the step count shrinks to the gap so that
	 * each step adds at least one: 5 to 8 with maxCount 10 gives 3 steps of 1, while 0 to 1000
	 * with maxCount 10 gives steps of 100. When the target is not above the current value, the
	 * next cycle ends the scroll.
	 */
	public void startScroll(int to, int maxCount){
		scrollTo = to;
		this.scrollMaxCount = maxCount;
		scrollCurCount = 0;
		scrollState = true;
		this.scrollFrom = getNum();
		if(scrollTo - scrollFrom < scrollMaxCount){
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	@Override
	public void cycle() {
		if(scrollState){
			// Only counts upward; once the shown number reaches scrollTo, the scroll state is
			// cleared.
			if(scrollTo > getNum()){
				scrollCurCount++;
				Log.v("scrollCurCount", scrollCurCount + "");
				if(scrollCurCount > scrollMaxCount){
					scrollCurCount = scrollMaxCount;
				}
				// Linear interpolation from scrollFrom; scrollCurCount is clamped, so the last
				// step lands exactly on scrollTo.
				int _num = (int)(scrollCurCount * 1f / scrollMaxCount *
						(scrollTo - scrollFrom) + scrollFrom);
				setNum(_num);
			}else{
				scrollState = false;
			}
		}
	}

}
