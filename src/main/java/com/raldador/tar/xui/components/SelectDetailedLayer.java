/*
 * Builds a modal detail panel for one stage, looked up by index in GameConfig's map list, and
 * shows the stage's card colour, fixed record numbers, and the time thresholds for three, two and
 * one stars. The constructor stores the listener and stage index and then runs init, so
 * maps.get(stage) must succeed before anything else happens. While state is 0 the layer dims the
 * whole view; pressing go or back sets state to 1 and posts a message with what=1 under the
 * "SECOND" key of the notification centre, and only go also forwards an event to the listener.
 * Touches and per-frame updates reach the two buttons only through buttongroup.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.util.Log;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SelectDetailedLayer extends XNode implements A5GameState,
		XActionListener {

	private XSprite bg;
	private XSprite diyiming;
	private XSprite[] star;
	private XSprite totalFont;
	private XSprite topScoreFont;
	private XSprite jiluFont;
	private XSprite typeIcon;
	private XSprite typeIconFont;
	private XLabelAtlas topNums;
	private XLabelAtlas mytopNums;
	private XLabelAtlas sanxingNums;
	private XLabelAtlas erxingNums;
	private XLabelAtlas yixingNums;
	private XButton go_btn;
	private XButton back_btn;
	private XActionListener listener;
	private XButtonGroup buttongroup;
	/**
	 * Index into GameConfig.instance().maps for the stage being shown; init also uses it to pick
	 * the card image.
	 */
	private int stage;
	private ArrayList<LevelInfo> maps;
	/**
	 * 0 from the end of init until either button is pressed, then 1; draw reads it to decide
	 * whether to paint the dimming overlay.
	 */
	private int state;

	public SelectDetailedLayer(XActionListener listener, int stage) {
		this.listener = listener;
		this.stage = stage;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob == go_btn) {
			Log.e("选关二级菜单界面", "出击出击！");
			state = 1;
			Message msg = new Message();
			msg.what = 1;
			NotificationCenter.sharedNotificationCenter().post("SECOND", msg);
			if (listener != null) {
				// The new event carries go_btn's command, 3300 as set in init, so the listener can
				// tell this press apart; the back button never reaches the listener.
				listener.actionPerformed(new XActionEvent(go_btn, go_btn.command));
			}
		}
		if (ob == back_btn) {
			Log.e("选关二级菜单界面", "返回返回！");
			state = 1;
			Message msg = new Message();
			msg.what = 1;
			NotificationCenter.sharedNotificationCenter().post("SECOND", msg);
		}
	}

	@Override
	public void cleanup() {

	}

	@Override
	public void cycle() {
		if (buttongroup != null) {
			buttongroup.cycle();
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		// The overlay covers the full view at 0.8 alpha and stops being drawn once a button sets
		// state to 1.
		if (state == 0) {
			XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight,
					Color.BLACK, 0.8f);
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		if (buttongroup != null) {
			buttongroup.handleEvent(event);
		}
	}

	@Override
	public void init() {
		super.init();
		// stage is used below as a direct index into this list, so it must be between 0 and
		// maps.size()-1.
		maps = GameConfig.instance().maps;
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		bg = new XSprite("UI/select_houkuang.png");
		bg.setPos(141+centerX, centerY);
		addChild(bg);
		// 第六种类型没有对应的卡片图
		String[] paistr = new String[6];
		paistr[0] = "UI/select_ka_lan.png";
		paistr[1] = "UI/select_ka_cheng.png";
		paistr[2] = "UI/select_ka_huang.png";
		paistr[3] = "UI/select_ka_lv.png";
		paistr[4] = "UI/select_ka_hong.png";
		// level_type indexes paistr directly: types 0 to 4 select the five card images, and a type
		// of 6 or more would throw ArrayIndexOutOfBoundsException.
		XSprite pai = new XSprite(paistr[maps.get(stage).level_type]);
		pai.setAnchorPoint(1, 0.5f);
		// With the anchor on its right-middle point, the card's right edge is placed at
		// 141+centerX-bg.getWidth()/2, the left edge of the centred bg, so it sits against the
		// panel's left side.
		pai.setPos(141+centerX-bg.getWidth()/2, centerY);
		addChild(pai);
		buttongroup = new XButtonGroup();
		Bitmap[] map = new Bitmap[3];
		map[0] = XTextureCache.getInstance().getBitmap(
				"UI/select_menu_go.png");
		map[1] = XTextureCache.getInstance().getBitmap(
				"UI/select_menu_go_down.png");
		map[2] = map[0];
		go_btn = XButton.createImgsButton(map);
		go_btn.init();
		// 3300 is what the listener later receives through go_btn.command; back_btn gets no
		// command because its press is handled only in this class.
		go_btn.setCommand(3300);
		go_btn.setActionListener(this);
		go_btn.setPos(191+centerX, 125+centerY);
		addChild(go_btn);
		buttongroup.addButton(go_btn);
		Bitmap[] map1 = new Bitmap[3];
		map1[0] = XTextureCache.getInstance().getBitmap(
				"UI/select_menu_back.png");
		map1[1] = XTextureCache.getInstance().getBitmap(
				"UI/select_menu_back_down.png");
		map1[2] = map1[0];
		back_btn = XButton.createImgsButton(map1);
		back_btn.init();
		back_btn.setActionListener(this);
		back_btn.setPos(centerX-back_btn.getWidth() + 91, 125+centerY);
		addChild(back_btn);
		buttongroup.addButton(back_btn);

		float iconX = centerX - bg.getWidth() / 4+20;
		float iconY = centerY - 30;
		XSprite icon_bg = new XSprite("UI/select_iconcell_bg.png");
		icon_bg.setPos(iconX, iconY);

		typeIcon = new XSprite("UI/select_iconcell_show_pohuaisai.png");
		typeIcon.setPos(iconX, iconY-2);

		typeIconFont = new XSprite("UI/select_2name_jingsusai.png");
		typeIconFont.setPos(icon_bg.getPosX() - icon_bg.getWidth() / 2, icon_bg.getPosY()
				- icon_bg.getHeight() / 2);

		topScoreFont = new XSprite("UI/select_total_font.png");
		topScoreFont.setPos(-bg.getWidth()/3-15, bg.getHeight()/4-topScoreFont.getHeight()/2);
		bg.addChild(topScoreFont);
		diyiming = new XSprite("UI/select_diyiming.png");
		diyiming.setPos(	totalFont.getPosX()+totalFont.getWidth()/2+diyiming.getWidth()/2+10, 
				totalFont.getPosY());
		addChild(diyiming);
		topNums = new XLabelAtlas(48, "UI/select_nums_yollow.png",
				"666888", 11);
		// The label's left edge starts 15 units past the caption's right edge: caption centre plus
		// half the caption width, plus the gap, plus half the label width.
		topNums.setPos(topScoreFont.getPosX()+topScoreFont.getWidth()/2+15+topNums.getWidth()/2, 
				topScoreFont.getPosY());
		bg.addChild(topNums);

		jiluFont = new XSprite("UI/select_font_jilu.png");
		jiluFont.setPos(jiluFont.getWidth()/2, bg.getHeight()/4-jiluFont.getHeight()/2);
		bg.addChild(jiluFont);
		mytopNums = new XLabelAtlas(48, "UI/select_nums_yollow.png",
				"1:30:000", 11);
		mytopNums.setPos(jiluFont.getPosX()+jiluFont.getWidth()/2+10+mytopNums.getWidth()/2, 
				topScoreFont.getPosY());
		bg.addChild(mytopNums);
		
		star = new XSprite[6];
		int a = 0;
		int b = 0;
		// Lays out six stars as a staircase: a resets the column and b picks the row, so i=0..2
		// land in row 0 at x offsets 0, 40, 80, i=3..4 in row 1 at 0, 40, and i=5 alone in row 2,
		// each row 45 units below the last.
		for (int i = 0; i < 6; i++) {
			if (i == 3) {
				a = 3;
				b = 1;
			}
			if (i == 5) {
				a = 5;
				b = 2;
			}
			star[i] = new XSprite("UI/select_star.png");
			star[i].setPos((i - a) * 40-bg.getWidth()/3-20, -bg.getHeight()/5+b*45+20);
			bg.addChild(star[i]);
		}
		LevelInfo info = maps.get(stage);
		Calendar c = Calendar.getInstance();
		
		// Calendar.set takes year, month, date, hour, minute, second, and the threshold goes in as
		// seconds; the lenient calendar carries overflow into minutes, so 90 formats as 01:30:000,
		// while 3700 shows only 01:40 because the hour is not printed. The trailing 000 is literal
		// text, not milliseconds.
		c.set(0, 0, 0, 0, 0, info.star_level_3);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss:000");
		sanxingNums = new XLabelAtlas(48, "UI/select_score_lable.png",
				format.format(c.getTime()), 11);
		// Aligned with star[2], the last star of the three-star row, so this threshold sits on
		// that row.
		sanxingNums.setPos(star[2].getPosX()+40+sanxingNums.getWidth()/2+bg.getWidth()/5, 
				star[2].getPosY());
		bg.addChild(sanxingNums);

		c.set(0, 0, 0, 0, 0, info.star_level_2);
		erxingNums = new XLabelAtlas(48, "UI/select_score_lable.png",
				format.format(c.getTime()), 11);
		// Each further label keeps the same x and steps down 45 units, matching the star rows:
		// two-star threshold on the second row, time_limit on the single-star row.
		erxingNums.setPos(sanxingNums.getPosX(), 
				sanxingNums.getPosY()+45);
		bg.addChild(erxingNums);

		c.set(0, 0, 0, 0, 0, info.time_limit);
		yixingNums = new XLabelAtlas(48, "UI/select_score_lable.png",
				format.format(c.getTime()), 11);
		yixingNums.setPos(erxingNums.getPosX(), 
				erxingNums.getPosY()+45);
		bg.addChild(yixingNums);
		// Set last so the overlay is active from the moment the layer is built.
		state = 0;
	}

}
