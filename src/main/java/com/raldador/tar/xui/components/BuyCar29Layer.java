/*
 * Pops up a gift-bag purchase panel over a dimmed screen, with a pulsing buy button and an
 * image-less exit button. init sets the pay id and builds the panel, then showTime scales it in.
 * Touch stays off until that scale finishes and onMotionFinish sets bTouch. Buy sends event 4152
 * to the outer listener. Exit scales the panel out and sends 4153 when that motion ends. In
 * STATE_KEFU, input and cycles go to kefuLayer until an event with id 111 removes it.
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
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class BuyCar29Layer extends XNode implements A5GameState,XActionListener,XMotionDelegate{
	
	private XNode showNode;
	private XButtonGroup buttongroup;
	private XButton buyBtn;
	private XButton exitBtn;
	
	/**
	 * Stays false until the pop-in scale finishes, so the buttons ignore input while the panel
	 * grows.
	 */
	private boolean bTouch;
	private XActionListener listener;
	
	private int state;
	private final int STATE_NORMAL=0;
	private final int STATE_KEFU=1;
	
	XMotionInterval showScale;
	XMotionInterval goOut;
	
	private KefuShowLayer kefuLayer;
	
	public BuyCar29Layer(XActionListener listener){
		this.listener = listener;
		init();
	}
	
	
	public void init(){
		super.init();
		
		// Writes 1003 into the shared UserDataNew each time this layer is built.
		UserDataNew.instance().layerPayId = 1003;
		
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bgColorRect = new XColorRect(0, 0,(int) ScreenManager.sharedScreenManager()
				.getWidth(),(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		showNode = new XNode();
		showNode.init();
		showNode.setPos(centerX, centerY);
		addChild(showNode);
		
		//背景
		XSprite bg = new XSprite("UI/giftbag_bg1_4.png");
		showNode.addChild(bg);
		
		//按钮
		buttongroup = new XButtonGroup();
		XNode btn = new XNode();
		btn.init();
		btn.setPos(197,120);
		showNode.addChild(btn);
		
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/achi_libao_getbtn0.png");
		buyBtn = XButton.createImgsButton(map);
		buyBtn.setActionListener(this);
		buyBtn.setPos(-buyBtn.getWidth()/2, -buyBtn.getHeight()/2);
		btn.addChild(buyBtn);
		buttongroup.addButton(buyBtn);
		// buyBtn sits two nodes deep, so its screen position is the sum of the offsets, e.g. x =
		// centerX + 197 - width/2.
		buyBtn.setCustomTouchPos((int)(btn.getPosX()+centerX+buyBtn.getPosX()), (int)(btn.getPosY()+centerY+buyBtn.getPosY()));
		
		//按钮闪动
		XMotionInterval scale1 = new XScaleTo(0.4f,1.15f);
		XMotionInterval scale2 = new XScaleTo(0.4f,1f);
		XSequence se1 = new XSequence(scale1, scale2);
		XRepeatForever forever1 = new XRepeatForever(se1);
		// Scales the wrapper node, not the button, from 1 to 1.15 and back every 0.8 s.
		btn.runMotion(forever1);
		
		exitBtn = XButton.createNoImgButton(680, 60, 75, 60);
		exitBtn.init();
		exitBtn.setActionListener(this);
		// Added to the layer rather than to showNode, so it does not scale with the panel's show
		// and hide motions.
		addChild(exitBtn);
		buttongroup.addButton(exitBtn);
		
		bTouch=false;
		//状态机
		state = STATE_NORMAL;
		
		showTime();
	}

	public void showTime(){
		showNode.setScale(0);
		showScale = new XScaleTo(0.2f,1);
		// The delegate lets onMotionFinish turn touch on when the 0.2 s scale to full size ends.
		showScale.setDelegate(this);
		showNode.runMotion(showScale);
	}
	
	public void goOut(){
		goOut = new XScaleTo(0.2f,0);
		goOut.setDelegate(this);
		showNode.runMotion(goOut);
	}
	
	@Override
	public void handleEvent(XMotionEvent event){
		if (bTouch && state == STATE_NORMAL){
			buttongroup.handleEvent(event);
		}
		// While kefuLayer is open, it receives events in place of the button group.
		if(state==STATE_KEFU){
			kefuLayer.handleEvent(event);
		}
	}
	
	@Override
	public void cycle(){
		if (bTouch && state == STATE_NORMAL){
			buttongroup.cycle();
		}
		if(state==STATE_KEFU){
			kefuLayer.cycle();
		}
		
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (bTouch && state == STATE_NORMAL){
			if(ob == buyBtn){
				// Buying only notifies the outer listener; the panel stays open.
				listener.actionPerformed(new XActionEvent(4152));
			}
			else if(ob == exitBtn){
				goOut();
			}
		}
		else if(e.getId()== 111){
			removeChild(kefuLayer);
			kefuLayer=null;
			state = STATE_NORMAL;
		}
	}


	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Matches by identity against the stored motions, so only the latest showScale or goOut
		// instance counts.
		if(motion == showScale){
			bTouch=true;
		}else if(motion==goOut){
			//执行命令
			listener.actionPerformed(new XActionEvent(4153));
		}
	}
}
