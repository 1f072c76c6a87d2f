/*
 * Full-screen 70% dim with a title image that slides in from above. Cleaning the overlay up
 * records guide entry 7 as done.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class TeachInGameDriftTitle extends XNode {

	XColorRect bg = null;
	
	public TeachInGameDriftTitle() {
		
		init();
	}

	@Override
	public void init() {
		super.init();
		bg = new XColorRect(0, 0,  (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		bg.setAlpha(0.7f);
		addChild(bg);
		
		XSprite teach = new XSprite("UI/teach_ingame_11.png");
		teach.setPos(427, -240);
		addChild(teach);
		
		// Starts at y -240 and moves to y 240, the negated start, in 0.3 s while x stays at 427.
		teach.runMotion(new XMoveTo(0.3f, teach.getPosX(), -teach.getPosY()));

	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Marks guides[7] and saves through saveGuide(true) only when the overlay is cleaned up,
		// not when it is shown.
		UserDataNew.instance().guides[7] = 1;
		UserDataNew.instance().saveGuide(true);
	}
	
}
