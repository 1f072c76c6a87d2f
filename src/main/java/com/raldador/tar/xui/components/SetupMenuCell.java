/*
 * A tab cell holding one sprite chosen by its index. Selection is shown by scaling that sprite to
 * 1.1 and back to 1.0, and its size is what SetupLayer uses for hit-testing.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

public class SetupMenuCell extends XNode
{
	private XSprite darkSpr;
	private int cellIndex;

/*************   METHODS  *******************/
	public SetupMenuCell(int cellIndex)
	{
		this.cellIndex = cellIndex;
		init();
	}
	
	@Override
	public void init()
	{
		super.init();
		// An index other than 0, 1 or 2 leaves darkSpr null, so setPos below throws a
		// NullPointerException.
		switch(cellIndex)
		{
		case 0:
			darkSpr = new XSprite("UI/set_about1_btn.png");
			break;
		case 1:
			darkSpr = new XSprite("UI/set_service1_btn.png");
			break;
		case 2:
			darkSpr = new XSprite("UI/set_sut-up1_btn.png");
			break;
		}
		darkSpr.setPos(0,0);
		addChild(darkSpr);
	}
	
	public void setDark()
	{
		darkSpr.setScale(1.0f);
	}
	
	public void setLight()
	{
		darkSpr.setScale(1.1f);
	}
	
	public float getCellWidth()
	{
		return darkSpr.getWidth();
	}
	
	public float getCellHeight()
	{
		return darkSpr.getHeight();
	}
}
