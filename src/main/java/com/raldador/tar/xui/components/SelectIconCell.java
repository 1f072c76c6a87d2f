/*
 * Builds one tile of the stage grid and decides what pressing it does. A stage is open if it is
 * the first one or the previous stage has exactly three stars; open tiles show their stars, locked
 * tiles a dark cover and a lock. Stages with level_type 5 run on gold tickets kept in UserDataNew:
 * a ticket is restored when the last use fell on another calendar day, a press spends one and
 * sends event 4148 to m_listener, and cycle keeps the ticket label current. Other open stages
 * forward the original event; refusals go to s_listener as 30000 with no ticket or 30003 when
 * locked.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;

import java.util.Calendar;

public class SelectIconCell extends XNode implements
		A5GameState, XActionListener {

	private XActionListener m_listener;
	private XButtonGroup m_btnGroup;
	private XButton m_selectCell;
	private XSprite m_iconbg;
	private XSprite m_font;
	private XActionListener s_listener;
	private int m_stage;
	/**
	 * 1 when the stage is open, 0 when locked; set once in init and read again by actionPerformed
	 * and cycle.
	 */
	private int bOpen;
	private int selectType;
	/**
	 * Ticket count last written into num; cycle compares it with goldTicketNum to know when to
	 * redraw.
	 */
	private int menpiao;
	private XLabelAtlas num;
	private int posX, posY;

	public SelectIconCell(XActionListener listener, XActionListener s_listener,
			int stage, int posX, int posY) {
		m_listener = listener;
		this.s_listener = s_listener;
		m_stage = stage;
		this.posX = posX;
		this.posY = posY;
		init();
	}

	@Override
	public void init() {
		super.init();
		if (m_stage > 0) {
			// m_stage indexes both stageInfos and GameConfig maps here and below, so it must be
			// valid in both, and for m_stage > 0 the previous stageInfos entry is read too.
			if (UserDataNew.instance().stageInfos[m_stage - 1].star == 3) {
				bOpen = 1;
			} else { // 上一关未满星，不开放
				bOpen = 0;
			}
		} else { // 第一关开放
			bOpen = 1;
		}
		m_btnGroup = new XButtonGroup();
		Bitmap[] icon = new Bitmap[3];
		icon[0] = XTextureCache.getInstance().getBitmap(
				"UI/select_xuankuang.png");
		m_selectCell = XButton.createImgsButton(icon);
		m_selectCell.init();
		m_selectCell.setActionListener(this);
		m_selectCell.setCommand(3300);
		m_selectCell.setPos(posX - m_selectCell.getWidth() / 2, posY
				- m_selectCell.getHeight() / 2);
		addChild(m_selectCell);
		m_btnGroup.addButton(m_selectCell);
		selectType = GameConfig.instance().maps.get(m_stage).level_type;
		String[] ss = { "UI/select_iconcell_show_pohuaisai.png",
				"UI/select_iconcell_show_duikangsai.png",
				"UI/select_iconcell_show_pohuaisai.png",
				"UI/select_iconcell_show_pohuaisai.png",
				"UI/select_iconcell_show_pohuaisai.png",
				"UI/select_iconcell_show_pohuaisai.png" };
		// 根据关卡序号(m_stage)获取教官序号(roleID)
		int roleID = GameConfig.instance().maps.get(m_stage).roleID;
		
		// 图标背景
		m_iconbg = new XSprite("UI/"
				+ GameConfig.instance().maps.get(m_stage).bgName);
		m_iconbg.setPos(posX, posY);
		addChild(m_iconbg);

		// "关卡"字体部
		XSprite stage_font = new XSprite("UI/select_stage.png");
		// Puts the caption's top-left corner on the tile's top-left corner, with the tile centred
		// on posX, posY.
		stage_font.setPos(posX - m_iconbg.getWidth() / 2
				+ stage_font.getWidth() / 2, posY - m_iconbg.getHeight() / 2
				+ stage_font.getHeight() / 2);
		addChild(stage_font);

		// 关卡数字
		int shuzi = m_stage + 1;
		XLabelAtlas stage_nums = new XLabelAtlas(48, "UI/select_shuzi.png", "" + shuzi, 10);
		stage_nums.setPos(stage_font.getPosX() + stage_font.getWidth() / 2
				+ stage_nums.getWidth() / 2, stage_font.getPosY());
		addChild(stage_nums);

		// 教官头像
		if (roleID >= 0) {
			XSprite headbg = new XSprite("UI/select_jiaobiaokuang.png");
			headbg.setPos(posX + m_iconbg.getWidth() / 2 - headbg.getWidth() / 2, posY
					- m_iconbg.getHeight() / 2 + headbg.getHeight() / 2);
			addChild(headbg);
			XSprite head = new XSprite("UI/"
					+ RoleConfig.instance().roleInfos.get(roleID).smallHeadPic);
			head.setPos(0, 0);
			head.setScale(0.39f);
			headbg.addChild(head);
		}

		// 未开放时的遮挡
		if (bOpen != 1) {
			// 黑色阻挡
			XSprite unlock = new XSprite("UI/select_xuankuang_hei.png");
			unlock.setPos(posX, posY);
			// 封锁
			XSprite suo = new XSprite("UI/select_suo.png");
			suo.setPos(posX, posY);
			addChild(unlock);
			addChild(suo);
			if (roleID >= 0) {
				XSprite tips = new XSprite("UI/select_wenzi.png");
				tips.setPos(posX, posY + m_iconbg.getHeight() / 2
						- tips.getHeight());
				addChild(tips);
			}
		} else {
			if (selectType == 5) {
				// 提示及门票数，隔天补发一张门票
				XSprite tips = new XSprite("UI/select_wenzi1.png");
				tips.setPos(posX, posY + m_iconbg.getHeight() / 2
						- tips.getHeight());
				addChild(tips);
				// Refills to exactly one ticket when none are left and the stored use time falls
				// on a different day, month or year than now; for example, a last ticket spent
				// yesterday at 23:00 gives one ticket today. All three fields are compared, so the
				// same day number in another month also counts as a new day.
				if (UserDataNew.instance().goldTicketNum < 1) {
					Calendar calendar = Calendar.getInstance();
					Calendar calendar1 = Calendar.getInstance();
					calendar1
							.setTimeInMillis(UserDataNew.instance().goldTicketTime);
					if (calendar.get(Calendar.DAY_OF_MONTH) != calendar1
							.get(Calendar.DAY_OF_MONTH)
							|| calendar.get(Calendar.MONTH) != calendar1
									.get(Calendar.MONTH)
							|| calendar.get(Calendar.YEAR) != calendar1
									.get(Calendar.YEAR)) {
						UserDataNew.instance().goldTicketNum = 1;
						UserDataNew.instance().saveGoldNum(true);
					}
				}
				menpiao = UserDataNew.instance().goldTicketNum;
				num = new XLabelAtlas(48, "UI/select_shuzi.png",
						"" + menpiao, 10);
				num.setPos(10, 0);
				tips.addChild(num);
			}
			showStar();
		}
		// 当前可挑战但未满星的关卡，渐变闪烁提示
		if (UserDataNew.instance().stageInfos[m_stage].star != 3) {
			if (m_stage == 0) {
				XSprite spr = new XSprite("UI/select_xuankuang2.png");
				spr.setPos(posX, posY);
				addChild(spr);
				XMotionInterval fade1 = new XFadeTo(0.4f, 0.0f);
				XMotionInterval fade2 = new XFadeTo(0.4f, 1.0f);
				XSequence se1 = new XSequence(fade1, fade2);
				XRepeatForever forever1 = new XRepeatForever(se1);
				spr.runMotion(forever1);
			} else {
				if (UserDataNew.instance().stageInfos[m_stage - 1].star == 3) {
					XSprite spr = new XSprite("UI/select_xuankuang2.png");
					spr.setPos(posX, posY);
					addChild(spr);
					XMotionInterval fade1 = new XFadeTo(0.4f, 0.0f);
					XMotionInterval fade2 = new XFadeTo(0.4f, 1.0f);
					XSequence se1 = new XSequence(fade1, fade2);
					XRepeatForever forever1 = new XRepeatForever(se1);
					spr.runMotion(forever1);
				}
			}
		}
	}

	/**
	 * 显示关卡星级：先画三个暗色星星，再按已获得的星数叠加亮星
	 */
	public void showStar() {
		// Type 5 tiles show a ticket count instead of stars, so nothing is drawn for them.
		if (selectType != 5) {
			XSprite star_an[] = new XSprite[3];
			for (int i = 0; i < star_an.length; i++) {
				star_an[i] = new XSprite("UI/select_xing2.png");
				// Scales grow 0.8, 0.9, 1.0, and each star shifts right by half its width and has
				// its y reduced by a third of its height per step, so the three form a rising
				// ramp.
				star_an[i].setScale(i * 0.1f + 0.8f);
				star_an[i].setPos(posX + m_iconbg.getWidth() / 6
						+ star_an[i].getWidth() * i / 2 - 3, posY
						+ m_iconbg.getHeight() / 2 - star_an[i].getHeight() / 2
						- (star_an[i].getHeight() * i / 3));
				addChild(star_an[i], i);
			}

			// The lit array is sized by the stored star count, which must be 0 to 3: lit star i
			// reuses dim star i's position and scale, so a count above 3 would index past star_an
			// and a negative one cannot size the array.
			XSprite star[] = new XSprite[UserDataNew.instance().stageInfos[m_stage].star];

			for (int i = 0; i < star.length; i++) {
				star[i] = new XSprite("UI/select_xing.png");
				star[i].setScale(i * 0.1f + 0.8f);
				star[i].setPos(star_an[i].getPosX(), star_an[i].getPosY());
				addChild(star[i], i);
			}
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {

		Object ob = e.getSource();
		if (ob == m_selectCell) {
			if (bOpen == 1) {
				if (selectType == 5) {
					Calendar calendar = Calendar.getInstance();
					Calendar calendar1 = Calendar.getInstance();
					calendar1
							.setTimeInMillis(UserDataNew.instance().goldTicketTime);
					// Unlike init, this refill also requires a recorded use time and adds one
					// ticket instead of setting the count to one; the calendar-date test is the
					// same.
					if (UserDataNew.instance().goldTicketTime != 0
							&& UserDataNew.instance().goldTicketNum == 0) {
						if (calendar.get(Calendar.DAY_OF_MONTH) != calendar1
								.get(Calendar.DAY_OF_MONTH)
								|| calendar.get(Calendar.MONTH) != calendar1
										.get(Calendar.MONTH)
								|| calendar.get(Calendar.YEAR) != calendar1
										.get(Calendar.YEAR)) {
							UserDataNew.instance().goldTicketNum += 1;
							UserDataNew.instance().saveGoldNum(true);
						}
					}
					// Spending a ticket: when the last one goes, goldTicketTime is stamped with
					// the current time, which starts the wait until the next calendar day.
					if (UserDataNew.instance().goldTicketNum > 0) {
						UserDataNew.instance().lastPlayedLevel = m_stage;
						UserDataNew.instance().goldTicketNum--;
						if (UserDataNew.instance().goldTicketNum == 0) {
							UserDataNew.instance().goldTicketTime = System
									.currentTimeMillis();
						}
						UserDataNew.instance().saveGoldTicketTime(false)
								.saveGoldTicketNum(true);
						// Entering stage index 1 with a ticket marks it three-star and saves it,
						// which by the unlock rule in init opens stage index 2 the next time tiles
						// are built.
						if (m_stage == 1) {
							if (UserDataNew.instance().stageInfos[m_stage].star != 3) {
								UserDataNew.instance().stageInfos[1].star = 3;
								UserDataNew.instance().saveStageInfo(true, 1);
							}
						}
						// Ticket stages hand m_listener a new event built from 4148 rather than
						// the tile's own event.
						m_listener
								.actionPerformed(new XActionEvent(4148));
					} else {
						s_listener
								.actionPerformed(new XActionEvent(30000));
					}
				} else {
					// Ordinary stages record the stage as last played and pass on the tile's own
					// event, whose command is 3300.
					UserDataNew.instance().lastPlayedLevel = m_stage;
					m_listener.actionPerformed(e);
				}
			} else {
				s_listener.actionPerformed(new XActionEvent(
						30003));
			}
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		if (m_btnGroup != null) {
			m_btnGroup.handleEvent(event);
		}
	}

	@Override
	public void cycle() {
		if (m_btnGroup != null) {
			m_btnGroup.cycle();
			if (bOpen == 1) {
				if (selectType == 5) {
					// num exists only for open type 5 tiles, the same conditions tested here; the
					// label is rewritten only when the stored count changes, for example after a
					// press spends a ticket.
					if (menpiao != UserDataNew.instance().goldTicketNum) {
						menpiao = UserDataNew.instance().goldTicketNum;
						num.setString("" + menpiao);
					}
				}
			}
		}
	}

}
