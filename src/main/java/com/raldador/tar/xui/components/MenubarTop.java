/*
 * Builds a top menu bar node with a gold background, a back button, a buy-gold button and a bitmap
 * gold counter, all placed under one child node so they move together. The constructor stores its
 * arguments and calls init, which lays everything out in loadRes. showTime slides the bar down,
 * and when the slide ends the flag that gates button touches and button cycling is set. Each cycle
 * also polls UserDataNew for the current gold and refreshes the counter when it differs.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XBitmapLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public  class MenubarTop   extends XNode implements A5GameState,XActionListener,XMotionDelegate{
	XSprite   goldBgSprite;
	XBitmapLabel  goldNumLabel;
	 
	int  gameStateNum;
	int  goldNum;
	int  diamondNum;
	 private boolean  bshowTime;
	 private   XSequence back_se;
	 private XActionListener listener;
	 
	 
	 public XButton buyGoldButton;
	 
	 public  XButton backButton;
	 
	 private   XNode  showNode;
	 public XButtonGroup btnGroup;
	 
	 /**
	  * Fields are set before init() because loadRes reads goldNum for the label and listener for
	  * both buttons.
	  */
	 public  MenubarTop( XActionListener  listener,  int   gameStateNum,int  goldNum, int  diamondNum) {
		 this.listener= listener;
		 this.gameStateNum=  gameStateNum;
		 this.goldNum=  goldNum;
		 this.diamondNum=  diamondNum;
		 init();
	 }
	 Bitmap  numBitmap; 

	public void loadRes() {
		btnGroup =new XButtonGroup();

		 String  UIPath = "UI/";
		 float screenWidth =ScreenManager.sharedScreenManager().getWidth();
		 ScreenManager.sharedScreenManager().getHeight();
		 // The gold background is centred at screenWidth - 225 + 80, which is 145 px left of the
		 // right edge; on an 800 px wide screen that is x = 655.
		 float offsetX =   225.0f;
		 float offsetY = 0.0f;
		  float bgwidth1 = 80.0f;
		 showNode= new XNode();
		 showNode.init();
		 addChild(showNode);
		 
		 numBitmap=XTextureCache.getInstance().getBitmap(UIPath+
				 		"jidi_num.png");
		 goldBgSprite= new XSprite(UIPath+"jidi_gold_bg.png");
		 
		 goldBgSprite.init();
		 showNode.addChild(goldBgSprite);
		 goldBgSprite.setAnchorPoint(0.5f, 0);
		 goldBgSprite.setPos(screenWidth -offsetX+bgwidth1, offsetY);
		 
		 float backBtnX=20.0f;
		 
		 Bitmap[] backBitmaps = new Bitmap[3];
		 backBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/back_btn.png");
		 backButton =XButton.createImgsButton(backBitmaps);
		 backButton.init();
		 showNode.addChild(backButton);
		 btnGroup.addButton(backButton);
		 // The back button sends command 1000 to the listener given to the constructor, not to
		 // this object.
		 backButton.setCommand(1000);
		 backButton.setActionListener(listener);
		 backButton.setPos(backBtnX,offsetY);
		 
		 Bitmap[] buyGoldBitmaps = new Bitmap[3];
		 buyGoldBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/jidi_addgold_btn.png");
		buyGoldButton =XButton.createImgsButton(buyGoldBitmaps);
		 buyGoldButton.init();
		 showNode.addChild(buyGoldButton);
		 btnGroup.addButton(buyGoldButton);
		 // This button also reports to the constructor's listener, with command 4115.
		 buyGoldButton.setActionListener(listener);
		 buyGoldButton.setCommand(4115);
		 
		 // right-align the buy button with the gold background
		 float  buyGoldButtonX= screenWidth -offsetX+bgwidth1+goldBgSprite.getWidth()/2-buyGoldButton.getWidth();
		 buyGoldButton.setPos(buyGoldButtonX, offsetY);
		 
		 goldNumLabel =new XBitmapLabel(goldNum,numBitmap);
		 goldNumLabel.init();
		 showNode.addChild(goldNumLabel);
		 // center the label vertically on the buy button
		 float  bx= screenWidth -offsetX+bgwidth1;
		 // This is half the button height minus half the label height, so a 60 px button and a 20
		 // px label give y = 20.
		 float  by=buyGoldButton.getHeight()/2+0-goldNumLabel.getHeight()/2;
		 goldNumLabel.setPos(bx,by);
		 
		 // Records the stored gold now, so the first cycle does not redraw an unchanged value.
		 goldNumNow=  UserDataNew.instance().getGold();
		  
		 // Touches stay ignored until showTime's slide finishes.
		 bshowTime = false;
		 
		
	}
	// slides the bar in from above; buttons become active once the motion finishes
	public void  showTime(){
		bshowTime = false;
		// Stopping earlier motions lets repeated calls restart from the same start point.
		showNode.stopAllMotions();
		// The node starts at y = -100, moves +102 over 0.5 s to y = 2, then -2 over 0.1 s,
		// settling at y = 0.
		showNode.setPos(showNode.getPosX(), -100);
		XMotionInterval back_move  =  new  XMoveBy( 0.5f,0,102 );
		XMotionInterval back_move2 =  new  XMoveBy( 0.1f,0,-2 );
		back_se = new XSequence(back_move,back_move2);
		// The delegate lets onMotionFinish recognise this exact sequence.
		back_se.setDelegate(this);
		showNode.runMotion(back_se);
	}
	@Override
	public void init() {
		super.init();
		loadRes();
	}

	@Override
	public void  draw(Canvas c, Paint  p) {
		super.draw(c, p);
	}
	
	@Override
	public void  handleEvent(XMotionEvent dtouch) {
		if (bshowTime)	btnGroup.handleEvent(dtouch);
	}
	public int getGoldNum() {
		return goldNum;
	}
	/**
	 * Changes only the displayed value; UserDataNew is not updated.
	 */
	public void setGoldNum(int goldNum) {
		this.goldNum = goldNum;
		goldNumLabel.setNum(this.goldNum);
		
	}
	
	/**
	 * Holds the last gold value read from UserDataNew, which cycle compares against each frame.
	 */
	private int   goldNumNow;
	@Override
	public void cycle() {
		if(goldNumNow  !=  UserDataNew.instance().getGold()){
			changeMoney();
			goldNumNow  =  UserDataNew.instance().getGold();
		} 
		
		if (bshowTime)btnGroup.cycle();
	}

	

	@Override
	public void   actionPerformed(XActionEvent e) {
		Object  object= e.getSource();
		if(object ==buyGoldButton){
			 // This sets the gold to exactly 10000 rather than adding to it, saves it, and then
			 // shows it.
			 UserDataNew.instance().setGold( 10000);
			 UserDataNew.instance().saveGoldNum(true);
			setGoldNum( UserDataNew.instance().getGold());
		}
	}

	public void  changeMoney () {
		 
			goldNumLabel.setNum(UserDataNew.instance().getGold());
	}
	 
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// The check uses identity, so only the sequence from the latest showTime call enables the
		// buttons.
		if(motion==   back_se){
			bshowTime = true;
		}
	}
	 
	Bitmap   setStateBtnBitmap;
	Bitmap   buyGoldBtnBitmap;
	Bitmap   achiBtnBitmap;

}
