/*
 * Builds one selectable tile for a single stage: a centred image button, a strip beneath it, and a
 * label showing the stored result for that stage. The tile fades in after a delay that grows with
 * its index. Pressing the button records the chosen level and then forwards a fixed event to the
 * listener given to the constructor.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;

public class BaiduVsSelectCell extends XNode implements A5GameState, XActionListener{

	private XButton btn;
	
	private XButtonGroup buttongroup;
	private XActionListener listener;
	/**
	 * stageNum picks both the image file and the slot in BaiduVsResults, so it must be a valid
	 * index into that array.
	 */
	private int stageNum;
	
	public BaiduVsSelectCell(int i, XActionListener listener2){
		this.listener = listener2;
		this.stageNum = i;
		init();
	}
	
	
	@Override
	public void init() {
		// The fields must already be set before this runs, because the constructor assigns
		// listener and stageNum before calling init.
		super.init();
		
		
		
		buttongroup = new XButtonGroup();
		{
			Bitmap[] map = new Bitmap[1];
			map[0] = XTextureCache.getInstance().getBitmap("UI/loading_"+stageNum+".png");
			
			btn = XButton.createImgsButton(map);
			// This centres the button on the node origin, which is the offset that setPos repeats
			// for the touch area.
			btn.setPos(-btn.getWidth()/2, -btn.getHeight()/2);
			addChild(btn,2);
			buttongroup.addButton(btn);
			btn.setActionListener(this);
		}
		XSprite downSpr =new XSprite("UI/select_jilu.png");
		{
			// This hangs the strip below the button, overlapping it by 13 pixels and shifted 13 to
			// the right.
			downSpr.setPos(13, btn.getHeight()/2+downSpr.getHeight()/2-13);
			addChild(downSpr,1);
			
		}
		
		{
			
			long time = UserDataNew.instance().BaiduVsResults[stageNum];
			// For example, a stored 125340 gives 2, 5 and 340, and 340/10 is 34, so the label
			// reads "02:05:34".
			int fen = (int)time/60000;
			int miao = (int)(time%60000)/1000;
			int hmiao = (int)(time%1000);
			XLabel label = new XLabel(String.format("%02d:%02d:%02d", fen, miao, hmiao/10),22);
			label.setPos(4, downSpr.getPosY()-6);
			addChild(label,1);
		}
		{
			// fade in, staggered by stage index
			setAlpha(0);
			// Stage 3 waits 0.6 s and then fades to full opacity over 0.3 s, so the tiles appear
			// one after another.
			XDelayTime dely = new XDelayTime(0.2f*stageNum);
			XFadeTo fade = new XFadeTo(0.3f, 1);
			XSequence se = new XSequence(dely, fade);
			runMotion(se);
			
		}
		
		
		this.setScale(0.82f);
		
		
		// 1.2195122 is the reciprocal of 0.82, so it cancels the node's scale if child scales
		// multiply with the parent's.
		downSpr.setScale(1.2195122f);
		
	}
	
	public void setPos(float x, float y){
		super.setPos(x, y);
		// The touch rectangle gets the same minus-half-size offset the button was drawn with, so
		// touches keep matching the drawn image after the node moves.
		btn.setCustomTouchPos((int)(x-btn.getWidth()/2), (int)(y-btn.getHeight()/2));
	}

	public void handleEvent(XMotionEvent event){
		
		if (buttongroup != null){
			buttongroup.handleEvent(event);
		}
		
	}

	public void cycle(){
		
		if (buttongroup != null){
			buttongroup.cycle();
		}
		
	}


	@Override
	public void actionPerformed(XActionEvent e) {
		
		Object ob = e.getSource();
		
		
		if (ob == btn){
			// The menu state and lastPlayedLevel are set before the listener is notified, so its
			// handler sees them; stage 2 stores 1002.
			BaiduCompetition.getInstance().setMenuToBaiduStart();
			UserDataNew.instance().lastPlayedLevel = 1000+stageNum;
			listener.actionPerformed(new XActionEvent(4161));
			return;
		}
		
	}
	
	
}
