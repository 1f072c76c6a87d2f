/*
 * Holds buttons in insertion order and forwards events, cycle and draw to each one; removing a
 * button runs its cleanup.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XButtonGroup {
	
	private Vector<XButton> buttonSet;

	public XButtonGroup()
	{
		buttonSet = new Vector<XButton>();
	}

	/**
	 * indexOf uses equals, so a button already held is not added twice.
	 */
	public void addButton(XButton btn)
	{
		if (buttonSet.indexOf(btn) < 0)
		{
			buttonSet.addElement(btn);
		}
	}

	/**
	 * cleanup runs even if the button is not in the group.
	 */
	public void removeButton(XButton btn)
	{
		btn.cleanup();
		buttonSet.removeElement(btn);
	}

	public void removeAllButton()
	{
		for (XButton btn : buttonSet)
		{
			btn.cleanup();
		}
		buttonSet.removeAllElements();
	}

	public void cleanup()
	{
		removeAllButton();
	}

	/**
	 * Stops at the first button that is released or consumes the event, so later buttons miss it.
	 * A pending release swallows every event until cycle resets it.
	 */
	public boolean handleEvent(XMotionEvent e)
	{
		boolean ret = true;
		for (int i=0; i<buttonSet.size(); i++)
		{
			XButton btn = buttonSet.elementAt(i);
			if (btn.getStatus() == XButton.S_RELEASED 
					|| btn.handleEvent(e))
			{
				return ret;
			}
		}
		return false;
	}

	public void cycle()
	{
		for (int i=0; i<buttonSet.size(); i++)
		{
			XButton btn = buttonSet.elementAt(i);
			btn.cycle();
		}
	}

	public void draw(Canvas c, Paint p)
	{
		for (int i=0; i<buttonSet.size(); i++)
		{
			XButton btn = buttonSet.elementAt(i);
			btn.draw(c, p);
		}
	}

	public boolean contain(XButton btn)
	{
		return buttonSet.contains(btn);
	}

	public XButton getButtonAtIdx(int idx)
	{
		return buttonSet.elementAt(idx);
	}

	/**
	 * Forces the status, which also cancels a press or a pending release.
	 */
	public void setEnableOnAllButtons(boolean bEnable)
	{
		for (int i=0; i<buttonSet.size(); i++)
		{
			XButton btn = buttonSet.elementAt(i);
			btn.setStatus(bEnable ? XButton.S_NORAML : XButton.S_DISABLE);
		}
	}

}
