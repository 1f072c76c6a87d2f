/*
 * Shows a scrolling leaderboard that slides down from above the screen while fading in, with one
 * row per entry in UserDataNew's rank list, and slides back up when its exit button is pressed.
 * The node sits at the screen centre, so children use offsets from the centre while the touch
 * bounds are screen coordinates. An XScrollHandler drives ScollY through the XScrollNode setters,
 * and each cycle moves the list by ScollY and clips it to the band between TouchTop and
 * TouchBottom. Motion callbacks set inOutIndex to 1 after the slide in and to 2 after the slide
 * out; at 2 the outer listener has received the saved exit event, and the next cycle slides the
 * panel in again.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.Vector;

public class RankingListFrame extends XNode implements A5GameState,XActionListener, XScrollNode, XMotionDelegate{
	
	float h ,w ;
	XSprite frameBg,rankingListSprite,detailsNameSprite,detailsPhotoSprite,detailsRankSprite,detailScoreSprite;
	XSprite titleBarSprite;
	RankingListItem []rankingListItems;
	XButton exitButton;
	
	/**
	 * TouchTop and TouchBottom are the screen y bounds of the visible list; TotalHeight is how far
	 * the list can scroll.
	 */
	float TouchTop,TouchBottom,TouchHeight,TotalHeight;
	float ScollX,ScollY;
	
	XScrollHandler handler;
	int[] score = {9999999,858614,754682,642580,589150,40086,3048,271,12,0};
	XButtonGroup btnGroup ;
	
	XActionListener listener;
	
	/**
	 * The exit event is kept until the slide out finishes, so the listener is told only after the
	 * animation.
	 */
	XActionEvent e1;
	public RankingListFrame(){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();
		init();
	}
	
	public RankingListFrame(XActionListener listener){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();
		this.listener = listener;
		init();
	}

	public void init(){  
	    super.init();
	    btnGroup = new XButtonGroup();
	    
	    float x = w/2;
	    // This is h/2 minus a full screen height, for example -240 when h is 480, so the panel
	    // starts above the visible area.
	    float y = h/2 - h;
	    setPos(x, y);
	    
	    inOutIndex = 0;
	    frameBg = new XSprite("UI/rl_main_bg.png");
	    addChild(frameBg);
	    
	    int i = UserDataNew.instance().progress/6;
		if(UserDataNew.instance().progress>40){
			
		}
		
		i = 0;
	    titleBarSprite = new XSprite("UI/rl_group"+i+".png");
	    addChild(titleBarSprite);
	    x = -titleBarSprite.getWidth()/8;
	    y = -frameBg.getHeight()/2 + titleBarSprite.getHeight()/2 +10;
	    titleBarSprite.setPos(x, y);
	    
	    
	    // The band runs from 86 below the frame top to 64 above its bottom: with h 480 and a frame
	    // 400 high, TouchTop is 126, TouchBottom is 376 and TouchHeight is 250.
	    TouchTop = h/2 - frameBg.getHeight()/2 + 86;
	    TouchBottom = h - (h/2 - frameBg.getHeight()/2) - 64;
	    TouchHeight = TouchBottom - TouchTop;
	    
	    rankingListSprite = new XSprite();
	    addChild(rankingListSprite);
	    fillRankingList(rankingListSprite);
	    // The rows must exist first, because the handler reads the child count and the selfY set
	    // while filling.
	    initscrollHandler(rankingListSprite);

	    
	    Bitmap exitbtns[] = new Bitmap[3];
		exitbtns[0] = XTextureCache.getInstance().getBitmap("UI/achi_exitbtn.png");
		exitButton = XButton.createImgsButton(exitbtns);
		
		x = -exitButton.getWidth()/2;
		y = frameBg.getHeight()/2 - exitButton.getHeight();
		exitButton.setPos(x,y);
		exitButton.setActionListener(this);
		exitButton.setCommand(4105);
		// Touch position is given in screen coordinates for the panel's centred resting place,
		// since the node's offset does not apply to it.
		exitButton.setCustomTouchPos((int)(w/2+x), (int)(h/2+y));
		addChild(exitButton);
		btnGroup.addButton(exitButton);
		
		detailsRankSprite = new XSprite("UI/rl_rank_text.png");
		addChild(detailsRankSprite);
		x = -frameBg.getWidth()/2 + detailsRankSprite.getWidth()+ 20;
		y = -frameBg.getHeight()/2 + titleBarSprite.getHeight()+detailsRankSprite.getHeight()+13.5f;
		detailsRankSprite.setPos(x, y);
		
		detailsNameSprite = new XSprite("UI/rl_username_text.png");
		x = -frameBg.getWidth()/2 + 210;
		y = -frameBg.getHeight()/2 + titleBarSprite.getHeight()+detailsRankSprite.getHeight()+15;
		addChild(detailsNameSprite);
		detailsNameSprite.setPos(x, y);

		detailsPhotoSprite = new XSprite("UI/rl_photo_text.png");
		x = -frameBg.getWidth()/2 + 382;
		addChild(detailsPhotoSprite);
		detailsPhotoSprite.setPos(x, y);

		detailScoreSprite = new XSprite("UI/rl_score_text.png");
		x = -frameBg.getWidth()/2 + 533;
		addChild(detailScoreSprite);
		detailScoreSprite.setPos(x, y);
		
		// Starting fully transparent lets the fade in UiInToEff run from 0 to 1.
		setAlpha(0);
		// Both moves report to this object, so onMotionFinish can tell the slide in from the slide
		// out.
		inTo = new XMoveTo(0.3f, w/2, h/2);
		inTo.setDelegate(this);
		outTo = new XMoveTo(0.3f, w/2, h/2-h);
		outTo.setDelegate(this);
		
		UiInToEff();
	}
	public void UiInToEff(){
		// Resetting Y lets the slide in replay from above after the panel has slid out.
		setPosY(h/2-h);
		runMotion(inTo);
		runMotion(new XFadeTo(0.28f,1f));
	}
	public void UiOutToEff(){
		runMotion(outTo);
		runMotion(new XFadeTo(0.28f,0));
	}
	float selfY;
	XMotion inTo,outTo;
	int inOutIndex;
	public void changeRankList(){
		// Rebuilds the rows and a fresh scroll handler from the current rank data, which also
		// scrolls back to the player's row.
		rankingListSprite.removeAllChild();
		fillRankingList(rankingListSprite);
		initscrollHandler(rankingListSprite);
	}
	public void fillRankingList(XNode node){
	
		ArrayList<UserDataNew.RankOtherInfo> ranks = UserDataNew.instance().rankOtherInfos;
		if(ranks == null)
		{
			return;
		}
		
		boolean bSelf = false;
		for(int i = 0;i < ranks.size();i++){
			UserDataNew.RankOtherInfo info = ranks.get(i);
			// The row whose rank equals the player's own rank gets the highlighted background and
			// sets selfY.
			if(info.rank==UserDataNew.instance().rank)
			{
				bSelf = true;
			}
			RankingListItem ranItem = new RankingListItem(info.rank, info.name, info.score, info.headId, bSelf);
			// Rows stack with 5 pixel gaps and are shifted up by TouchTop: with rows 60 high and
			// TouchTop 126, row 0 sits at -111 and row 2 at 19.
			ranItem.setPos(0f, (ranItem.getHeight()+5)*i-TouchTop+15);
			if(info.rank==UserDataNew.instance().rank)
			{
				selfY = (ranItem.getHeight()+5)*i-TouchTop+15;
			}
			node.addChild(ranItem);
			
			bSelf = false;
		}

	}
	public void initscrollHandler(XNode node){
		
		handler = new XScrollHandler(this);
		handler.setDirection(0);
		handler.setTouchRage(0,0,w,h);
		Vector<XNode> shapes = node.getChildren();
		// With no rows the rims are left unset and ScollY is not changed.
		if(shapes.size() == 0)
		{
			return;
		}
		int size = shapes.size();
		// TotalHeight is the content height minus the visible band, using the first row's height
		// for all: 10 rows of 60 give 650 - 250 = 400, so the list scrolls up by at most 400.
		TotalHeight = (shapes.elementAt(0).getHeight()+5)*size - TouchHeight;//解决列表中元素之间的间隔
		handler.setRimTop(-TotalHeight);
		handler.setRimBottom(0);

		
		ScollX = 0f;
		// Offsetting by -selfY brings the player's row to the frame centre when the list opens.
		ScollY = -selfY;

	}
	public void handleEvent(XMotionEvent event){
	    handler.handleEvent(event);
	    btnGroup.handleEvent(event);
	}
	public void cycle(){
		// Value 2 is set once the slide out has finished; the panel is then reset and slid in
		// again.
		if(inOutIndex == 2){
			inOutIndex = 0;
			UiInToEff();
		}
	    
	    handler.cycle();
	    btnGroup.cycle();
	    rankingListSprite.cycle();
	    rankingListSprite.setPosY((int)ScollY);
	    // The clip rectangle is in the list's local space: subtracting h/2 turns the screen bounds
	    // into frame offsets, and subtracting ScollY cancels the list's own shift, so the window
	    // stays still on screen while rows move through it.
	    rankingListSprite.setClipRect(new Rect((int)-w/2, (int)(TouchTop-h/2-ScollY), (int)(w), (int)(TouchBottom-h/2-ScollY)));//采用窗口的形式显示剪切框图片
	}
	/**
	 * These four accessors are how the XScrollHandler built with this node reads and writes the
	 * scroll offset.
	 */
	public void setScrollX(float x) {
		ScollX = x;
		
	}
	public float getScrollX() {
		
		return ScollX;
	}
	public void setScrollY(float y) {
		
		ScollY = y;
	}
	public float getScrollY() {
		
		return ScollY;
	}
	public void draw(Canvas c,Paint p){
		// The rectangle is twice the screen height and starts at -h/2, so it covers the screen
		// both at the start position above and at the centre, dimming the game for the whole
		// slide.
		XTool.fillRect(c, -w/2, -h/2, w, h*2, 0xff000000, 0.67f);
		super.draw(c,p);
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		// Only the exit button is handled; the outer listener gets the event later, from
		// onMotionFinish.
		if(e.getSource() == exitButton){
			UiOutToEff();
			e1 = e;
		}
			
	}
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion == inTo)
			inOutIndex = 1;
		if(motion == outTo){	
			listener.actionPerformed(e1);
			inOutIndex = 2;
		}
	}
	

}
