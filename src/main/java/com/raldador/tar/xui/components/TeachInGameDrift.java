/*
 * Tutorial overlay that dims the full screen at 70% black, shows the right control image at (761,
 * 382) and places a tip bubble at (762, 240) that bobs forever. The constructor calls init, which
 * builds everything, and cleanup drops cached textures.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

public class TeachInGameDrift extends XNode {

	/**
	 * Kept as a field, but only init reads it.
	 */
	private XNode bubbleTip = null;
	
	public TeachInGameDrift() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		
		XColorRect bgColorRect = new XColorRect(0, 0,  (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.7f);
		
		XSprite menuRight=new XSprite("UI/Right_1.png");
		menuRight.setPos(761, 382);
		addChild(menuRight);
		
		
		bubbleTip = new XNode();
		bubbleTip.init();
		bubbleTip.setPos(762, 240);
		addChild(bubbleTip);
		
		XSprite bubble2 = new XSprite("UI/teach_ingame_3.png");
		bubbleTip.addChild(bubble2);
		
		XSprite tips2 = new XSprite("UI/teach_ingame_7.png");
		tips2.setPos(2.0f, -12.0f);
		bubbleTip.addChild(tips2);
		
		// Moves 10 px on y and back over 0.5 s each, so one bob lasts one second.
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		bubbleTip.runMotion(repeat);

	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_10.png");
		XTextureCache.getInstance().removeTexture("UI/Right_1.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_3.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_7.png");
	}
	
}
