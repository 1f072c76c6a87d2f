/*
 * Draws a sprite plus one line of styled text: the constructor builds an XFont1 of the given size
 * and a StyledText wrapped at the given line width, setContents keeps Contents and the StyledText
 * in step, and draw paints the text at the canvas origin after the sprite's own drawing.
 */
package a5game.motion;

import a5game.common.XFont1;
import a5game.common.styledtext.StyledText;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XStringSprite extends XSprite{
	String Contents;
	int fontSize;
	XFont1 xfont;
	StyledText s_text; 
	public String getContents() {
		return Contents;
	}
	//设置Contents时同步更新StyledText的内容
	public void setContents(String contents) {
		Contents = contents;
		s_text.setContent(contents);
	}

	public XStringSprite(String contents,int color,int fontSize,int linwW) {
		super();
		this.Contents=contents;
		this.fontSize=fontSize;
		xfont=new XFont1(fontSize);
		s_text=new StyledText(Contents, linwW, xfont, null);
	}
	
	@Override
	public void cycle() {
		super.cycle();
			
	}
	@Override
	public void visit(Canvas c, Paint p) {
		super.visit(c, p);
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		s_text.drawLine(c, 0, 0);
	}
	
}
