/*
 * A list entry carrying an icon and arbitrary data. The two-argument constructor wraps the icon in
 * a single touch button and re-sends its presses to the listener as a new event whose source is
 * this item. Position and size calls move that button and stretch its touch area to the slot size.
 * An item built with no arguments has no button, so it only draws and never reports touches.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class XListItem implements XActionListener
{
	public Bitmap icon;
	public Object data;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	
	protected XButtonGroup buttonGroup = null;
	protected XButton itemButton;
	protected XActionListener listener;
	
	public XListItem()
	{
		icon = null;
		data = null;
		listener = null;
		itemButton = null;
	}
	
	public XListItem(Object theData, Bitmap theIcon)
	{
		data = theData;
		icon = theIcon;
		
		//创建按钮
		buttonGroup = new XButtonGroup();
		// x and y are still 0 here and the size is the icon's; setPos and setSize replace both
		// later.
		itemButton = new XButton(x, y, icon.getWidth(), icon.getHeight());
		itemButton.setActionListener(this);
		buttonGroup.addButton(itemButton);
	}
	
	/**
	 * Dropping the listener stops this item forwarding touches.
	 */
	public void cleanup()
	{
	    setActionListener(null);
	}
	
	public void setActionListener(XActionListener theListener) { listener = theListener; }
	
	public void setPos(int theX, int theY)
	{
		x = theX;
		y = theY;
		
		if (itemButton != null)
		{
			itemButton.setPos(x, y);
		}
	}
	
	public int getPosX() { return x; }
	public int getPosY() { return y; }
	
	public void setSize(int theWidth, int theHeight)
	{
		width = theWidth;
		height = theHeight;
		
		if (itemButton != null)
		{
			// The touch range is relative to the button origin and covers the whole slot, not just
			// the icon.
			itemButton.setTouchRange(0, 0, width, height);
		}
	}
	
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	
	public void draw(Canvas c, Paint p)
	{
		if (icon != null)
		{
			c.drawBitmap(icon, x, y, p);
		}
		
		if (buttonGroup != null)
		{
			buttonGroup.draw(c, p);
		}
	}
	
	public void cycle()
	{
		if (buttonGroup != null)
		{
			buttonGroup.cycle();
		}
	}
	
	public boolean handleEvent(XMotionEvent event)
	{
		if (buttonGroup != null)
		{
			if (buttonGroup.handleEvent(event))
			{
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void actionPerformed(XActionEvent e)
	{
		if (listener != null)
		{
			// A new event is built so the receiver sees this item, not the inner button, as the
			// source.
			XActionEvent event = new XActionEvent(this);
			
			listener.actionPerformed(event);
		}
		else
		{
			// With no listener set, the touch is dropped and only a verbose log line is written.
			Log.v("\ufffd\u0431\udc34\u0165\ufffd\ucce3", "listener\u03aanull");
		}
	}
}
