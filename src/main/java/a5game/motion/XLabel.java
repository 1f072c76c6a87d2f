/*
 * Renders multi-line text as a sprite through XFont, splitting on newlines and optionally wrapping
 * lines to a maximum pixel width. setString, setMaxWidth and setLineSpace each end by calling
 * setLayout, which keeps lineStrings, lineWidth, lineHeight and the vertical offset offY
 * consistent for draw to read. cycle can also animate the text as an integer counting up from its
 * current parsed value toward a target, spread over a number of frames or a duration.
 */
package a5game.motion;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

public class XLabel extends XSprite{

	public static final byte STROKE_MODE_NO_STROKE = 0x0;
	public static final byte STROKE_MODE_ALL_STROKE = 0x1;
	public static final byte STROKE_MODE_SHADE = 0x2;

	public static final byte LAYOUT_TOP = 0x1;
	public static final byte LAYOUT_BOTTOM = 0x2;
	public static final byte LAYOUT_CENTER = 0x0;


	protected byte strokeMode = STROKE_MODE_NO_STROKE;
	protected XFont font;
	protected int color = Color.WHITE;
	protected int strokeColor = Color.BLACK;

	/**
	 * Zero means no wrapping; setString reapplies a positive value to the freshly split lines.
	 */
	int maxWidth;//以pi这么宽的宽度来绘制字符串
	int lineWidth;//宽度
	String string;

	protected int lineSpace;//行间距

	public byte layout = LAYOUT_CENTER;//该文字对于自身所占的区域而言的layout
	protected int anchor;
	protected String []lineStrings;
	protected int offY;
	protected int lineHeight;

	{ 
		strokeMode = STROKE_MODE_NO_STROKE;
		layout = LAYOUT_CENTER;

		color = Color.WHITE;
		strokeColor = Color.BLACK;
	}
	public XLabel(String string, int fontSize, int anchor){
		font = new XFont(fontSize);
		this.anchor = anchor;
		setString(string);
		setLayout(layout);
	}

	public XLabel(String string, int fontSize) {
		// Anchor 20 is passed through unchanged to every XFont draw call.
		this(string, fontSize, 20);
	}

	public void setString(String string){
		this.string = string;
		// lineWidth ends as the pixel width of the widest newline-separated line.
		lineStrings = string.split("\n");

		lineWidth = 0;
		for (int i = 0; i < lineStrings.length; i++) {
			if(font.stringWidth(lineStrings[i]) > lineWidth){
				lineWidth = font.stringWidth(lineStrings[i]);
			}
		}
		// Measured on the whole string and then used as the height of each line.
		lineHeight = font.stringHeight(string);
		if(maxWidth > 0){
			setMaxWidth(maxWidth);
		}else{
			setLayout(layout);
		}
	}

	/**
	 * 设置行间距
	 * @param space
	 */
	public void setLineSpace(int space){
		this.lineSpace = space;
		setLayout(layout);
	}


	public void setMaxWidth(int pi) {
		this.maxWidth = pi;
		// Wrapping happens only when some line is wider than maxWidth; otherwise lineStrings is
		// left as split.
		if(maxWidth < lineWidth){
			lineWidth = maxWidth;
			Vector<String> strings = new Vector<String>();
			for (int i = 0; i < lineStrings.length; i++) {
				String string = lineStrings[i];
				if(font.stringWidth(string) > maxWidth) {
					while(string.length() > 0){
						int index;
						// Stops at the first prefix of index+1 characters whose width reaches
						// maxWidth and takes only index characters, so each chunk stays narrower
						// than maxWidth. If no prefix reaches it, index becomes the string length
						// and the rest is taken whole.
						for (index = 0; index + 1 <= string.length(); index++) {
							if(font.stringWidth(string.substring(0, index + 1)) >= maxWidth){
								break;
							}
						}
						if(index == 0){
							// 单个字符已超过最大宽度时至少取一个字符
							index = 1;
						}
						strings.addElement(string.substring(0, index));
						if(index >= string.length()){
							string = "";
						}else{
							string = string.substring(index, string.length());
						}
					}
				}else{
					strings.addElement(string);
				}
			}
			lineStrings = new String[strings.size()];
			for (int i = 0; i < strings.size(); i++) {
				lineStrings[i] = strings.elementAt(i);
			}
		}
		setLayout(layout);
	}

	public void setLayout(byte mode){
		this.layout = mode;
		if(mode == LAYOUT_TOP){
			offY = 0;
		}else if(mode == LAYOUT_CENTER){
			// Centres the rows on y 0: with 3 lines, lineHeight 20 and lineSpace 4, offY is
			// -(2/2*24) = -24, so rows sit at -24, 0 and 24.
			offY = (int) -((getLineNum() - 1) * 1f / 2 * (int)(lineHeight + lineSpace));
		}else if(mode == LAYOUT_BOTTOM){
			// Puts the last row at y 0: with 3 lines of 20 and spacing 4, getHeight is 68, so offY
			// is -48.
			offY = - getHeight() + lineHeight;
		}
	}

