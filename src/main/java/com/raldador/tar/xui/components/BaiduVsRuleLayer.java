/*
 * Shows the rule text over a dimmed screen and slides it away on close. init adds a full-screen
 * black rectangle at 0.75 alpha, then a worldNode holding the rules panel, which starts
 * transparent at y = -100 and moves to 0 while fading in over 0.2 s. The close button reverses
 * both motions. When the move-out finishes, onMotionFinish sends an event with id 123 to the
 * listener so the owner can remove the layer.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Color;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

/**
 * 规则说明界面
 *
 */
public class BaiduVsRuleLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate{

	/**
	 * Holds the panel, close button and text, so the move and fade motions act on them together
	 * while the dim backdrop stays fixed.
	 */
	private XNode worldNode;
	private XButton exitBtn;
	
	
	/**
	 * Kept so onMotionFinish can recognize the close motion; it is the only motion given a
	 * delegate.
	 */
	private XMotionInterval moveout;
	private XMotionInterval movein;
	XActionListener listener;
	XButtonGroup buttongroup;
	
	public BaiduVsRuleLayer(XActionListener listener) {
		this.listener = listener;
		init();
	
	}
	
		@Override
		public void init() {
			super.init();
			
			XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
			addChild(bgColorRect);
			bgColorRect.setAlpha(0.75F);
			
			worldNode = new XNode();
			worldNode.init();
			addChild(worldNode);
			
			XSprite bg = new XSprite("UI/vs_guizeBg.png");	
			bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY());
			worldNode.addChild(bg);
			
			 buttongroup = new XButtonGroup();
			//关闭按钮
			XSprite exit = new XSprite("UI/duobao_x_btn.png");
			exitBtn = XButton.createSpriteButton(exit);	
			exitBtn.setTouchRange( (int)(exitBtn.getPosX()-25), (int)(exitBtn.getPosY()-25),50, 50);//放大范围
			exitBtn.setActionListener(this);
			exitBtn.setPos(bg.getPosX() + bg.getWidth()/2 - 70 + exitBtn.getWidth()/2, bg.getPosY() - bg.getHeight()/2 + exitBtn.getHeight()/2 );			
			worldNode.addChild(exitBtn);		
			buttongroup.addButton(exitBtn);
			
			
			
			// Rule text comes from UserDataNew.baiduRules and is drawn in white as a child of the
			// panel, offset 20 px and 30 px from the panel's top-left corner.
			String str = UserDataNew.instance().baiduRules;
		    XStringSprite strspr = new XStringSprite(str,Color.WHITE,23,570);
		    strspr.setPos(-bg.getWidth()/2 + 20, -bg.getHeight()/2 + 30);
		    bg.addChild(strspr);
			worldNode.setAlpha(0.0F);
			worldNode.setPos(0,-100);
			
			movein = new XMoveTo(0.2F,0,0);		 
			XMotionInterval fadein = new XFadeTo(0.2F, 1F);
			// Move and fade run at the same time on worldNode, both over 0.2 s.
			worldNode.runMotion(movein);
			worldNode.runMotion(fadein);
			
		}
		
		
		
		@Override
		public void handleEvent(XMotionEvent event) {
			// Only the close button takes input here; the owner must forward events and cycles to
			// this layer.
			buttongroup.handleEvent(event);
		}
		
		@Override
		public void cycle() {
			buttongroup.cycle();
		}
	

		@Override
		public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
			
			if (ob == exitBtn) {	
				// Each tap creates a new moveout, so only the most recent close motion matches in
				// onMotionFinish and sends the close event.
				moveout = new XMoveTo(0.2F,0,-100);
				 moveout.setDelegate(this);
				 worldNode.runMotion(moveout);
				XMotionInterval fadeto = new XFadeTo(0.2F, 0F);			
				worldNode.runMotion(fadeto);
			}
		}





		@Override
		public void onMotionFinish(XMotion motion, XMotionNode node) {
			if (motion == moveout) {	
				listener.actionPerformed(new XActionEvent(123));
			}
			
		}



		
		
	
	
}
