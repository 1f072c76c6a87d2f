/*
 * Tutorial overlay that frames one area with a mirrored border image, dims the screen to its left
 * and right with 70% black rectangles, and adds a blinking warning sprite and a bobbing tip
 * bubble. The constructor calls init, which builds every child, and cleanup frees the four
 * textures loaded here.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.tools.ScreenManager;

public class TeachGameShield extends XNode {

	public TeachGameShield() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		
		XSprite kuang = new XSprite("UI/teach_ingame_13.png");
		// x is 303 minus half the image width, and the negative x scale flips the image
		// horizontally.
		kuang.setPos(-(kuang.getWidth()/2 -303) , 340-33);
		kuang.setScaleX(-1);
		addChild(kuang);
		
		//左遮罩
		XColorRect bgColorRect = new XColorRect(0, 0,  (int)(kuang.getPosX()-kuang.getWidth()/2.0f +0.5f), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.7f);
		
		//右遮罩
		XColorRect bgColorRect1 = new XColorRect((int)(kuang.getPosX()+kuang.getWidth()/2.0f),0,  (int)ScreenManager.sharedScreenManager().getWidth(), 480, 0xff000000);
		addChild(bgColorRect1);
		bgColorRect1.setAlpha(0.7f);
		
		XSprite jingshi = new XSprite("UI/jingshi.png");
		jingshi.setPos(427, 160+jingshi.getHeight()/2);
		addChild(jingshi);
		// Fades to 0 and back to 1 over 0.3 s each, repeated forever.
		XSequence se=new XSequence(new XFadeTo(0.3f, 0), new XFadeTo(0.3f, 1));
		XRepeatForever r=new XRepeatForever(se);
		jingshi.runMotion(r);

		XNode tips = new XNode();
		tips.init();
		// The bubble group shares the frame's x and bobs 10 px and back, once per second.
		tips.setPos(kuang.getPosX(), 160);
		addChild(tips);
		
		XSprite bubble1 = new XSprite("UI/teach_ingame_3.png");
		tips.addChild(bubble1);
		
		XSprite tips1 = new XSprite("UI/teach_ingame_12.png");
		tips1.setPos(2.0f, -12.0f);
		tips.addChild(tips1);
		
		XSequence seq = new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10));
		XRepeatForever repeat = new XRepeatForever(seq);
		tips.runMotion(repeat);

	}

	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/jingshi.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_13.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_3.png");
		XTextureCache.getInstance().removeTexture("UI/teach_ingame_12.png");
	}
	
}
