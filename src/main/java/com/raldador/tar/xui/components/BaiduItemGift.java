/*
 * Shows a modal gift purchase popup: a dark translucent full-screen overlay, a centred background,
 * an imageless close hit area at its top-right corner and a buy button at its bottom centre. Both
 * buttons report to the listener passed in, each with its own command number. Input and per-frame
 * updates are forwarded only to the button group. Init also writes a pay id into the shared user
 * data.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

/**
 * 礼包购买弹窗
 * 
 */
public class BaiduItemGift extends XNode implements A5GameState,
		XActionListener {
	private XActionListener listener = null;
	private XButton btn_close = null;
	private XButton btn_buy = null;
	private XButtonGroup buttons = new XButtonGroup();
	
	public BaiduItemGift(XActionListener listener){
		// The listener must be stored before init, because init hands it to both buttons.
		this.listener =listener;
		init();
	}

	@Override
	public void init() {
		super.init();
        // Sets the shared user data field each time the popup is built, before any button can
        // fire.
        UserDataNew.instance().layerPayId = 1006;
        
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();
		// semi-transparent black overlay
		XColorRect back = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), -16777216);
		addChild(back);
		back.setAlpha(0.75f);
		XSprite bg = new XSprite("UI/zb_chaozhi_bg.png");
		bg.setPos(x, y);
		addChild(bg);

		// close button
		btn_close = XButton.createNoImgButton(
				(int) (x + bg.getWidth() * 0.5f - 48), (int) (y - bg.getHeight()
						* 0.5f), 48, 44);
		btn_close.init();
		btn_close.setActionListener(listener);
		btn_close.setCommand(4163);
		buttons.addButton(btn_close);
		addChild(btn_close);
		// buy
		btn_buy = XButton.createImgsButton(XTextureCache.getInstance()
				.getBitmap("UI/zb_goumai.png"));
		btn_buy.setActionListener(listener);
		btn_buy.setCommand(4164);
		// Subtracting half the button width centres it horizontally. Its bottom sits 10 pixels
		// above the background's lower edge.
		btn_buy.setPos(x-btn_buy.getWidth() * 0.5f,
				y+bg.getHeight() * 0.5f - btn_buy.getHeight()-10);
		buttons.addButton(btn_buy);
		addChild(btn_buy);
	}

	/**
	 * Button commands go straight to the constructor's listener rather than to this node, so this
	 * popup's own buttons never call this method.
	 */
	@Override
	public void actionPerformed(XActionEvent event) {

	}

	@Override
	public void handleEvent(


	XMotionEvent event) {

		// Only the button group receives touches; the overlay and background take no input here.
		if (buttons != null)
			buttons.handleEvent(event);
	}

	@Override
	public void cycle() {

		if (buttons != null)
			buttons.cycle();
	}


	
}
