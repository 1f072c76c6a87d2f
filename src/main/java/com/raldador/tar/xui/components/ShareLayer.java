/*
 * Share dialog: a dimmed screen with a panel holding three share buttons and a back button, all
 * routed through one XButtonGroup. showTime pops the panel in, and touch is enabled only when that
 * finishes. Any button starts exitThis, and once the panel has shrunk away the listener receives
 * an XActionEvent built with 5555. A share button also passes its type code, with the text and
 * image set beforehand, to RaldadorPay.share.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tools.ScreenManager;

public class ShareLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate
{
	private XSprite bg;
	private XActionListener listener;
	
	private XButton backBtn;
	
	private XButton qqBtn;
	private XButton sinaBtn;
	private XButton otherBtn;
	
	private XButtonGroup buttongroup;
	private XMotionInterval beginMotion;
	private XMotionInterval exitMotion;
	private String text;
	private String image;
	private boolean bTouch; 
/**************       Methods          ********************/
	public ShareLayer(XActionListener listener)
	{
		this.listener  = listener;
		init();
	}	
	public void init()
	{
		super.init();
		XColorRect bg_zhed = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),Color.BLACK);
		addChild(bg_zhed);
		bg_zhed.setAlpha(0.75f);
		float w = ScreenManager.sharedScreenManager().getCenterX();
		float h = ScreenManager.sharedScreenManager().getCenterY();
		
		bg = new XSprite("UI/prop_bg.png");
		bg.setPos(w, h);
		addChild(bg);
		
		buttongroup = new XButtonGroup();
		
		//QQ
		qqBtn = XButton.createSpriteButton(new XSprite("UI/fenxiang_2.png"));
		qqBtn.setPos(0, -13);
		// Buttons are children of bg, which sits at screen centre, so the touch rect's top-left is
		// the local position plus (w, h) minus half the button size.
		qqBtn.setCustomTouchPos((int)(qqBtn.getPosX()+w-qqBtn.getWidth()/2),(int)(qqBtn.getPosY()+h - qqBtn.getHeight()/2));
		qqBtn.setActionListener(this);
		bg.addChild(qqBtn);
		buttongroup.addButton(qqBtn);
		
		//sina
		sinaBtn = XButton.createSpriteButton(new XSprite("UI/fenxiang_1.png"));
		// sina sits its own width plus 30 px left of qq, and otherBtn sits qq's width plus 30 px
		// right of qq, all on one row.
		sinaBtn.setPos(qqBtn.getPosX() - sinaBtn.getWidth()-30, qqBtn.getPosY());
		sinaBtn.setCustomTouchPos((int)(sinaBtn.getPosX()+w - sinaBtn.getWidth()/2),(int)(sinaBtn.getPosY()+h - sinaBtn.getHeight()/2));
		sinaBtn.setActionListener(this);
		bg.addChild(sinaBtn);
		buttongroup.addButton(sinaBtn);
		
		otherBtn = XButton.createSpriteButton(new XSprite("UI/fenxiang_3.png"));
		otherBtn.setPos(qqBtn.getPosX() + qqBtn.getWidth()+30, qqBtn.getPosY());
		otherBtn.setCustomTouchPos((int)(otherBtn.getPosX()+w - otherBtn.getWidth()/2),(int)(otherBtn.getPosY()+h - otherBtn.getHeight()/2));
		otherBtn.setActionListener(this);
		bg.addChild(otherBtn);
		buttongroup.addButton(otherBtn);
		

		
		//backbtn
		Bitmap[] map = new Bitmap[3];
		map[0] = XTextureCache.getInstance().getBitmap("UI/select_back.png");
		backBtn = XButton.createImgsButton(map);
		backBtn.setActionListener(this);
		backBtn.setPos(-backBtn.getWidth()/2,bg.getHeight()/4-8);
		backBtn.setCustomTouchPos((int)(backBtn.getPosX()+w ),(int)(backBtn.getPosY()+h));
		bg.addChild(backBtn);
		buttongroup.addButton(backBtn);
		
		bTouch = false;
		// Both stay null unless setText or setImage is called before a share button is pressed,
		// and share receives them as they are.
		text = null;
		image = null;
		showTime();
	}
	
	public void showTime()
	{
		// Grows from 0 to 1.1 in 0.2 s, then settles to 1.0 in 0.1 s. Only the second step has the
		// delegate, so touch turns on once the panel has settled.
		bg.setScale(0.0f);
		XMotionInterval scale = new XScaleTo(0.2f, 1.1f);
		beginMotion = new XScaleTo(0.1f, 1.0f);
		beginMotion.setDelegate(this);
		XSequence se = new XSequence(scale,beginMotion);
		bg.runMotion(se);
	}
	
	public void exitThis()
	{
		// Touch is cut first so no button can fire during the shrink.
		bTouch =false;
		exitMotion = new XScaleTo(0.2f, 0.0f);
		exitMotion.setDelegate(this);
		bg.runMotion(exitMotion);
	}
	
	public void setText(String str)
	{
		text = str;
	}
	
	public void setImage(String str)
	{
		image = str;
	}
	
	
	
	public void handleEvent(XMotionEvent event)
	{
		if(bTouch)
		{
			buttongroup.handleEvent(event);
		}
	}
	
	public void cycle()
	{
		if(bTouch)
		{
			buttongroup.cycle();
		}
	}
	public void actionPerformed(XActionEvent e)
	{
		Object ob = e.getSource();
		int type = 0;
		// type stays 0 for back and for any other source, which skips sharing. The share call runs
		// right away while the exit animation plays.
		if(ob == qqBtn)
		{
			type =  1;
			exitThis();
		}
		else if(ob == sinaBtn)
		{
			type =  2;
			exitThis();
		}
		else if(ob == otherBtn)
		{
			type =  16;
			exitThis();
		}
		else if(ob == backBtn)
		{
			exitThis();
		}
		if(type>0)
		{
			RaldadorPay.getInstance().share(type, text, image);
		}
	}
	
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		if(motion == beginMotion)
		{
			bTouch = true;
		}
		else if(motion == exitMotion)
		{
			// 5555 is the id the listener receives once the panel has shrunk to 0.
			listener.actionPerformed(new XActionEvent(5555));
		}
	}
}
