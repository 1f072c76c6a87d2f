/*
 * Tutorial overlay that dims an 854x480 area with three 70% black rectangles and bobs a hint
 * sprite at (427, 340); cleanup frees its texture.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

public class TeachInGameEliminate extends XNode {

	public TeachInGameEliminate() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		XColorRect bg = new XColorRect(0, 0, 254, 480, 0xff000000);
		bg.setAlpha(0.7f);
		addChild(bg);
		
		// The middle column, x 254 to 565, is dimmed only for y 0 to 427. The strip y 427 to 480
		// between the two full-height side columns therefore stays visible.
		XColorRect bg1 = new XColorRect(254, 0, 565-254, 427, 0xff000000);
		bg1.setAlpha(0.7f);
		addChild(bg1);
		
		XColorRect bg2 = new XColorRect(565, 0, 854-565, 480, 0xff000000);
		bg2.setAlpha(0.7f);
		addChild(bg2);
		
		
		XSprite teach = new XSprite("UI/teach_ingame_16.png");
		teach.setPos(427, 340);
		addChild(teach);
		
		XSequence seq1 = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat1 = new XRepeatForever(seq1);
		teach.runMotion(repeat1);

	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_16.png");
	}
	
}
