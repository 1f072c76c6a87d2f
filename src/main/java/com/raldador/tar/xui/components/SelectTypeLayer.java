/*
 * Shows a title sprite with a name child and two animated sprites, then runs a shine loop.
 * changeCity fades the title in over 20 cycle() calls, plays animation 0 on guang, hides liuguang
 * and schedules a random delay. When that delay ends, onMotionFinish reveals liuguang and plays
 * its animation 1. When liuguang finishes, onAnimationFinish schedules the next delay, so the two
 * callbacks keep the loop going, and bliuguang allows only one pending delay per playback.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tools.ScreenManager;

public class SelectTypeLayer extends XNode implements A5GameState,XAnimationSpriteDelegate,XMotionDelegate
{
/*************    CONST     *****************/
	private static final int    STATE_NORMAL = 0;
	private static final int 	STATE_MOVE   = 1;
	
	
	
/*************    DATA      *****************/
	XAnimationSprite liuguang;
	XAnimationSprite guang;
	private float zhen;
	private int state;
	XMotionInterval dely;
	private XSprite titleName;
	private int bliuguang=0;
	private int type;
/*************   METHODS    *****************/
	public SelectTypeLayer(int type)
	{
		this.type = type;
		init();
	}
	
	@Override
	public void init()
	{
		super.init();
		changeType(type/2);
	}	
	public void changeType(int type)
	{
		float w = ScreenManager.sharedScreenManager().getCenterX();
		
		titleName = new XSprite("UI/select_citytitle_0.png");
		titleName.setPos(w, 90);
		addChild(titleName);
		
		XSprite name = new XSprite("UI/select_cityname_0.png");
		// name is a child of titleName, so its position is relative: with titleName at (w, 90)
		// this puts name's left edge at screen x 60 and its centre at screen y 93 (93 - 90 = 3).
		name.setPos(60+name.getWidth()/2-w,93-titleName.getPosY());
		titleName.addChild(name);
		
		
		
		
		AnimationFile am = new AnimationFile();
		am.load("UI/anim/select_liuguang.am");
		
		Bitmap[] map = new Bitmap[2];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/select_guang1.png");
		map[1] = XTextureCache.getInstance().getBitmap("UI/anim/select_liudong.png");
		// guang and liuguang below are both built from this one element.
		AnimationElement  element = new AnimationElement(am,map);
		
		
		
		guang = new XAnimationSprite(element);
		guang.setPos(w, 96);
		addChild(guang);
		
		liuguang = new XAnimationSprite(element);
		// Only liuguang gets this layer as its delegate, so onAnimationFinish below only hears
		// about liuguang.
		liuguang.setDelegate(this);
		liuguang.setPos(w, 96);
		addChild(liuguang);
	}
	
	public void changeCity(int cityNum)
	{
		type = cityNum/2;
		titleName.setAlpha(0);
		guang.getAnimationElement().startAnimation(0, false);
		liuguang.setVisible(false);
		// Random delay in [3, 8) seconds before liuguang is shown and played.
		float time = (float) (Math.random()*5+3);
		dely = new XDelayTime(time);
		dely.setDelegate(this);
		this.runMotion(dely);
		// Resetting zhen restarts the title fade done in cycle().
		zhen  = 0;
		this.state = STATE_MOVE;
	}
/*************  CALL BACK   *****************/
	public void handleEvent(XMotionEvent event)
	{
		
	}	
	public void cycle()
	{
		if(guang != null)
		{
			guang.cycle();
		}
		if(liuguang != null)
		{
			liuguang.cycle();
		}
		// zhen is a float, so zhen/20 gives a fractional alpha: after 10 calls the title is at
		// 0.5, and from 20 calls on it stays at 1.
		if(zhen < 20)
		{
			zhen++;
			titleName.setAlpha(zhen/20);
		}
	}	
	public void onAnimationFinish(XAnimationSprite anim)
	{
		if(anim == liuguang)
		{
			// bliuguang goes to 1 here and back to 0 only in onMotionFinish, so a second finish
			// before the delay ends does not queue another delay.
			if(bliuguang ==0)
			{		
			     bliuguang = 1;
			     float time = (float) (Math.random()*5+3);
			     dely = new XDelayTime(time);
			     dely.setDelegate(this);
			     this.runMotion(dely);
			}
		}
	} 
	
	
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		// This check keeps any other finished motion on this node from revealing liuguang.
		if(motion == dely)
		{

			liuguang.setVisible(true);
			liuguang.getAnimationElement().startAnimation(1, false);
			bliuguang = 0;
		}
	}
}
