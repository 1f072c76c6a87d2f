/*
 * Shows a popup panel over a 75% black overlay; the panel pops in with a scale animation and
 * leaves with one. The close button is ignored until the entry animation finishes. Tapping it then
 * shrinks the panel to zero, and the listener receives an XActionEvent built from 111 only when
 * that motion ends. onMotionFinish links the steps by comparing the finished motion with the
 * stored beginMotion and endMotion.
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
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Bitmap;

import com.raldador.tools.ScreenManager;

public class KefuShowLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate{
	private XSprite bg;
	
	private XActionListener listener;
	
	private XButtonGroup buttonGroup;
	private XButton closeBtn;
	
	private XMotionInterval beginMotion;  //入场动画
	private XMotionInterval endMotion;  //出场动画
	
	/**
	 * Gates the close button: false until the entry motion ends and false again once closing
	 * starts, so repeated taps start only one exit motion.
	 */
	private boolean bTouch;
	
	public KefuShowLayer(XActionListener listener){
		this.listener = listener;
		bTouch = false;
		init();
	}
	
	public void init(){
		super.init();
		
		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		bg = new XSprite("UI/prop_bg.png");
		bg.setPos(centerX, centerY);
		addChild(bg);
		
		buttonGroup = new XButtonGroup();
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/jifei_exit_btn0.png");
		
		closeBtn = XButton.createImgsButton(map);
		closeBtn.setActionListener(this);
		// The button is a child of bg, so its position is relative to bg's centre; the touch
		// position adds the screen centre back, e.g. centerX 640 and x -40 give a touch x of 600.
		closeBtn.setPos(-closeBtn.getWidth()/2, (bg.getHeight()/4)-5);
		closeBtn.setCustomTouchPos((int)(closeBtn.getPosX() + centerX), (int)(closeBtn.getPosY() + centerY));
		bg.addChild(closeBtn);
		buttonGroup.addButton(closeBtn);
		
		String kefu = "电话：4001234567\n";
		String kefu1 = "官方唯一投诉热线，可优先获得服务";
		float posX = -bg.getWidth()/2 + 40;
		XStringSprite kefuSpr = new XStringSprite(kefu, -1, 22, 560);
		kefuSpr.setPos(posX, -bg.getHeight()/4);
		bg.addChild(kefuSpr);
		XLabel kefuSpr1 = new XLabel(kefu1, 22);
		kefuSpr1.setColor(0X00FEFF11);
		kefuSpr1.setPos(posX, 15.0f);
		bg.addChild(kefuSpr1);
		
		// Starts at scale 0, so the panel stays invisible until showTime grows it.
		bg.setScale(0.0f);
		showTime();
	}
	
	public void showTime(){
		// Scales past full size to 1.1 and then back to 1.0; only the second step carries the
		// delegate, so the close button opens once the panel has settled.
		XMotionInterval scale = new XScaleTo(0.2f, 1.1f);
		beginMotion = new XScaleTo(0.1f, 1.0f);
		beginMotion.setDelegate(this);
		XSequence se = new XSequence(scale, beginMotion);
		bg.runMotion(se);
	}
	
	public void handleEvent(XMotionEvent event) {
		buttonGroup.handleEvent(event);
	}
	
	public void cycle(){
		buttonGroup.cycle();
	}
	
	public void actionPerformed(XActionEvent e){
		Object ob = e.getSource();
		
		if(bTouch && ob == closeBtn){
			bTouch = false;
			endMotion = new XScaleTo(0.2f, 0.0f);
			endMotion.setDelegate(this);
			bg.runMotion(endMotion);
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion == beginMotion){
			bTouch = true;
		}else if(motion == endMotion){
			// The owner is told only after the panel has shrunk away.
			listener.actionPerformed(new XActionEvent(111));
		}
	}
}
