/*
 * Builds one page of up to three level icons from the level list in GameConfig and makes them fade
 * in one after another. The constructor runs init, which runs loadRes, so the cells exist as soon
 * as the object does, and showTime must only be called after that. Touch events and per-frame
 * ticks are passed on to every cell of the page.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class SelectLayer extends XNode implements A5GameState, XActionListener {
	int select_nums = 3;

	private XSprite bg;
	private ArrayList<LevelInfo> maps;
	private SelectIconCell[] iconCell;
	private XButtonGroup buttongroup;

	int page;

	private XActionListener listener;
	private XActionListener s_listenr;

	public SelectLayer(int page, XActionListener listener,
			XActionListener s_listener) {
		this.page = page;
		this.listener = listener;
		this.s_listenr = s_listener;
		init();
	}

	public void loadRes() {
		buttongroup = new XButtonGroup();
		// 游戏关卡图标
		float bgX = ScreenManager.sharedScreenManager().getCenterX();
		float bgY = ScreenManager.sharedScreenManager().getCenterY() + 25;

		maps = GameConfig.instance().maps;

		// 本页的关卡数，最后一页可能不足3个
		if (maps.size() - page * select_nums >= select_nums) {
			select_nums = 3;
		} else {
			select_nums = maps.size() - page * select_nums;
		}

		iconCell = new SelectIconCell[select_nums];
		float changeX = 210;
		// The first level index uses a fixed 3 because select_nums may already be reduced, so page
		// 2 starts at level index 6. The cells sit 210 apart at centerX - 210, centerX and centerX
		// + 210, each 25 below the center.
		int whatNum = page * 3;
		for (int i = 0; i < select_nums; i++) {
			iconCell[i] = new SelectIconCell(listener, s_listenr, i + whatNum,
					(int) (bgX - changeX + i * changeX), (int) bgY);
			addChild(iconCell[i]);
		}

	}

	public void showTime() {
		// Every cell is made transparent before any fade starts, so cell i stays hidden for 0.2 *
		// i seconds and then fades in over 0.7 seconds.
		for (int i = 0; i < iconCell.length; i++) {
			iconCell[i].setAlpha(0.0f);
		}
		for (int i = 0; i < iconCell.length; i++) {
			XMotionInterval dely = new XDelayTime(0.2f * i);
			XMotionInterval motion1 = new XFadeTo(0.7f, 1.0f);
			XSequence se = new XSequence(dely, motion1);
			iconCell[i].runMotion(se);
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {

	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// select_nums equals the length of iconCell once loadRes has run, so this loop reaches
		// each cell on the page.
		for (int i = 0; i < select_nums; i++) {
			iconCell[i].handleEvent(event);
		}
	}

	@Override
	public void init() {
		super.init();
		loadRes();
	}

	@Override
	public void cycle() {
		for (int i = 0; i < select_nums; i++) {
			iconCell[i].cycle();
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
	}

	@Override
	public void cleanup() {

	}
}
