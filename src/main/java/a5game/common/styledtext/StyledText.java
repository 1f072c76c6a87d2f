/*
 * Splits marked-up text into lines for drawing with an XFont1. formatText reads the string once
 * and keeps a stack of active color styles. Each line in content is a Vector that starts with the
 * style active at its start, followed by text runs and the Style objects where the color changes.
 * A line ends at '\n' or, when a positive width was given, before the character that would push
 * the measured width past it. drawLine replays a line, drawing each run in the latest color and
 * advancing x by the run's width, and lines are spaced by font height.
 */
package a5game.common.styledtext;

import a5game.common.XFont1;

import android.graphics.Canvas;

import java.util.Stack;
import java.util.Vector;

/**
 * 带样式的文本
 * 可在普通文本中插入样式字符串<c=FF0000,00000000,0></c>。
 * 此类文本可换行显示。
 */

public class StyledText
{
	protected XFont1
	 xFont;
	
	/**
	 * One Vector per line, each holding Style and String elements in drawing order.
	 */
	protected Vector
	 content; // Vector<Vector<String,Style>>
	
	protected boolean
	 bCheckLineWidth;
	
	protected int
	 lineWidth;
	
	protected Style
	 defaultStyle;
	
	public void setContent(String str)
	{
		clearContent();
		formatText(str);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param str				样式文本内容
	 * @param width				行宽度，如果小于等于0，则不自动换行
	 * @param xFont				字体
	 * @param style				默认样式
	 */
	public StyledText(String str, int width, XFont1 xFont, Style style)
	{
		// With no wrapping, lineWidth stays 0, so getWidth then returns 0.
		if ( width <= 0 )
			bCheckLineWidth = false;
		else
		{
			this.lineWidth = width;
			this.bCheckLineWidth = true;
		}
		this.xFont = xFont;
		defaultStyle = style;

		content = new Vector();
		formatText(str);
	}
	
	/**
	 * 格式化样式文本
	 * 
	 * @param str				内容字符串
	 */
	public void formatText(String str)
	{
		Stack styleStack = new Stack();
		// The default sits at the bottom of the stack and is never popped, because of the size
		// check below, so a stray "</c>" falls back to it.
		if ( defaultStyle == null )
			defaultStyle = new Style();
		styleStack.push(defaultStyle);

		content.removeAllElements();
		
		boolean bNewLine = true;
		Vector curLine = null;
		int curLineW = 0;
		StringBuffer curSB = null;
		Object itemToAdded = null;
		
		// The loop runs up to i == length so the last run is flushed there; each branch advances i
		// itself.
		for (int i = 0; i <= str.length(); )
		{
			if ( bNewLine )
			{
				curLine = new Vector();
				curLine.addElement(styleStack.peek());
				curLineW = 0;
				
				curSB = new StringBuffer();
				// Carries the character that overflowed the previous line to the start of this
				// one.
				if ( itemToAdded != null )
				{
					if ( itemToAdded instanceof Character )
					{
						curSB.append(((Character)itemToAdded).charValue());
					}
					else if ( itemToAdded instanceof Style )
					{
					}
					itemToAdded = null;
				}
				content.addElement(curLine);
				bNewLine = false;
			}

			if (i == str.length())
			{
				// Can add an empty run. An empty string gives one line [style, ""], and a trailing
				// '\n' gives an extra line like it.
				curLine.addElement(curSB.toString());
				break;
			}
			else
			{
				char ch = str.charAt(i);
				boolean bChar = false;
				
				if ( ch == '\n') //换行
				{
					if ( curSB.length() > 0 )
						curLine.addElement(curSB.toString());
					i++;
					bNewLine = true;
					continue;
				}
				else if ( ch == Style.STYLE_BEGIN_CHAR) //样式字符
				{
					// A '<' at the very end, or one not followed by a flag character, is drawn as
					// text.
					char ch1 = i + 1 < str.length() ? str.charAt(i + 1) : 0;
					if ( Style.getFlagID(ch1) >= 0 )
					{
					    int fendi = str.indexOf(Style.STYLE_END_CHAR, i);
					    Style sty = null;
					    // With no later '>' or a tag that fails to parse, only the '<' is taken as
					    // text and scanning goes on, so the rest of the tag shows as text.
					    if ( fendi >= 0 )
					    {
					    	String flagStr = str.substring(i + 1 , fendi);
					    	sty = Style.createStyle(flagStr);
					    }
					    if (sty == null)
					    {
					    	bChar = true;
					    }
					    else if ( sty.type == Style.TYPE_END ) //颜色结束
					    {
							if ( curSB.length() > 0 )
							{
								curLine.addElement(curSB.toString());
								curLineW += xFont.stringWidth(curSB.toString());
								curSB = new StringBuffer();
							}
					    	if ( styleStack.size() > 1 )
					    		styleStack.pop();
					    	curLine.addElement(styleStack.peek());
							i = fendi + 1;
							continue;
					    }
					    else if ( sty.type == Style.TYPE_COLOR ) //改变颜色
						{
							if ( curSB.length() > 0 )
							{
								curLine.addElement(curSB.toString());
								curLineW += xFont.stringWidth(curSB.toString());
								curSB = new StringBuffer();
							}
							// Stack.push returns its argument, so the new style is both made
							// active and recorded in the line.
							curLine.addElement(styleStack.push(sty));
							i = fendi + 1;
							continue;
						}
					    else //图标样式：跳过
					    {
					    	// Icon tags are consumed but add nothing to the line.
					    	i = fendi + 1;
					    	continue;
					    }
					}
					else
					{
						bChar = true;
					}
				}
				else
				{
					bChar = true;
				}
				
				if ( bChar ) //普通字符
				{
					// Committed runs, plus the pending buffer, plus this character. Example:
					// lineWidth 100, curLineW 60, buffer 30 and character 12 give 102, so the
					// character starts a new line. Breaks can fall between any two characters, not
					// only at spaces.
					int newLineW = (int)(curLineW + xFont.stringWidth(curSB.toString()) + xFont.charWidth(ch));
					if ( bCheckLineWidth && newLineW > lineWidth )
					{
						if ( curSB.length() > 0 )
							curLine.addElement(curSB.toString());
						bNewLine = true;
						itemToAdded = new Character(ch);
						i++;
						continue;
					}
					else
					{
						curSB.append(ch);
						// Flushing at the last character and breaking skips the i == length
						// branch, so no extra empty run is added.
						if ( i == str.length() - 1 )
						{
							curLine.addElement(curSB.toString());
							break;
						}
					}
					
					i++;
				}
			}
		}
	}
	
	public void clearContent()
	{
		if ( content != null )
			content.removeAllElements();
	}
	
	/**
	 * 返回样式文本行数
	 * 
	 * @return					行数
	 */
	public int getLineNum()
	{
		return content == null ? 0 : content.size();
	}
	
	/**
	 * 返回样式文本宽度
	 * 
	 * @return					宽度
	 */
	public int getWidth()
	{
		// Returns the wrap width given to the constructor, not the widest line.
		return lineWidth;
	}
	
	public void draw(Canvas c, float x, float y)
	{
	}
	
	public void cycle()
	{
	}

	/**
	 * 绘制所有行
	 * 
	 * @param c				画布
	 * @param x				绘制位置x
	 * @param y				绘制位置y
	 */
	public void drawLine(Canvas c, float x, float y)
	{
		for (int i = 0; i < content.size(); i++)
		{
			Vector line = (Vector)content.elementAt(i);
			drawLine(c, line, x, y + i * xFont.getHeight());
		}
	}
	
	/**
	 * 绘制指定行
	 * 
	 * @param c				画布
	 * @param index			行编号
	 * @param x				绘制位置x
	 * @param y				绘制位置y
	 */
	public void drawLine(Canvas c, int index, float x, float y)
	{
		if ( index < 0 || index >= content.size() )
			return;
		
		Vector line = (Vector)content.elementAt(index);
		drawLine(c, line, x, y);
	}
	
	/**
	 * 绘制指定行
	 * 
	 * @param c				画布
	 * @param line			Vector<String , Style> 行
	 * @param x				绘制位置x
	 * @param y				绘制位置y
	 */
	public void drawLine(Canvas c, Vector line, float x, float y)
	{
		// Replaced at once by the Style each line starts with. Only color styles are taken;
		// formatText never stores closing styles.
		Style style = new Style();
		for (int i = 0; i < line.size(); i++ )
		{
			Object ob = line.elementAt(i);
			if ( ob instanceof Style )
			{
				Style sty = (Style)ob;
				if ( sty.type == Style.TYPE_COLOR )
					style = sty;
			}
			else if ( ob instanceof String )
			{
				String str = (String)ob;
				xFont.drawString(c, str, x, y, style.fontColor, style.backColor, style.fontType);
				x += xFont.stringWidth(str);
			}
		}
	}
	
	/**
	 * 取得一行文本的宽度
	 * 
	 * @param line
	 * @return					宽度
	 */
	public int getLineWidth(Vector line)
	{
		// Only text runs add width; Style elements add none.
		int w = 0;
		for (int i = 0; i < line.size(); i++ )
		{
			Object ob = line.elementAt(i);
			if ( ob instanceof String )
			{
				String str = (String)ob;
				w += xFont.stringWidth(str);
			}
		}
		return w;
	}
	
	/**
	 * 取得指定行文本的宽度
	 * 
	 * @param index			行编号
	 * @return					宽度
	 */
	public int getLineWidth(int index)
	{
		int w = 0;
		if ( index < 0 || index >= content.size() )
			return w;
		
		Vector line = (Vector)content.elementAt(index);
		w = getLineWidth(line);
		return w;
	}
}
