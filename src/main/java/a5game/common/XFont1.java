/*
 * Draws and measures text on an Android Canvas with one shared anti-aliased Paint, with float
 * coordinates for single-line drawing and an outline or drop-shadow mode chosen by a font-type
 * byte. setSize caches the font metrics that the anchored drawString reads to place the baseline.
 * The wrapping, line-break and stroke overloads all route to that anchored method. A static helper
 * splits a string on a single character and keeps the empty pieces.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import java.util.Vector;

public class XFont1 {
	public static final int HCENTER = 1<<0;
	public static final int VCENTER = 1<<1;
	public static final int LEFT = 1<<2;
	public static final int RIGHT = 1<<3;
	public static final int TOP = 1<<4;
	public static final int BOTTOM = 1<<5;
	public static final int BASELINE = 1<<6;
	
	/**
	 * Font types for the byte-selected drawString: plain, a four-direction outline, or a one-pixel
	 * shadow down and to the right.
	 */
	public static final byte FONT_TYPE_NULL = 0;        //正常字体
	public static final byte FONT_TYPE_EDGE = 1;
	public static final byte FONT_TYPE_SHADOW = 2; 
	
	private Paint paint;
	private int size;
	private int height;
	/**
	 * Set by setSize and read by every anchored draw for ascent and descent.
	 */
	private Paint.FontMetricsInt fontM;
	
	private int lineSpace = 0;
	
	public XFont1(int size){
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setSize(size);
	}
	public void setSize(int size){
		this.size = size;
		paint.setTextSize(size);
		fontM = paint.getFontMetricsInt(); 
		// Height is descent minus ascent, e.g. ascent -20 and descent 5 give 25; both are ints, so
		// Math.ceil changes nothing.
		height = (int) Math.ceil(fontM.descent-fontM.ascent);	
	}
	
	public int getHeight()
	{
		return height;
	}

	/**获取指定字符串的宽度*/
	public int stringWidth(String msg){
		return (int)paint.measureText(msg);	
	}
	
	/**获取文本高度*/
	public int stringHeight(String str)
	{
		Rect bounds = new Rect();
		paint.getTextBounds(str,0, str.length(), bounds);
		return bounds.height();
	}
	
	/**获取字符串下标范围宽度*/
	public int substringWidth(String msg, int start, int len)
	{
		return (int)paint.measureText(msg,start,start+len);	
	}
	
 	/**画带边框或阴影的字符串*/
    public void drawString(Canvas c,String msg , float x, float y,int _color,int bgcolor,byte fonttype){
    	// EDGE draws bgcolor one pixel up, down, left and right, with no diagonals. SHADOW draws
    	// it once at +1,+1, and any other value draws only the text. All of these use the default
    	// top-left anchor.
    	if(fonttype==FONT_TYPE_EDGE){
    		drawString(c,msg,x,y-1,bgcolor);
			drawString(c,msg,x,y+1,bgcolor);
			drawString(c,msg,x-1,y,bgcolor);
			drawString(c,msg,x+1,y,bgcolor);
		} else if(fonttype==FONT_TYPE_SHADOW){
			//画阴影字体
			drawString(c,msg,x+1,y+1,bgcolor);
		}
		//画字体
    	drawString(c,msg,x,y,_color);	
    }
	
	/**画指定字符串*/
	public void drawString(Canvas c, String msg, float x, float y, int color){
    	drawString(c, msg, x, y, color, 0);
    }
		

	public void drawString(Canvas c, String msg, float x, float y, int color, int anchor){
		float newy = y;
		if(anchor == 0)
		{
			anchor = TOP|LEFT;
		}
		// Anchor 0 becomes top-left. LEFT or no horizontal flag leaves the Paint aligned left. The
		// VCENTER offset is an int division, e.g. (-20+5)/2 is -7, done before it is subtracted
		// from the float y.
		if((anchor&TOP)!=0){
			newy-=fontM.ascent;
		}else if((anchor&BOTTOM)!=0){
			newy-=fontM.descent;
		}else if((anchor&VCENTER)!=0){
			newy-=(fontM.ascent + fontM.descent)/2;
		}
		if((anchor&HCENTER)!=0){
			paint.setTextAlign(Align.CENTER);
		}else if((anchor&RIGHT)!=0){
			paint.setTextAlign(Align.RIGHT);
		}else{						
			paint.setTextAlign(Align.LEFT);
		}
		paint.setColor(color);
		c.drawText(msg,x,newy,paint);
	}
	/**画指定字符串，带换行*/
	public void drawStringWithLineBreak(Canvas c, String msg, int x, int y, int color){
    	drawStringWithLineBreak(c, msg, x, y, color, 0);
    }
		

	public void drawStringWithLineBreak(Canvas c, String msg, int x, int y, int color, int anchor)
	{
    	Rect rect = new Rect();
		// Splits on newlines and drops trailing empty pieces, then steps down by each row's ink
		// height plus lineSpace.
		String[] lines = msg.split("\n");
		paint.setColor(color);
		int yoff = 0;
		for(int i=0; i<lines.length; ++i){
			drawString(c, lines[i], x, y+yoff, color, anchor);
			paint.getTextBounds(lines[i], 0, lines[i].length(), rect);
			yoff += rect.height() + lineSpace;
		}
	}

	/**画指定宽度的字符串*/
	public void drawString(Canvas c, String msg, int x, int y, int width, int color, int anchor)
	{
		Rect rect = new Rect();
		String[] lines = msg.split("\n");
		paint.setColor(color);
		int yoff = 0;
		for(int i=0; i<lines.length; ++i){
			float w = paint.measureText(lines[i]);
			// Only lines wider than width are wrapped, and they are wrapped by characters, not
			// words.
			if(w > width){
				//文字串过长， 需折行
				String tempStr = lines[i];
				while(tempStr.length()>0)
				{
					int t_width = 0;
					// Counts the leading characters whose width stays below width, e.g. prefix
					// widths 20, 40, 60 with width 50 give 2.
					for(t_width = 0; t_width+1<=tempStr.length(); ++t_width){
						if(paint.measureText(tempStr.substring(0, t_width+1))<width){
							
						}else{
							break;
						}
					}
					
					// At least one character is always taken, so a glyph wider than width still
					// moves the loop forward.
					if(t_width == 0){
						t_width = 1;
					}
					//输出该行
					drawString(c, tempStr.substring(0, t_width), x, y+yoff,color, anchor);
					paint.getTextBounds(tempStr, 0, tempStr.length(), rect);
					yoff += rect.height() + lineSpace;
					
					if(t_width >= tempStr.length()){
						tempStr = "";
					}else{
						tempStr = tempStr.substring(t_width, tempStr.length());
					}
				}
				
			}else{
				drawString(c, lines[i], x, y+yoff, color, anchor);
				
				paint.getTextBounds(lines[i], 0, lines[i].length(), rect);
				yoff += rect.height() + lineSpace;
			}
		}
	}
	
	public void drawString(Canvas c, String msg, int x, int y, int width, 
							int color, int alpha, int anchor){
		// Replaces the alpha byte of color with alpha and keeps the RGB channels.
		int t_color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		drawString(c, msg, x, y, width, t_color, anchor);
	}
	
	public void drawString(Canvas c, String msg, int x, int y, int width, 
			int lineSpace, int color, int alpha, int anchor){
		// Swaps the shared lineSpace only for the duration of the inner call.
		int origin = this.lineSpace;
		this.lineSpace = lineSpace;
		drawString(c, msg, x, y, width, color, alpha, anchor);
		this.lineSpace = origin;
    }

	public void drawStrokeString(Canvas c, String msg, int x, int y, int width, 
							int color, int strokeColor, int anchor)
	{
		// Eight one-pixel outline copies are drawn first and the fill last, so the fill stays on
		// top.
		drawString(c, msg, x-1, y-1, width, strokeColor, anchor);
		drawString(c, msg, x-1, y, width, strokeColor, anchor);
		drawString(c, msg, x-1, y+1, width, strokeColor, anchor);
		drawString(c, msg, x, y-1, width, strokeColor, anchor);
		drawString(c, msg, x, y+1, width, strokeColor, anchor);
		drawString(c, msg, x+1, y-1, width, strokeColor, anchor);
		drawString(c, msg, x+1, y, width, strokeColor, anchor);
		drawString(c, msg, x+1, y+1, width, strokeColor, anchor);
		    	
		drawString(c, msg, x, y, width, color, anchor);
	}
	
	public void drawStrokeString(Canvas c, String msg, int x, int y, int width, 
							int lineSpace, int alpha, int color, int strokeColor, int anchor){
		int t_color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		int t_strokeColor = Color.argb(alpha, Color.red(strokeColor), Color.green(strokeColor), 
					Color.blue(strokeColor));
		drawStrokeString(c, msg, x, y, width, t_color, t_strokeColor, anchor);
	}
	
	public float measureText(String msg)
	{
		return paint.measureText(msg);
	}
	
	public float charWidth(char c)
	{
		// Float advance width of a single char.
		return paint.measureText(new char[]{c}, 0, 1);
	}
	
	/**
	 * Unlike String.split, this takes a literal character instead of a regex and keeps every empty
	 * piece; an empty input returns null. For "a,,b," and ',' it yields "a", "", "b", "".
	 */
	public static String[] getStringArray(String s,char des){
		String[] p_strArray ;
		if(s.length() !=0){
			int start = 0, end = 0;
			Vector<String> vS=new Vector<String>();
			while(true){
				// Each delimiter found adds the text before it and moves start past it; the last
				// piece is whatever follows the final delimiter, possibly empty.
				end = s.indexOf(des, start);
				if(end == -1){
					vS.addElement(s.substring(start));
					p_strArray = new String[vS.size()];
					vS.copyInto(p_strArray);
					return p_strArray;
				}else{
					vS.addElement(s.substring(start, end));
					start = end + 1;
				}
			}
			
		}
		return null;
	}
}
