/*
 * Runs the level-select screen. It stacks one SelectLayer per page of three levels, keeps only
 * page m_page at x = 0 and parks the others off to the right. Edge hotspots slide pages in either
 * direction and wrap around at the ends. The state field decides which overlay gets touch events
 * in handleEvent and ticks in cycle: the story, the first-level tutorial, the character tutorial,
 * ticket tips or unlock tips. Child layers report back through actionPerformed with command ids.
 * Finished motions reach onMotionFinish, which either ends a page slide or tells the outer
 * listener with command 1000.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class SelectScreen extends XNode implements A5GameState,
		XActionListener, XAnimationSpriteDelegate, XMotionDelegate,
		NotifyInterface {
	private StoryLayer iconUnlockTips;
	/**
	 * These ids are matched against the event id in actionPerformed, where each one opens or
	 * closes the ticket or icon-unlock overlay.
	 */
	public final static int SELECT_ADD_TICKETTIPS = 30000;
	public final static int SELECT_RE_TICKETTIPS = 30001;
	public final static int SELECT_ADD_BUYTICKET = 30002;
	public final static int SELECT_ICON_UNLOCK = 30003;

	private SelectLayer[] selectlayer;
	private SelectDownLayer selectdownlayer;

	private XAnimationSprite left_anim;
	private XAnimationSprite right_anim;
	private XButton back_btn;
	private XButton paihang_btn;
	private StoryLayer storyLayer;
	private ChoosePeopleScreen chooseLayer;

	/**
	 * 食鬼票恢复倒计时提示界面
	 */
	private TicketTipsLayer ticketCDLayer;

	private float width;
	private float height;
	private float centerX;
	private float centerY;

	private ArrayList<LevelInfo> maps;

	/**
	 * 页面总数
	 */
	private int stage_Num;

	/** 第一次进入时的剧情引导是否还未结束 */
	private boolean bteach1;

	/**
	 * Shared slide-out motions for the current page; onMotionFinish compares the finished motion
	 * with these by identity to leave STATE_MOVE.
	 */
	XMotionInterval xmovebyleft;
	XMotionInterval xmovebyright;

	private XButtonGroup buttongroup;
	private SelectTypeLayer selecttypelayer;
	private XButton teachBtn;
	private XButtonGroup teachgroup;

	/**
	 * Only STATE_NORMAL lets the pages and the top buttons get input and allows page turning;
	 * STATE_MOVE and STATE_SECOND pass touches to no child at all.
	 */
	private int state;
	private final int STATE_NORMAL = 0;
	private final int STATE_SECOND = 1;
	private final int STATE_MOVE = 2;
	private final int STATE_STORY_TEACH = 3;
	private final int STATE_BUTTON_TEACH = 4;
	private final int STATE_CHOOSEPEOPLE_TEACH = 5;
	private final int STATE_AGAINCOME = 6;
	private final int STATE_TICKET = 7;
	private final int STATE_ICON_UNLOCK = 8;

	// 点击返回按钮，选关卡的做淡出处理
	private XMotion fadeout;

	// 保留当前操作的页面
	private int m_page;

	private XActionListener listener;

	public SelectScreen(XActionListener listener) {
		this.listener = listener;

		init();
	}

	XNode selectNode;
	private XColorRect bgColorRect;

	public void init() {
		super.init();

		// Registered here and unregistered in cleanup, so onNotify only runs between the two
		// calls.
		NotificationCenter.sharedNotificationCenter().regNotify("SECOND", this);

		width = ScreenManager.sharedScreenManager().getWidth();
		height = ScreenManager.sharedScreenManager().getHeight();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		bgColorRect = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				Color.BLACK);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.5f);

		selectNode = new XNode();
		selectNode.init();
		addChild(selectNode);
		maps = GameConfig.instance().maps;

		// 计算总共有多少屏幕
		stage_Num = (maps.size() + 2) / 3;

		// The start page follows the last played level only when it is nonzero and below progress
		// - 1; with progress 8 and last level 4 this gives page 1, and with last level 0 it gives
		// page 8 / 3 = 2.
		if (UserDataNew.instance().lastPlayedLevel != 0
				&& UserDataNew.instance().lastPlayedLevel < UserDataNew
						.instance().progress - 1) {

			// 正常应该放lastPlayedLevel/3
			m_page = (UserDataNew.instance().lastPlayedLevel) / 3;
		} else {
			m_page = UserDataNew.instance().progress / 3;
		}

		// 页码超出范围时取最后一页
		if (m_page >= stage_Num) {
			// Clamps to the page of the last level; with 7 levels and progress 9 the page would be
			// 3, which is too large for 3 pages, so it becomes 6 / 3 = 2.
			m_page = (maps.size() - 1) / 3;
		}

		selectlayer = new SelectLayer[stage_Num];

		for (int i = 0; i < selectlayer.length; i++) {
			selectlayer[i] = new SelectLayer(i, listener, this);
			selectlayer[i].setPos(0, 0);
			selectNode.addChild(selectlayer[i]);
			// The earlier setPos(0, 0) is overwritten here, so every page except m_page waits one
			// screen width to the right.
			selectlayer[i].setPos(width, 0);
			if (i == m_page) {
				selectlayer[i].setPos(0, 0);
			}
		}

		// 大章节选择层
		selecttypelayer = new SelectTypeLayer(m_page);
		addChild(selecttypelayer);

		//下层UI，对等级、体力值、食鬼票的UI
		selectdownlayer = new SelectDownLayer(m_page);
		addChild(selectdownlayer);

		// ==================箭头
		AnimationFile am = new AnimationFile();
		am.load("UI/anim/select_zuoyou.am");

		Bitmap[] map1 = new Bitmap[1];
		map1[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/select_zuoyou.png");
		// Both arrows are built on this one AnimationElement; the right arrow is the same image
		// mirrored through scaleX -1.
		AnimationElement element1 = new AnimationElement(am, map1);
		left_anim = new XAnimationSprite(element1);
		left_anim.setPos(left_anim.getWidth() + 60, centerY + 40);
		left_anim.setDelegate(this);
		addChild(left_anim);
		left_anim.getAnimationElement().startAnimation(0);

		right_anim = new XAnimationSprite(element1);
		right_anim.setPos(width - 60, centerY + 40);
		right_anim.setDelegate(this);
		addChild(right_anim);
		right_anim.setScaleX(-1);
		right_anim.getAnimationElement().startAnimation(0);

		// ==================运动

		// 点击左箭头时当前页向右移出
		xmovebyleft = new XMoveBy(0.3f, width, 0);
		xmovebyleft.setDelegate(this);

		// 点击右箭头时当前页向左移出
		xmovebyright = new XMoveBy(0.3f, -width, 0);
		xmovebyright.setDelegate(this);

		// 左上角的返回按钮
		buttongroup = new XButtonGroup();
		Bitmap[] backmap = new Bitmap[3];
		backmap[0] = XTextureCache.getInstance().getBitmap("UI/back_btn.png");
		back_btn = XButton.createImgsButton(backmap);
		back_btn.init();
		back_btn.setActionListener(this);
		// The back button reports to this screen with command 1000, the same command
		// onMotionFinish sends to the outer listener after the fade-out.
		back_btn.setCommand(1000);
		back_btn.setPos(15, 2);

		addChild(back_btn);
		buttongroup.addButton(back_btn);

		// 右上角的排行榜按钮
		Bitmap[] paihangmap = new Bitmap[3];
		paihangmap[0] = XTextureCache.getInstance().getBitmap(
				"UI/comm_paihang_btn.png");
		paihang_btn = XButton.createImgsButton(paihangmap);
		paihang_btn.init();
		// The ranking button reports straight to the outer listener with command 4104;
		// actionPerformed here only logs it when it is the source.
		paihang_btn.setActionListener(listener);
		paihang_btn.setCommand(4104);
		paihang_btn.setPos(width - paihang_btn.getWidth() - 5, 2);
		addChild(paihang_btn);
		buttongroup.addButton(paihang_btn);

		state = STATE_NORMAL;
		bteach1 = false;

		// 第一次进入关卡
		if (UserDataNew.instance().guides[1] == 0) {
			storyLayer = new StoryLayer(42, this);
			addChild(storyLayer);

			UserDataNew.instance().rolesCard++;
			UserDataNew.instance().guides[1] = 1;
			UserDataNew.instance().saveRoleCard(false).saveGuide(true);
			bteach1 = true;

			state = STATE_STORY_TEACH;
			SoundManager.instance().playSound("story_azj");
		} else if (UserDataNew.instance().guides[2] == 0) {
			// 然后第二次进入关卡
			storyLayer = new StoryLayer(43, this);
			addChild(storyLayer);

			state = STATE_STORY_TEACH;
		}

		// 刚刚进入时的页面动画：等级从下往上移下来；按钮从上往下掉下来；上下排错开时间，看起来舒服点；
		showTime();
	}

	/**
	 * 刚刚进入时的页面动画：等级从下往上移下来；按钮从上往下掉下来；上下排错开时间，看起来舒服点；
	 */
	public void showTime() {
		// 当前页的关卡图标依次淡入
		selectlayer[m_page].showTime();

		// 按钮从上往下掉下来
		back_btn.setPos(back_btn.getPosX(), back_btn.getPosY() - 100);
		// The button is lifted by 100 first; the drop of 102 followed by a rise of 2 returns it to
		// its resting place with a small bounce.
		XMotionInterval back_move = new XMoveBy(0.5f, 0, 102);
		XMotionInterval back_move1 = new XMoveBy(0.1f, 0, -2);
		XSequence back_se = new XSequence(back_move, back_move1);
		back_btn.runMotion(back_se);

		// The ranking button runs the same drop but stays hidden.
		paihang_btn.setVisible(false);
		paihang_btn.setPos(paihang_btn.getPosX(), paihang_btn.getPosY() - 100);
		XMotionInterval paihang_move = new XMoveBy(0.5f, 0, 102);
		XMotionInterval paihang_move1 = new XMoveBy(0.1f, 0, -2);
		XSequence paihang_se = new XSequence(paihang_move, paihang_move1);
		paihang_btn.runMotion(paihang_se);

		// 下方UI面板从下往上移
		selectdownlayer.setPos(selectdownlayer.getPosX(),
				selectdownlayer.getPosY() + 150);
		// The bottom panel is pushed 150 down and slides back up by the same amount.
		XMotionInterval down_move = new XMoveBy(0.5f, 0, -150);
		selectdownlayer.runMotion(down_move);

		// 大章节选择层
		selecttypelayer.changeCity(m_page);

	}

	/**
	 * 淡出选关卡图层，结束后通知返回
	 */
	public void outShowTime() {
		// Fades the whole screen to transparent over half a second; onMotionFinish then sets
		// STATE_AGAINCOME and sends command 1000 to the outer listener.
		fadeout = new XFadeTo(0.5f, 0);
		fadeout.setDelegate(this);
		runMotion(fadeout);
	}

	public void addSecond(int stage) {

	}

	public void actionPerformed(XActionEvent e) {
		int id = e.getId();

		Object ob = e.getSource();
		if (ob == back_btn) {
			// 返回主界面，在主界面实现控制
			state = STATE_AGAINCOME;
			listener.actionPerformed(e);
		} else if (ob == paihang_btn) {
			Log.e("选关界面", "排行按钮！");
		}

		// Id 4109 means a story overlay has closed. After the first story, bteach1 leads to the
		// character tutorial; otherwise, if guides[2] is still 0, the first-level tutorial starts
		// and the flag is saved.
		if (state == STATE_STORY_TEACH && id == 4109) {
			removeChild(storyLayer);
			storyLayer = null;

			if (UserDataNew.instance().guides[1] == 1 && bteach1) {
				bteach1 = false;
				gotoChooseTeach();
			} else if (UserDataNew.instance().guides[2] == 0) {
				gotoButtonTeach();
				UserDataNew.instance().guides[2] = 1;
				UserDataNew.instance().saveGuide(true);
			}
		}

		if (state == STATE_ICON_UNLOCK && id == 4109) {
			removeChild(iconUnlockTips, true);
			state = STATE_NORMAL;
		}

		if (state == STATE_BUTTON_TEACH && ob == teachBtn) {
			// Clearing lastPlayedLevel means the next entry opens on the page worked out from
			// progress; command 4148 goes to the outer listener, and the arrows hidden by
			// gotoButtonTeach reappear.
			UserDataNew.instance().lastPlayedLevel = 0;
			listener
					.actionPerformed(new XActionEvent(4148));
			left_anim.setVisible(true);
			right_anim.setVisible(true);
		}

		// Id 4122 closes the character tutorial; if the second guide is still pending, story 43
		// follows at once.
		if (id == 4122) {
			state = STATE_NORMAL;
			removeChild(chooseLayer);
			chooseLayer = null;

			if (UserDataNew.instance().guides[2] == 0) {
				// 然后第二次进入关卡
				storyLayer = new StoryLayer(43, this);
				addChild(storyLayer);

				state = STATE_STORY_TEACH;
			}
		} else if (id == SELECT_ADD_TICKETTIPS) {
			addTicketTips();
		} else if (id == SELECT_RE_TICKETTIPS) {
			removeChild(ticketCDLayer, true);
			state = STATE_NORMAL;
		} else if (id == SELECT_ADD_BUYTICKET) {
			removeChild(ticketCDLayer, true);
			state = STATE_NORMAL;
		} else if (id == SELECT_ICON_UNLOCK) {
			iconUnlockTips = new StoryLayer(63, this);
			addChild(iconUnlockTips);
			state = STATE_ICON_UNLOCK;
		}

	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the screen sets STATE_AGAINCOME, so the entry animation runs again on the first
		// cycle after it is shown.
		if (!visible) {
			state = STATE_AGAINCOME;
		}
	};

	/**
	 * 加入食鬼票恢复倒计时界面
	 */
	public void addTicketTips() {
		ticketCDLayer = new TicketTipsLayer(this, listener);
		addChild(ticketCDLayer);
		state = STATE_TICKET;
	}

	// 新手引导：点击第一关开始游戏
	public void gotoButtonTeach() {
		state = STATE_BUTTON_TEACH;
		// A second dimming rectangle sits above the pages, so only the tutorial button stands out.
		XColorRect bgColorRect1 = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				Color.BLACK);
		addChild(bgColorRect1);
		bgColorRect1.setAlpha(0.5f);

		teachgroup = new XButtonGroup();

		Bitmap[] icon = new Bitmap[3];
		icon[0] = XTextureCache.getInstance().getBitmap(
				"UI/select_xuankuang.png");
		teachBtn = XButton.createImgsButton(icon);
		teachBtn.init();
		teachBtn.setActionListener(this);
		teachBtn.setCommand(3300);

		// This matches the spot of the first icon cell on a page (centerX - 210, centerY + 25), so
		// the tutorial button covers level 1.
		float xx = ScreenManager.sharedScreenManager().getCenterX() - 210;
		float yy = ScreenManager.sharedScreenManager().getCenterY() + 25;

		XNode teachNode = new XNode();
		teachNode.init();
		teachNode.setPos(xx, yy);
		addChild(teachNode);

		// The button is drawn centered on teachNode, so its touch area is given separately in
		// absolute screen coordinates as the node position minus half the button size.
		teachBtn.setPos(-teachBtn.getWidth() / 2, -teachBtn.getHeight() / 2);
		teachBtn.setCustomTouchPos((int) (xx - teachBtn.getWidth() / 2),
				(int) (yy - teachBtn.getHeight() / 2));
		teachNode.addChild(teachBtn);
		teachgroup.addButton(teachBtn);

		// Uses the background of the first level, so it needs at least one level in GameConfig.
		XSprite buttonbg = new XSprite("UI/" + GameConfig.instance().maps.get(0).bgName);
		buttonbg.setPos(0, 0);
		teachNode.addChild(buttonbg);

		XSprite stage_font = new XSprite("UI/select_stage.png");
		stage_font.setPos(-buttonbg.getWidth() / 2 + stage_font.getWidth() / 2,
				-buttonbg.getHeight() / 2 + stage_font.getHeight() / 2);
		buttonbg.addChild(stage_font);

		XLabelAtlas stage_nums = new XLabelAtlas(48, "UI/select_shuzi.png",
				"1", 10);
		stage_nums.setPos(
				stage_font.getPosX() + stage_font.getWidth() / 2
						+ stage_nums.getWidth() / 2, stage_font.getPosY());
		buttonbg.addChild(stage_nums);

		// The node pulses up to 1.05 and back every 0.8 seconds, with no end.
		XMotionInterval scale1 = new XScaleTo(0.4f, 1.05f);
		XMotionInterval scale2 = new XScaleTo(0.4f, 1.0f);
		XSequence se1 = new XSequence(scale1, scale2);

		XRepeatForever forever1 = new XRepeatForever(se1);
		teachNode.runMotion(forever1);

		left_anim.setVisible(false);
		right_anim.setVisible(false);
	}

	// 新手引导：选择角色
	public void gotoChooseTeach() {
		state = STATE_CHOOSEPEOPLE_TEACH;
		chooseLayer = new ChoosePeopleScreen(this);
		addChild(chooseLayer);
	}

	public void handleEvent(XMotionEvent event) {
		float px = event.getX();
		float py = event.getY();

		if (state == STATE_NORMAL) {
			// 只处理当前页的按钮
			for (int i = 0; i < selectlayer.length; i++) {
				if (i == m_page) {
					selectlayer[i].handleEvent(event);
				}
			}
			// 返回和排行按钮
			if (buttongroup != null) {
				buttongroup.handleEvent(event);
			}
			// ===========点击时的判断
			if (XTool.isPointInRect(px, py, 0, height / 3, 100, height / 3)
					&& event.getAction() == MotionEvent.ACTION_DOWN) {

				int a;
				// Wraps around: from page 0 the previous page is the last one, stage_Num - 1.
				if (m_page - 1 < 0) {
					a = stage_Num - 1;
				} else {
					a = m_page - 1;
				}
				// 上一页放到屏幕左侧
				selectlayer[a].setPos(-width, 0);

				XMotionInterval move = new XMoveBy(0.3f, width, 0);
				XMotionInterval mmm = new XEaseOut(move, 2);
				XMotionInterval mmm1 = new XEaseOut(xmovebyleft, 2);
				selectlayer[a].runMotion(mmm);
				selectlayer[m_page].runMotion(mmm1);

				// 切换到上一页
				if (m_page - 1 < 0) {
					m_page = stage_Num - 1;
				} else {
					m_page--;
				}

				selectdownlayer.changePage(m_page);
				selecttypelayer.changeCity(m_page);

				// Input stays blocked until onMotionFinish sees xmovebyleft or xmovebyright
				// finish.
				state = STATE_MOVE;
				// 点击声音
				SoundManager.instance().playSound("button");
			} else if (XTool.isPointInRect(px, py, width - 100, height / 3, 100,
					height / 3)
					&& event.getAction() == MotionEvent.ACTION_DOWN) {
				int a;
				// Mirrors the left case: after the last page comes page 0, which enters from the
				// right while the current page leaves to the left.
				if (m_page + 1 > stage_Num - 1) {
					a = 0;
				} else {
					a = m_page + 1;
				}

				selectlayer[a].setPos(ScreenManager.sharedScreenManager()
						.getWidth(), 0);

				XMotionInterval move = new XMoveBy(0.3f, -ScreenManager
						.sharedScreenManager().getWidth(), 0);
				XMotionInterval mmm = new XEaseOut(xmovebyright, 2);
				XMotionInterval mmm1 = new XEaseOut(move, 2);
				selectlayer[a].runMotion(mmm1);
				selectlayer[m_page].runMotion(mmm);

				if (m_page + 1 > stage_Num - 1) {
					m_page = 0;
				} else {
					m_page++;
				}

				selectdownlayer.changePage(m_page);
				selecttypelayer.changeCity(m_page);

				state = STATE_MOVE;

				SoundManager.instance().playSound("button");
			}
		} else if (state == STATE_STORY_TEACH) {
			if (storyLayer != null) {
				storyLayer.handleEvent(event);
			}

		} else if (state == STATE_BUTTON_TEACH) {
			teachgroup.handleEvent(event);
		} else if (state == STATE_CHOOSEPEOPLE_TEACH) {
			chooseLayer.handleEvent(event);
		} else if (state == STATE_TICKET) {
			ticketCDLayer.handleEvent(event);
		} else if (state == STATE_ICON_UNLOCK) {
			iconUnlockTips.handleEvent(event);
		}
	}

	public void cycle() {
		// Replays the entry animation once after a return or a hide, then goes back to normal
		// input.
		if (state == STATE_AGAINCOME) {
			state = STATE_NORMAL;
			showTime();
		}

		// Every page is ticked, including the ones off screen, so their motions keep running
		// during a slide.
		for (int i = 0; i < selectlayer.length; i++) {
			selectlayer[i].cycle();
		}
		if (buttongroup != null) {
			buttongroup.cycle();
		}
		if (left_anim != null) {
			left_anim.cycle();
		}
		if (selecttypelayer != null) {
			selecttypelayer.cycle();
		}
		if (state == STATE_STORY_TEACH && storyLayer != null) {
			storyLayer.cycle();
		}
		if (state == STATE_BUTTON_TEACH) {
			teachgroup.cycle();
		}
		if (state == STATE_CHOOSEPEOPLE_TEACH) {
			chooseLayer.cycle();
		}
		if (state == STATE_TICKET) {
			ticketCDLayer.cycle();
		}
		if (state == STATE_ICON_UNLOCK) {
			iconUnlockTips.cycle();
		}
	}

	public boolean onNotify(String msgStr, Message msg) {
		// A "SECOND" message with what 0 calls addSecond, which has an empty body, and sets
		// STATE_SECOND; the message is always reported as handled.
		if (msgStr.equals("SECOND") && msg.what == 0) {
			addSecond(msg.arg1);
			state = STATE_SECOND;
		}
		return true;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		NotificationCenter.sharedNotificationCenter()
				.unRegNotify("SECOND", this);
		listener = null;
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Either slide motion finishing ends STATE_MOVE; comparing by identity works because both
		// shared instances have this screen as their delegate.
		if (motion == xmovebyleft || motion == xmovebyright) {
			state = STATE_NORMAL;
		}

		if (motion == fadeout) {
			state = STATE_AGAINCOME;
			listener.actionPerformed(new XActionEvent(1000));
		}
	}
}
