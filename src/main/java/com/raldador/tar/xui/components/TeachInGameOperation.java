/*
 * Tutorial overlay for the two side controls. It dims the screen at 70% black, places the control
 * image at x 761 and a horizontally flipped copy at x 91, and puts a tip bubble above each side at
 * y 240. The two bubble groups get separate but identical bobbing motions that start in the same
 * frame, so they move in step. The constructor calls init, which builds everything, and cleanup
 * releases cached textures.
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

public class TeachInGameOperation extends XNode {

	public TeachInGameOperation() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		XColorRect bgColorRect = new XColorRect(0, 0,  (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.7f);
		
		XSprite menuLeft=new XSprite("UI/Right_1.png");
		menuLeft.setPos(91, 382);
		// The negative x scale mirrors the right-hand image for the left control.
		menuLeft.setScaleX(-1);
		addChild(menuLeft);
		
		XSprite menuRight=new XSprite("UI/Right_1.png");
		menuRight.setPos(761, 382);
		addChild(menuRight);
		
		
		XNode leftNode = new XNode();
		leftNode.init();
		leftNode.setPos(96, 240);
		addChild(leftNode);
		
		XSprite bubble1 = new XSprite("UI/teach_ingame_3.png");
		// Only the left bubble background is flipped; its text sprite is not, so the text still
		// reads normally.
		bubble1.setScaleX(-1);
		leftNode.addChild(bubble1);
		
		XSprite tips1 = new XSprite("UI/teach_ingame_9.png");
		tips1.setPos(2.0f, -12.0f);
		leftNode.addChild(tips1);
		
		
		XNode rightNode = new XNode();
		rightNode.init();
		rightNode.setPos(762, 240);
		addChild(rightNode);
		
		XSprite bubble2 = new XSprite("UI/teach_ingame_3.png");
		rightNode.addChild(bubble2);
		
		XSprite tips2 = new XSprite("UI/teach_ingame_8.png");
		tips2.setPos(2.0f, -12.0f);
		rightNode.addChild(tips2);
		
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		// Each node gets its own sequence object, and both motions start together, so the bubbles
		// bob in step.
		leftNode.runMotion(repeat);
		
		XSequence seq1 = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat1 = new XRepeatForever(seq1);
		rightNode.runMotion(repeat1);

	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/Right_1.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_3.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_3.png");
	}
	
}
