/*
 * Shows a gold-race offer popup with an amount and ten times that amount, scaling its panel in
 * from zero and back out. Touch input and button cycling stay off until the scale-in motion
 * finishes and sets bTouch. The buy hit area sends event 4154 to the listener at once. The exit
 * hit area first plays the scale-out motion, and onMotionFinish then sends 4155.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class BuyGoldRaceGoldTenfold extends XNode implements A5GameState,
		XActionListener, XMotionDelegate {
	private boolean bTouch;
	private XNode showNode;
	private XActionListener listener;
	private int goldNum;
	private XButtonGroup buttongroup;
	private XMotionInterval showScale, goOut;
	private XButton buyBtn, exitBtn;

	public BuyGoldRaceGoldTenfold(int goldNum, XActionListener listener) {
		this.goldNum = goldNum;
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		 UserDataNew.instance().layerPayId = 1004;
		float dx = ScreenManager.sharedScreenManager().getCenterX();
		float dy = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect bgColorRect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		this.addChild(bgColorRect);
		bgColorRect.setAlpha(0.55f);
		showNode = new XNode();
		showNode.init();
		showNode.setPos(dx, dy);
		this.addChild(showNode);

		XSprite bg = new XSprite("UI/hjs_10.png");
		showNode.addChild(bg);

		buttongroup = new XButtonGroup();
		// Both buttons are imageless hit areas at fixed screen pixels. They are added to this
		// layer rather than to showNode, so they do not follow the panel's scaling.
		buyBtn = XButton.createNoImgButton(181, 358, 235, 62);
		buyBtn.init();
		this.addChild(buyBtn);
		buyBtn.setActionListener(this);
		buttongroup.addButton(buyBtn);

		exitBtn = XButton.createNoImgButton(645, 56, 79, 57);
		exitBtn.init();
		exitBtn.setActionListener(this);
		this.addChild(exitBtn);
		buttongroup.addButton(exitBtn);

		XLabel num1 = new XLabel(goldNum + "", 22);
		num1.setAnchorPoint(0.5f, 0.5f);
		num1.setPos(-104, -56);
		showNode.addChild(num1);

		// Shows ten times the amount, e.g. 12,000 becomes 120,000. From 10,000 up this label has
		// six or more digits, so it is shifted 5 px further left.
		XLabel num2 = new XLabel(goldNum * 10 + "", 30);
		num2.setAnchorPoint(0.5f, 0.5f);
		num2.setPos(-105, -11);
		if (goldNum > 9999) {
			num2.setPos(num2.getPosX() - 5, num2.getPosY());
		}
		showNode.addChild(num2);
		num2.setColor(0xfeff11);
		bTouch = false;
		showTime();
	}

	public void showTime() {
		showNode.setScale(0);
		showScale = new XScaleTo(0.2f, 1.0f);
		showScale.setDelegate(this);
		showNode.runMotion(showScale);
	}

	public void goOut() {
		goOut = new XScaleTo(0.2f, 0f);
		goOut.setDelegate(this);
		showNode.runMotion(goOut);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob == buyBtn) {
			listener.actionPerformed(new XActionEvent(4154));
		} else if (ob == exitBtn) {
			goOut();
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target) {
		if (motion == showScale) {
			// Only from this point does input reach the buttons.
			bTouch = true;
		} else if (motion == goOut) {
			listener.actionPerformed(new XActionEvent(4155));
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		if (bTouch) {
			buttongroup.handleEvent(event);
		}
	}

	@Override
	public void cycle() {
		if (bTouch) {
			buttongroup.cycle();
		}
	}
}
