/*
 * Draws the bottom strip of the stage select screen: the player's total score from UserDataNew
 * beside its caption, and a row of fourteen page dots with one highlighted dot. The constructor
 * runs init, which ends by calling changePage with the starting page, so the dots and highlight
 * exist before changePage is used.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class SelectDownLayer extends XNode {

	Bitmap bitmaps; // 数字图集
	XSprite numFont; // 总分文字
	XLabelAtlas numLabel; // 总分数字
	int nums; // 总分
	private static final int DOWN_FONT_SIZE = 48; // 字体大小
	private XSprite numBg; // 总分背景
	private XSprite point_pich; // 当前选择页的点标记
	private XSprite[] point; // 底端游戏选关点点
	private int point_nums; // 点的数量
	private int interval = 25; // 点间距
	private int page; // 当前选择页

	public SelectDownLayer(int page) {
		this.page = page;
		init();
	}

	@Override
	public void init() {
		super.init();
		// Offset of the score row from the screen bottom, also reused as the caption's leftward
		// shift from the centre.
		float tiaojie = 50f;
		numBg = new XSprite("UI/select_score_bg.png");
		numBg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getHeight() - tiaojie);
		addChild(numBg);

		numFont = new XSprite("UI/select_score_total.png");
		numFont.setPos(ScreenManager.sharedScreenManager().getCenterX()
				- tiaojie, ScreenManager.sharedScreenManager().getHeight()
				- tiaojie);
		addChild(numFont);
		// 获取当前总分
		nums = UserDataNew.instance().score;
		bitmaps = XTextureCache.getInstance().getBitmap(
				"UI/select_score_lable.png");
		// The score is read once while building, so this label does not follow later score
		// changes.
		numLabel = new XLabelAtlas(DOWN_FONT_SIZE, "UI/select_score_lable.png", "" + nums, 11);
		numLabel.init();
		addChild(numLabel);
		numLabel.setPos(numFont.getPosX() + numFont.getWidth() / 2
				+ numLabel.getWidth() / 2 + 10, numFont.getPosY());
		point_nums = 14;
		point = new XSprite[point_nums];
		for (int i = 0; i < point_nums; i++) {
			point[i] = new XSprite("UI/select_point_an.png");
			// Dots are spaced interval apart around the centre; with interval 25 the integer half
			// interval is 12, so i=0 sits at centerX-162 and i=13 at centerX+163.
			point[i].setPos(ScreenManager.sharedScreenManager().getCenterX()-interval*6-interval/2+interval*i, ScreenManager.sharedScreenManager().getHeight() - 20);
			addChild(point[i]);
		}
		point_pich = new XSprite("UI/select_point_liang.png");
		addChild(point_pich);
		
		changePage(page);
	}

	/**
	 * page indexes point directly, so it must be 0 to 13; the highlight only copies that dot's
	 * position.
	 */
	public void changePage(int page) {
		point_pich.setPos(point[page].getPosX(), point[page].getPosY());
	}
}