	public void setColor(int color){
		this.color = color;
	}

	public void setStrokeColor(int color){
		this.strokeColor = color;
	}

	public void setStrokeMode(byte strokeMode){
		this.strokeMode = strokeMode;
	}

	/**
	 * 无效,直接修改width
	 * @param width
	 */
	public void setWidth(int width){
		this.width = width;
	}

	public int getLineNum(){
		return lineStrings != null ? lineStrings.length : 0;
	}

	@Override
	public int getWidth() {
		return lineWidth;
	}

	@Override
	public int getHeight() {
		// n rows plus n-1 gaps, or 0 when there are no lines.
		int height = lineHeight * getLineNum() + 
		(getLineNum() > 0 ? (getLineNum() - 1) * lineSpace : 0); 
		return height;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		for (int i = 0; i < lineStrings.length; i++) {

			if(strokeMode == STROKE_MODE_SHADE){
				// The shade copy is drawn in strokeColor one pixel right and down, before the main
				// text paints over it; alpha is scaled to 0–255.
				font.drawString(c, lineStrings[i], 1, offY + (lineHeight + lineSpace) * i + 1, Integer.MAX_VALUE, strokeColor, (int)(0xFF * alpha), anchor);
			}

			if(strokeMode == STROKE_MODE_NO_STROKE || strokeMode == STROKE_MODE_SHADE){
				font.drawString(c, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, color, (int)(0xFF * alpha), anchor);
			}

			if(strokeMode == STROKE_MODE_ALL_STROKE){
				font.drawStrokeString(c, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, 2, (int)(0xFF * alpha), color, strokeColor, anchor); 
			}	
		}
	}

	public String getString() {
		return string;
	}



	private int scrollTo = 0;
	private int scrollMaxCount = 0;
	private int scrollCurCount = 0;
	private boolean scrollState = false;
	private int scrollFrom = 0;
	private long scrollDur = 0;
	private long scrollStartTime = 0;
	private final int scrollModeTime = 0x1;
	private final int scrollModeCount = 0x2;
	private int scrollMode = scrollModeTime;

	/**
	 * Caps the frame count at the numeric distance so each frame advances by at least one, e.g. 5
	 * to 8 with maxCount 10 gives 3 frames.
	 */
	public void startScrollByCount(int to, int maxCount){
		this.scrollTo = to;
		this.scrollFrom = getNum();
		this.scrollState = true;
		this.scrollMode = scrollModeCount;
		this.scrollMaxCount = maxCount;
		this.scrollCurCount = 0;
		if(scrollTo - scrollFrom < scrollMaxCount){
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	public void startScrollByTime(int to, long dur){
		this.scrollTo = to;
		this.scrollFrom = getNum();
		this.scrollState = true;
		this.scrollMode = scrollModeTime;
		this.scrollDur = dur;
		this.scrollStartTime = System.currentTimeMillis();
	}

	@Override
	public void cycle() {
		if(scrollState){
			if(scrollMode == scrollModeCount){
				// Scrolling ends once the parsed text reaches or passes the target, so a target
				// below the start stops on the next cycle.
				if(scrollTo > getNum()){
					scrollCurCount++;
					Log.v("scrollCurCount", scrollCurCount + "");
					if(scrollCurCount > scrollMaxCount){
						scrollCurCount = scrollMaxCount;
					}
					// Linear step by frame, e.g. 0 to 100 over 10 frames shows 30 on the third
					// frame.
					int _num = (int)(scrollCurCount * 1f / scrollMaxCount *
							(scrollTo - scrollFrom) + scrollFrom);
					setString(_num + "");
				}else{
					scrollState = false;
				}
			}else if(scrollMode == scrollModeTime){
				if(scrollTo > getNum()){
					long _pass = System.currentTimeMillis() - scrollStartTime;
					// Clamping makes the last value equal scrollTo exactly, which then ends the
					// scroll.
					if(_pass > scrollDur){
						_pass = scrollDur;
					}
					int _num = (int)(_pass * 1f / scrollDur *
							(scrollTo - scrollFrom) + scrollFrom);
					setString(_num + "");
				}else{
					scrollState = false;
				}
			}
		}
	}

	/**
	 * Text that does not parse as an integer counts as 0.
	 */
	protected int getNum(){
		int temp = 0;
		try{
			temp = Integer.parseInt(string);
		}catch (Exception e) {}
		return temp;
	}


}
