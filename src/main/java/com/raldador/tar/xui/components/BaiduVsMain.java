/*
 * Builds the competition menu screen: a left panel with three buyable items showing their prices
 * and owned counts, a start button and prize sprite on the right, a ranking button at the top, and
 * an optional gift button. init lays everything out and calls showTime, which slides the panels in
 * from off-screen; when the right slide ends, onMotionFinish creates or reshows the looping
 * animation beside the start button. The state field gates input, and setVisible makes the next
 * cycle replay the slide-in. Item buttons spend gold through callback, chosen by buyState, or send
 * command 4110 to the outer listener when gold is short.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.os.Message;

import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.data.G;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tools.ScreenManager;

/**
 * 主菜单
 */
public class BaiduVsMain extends XNode implements A5GameState,
		XActionListener, XMotionDelegate {

	/**
	 * Screen centre from ScreenManager; doubled, these give the screen width and height used for
	 * edge anchoring and off-screen start positions.
	 */
	private float centerX;
	private float centerY;
	private XButtonGroup buttongroup;
	private XButton startBtn;
	private XButton paihangBtn;
	/**
	 * Containers moved as a whole by showTime, so their children slide in together.
	 */
	private XNode leftNode, rightNode;
	/**
	 * Kept so onMotionFinish can tell the end of the right slide-in from other finished motions.
	 */
	private XSequence rightSequence;
	/**
	 * Created only after the first right slide-in finishes; hidden at the start of every showTime
	 * and shown again when the slide ends.
	 */
	private XAnimationSprite menuAm;

	/**
	 * Stays null unless the gift conditions held during init, so buyGiftSuccese checks for null.
	 */
	private XButton btn_item_add;

	private XButton daoBtn;
	private XButton jisuBtn;
	private XButton hudunBtn;

	/**
	 * Owned-count labels, updated by callback and freshItemNum.
	 */
	private XLabelAtlas daoNum;
	private XLabelAtlas jisuNum;
	private XLabelAtlas hudunNum;

	/**
	 * When non-null it gets every event and cycle regardless of state, and is removed on an event
	 * with id 123.
	 */
	private BaiduVsRuleLayer ruleLayer;

	private final int STATE_NORMAL = 0;
	private final int STATE_RULE = 1;
	private final int STATE_AGAINCOME = 2;

	private int state;

	/**
	 * Outer handler that receives the start, ranking, gift and 4110 events.
	 */
	private XActionListener listener;

	/**
	 * 构造
	 * 
	 * @param income
	 */
	public BaiduVsMain(XActionListener income) {
		// Must be set before init, because init wires the gift and ranking buttons straight to it.
		listener = income;
		init();
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		leftNode = new XNode();
		leftNode.init();
		addChild(leftNode);
		rightNode = new XNode();
		rightNode.init();
		addChild(rightNode);

		// 左侧
		XSprite menuBg = new XSprite("UI/vs_dikuang.png");
		// Anchors the background to the bottom-left corner, 20 px from the left and 10 px from the
		// bottom.
		menuBg.setPos(menuBg.getWidth() / 2 + 20, centerY * 2 - menuBg.getHeight() / 2 - 10);
		leftNode.addChild(menuBg);

		// 选择增加
		buttongroup = new XButtonGroup();

		// The gift button is added only if a gift exists, it has not been taken yet, and the pay
		// type is 0.
		if (BaiduCompetition.getInstance().hasBaiduGift()
				&& !UserDataNew.instance().baidu_item
				&& (RaldadorPay.getInstance().getPayType() == 0)) {
			btn_item_add = XButton
					.createImgsButton(XTextureCache.getInstance().getBitmap(
							"UI/zb_chaozhi_btn.png"));
			btn_item_add.setActionListener(listener);
			// 调整位置
			btn_item_add.setPos(menuBg.getWidth() * 0.5f
					- btn_item_add.getWidth() - 4, -menuBg.getHeight() * 0.5f + 5);

			// Its listener is the outer listener, so command 4162 bypasses actionPerformed here.
			btn_item_add.setCommand(4162);
			menuBg.addChild(btn_item_add);
			btn_item_add.setCustomTouchPos(310, 71);

			buttongroup.addButton(btn_item_add);
		}

		// 右侧启动按钮
		Bitmap[] start = new Bitmap[3];
		// Only the first of the three bitmap slots is filled.
		start[0] = XTextureCache.getInstance().getBitmap("UI/vs_go_n.png");
		startBtn = XButton.createImgsButton(start);
		// Wired to this class rather than the outer listener so the version check in
		// actionPerformed runs before forwarding.
		startBtn.setActionListener(this);
		startBtn.setCommand(4134);
		// Anchored to the bottom-right corner with a 10 px and 5 px margin.
		startBtn.setPos(centerX * 2 - startBtn.getWidth() - 10, centerY * 2 - startBtn.getHeight() - 5);
		rightNode.addChild(startBtn);
		buttongroup.addButton(startBtn);
		// 奖
		XSprite awardSpr = new XSprite("UI/vs_jiang.png");
		awardSpr.setPos(centerX * 2 - awardSpr.getWidth() / 2 - 30, startBtn.getPosY() - awardSpr.getHeight() / 2 - 10);
		rightNode.addChild(awardSpr);

		XSprite xk1 = new XSprite("UI/vs_kkk.png");
		xk1.setPos(menuBg.getPosX(),
				menuBg.getPosY() - xk1.getHeight() / 2 - 34);
		leftNode.addChild(xk1);

		XSprite xk2 = new XSprite("UI/vs_kkk.png");
		// Each box is offset by half its own height plus half the previous box's height plus 2, so
		// the three boxes stack 2 px apart.
		xk2.setPos(menuBg.getPosX(),
				xk1.getPosY() + xk1.getHeight() / 2 + xk2.getHeight() / 2 + 2);
		leftNode.addChild(xk2);
		
		XSprite xk3 = new XSprite("UI/vs_kkk.png");
		xk3.setPos(menuBg.getPosX(),
				xk2.getPosY() + xk2.getHeight() / 2 + xk3.getHeight() / 2 + 2);
		leftNode.addChild(xk3);

		XSprite daodan = new XSprite("UI/skill_L_0.png");
		daodan.setPos(-xk1.getWidth() / 3, -xk1.getHeight() / 4);
		daodan.setScale(0.73f);
		// Added with a higher second argument than the glow added at 0, so the glow sits behind
		// the icon.
		xk1.addChild(daodan, 1);
		XSprite guang1 = new XSprite("UI/vs_guang.png");
		guang1.setPos(daodan.getPosX(), daodan.getPosY());
		xk1.addChild(guang1, 0);

		XSprite jisu = new XSprite("UI/skill_R_0.png");
		// The negative x scale mirrors the icon horizontally while keeping the same 0.73 size as
		// the missile icon.
		jisu.setScaleX(-0.73f);
		jisu.setScaleY(0.73f);
		jisu.setPos(-xk2.getWidth() / 3, -xk2.getHeight() / 4);
		xk2.addChild(jisu, 1);
		XSprite guang2 = new XSprite("UI/vs_guang.png");
		guang2.setPos(jisu.getPosX(), jisu.getPosY());
		xk2.addChild(guang2, 0);

		XSprite hudun = new XSprite("UI/vs_hudun.png");
		hudun.setPos(-xk3.getWidth() / 3, -xk3.getHeight() / 4);
		xk3.addChild(hudun, 1);
		XSprite guang3 = new XSprite("UI/vs_guang.png");
		guang3.setPos(hudun.getPosX(), hudun.getPosY());
		xk3.addChild(guang3, 0);

		XSprite daoFont = new XSprite("UI/vs_feidan.png");
		daoFont.setPos(guang1.getPosX() + guang1.getWidth() / 2
				+ daoFont.getWidth() / 2 + 10, guang1.getPosY());
		xk1.addChild(daoFont);

		XSprite jisuFont = new XSprite("UI/vs_jisu.png");
		jisuFont.setPos(guang2.getPosX() + guang2.getWidth() / 2
				+ jisuFont.getWidth() / 2 + 10, guang2.getPosY());
		xk2.addChild(jisuFont);

		XSprite hudunFont = new XSprite("UI/vs_hudun_text.png");
		hudunFont.setPos(guang3.getPosX() + guang3.getWidth() / 2
				+ hudunFont.getWidth() / 2 + 10, guang3.getPosY());
		xk3.addChild(hudunFont);

		Bitmap[] map1 = new Bitmap[3];
		map1[0] = XTextureCache.getInstance().getBitmap("UI/vs_huoqu_n.png");// 火箭弹图片，
		daoBtn = XButton.createImgsButton(map1);
		daoBtn.setActionListener(this);
		daoBtn.setPos(
				xk1.getPosX() + xk1.getWidth() / 4 - daoBtn.getWidth() / 2,
				xk1.getPosY() + xk1.getHeight() / 4 - daoBtn.getHeight() / 2
						+ 3);
		leftNode.addChild(daoBtn);
		buttongroup.addButton(daoBtn);

		Bitmap[] map2 = new Bitmap[3];
		// All three buy buttons reuse the bitmap loaded for the first one.
		map2[0] = map1[0];
		jisuBtn = XButton.createImgsButton(map2);
		jisuBtn.setActionListener(this);
		jisuBtn.setPos(
				xk2.getPosX() + xk2.getWidth() / 4 - jisuBtn.getWidth() / 2,
				xk2.getPosY() + xk2.getHeight() / 4 - jisuBtn.getHeight() / 2
						+ 3);
		leftNode.addChild(jisuBtn);
		buttongroup.addButton(jisuBtn);

		Bitmap[] mapa = new Bitmap[1];
		mapa[0] = map2[0];
		hudunBtn = XButton.createImgsButton(mapa);
		hudunBtn.setActionListener(this);
		hudunBtn.setPos(
				xk3.getPosX() + xk3.getWidth() / 4 - hudunBtn.getWidth() / 2,
				xk3.getPosY() + xk3.getHeight() / 4 - hudunBtn.getHeight() / 2
						+ 3);
		leftNode.addChild(hudunBtn);
		buttongroup.addButton(hudunBtn);

		// 火箭弹金币背景图
		XSprite goldBg1 = new XSprite("UI/vs_jinbiBg.png");
		goldBg1.setPos(daodan.getPosX() + 15, daodan.getPosY() + 58);
		xk1.addChild(goldBg1);
		// 疾速金币背景图
		XSprite goldBg2 = new XSprite("UI/vs_jinbiBg.png");
		goldBg2.setPos(jisu.getPosX() + 15, jisu.getPosY() + 58);
		xk2.addChild(goldBg2);

		XSprite goldBg3 = new XSprite("UI/vs_jinbiBg.png");
		goldBg3.setPos(hudun.getPosX() + 15, hudun.getPosY() + 58);
		xk3.addChild(goldBg3);

		// 火箭弹金币显示
		XLabelAtlas num1 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[2] + "", 10);
		num1.setPos(10, 0);
		goldBg1.addChild(num1);

		// 疾速金币显示
		XLabelAtlas num2 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[1] + "", 10);
		num2.setPos(10, 0);
		goldBg2.addChild(num2);

		XLabelAtlas num3 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[5] + "", 10);
		num3.setPos(10, 0);
		goldBg3.addChild(num3);

		// 排行榜按钮
		Bitmap[] map4 = new Bitmap[3];
		map4[0] = XTextureCache.getInstance().getBitmap("UI/vs_paihang_n.png");
		paihangBtn = XButton.createImgsButton(map4);
		paihangBtn.setActionListener(listener);
		paihangBtn.setCommand(4133);
		paihangBtn.setPos(110, 0);
		// Added to this node rather than to leftNode or rightNode, so showTime animates it on its
		// own.
		addChild(paihangBtn);
		buttongroup.addButton(paihangBtn);

		// 三个数量
		daoNum = new XLabelAtlas(48, "UI/select_score_lable.png",
				"" + UserDataNew.instance().getMissle() + "", 11);
		daoNum.setPos(daodan.getPosX() - daodan.getWidth() / 3 + 2,
				daodan.getPosY() - daodan.getHeight() / 4 - 3);
		daoNum.setScale(1.3f);
		xk1.addChild(daoNum, 1);

		jisuNum = new XLabelAtlas(48, "UI/select_score_lable.png",
				"" + UserDataNew.instance().getRacing() + "", 11);
		jisuNum.setPos(jisu.getPosX() - jisu.getWidth() / 3 + 2, jisu.getPosY()
				- jisu.getHeight() / 4 - 3);
		jisuNum.setScale(1.3f);
		xk2.addChild(jisuNum, 1);

		hudunNum = new XLabelAtlas(48, "UI/select_score_lable.png",
				"" + UserDataNew.instance().getShield() + "", 11);
		hudunNum.setPos(hudun.getPosX() - hudun.getWidth() / 3 + 4,
				hudun.getPosY() - hudun.getHeight() / 4 - 3);
		hudunNum.setScale(1.3f);
		xk3.addChild(hudunNum, 1);

		state = STATE_NORMAL;
		showTime();
	}

	/**
	 * Each side starts one screen width off-screen, moves for 0.5 s to 10 px past its rest point,
	 * then settles at 0 in 0.1 s. With centerX at 400, for example, the left node starts at x =
	 * -800, reaches 10, then 0.
	 */
	public void showTime() {

		if (menuAm != null) {
			menuAm.setVisible(false);
		}

		// 这里显示动画
		// 左边
		leftNode.setPos(-centerX * 2, 0);
		XMotionInterval leftmove1 = new XMoveTo(0.5f, 10, 0);
		XMotionInterval leftmove2 = new XMoveTo(0.1f, 0, 0);
		XSequence se1 = new XSequence(leftmove1, leftmove2);
		leftNode.runMotion(se1);

		// 右边
		rightNode.setPos(centerX * 2, 0);
		XMotionInterval rightmove1 = new XMoveTo(0.5f, -10, 0);
		XMotionInterval rightmove2 = new XMoveTo(0.1f, 0, 0);
		rightSequence = new XSequence(rightmove1, rightmove2);
		// The delegate makes onMotionFinish fire when this slide ends, which shows the animation.
		rightSequence.setDelegate(this);
		rightNode.runMotion(rightSequence);

		// 排行榜
		paihangBtn.setPos(paihangBtn.getPosX(), -100);
		XMotionInterval paihangmove1 = new XMoveTo(0.5f, paihangBtn.getPosX(),
				2);
		XMotionInterval paihangmove2 = new XMoveTo(0.1f, paihangBtn.getPosX(),
				0);
		XSequence se4 = new XSequence(paihangmove1, paihangmove2);
		paihangBtn.runMotion(se4);

	}

	@Override
	public void setVisible(boolean v) {
		// Any call, hiding or showing, sets STATE_AGAINCOME; buttons then ignore events until the
		// next cycle replays showTime.
		super.setVisible(v);
		state = STATE_AGAINCOME;
	}

	/**
	 * 购买超值礼包成功
	 */
	public void buyGiftSuccese() {
		// Only acts if the gift button was created; freshItemNum also spawns three plus
		// animations.
		if (btn_item_add != null) {
			btn_item_add.setVisible(false);
			freshItemNum();
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		if (state == STATE_NORMAL) {
			buttongroup.handleEvent(event);
		}

		if (ruleLayer != null) {
			ruleLayer.handleEvent(event);
		}
	}

	@Override
	public void cycle() {

		// The replay happens once, on the first cycle after setVisible, and then input resumes.
		if (state == STATE_AGAINCOME) {
			showTime();
			state = STATE_NORMAL;
		}

		if (state == STATE_NORMAL) {
			buttongroup.cycle();
		}

		if (ruleLayer != null) {
			ruleLayer.cycle();
		}

		if (menuAm != null) {
			menuAm.cycle();
		}
	}

	/**
	 * 记录道具Id
	 */
	private int buyState;

	/**
	 * 返回购买结果，购买道具加1
	 */
	public void callback() {

		// Gold is taken off and the label updated only when the add call returns true. This method
		// does not check gold itself; the callers in actionPerformed do.
		if (buyState == 0
				&& (UserDataNew.instance().addMissle(1) == true)) {
			UserDataNew.instance().setGold(
					-G.PROP_PRICE[2]);
			daoNum.setString(UserDataNew.instance().getMissle() + "");
			addPlus(103, 144);
		} else if (buyState == 1
				&& (UserDataNew.instance().addRacing(1) == true)) {
			UserDataNew.instance().setGold(
					-G.PROP_PRICE[1]);
			jisuNum.setString(UserDataNew.instance().getRacing() + "");
			addPlus(103, 248);
		} else if (buyState == 2
				&& (UserDataNew.instance().addShield(1) == true)) {
			UserDataNew.instance().setGold(
					-G.PROP_PRICE[5]);
			hudunNum.setString(UserDataNew.instance().getShield() + "");
			addPlus(103, 368);
		}
		// Runs even when no branch matched and nothing was added.
		UserDataNew.instance().saveGoldNum(true);
	}

	/**
	 * 刷新道具数量
	 */
	public void freshItemNum() {
		daoNum.setString(UserDataNew.instance().getMissle() + "");
		jisuNum.setString(UserDataNew.instance().getRacing() + "");
		hudunNum.setString(UserDataNew.instance().getShield() + "");

		// Plus animations appear on all three rows even if a count did not change.
		addPlus(103, 144);
		addPlus(103, 248);
		addPlus(103, 368);
	}

	@Override
	public void actionPerformed(XActionEvent e) {

		Object ob = e.getSource();

		if (ob == startBtn) {
			// An outdated build posts a notice through HomeActivity.handler instead of forwarding
			// the start event.
			if(!UserDataNew.instance().beNewest) {
				Message msg = new Message();
				msg.obj = "此版本非最新版本，公平起见，请您升级到最新版本后进入争霸赛，苹果笔记本电脑等您来拿！祝您游戏愉快！";
				HomeActivity.handler.sendMessage(msg);
			} else {
				listener.actionPerformed(e);
			}
		}

		// Id 123 closes the rule layer and restores normal input; it has no effect while no layer
		// exists.
		if (ruleLayer != null && e.getId() == 123) {

			removeChild(ruleLayer);
			ruleLayer = null;
			state = STATE_NORMAL;
		}

		if (ob == daoBtn) {
			buyState = 0;
			if (UserDataNew.instance().getGold() 
					>= G.PROP_PRICE[2]) {
				callback();
			} else {
				// The shortfall picks a coin pack: if the price were 300 and gold 120, moneyID
				// would receive 180. The id is stored for the outer listener, which is then sent
				// 4110.
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[2]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(
						4110));
			}
		}
		if (ob == jisuBtn) {
			buyState = 1;
			if (UserDataNew.instance().getGold() 
					>= G.PROP_PRICE[1]) {
				callback();
			} else {
				// 你的金币不足，你还需要多少金币
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[1]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(
						4110));
			}
		}
		if (ob == hudunBtn) {
			buyState = 2;
			if (UserDataNew.instance().getGold() 
					>= G.PROP_PRICE[5]) {
				callback();
			} else {
				// 你的金币不足，你还需要多少金币
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[5]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(
						4110));
			}
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target) {

		// Only the right slide-in counts. The first time, the animation file and texture are
		// loaded and the sprite is placed at the start button's centre, shifted 4 px right; later
		// it is just shown again.
		if (motion == rightSequence) {

			if (menuAm == null) {
				// 动画数据加载
				AnimationFile menuAf = new AnimationFile();
				menuAf.load("UI/anim/zhengbadonghua.am");
				// 图片
				Bitmap menuAm_bit = XTextureCache.getInstance().getBitmap(
						"UI/anim/zhengbasai_dong.png");
				Bitmap[] menuAm_bits = { menuAm_bit };
				// 动画
				menuAm = new XAnimationSprite(menuAf, menuAm_bits);
				menuAm.setPos(startBtn.getPosX() + startBtn.getWidth() / 2 + 4, startBtn.getPosY() + startBtn.getHeight() / 2);
				addChild(menuAm);
				menuAm.getAnimationElement().startAnimation(0);
			} else {
				menuAm.setVisible(true);
			}

		}
	}

	// 加一动画
	public void addPlus(float addX, float addY) {
		// Each call adds a new PlusShow child; nothing in this class removes it.
		PlusShow plus = new PlusShow();
		plus.setPos(addX, addY);
		addChild(plus);
	}

}
