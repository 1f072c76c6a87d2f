/*
 * Holds one piece of marquee text together with the color MarqueeView draws it in.
 */
package com.brivotor.lib.marquee;

public class ColoredText {
	public int color;
	public String text;
	
	public ColoredText(int c, String t)
	{
		color = c;
		text = t;
	}
}
