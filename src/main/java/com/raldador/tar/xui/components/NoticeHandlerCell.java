/*
 * Shows a vertically scrollable list of 20 text labels inside a clipped band, with a scrollbar
 * thumb beside it. Touch events pass through handleEvent to an XScrollHandler, which stores
 * offsets through the XScrollNode setters. Each cycle() runs the handler, moves the label
 * container to ScollY and places the thumb in proportion to the offset.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;
import android.util.Log;

import com.raldador.tools.ScreenManager;

public class NoticeHandlerCell extends XNode implements A5GameState,XActionListener,XScrollNode{
	private XSprite showSpr,tiao,tiaoBg;
	private float width,height,RangeTotal;
	private XScrollHandler handler;
	private XLabel label[];
	private float tiaoY;
	/**
	 * ScollY is the vertical offset the handler sets; its rims run from TotalHeight (negative) up
	 * to 0.
	 */
	float ScollX,ScollY,TouchHeight,TouchBottom,TouchTop,TotalHeight,RangeHeight;
	

	public NoticeHandlerCell() {
		init();
	}

	@Override
	public void init() {
		super.init();
		width=ScreenManager.sharedScreenManager().getWidth();
		height=ScreenManager.sharedScreenManager().getHeight();
		handler=new XScrollHandler(this);
		handler.setDirection(0);//竖着的
		//设置触屏拖动的范围
		handler.setTouchRage(0, 0, width, height);
		showSpr=new XSprite();
		showSpr.setPos(width/2, height/2);
		addChild(showSpr);
		
		// Only labels within y 140 to 455 are drawn.
		Rect rect=new Rect(0, 140, (int)width, 455);
		setClipRect(rect);
		
		tiaoBg=new XSprite("UI/set_tiao2.png");
		
		float total=0f;
		label=new XLabel[20];
		for(int i=0;i<label.length;i++){
			label[i]=new XLabel("极速前进，真好玩，充值吧"+String.valueOf(i), 30);
			label[i].setPos(-label[i].getWidth()/2, -150+height/2+(label[i].getHeight()+3)*i);
			showSpr.addChild(label[i]);
			total+=(label[i].getHeight()+3);
		}
		Log.e("to", "::::"+(595-total)*2);
		
		// For example, with label height 30 this gives -(33*20)+227 = -433, the same value used as
		// the handler's top rim.
		TotalHeight=-(label[0].getHeight()+3)*20+227;
		
		handler.setRimTop(-(label[0].getHeight()+3)*20+227);
		handler.setRimBottom(0);
		//x轴的左右拉伸量
		ScollX=0;
		//y轴的上下拉伸量  取值范围是：设置的顶部拉伸距离 到 底部拉伸距离
		ScollY=0;
		
		tiaoBg=new XSprite("UI/set_tiao1.png");
		tiaoBg.setPos(width/2+350, height/2);
		addChild(tiaoBg);
		
		tiao=new XSprite("UI/set_tiao2.png");
		tiao.setAnchorPoint(0.5f, 0);
		tiaoY=-tiaoBg.getHeight()/2;
		tiao.setPos(0, tiaoY);
		tiaoBg.addChild(tiao);
		
		// The distance the thumb can travel inside the track.
		RangeTotal=tiaoBg.getHeight()-tiao.getHeight();
	}

	@Override
	public void actionPerformed(XActionEvent action) {
		
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		handler.handleEvent(event);
	}

	@Override
	public void cycle() {
		handler.cycle();
		
		showSpr.setPosY(ScollY);
		// Offsets above 0 pin the thumb at the top, and offsets below TotalHeight pin it at the
		// bottom. Otherwise the travel is the fraction ScollY/TotalHeight; for example, -216.5 of
		// -433 puts the thumb halfway.
		if (ScollY>0) {
			RangeHeight=0;
		}else if (ScollY<TotalHeight) {
			RangeHeight=RangeTotal;
		}else{
			RangeHeight=RangeTotal*(ScollY/(TotalHeight));
		}
		tiao.setPos(0, tiaoY+RangeHeight);
	}

	@Override
	public void setScrollX(float scrollX) {
		//滚动事件传入的值是x轴方向的拉伸量
		ScollX=scrollX;
		
	}

	@Override
	public float getScrollX() {
		//返回当前x轴的拉伸量
		return ScollX;
	}

	@Override
	public void setScrollY(float scrollY) {
		//滚动事件传入的值是y轴方向纵向拉伸量
		ScollY=scrollY;
	}

	@Override
	public float getScrollY() {
		//返回当前y轴的拉伸量
		return ScollY;
	}
}
