/*
 * Tutorial overlay that spotlights a spot near the left edge. A cover image sits at (70, centerY +
 * 15), two strips from one texture stretched to 100 and 900 px flank it, and a bubble with hint
 * text bobs above it. init works out the layout once from ScreenManager and the cover's width, and
 * cleanup frees the four textures.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

public class TeachInGameMissile extends XNode {

	private XNode bubbleTip = null;
	
	public TeachInGameMissile() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		ScreenManager sm = ScreenManager.sharedScreenManager();
		
		float org_x = 70;
		float org_y = sm.getCenterY() + 15;
		
		XSprite coverLeft = new XSprite("UI/teach_ingame_1.png");
		coverLeft.setPos(org_x, org_y);
		addChild(coverLeft);

		float w = coverLeft.getWidth() / 2.0f;
		
		XSprite leftSide = new XSprite("UI/teach_ingame_2.png");
		// Scaling by 100 divided by the width makes the strip 100 px wide whatever the texture
		// size. Its x lies 49.5 px beyond the cover's half-width w, placing it left of the cover.
		leftSide.setScaleX(100.0f/leftSide.getWidth());
		leftSide.setPos(org_x - 49.5f-w, coverLeft.getPosY());
		addChild(leftSide);
		
		XSprite rightSide = new XSprite("UI/teach_ingame_2.png");
		rightSide.setScaleX(900.0f/rightSide.getWidth());
		// Scaled to 900 px, its x is 450 + w to the right of org_x: half its width past the
		// cover's half-width.
		rightSide.setPos(450.0f + org_x + w, coverLeft.getPosY());
		addChild(rightSide);
		
		bubbleTip = new XNode();
		bubbleTip.init();
		
		XSprite bubble_bg = new XSprite("UI/teach_ingame_3.png");
		bubbleTip.addChild(bubble_bg);
		
		XSprite bubble_tex = new XSprite("UI/teach_ingame_5.png");
		bubble_tex.setPos(-2.0f, -12.0f);
		bubbleTip.addChild(bubble_tex);
		
		// The group's content size matches the bubble background, since the children alone give
		// the node no size.
		bubbleTip.setContentSize(bubble_bg.getWidth(), bubble_bg.getHeight());
		// The bubble is 10 px right of the cover, with its y lower than org_y by half its own
		// height plus 50.
		bubbleTip.setPos(10.0f + org_x, org_y - bubble_bg.getHeight()/2 - 50); 
		addChild(bubbleTip);
		
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		bubbleTip.runMotion(repeat);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_1.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_2.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_3.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_5.png");
	}
	
}
