/*
 * Shows a small busy indicator near the bottom-right corner: a ring sprite that keeps turning by
 * -360 degrees, with a frame animation placed beside it. Touch input is ignored, and cycle only
 * advances the frame animation.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tools.ScreenManager;

/**
 * 网络加载界面
 */
public class LittleLoadingLayer extends XNode implements A5GameState{
	private XAnimationSprite loading;
	
	public LittleLoadingLayer() {
		init();
	}
	
	public void init() {
		super.init();
		
		XSprite quan = new XSprite("UI/http_loading.png");
		// Placed 80 units in from the right and bottom edges and scaled to 0.8.
		quan.setPos(ScreenManager.sharedScreenManager().getWidth() - 80, ScreenManager.sharedScreenManager().getHeight() - 80);
		addChild(quan);
		quan.setScale(0.8f);
		
		XMotionInterval rotate = new XRotateBy(1.5f, -360.0f);
		XRepeatForever forevery = new XRepeatForever(rotate);
		quan.runMotion(forevery);
		
		AnimationFile file = new AnimationFile();
		file.load("UI/anim/loading2.am");
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/loading2_01.png");
		
		loading = new XAnimationSprite(file, map);
		// Offset 50 units right and 60 down from the ring's position.
		loading.setPos(quan.getPosX() + 50, quan.getPosY() + 60);
		loading.setDelegate(new XAnimationSpriteDelegate() {
			
			@Override
			public void onAnimationFinish(XAnimationSprite anim) {
			}
		});
		addChild(loading);
		loading.getAnimationElement().startAnimation(0);
		
	}
	
	public void handleEvent(XMotionEvent event) {
		
	}
	
	public void cycle() {
		if(loading != null){
			// Advances the frame animation; the ring's rotation runs separately as a motion on its
			// sprite.
			loading.cycle();
		}
	}
}
