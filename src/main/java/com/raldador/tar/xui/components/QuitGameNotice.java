/*
 * Shows a modal quit confirmation over the game: a dimmed full-screen black rectangle, a centred
 * panel with a text image, and cancel and confirm buttons. Both buttons report to the listener
 * passed to the constructor and are told apart by their command values, so the caller decides what
 * happens. handleEvent and cycle only forward to the button group, which is how the buttons get
 * touches and updates.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tools.ScreenManager;

public class QuitGameNotice extends XNode implements A5GameState{
	
	private XButton cancelButton,sureButton;
	private XSprite bgSprite,textSprite;
	
	/**
	 * Holds both buttons so one handleEvent or cycle call reaches each of them.
	 */
	private XButtonGroup buttonGroup;
	
	private XActionListener listener;
	
	public QuitGameNotice(XActionListener listener){
		this.listener = listener;
		// init reads listener when it wires the buttons, so the field must be set first.
		init();
	}
	public void init(){
		super.init();
		buttonGroup = new XButtonGroup();
		
		int w = (int)ScreenManager.sharedScreenManager().getWidth();
		int h =  (int)ScreenManager.sharedScreenManager().getHeight();
		
		// Covers the whole screen and, at 0.62 alpha, dims the game behind the panel.
		XColorRect bgColorRect = new XColorRect(0, 0, w, h, 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.62f);
		
		bgSprite = new XSprite("UI/pause_bg.png");
		// Shifting right by one halves the size, so an 800x480 screen puts the panel at 400,240.
		bgSprite.setPos(w>>1, h>>1);
		addChild(bgSprite);
		
		int bgX = (int)bgSprite.getPosX();
		int bgY = (int)bgSprite.getPosY();
		
		String imgPath = "UI/pause_text_quit.png";
		textSprite = new XSprite(imgPath);
		textSprite.setPos(bgX, bgY - 20);
		addChild(textSprite);
		
		Bitmap cacelBitmaps[] = new Bitmap[3];
		cacelBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/pause_cancel_n.png");
		cancelButton = XButton.createImgsButton(cacelBitmaps);
		// Offsets from the panel centre put cancel on the left and confirm on the right, on the
		// same row.
		cancelButton.setPos(bgX - 175,bgY + 31);
		cancelButton.setActionListener(listener);
		// The listener sees this command value on the event and uses it to tell cancel from
		// confirm.
		cancelButton.setCommand(4136);
		addChild(cancelButton);
		buttonGroup.addButton(cancelButton);
		
		
		Bitmap sureBitmaps[] = new Bitmap[3];
		sureBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/pause_sure_n.png");
		sureButton = XButton.createImgsButton(sureBitmaps);
		sureButton.setPos(bgX + 30,bgY + 31);
		sureButton.setActionListener(listener);
		sureButton.setCommand(4135);
		addChild(sureButton);
		buttonGroup.addButton(sureButton);
	}
	public void handleEvent(XMotionEvent event){
		buttonGroup.handleEvent(event);
	}
	public void cycle(){
		buttonGroup.cycle();
	}
}
