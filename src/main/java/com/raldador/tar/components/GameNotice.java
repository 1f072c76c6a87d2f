/*
 * Builds a modal notice over the screen: a dimmed full-screen rectangle, a centred background, an
 * image describing the current control mode, and cancel and confirm buttons that report to the
 * given listener. Touch input and per-frame updates both go through the button group, which holds
 * the two buttons.
 */
package com.raldador.tar.components;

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

public class GameNotice extends XNode implements A5GameState {
	private XActionListener listener;
	private XSprite bgSprite;
	private XSprite textSprite;
	private XButton sureButton;
	private XButton cancelButton;
	private XButtonGroup buttonGroup;
	private int controlMode;

	public GameNotice(XActionListener listener, int controlMode) {
		this.listener = listener;
		this.controlMode = controlMode;
		init();
	}

	@Override
	public void init() {
		super.init();

		buttonGroup = new XButtonGroup();

		int w = (int) ScreenManager.sharedScreenManager().getWidth();
		int h = (int) ScreenManager.sharedScreenManager().getHeight();

		// Opaque black drawn at alpha 0.62 dims the game behind the panel.
		XColorRect bgColorRect = new XColorRect(0, 0, w, h, 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.62f);

		// 背景图片
		bgSprite = new XSprite("UI/pause_bg.png");
		bgSprite.setPos(w >> 1, h >> 1);
		addChild(bgSprite);

		// 操控方式的文字说明
		int bgX = (int) bgSprite.getPosX();
		int bgY = (int) bgSprite.getPosY();
		// A controlMode of 1 picks the sensor description image; any other value picks the touch
		// one.
		String s = 1 == controlMode?"UI/pause_text_sensor.png":"UI/pause_text_touch.png";
		textSprite = new XSprite(s);
		textSprite.setPos(bgX, bgY - 20);
		addChild(textSprite);

		// 取消按钮
		Bitmap[] cacelBitmaps = new Bitmap[] {
				XTextureCache.getInstance().getBitmap("UI/pause_cancel_n.png"),
				XTextureCache.getInstance().getBitmap("UI/pause_cancel_p.png"),
				XTextureCache.getInstance().getBitmap("UI/pause_cancel_n.png") };
		// Each button gets three state images, and the normal image is reused as the third.
		cancelButton = XButton.createImgsButton(cacelBitmaps);
		cancelButton.setPos(bgX - 175, bgY + 31);
		cancelButton.setActionListener(listener);
		// The listener tells the buttons apart by command: 4130 for cancel and 4131 for confirm.
		cancelButton.setCommand(4130);
		addChild(cancelButton);
		buttonGroup.addButton(cancelButton);

		// 确定按钮
		Bitmap[] sureBitmaps = new Bitmap[] {
				XTextureCache.getInstance().getBitmap("UI/pause_sure_n.png"),
				XTextureCache.getInstance().getBitmap("UI/pause_sure_p.png"),
				XTextureCache.getInstance().getBitmap("UI/pause_sure_n.png") };
		sureButton = XButton.createImgsButton(sureBitmaps);
		// Both offsets are measured from the panel centre: cancel sits 175 to the left, confirm 30
		// to the right, and both are 31 below.
		sureButton.setPos(bgX + 30, bgY + 31);
		sureButton.setActionListener(listener);
		sureButton.setCommand(4131);
		addChild(sureButton);
		buttonGroup.addButton(sureButton);

	}

	@Override
	public void handleEvent(XMotionEvent event) {
		buttonGroup.handleEvent(event);
	}

	@Override
	public void cycle() {
		buttonGroup.cycle();
	}
}
