/*
 * Tutorial overlay of three 70% black rectangles on an 854x480 layout plus a bobbing hint sprite;
 * cleanup frees that sprite's texture.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

public class TeachInGameDriftMode extends XNode {

	public TeachInGameDriftMode() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		XColorRect bg = new XColorRect(0, 0, 854, 73, 0xff000000);
		bg.setAlpha(0.7f);
		addChild(bg);
		
		// Covers x 296 to 854 and y 73 to 255. Together with the top strip (y 0 to 73) and the
		// bottom strip (y 255 to 480), this leaves x 0 to 296, y 73 to 255 undimmed.
		XColorRect bg1 = new XColorRect(296, 73, 558, 160+22, 0xff000000);
		bg1.setAlpha(0.7f);
		addChild(bg1);
		
		XColorRect bg2 = new XColorRect(0, 480-225, 854, 225, 0xff000000);
		bg2.setAlpha(0.7f);
		addChild(bg2);
		
		
		XSprite teach = new XSprite("UI/teach_ingame_15.png");
		// x is 20 plus half the image width.
		teach.setPos(20+teach.getWidth()/2, 420-83);
		addChild(teach);
		
		XSequence seq1 = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat1 = new XRepeatForever(seq1);
		teach.runMotion(repeat1);

	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_15.png");
	}
	
}
