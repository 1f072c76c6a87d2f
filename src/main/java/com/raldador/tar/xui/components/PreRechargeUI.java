/*
 * A pre-race screen that lets the player buy missile, speed and shield items with gold before
 * starting, and shows the stage type and pass conditions. The constructor fills command tables and
 * calls init(), which builds three layers: leftNode for the item cards, rightNode for the start
 * button and stage info, and showNode for the back button and gold counter. showTime() fills in
 * the stage info and slides the layers in, and the right layer's finished slide makes
 * onMotionFinish add the start-button glow. Item clicks go through actionPerformed into
 * callback(), or out to the listener as event 4110 when gold is short. setVisible() flags the
 * screen so the next cycle() replays showTime().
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
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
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
import android.graphics.Color;

import com.raldador.tar.data.G;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class PreRechargeUI extends XNode implements A5GameState,
		XActionListener, XMotionDelegate {

	/**
	 * 竞赛按钮、赛车团品和竞赛类型的排版容器
	 */
	private XNode rightNode;

	/**
	 * 游戏模式背景板
	 */
	private XNode leftNode;
	/**
	 * 显示钱和返回按钮
	 */
	private XNode showNode;

	/**
	 * 赛车按钮
	 */
	private XButton startBtn;
	/**
	 * 返回按钮
	 */
	private XButton backButton;
	/**
	 * 购买金币按钮
	 */
	private XButton buyGoldButton;

	/**
	 * 存储金币的容器
	 */
	private XBitmapLabel goldNumLabel;
	/**
	 * 当前拥有的金币数量
	 */
	private int goldNumNow;

	/**
	 * 需要收集多少顆星
	 */
	private XLabelAtlas needStarNum;

	/**
	 * 竞赛的类型
	 */
	private XSprite MatchTypeSpr;

	/**
	 * 过关条件显示
	 */
	private XSprite rankSpr;

	/**
	 * 按钮组
	 */
	private XButtonGroup buttongroup;

	/**
	 * 导弹按钮
	 */
	private XButton daoBtn;
	/**
	 * 加速按钮
	 */
	private XButton jisuBtn;
	/**
	 * 护盾按钮
	 */
	private XButton hudunBtn;

	/**
	 * 导弹数量
	 */
	private XLabelAtlas daoNum;
	/**
	 * 加速数量
	 */
	private XLabelAtlas jisuNum;
	/**
	 * 护盾数量
	 */
	private XLabelAtlas hudunNum;

	/**
	 * Outer listener that receives the start event, back, buy-gold and gift button events, and the
	 * event 4110 raised when gold is short.
	 */
	private XActionListener listener;

	/**
	 * Screen variant, 0 to 2: it indexes backID and startID, so a value outside that range fails
	 * in init(). It also picks the background and, for 1, the next level in showTime().
	 */
	private int index;

	private final int STATE_NORMAL = 0;
	/**
	 * Set by setVisible(); while in this state input is ignored and the next cycle() replays
	 * showTime().
	 */
	private final int STATE_AGAINCOME = 1;
	private int state;

	private XAnimationSprite menuAm;

	/**
	 * Item chosen by the last buy click, read by callback(): 0 missile, 1 speed, 2 shield.
	 */
	private int buyState;

	private float centerX, centerY;

	private XSequence rightMoveSequence;

	private XButton btn_item_add;

	/**
	 * Back-button command for each index value.
	 */
	private int [] backID;
	/**
	 * Start-button command for each index value.
	 */
	private int [] startID;
	
	/**
	 * 构造函数，准备界面，游戏初始化界面
	 * 
	 * @param listener
	 */
	public PreRechargeUI(XActionListener listener, int index) {
		// index and both tables must be set before init(), because init() reads them to pick the
		// background and the button commands.
		this.listener = listener;
		this.index = index;
		
		backID = new int[3];
		backID[0] = 1000;
		backID[1] = 4000;
		backID[2] = 4000;
		
		startID = new int[3];
		startID[0] = 4148;
		startID[1] = 4148;
		startID[2] = 4149;
		
		init();
	}

	@Override
	public void init() {
		// centerX * 2 and centerY * 2 are used below as the right and bottom edges of the screen.
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		// Variant 0 lays a half-transparent black rectangle over whatever is behind it; the other
		// variants draw a full background image, scaled up 1% to cover the edges.
		if(index != 0){
			XSprite	bgbg = new XSprite("UI/recharge_bg.jpg");
			bgbg.setScale(1.01f);
			bgbg.setPos(centerX, centerY);
			addChild(bgbg);
		}else {
			XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
					(int) ScreenManager.sharedScreenManager().getHeight(),Color.BLACK);
			addChild(bgColorRect);
			bgColorRect.setAlpha(0.5f);
		}


		leftNode = new XNode();
		leftNode.init();
		addChild(leftNode);

		rightNode = new XNode();
		rightNode.init();
		addChild(rightNode);

		showNode = new XNode();
		showNode.init();
		addChild(showNode);

		// layout道具按钮
		XSprite menuBg = new XSprite("UI/vs_dikuang.png");
		// Bottom-left corner: x is half the width plus 20, and y puts the bottom edge 10 pixels
		// above centerY * 2.
		menuBg.setPos(menuBg.getWidth() / 2 + 20, centerY * 2
				- (menuBg.getHeight()) / 2 - 10);
		leftNode.addChild(menuBg);

		buttongroup = new XButtonGroup();

		// 赛车按钮
		Bitmap[] start = new Bitmap[3];
		start[0] = XTextureCache.getInstance().getBitmap("UI/jidi_go_btn.png");
		startBtn = XButton.createImgsButton(start);
		startBtn.setActionListener(this);
		// The command comes from startID, but actionPerformed passes the start event straight on
		// to the outer listener.
		startBtn.setCommand(startID[index]);
		startBtn.setPos(centerX * 2 - startBtn.getWidth() - 10, centerY * 2
				- startBtn.getHeight() - 5);
		rightNode.addChild(startBtn);
		buttongroup.addButton(startBtn);
		//添加超值礼包 按钮
		if(RaldadorPay.getInstance().has1PercentGift()&&!UserDataNew.instance().baidu_item){
			btn_item_add = XButton.createImgsButton(XTextureCache.getInstance().getBitmap("UI/zb_chaozhi_btn.png"));
			// Its clicks go straight to the outer listener with command 4162; this class only
			// hides it after a purchase.
			btn_item_add.setActionListener(listener);
			btn_item_add.setPos(menuBg.getWidth() * 0.5f - btn_item_add.getWidth() - 4, -menuBg.getHeight() * 0.5f + 5);
			btn_item_add.setCommand(4162);
			menuBg.addChild(btn_item_add);
			btn_item_add.setCustomTouchPos(310, 71);
			buttongroup.addButton(btn_item_add);
		}


		// 奖励图片
		XSprite awardSpr = new XSprite("UI/recharge_buji.png");
		awardSpr.setPos(centerX * 2 - awardSpr.getWidth() / 2 - 30, startBtn
				.getPosY()
				- awardSpr.getHeight() / 2 + 5);
		rightNode.addChild(awardSpr);
		// layout 道具卡片排版
		// 导弹卡片
		XSprite xk1 = new XSprite("UI/vs_kkk.png");
		// The first card sits half its own height plus 34 pixels above the panel centre. Each next
		// card is placed one half-height below the one above, plus 2 pixels, so the three stack
		// with 2-pixel gaps.
		xk1.setPos(menuBg.getPosX(), menuBg.getPosY() - xk1.getHeight() / 2
				- 34);
		leftNode.addChild(xk1);

		// 加速卡片
		XSprite xk2 = new XSprite("UI/vs_kkk.png");
		xk2.setPos(menuBg.getPosX(), xk1.getPosY() + xk1.getHeight() / 2
				+ xk2.getHeight() / 2 + 2);

		leftNode.addChild(xk2);

		// 护盾卡片
		XSprite xk3 = new XSprite("UI/vs_kkk.png");
		xk3.setPos(menuBg.getPosX(), xk2.getPosY() + xk2.getHeight() / 2
				+ xk3.getHeight() / 2 + 2);
		leftNode.addChild(xk3);

		// 导弹

		XSprite daodan = new XSprite("UI/skill_L_0.png");
		// Icons sit up and left of the card centre, at a third of its width and a quarter of its
		// height. They are added at z 1 so the glow added at z 0 draws beneath them.
		daodan.setPos(-xk1.getWidth() / 3, -xk1.getHeight() / 4);
		daodan.setScale(0.73f);
		xk1.addChild(daodan,1);
		// 导弹背景光晕
		XSprite guang1 = new XSprite("UI/vs_guang.png");
		guang1.setPos(daodan.getPosX(), daodan.getPosY());
		xk1.addChild(guang1,0);

		// 极速
		XSprite jisu = new XSprite("UI/skill_R_0.png");
		// The negative x scale mirrors the speed icon while keeping the same 0.73 size as the
		// missile icon.
		jisu.setScaleX(-0.73f);
		jisu.setScaleY(0.73f);
		jisu.setPos(-xk2.getWidth() / 3, -xk2.getHeight() / 4);
		xk2.addChild(jisu,1);
		// 极速背景光晕
		XSprite guang2 = new XSprite("UI/vs_guang.png");
		guang2.setPos(jisu.getPosX(), jisu.getPosY());
		xk2.addChild(guang2,0);

		// 护盾
		XSprite hudun = new XSprite("UI/vs_hudun.png");
		hudun.setPos(-xk3.getWidth() / 3, -xk3.getHeight() / 4);
		xk3.addChild(hudun,1);
		// 护盾背景光晕
		XSprite guang3 = new XSprite("UI/vs_guang.png");
		guang3.setPos(hudun.getPosX(), hudun.getPosY());
		xk3.addChild(guang3,0);

		// 飞弹的文字
		XSprite daoFont = new XSprite("UI/vs_feidan.png");
		daoFont.setPos(guang1.getPosX() + guang1.getWidth() / 2
				+ daoFont.getWidth() / 2 + 10, guang1.getPosY());
		xk1.addChild(daoFont);
		// 极速文字
		XSprite jisuFont = new XSprite("UI/vs_jisu.png");
		jisuFont.setPos(guang2.getPosX() + guang2.getWidth() / 2
				+ jisuFont.getWidth()/2 + 10, guang2.getPosY());
		xk2.addChild(jisuFont);

		// 护盾文字
		XSprite hudunFont = new XSprite("UI/vs_hudun_text.png");
		hudunFont.setPos(guang3.getPosX() + guang3.getWidth() / 2
				+ hudunFont.getWidth() / 2 + 10, guang3.getPosY());
		xk3.addChild(hudunFont);

		// layout 导弹--道具按钮获取
		Bitmap[] map1 = new Bitmap[3];
		map1[0] = XTextureCache.getInstance().getBitmap("UI/vs_huoqu_n.png");
		daoBtn = XButton.createImgsButton(map1);
		daoBtn.setActionListener(this);
		// Each buy button sits in the card's right quarter, its top-left offset by half its size,
		// and 3 pixels lower.
		daoBtn.setPos(xk1.getPosX() + xk1.getWidth() / 4 - daoBtn.getWidth()
				/ 2, xk1.getPosY() + xk1.getHeight() / 4 - daoBtn.getHeight()
				/ 2+3);
		leftNode.addChild(daoBtn);
		buttongroup.addButton(daoBtn);

		// 获取极速
		Bitmap[] map2 = new Bitmap[3];
		// The speed and shield buttons reuse the missile button's bitmap.
		map2[0] = map1[0];
		jisuBtn = XButton.createImgsButton(map2);
		jisuBtn.setActionListener(this);
		jisuBtn.setPos(xk2.getPosX() + xk2.getWidth() / 4 - jisuBtn.getWidth()
				/ 2, xk2.getPosY() + xk2.getHeight() / 4 - jisuBtn.getHeight()
				/ 2+3);
		leftNode.addChild(jisuBtn);
		buttongroup.addButton(jisuBtn);

		// 获取护盾
		Bitmap[] map3 = new Bitmap[1];
		map3[0] = map2[0];
		hudunBtn = XButton.createImgsButton(map3);
		hudunBtn.setActionListener(this);
		hudunBtn.setPos(xk3.getPosX() + xk3.getWidth() / 4 - hudunBtn.getWidth()
				/ 2, xk3.getPosY() + xk3.getHeight() / 4 - hudunBtn.getHeight()
				/ 2+3);
		leftNode.addChild(hudunBtn);
		buttongroup.addButton(hudunBtn);

		// layout 道具金币消耗
		// 导弹
		XSprite goldBg1 = new XSprite("UI/vs_jinbiBg.png");
		goldBg1.setPos(daodan.getPosX() + 15, daodan.getPosY() + 58);
		xk1.addChild(goldBg1);

		// 极速
		XSprite goldBg2 = new XSprite("UI/vs_jinbiBg.png");
		goldBg2.setPos(jisu.getPosX() + 15, jisu.getPosY() + 58);
		xk2.addChild(goldBg2);

		// 护盾
		XSprite goldBg3 = new XSprite("UI/vs_jinbiBg.png");
		goldBg3.setPos(hudun.getPosX() + 15, hudun.getPosY() + 58);
		xk3.addChild(goldBg3);
		// layout 道具金币数量
		// 导弹
		XLabelAtlas num1 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[2] + "", 10);
		num1.setPos(10, 0);
		goldBg1.addChild(num1);
		// 极速
		XLabelAtlas num2 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[1] + "", 10);
		num2.setPos(10, 0);
		goldBg2.addChild(num2);
		// 护盾
		XLabelAtlas num3 = new XLabelAtlas(48, "UI/duobao_num.png",
				G.PROP_PRICE[5] + "", 10);
		num3.setPos(10, 0);
		goldBg3.addChild(num3);

		// 导弹数量

		daoNum = new XLabelAtlas(48, "UI/select_score_lable.png", ""
				+ UserDataNew.instance().getMissle(), 11);
		daoNum.setPos(daodan.getPosX() - daodan.getWidth()/3+2, daodan.getPosY()
				- daodan.getHeight() / 4-3);
		daoNum.setScale(1.3f);
		xk1.addChild(daoNum,1);

		// 极速数量
		jisuNum = new XLabelAtlas(48, "UI/select_score_lable.png", ""
				+ UserDataNew.instance().getRacing(), 11);
		jisuNum.setPos(jisu.getPosX() - jisu.getWidth()/3+2, jisu.getPosY() - jisu.getHeight()
				/ 4-3);
		jisuNum.setScale(1.3f);
		xk2.addChild(jisuNum,1);

		// 护盾数量
		hudunNum = new XLabelAtlas(48, "UI/select_score_lable.png", ""
				+ UserDataNew.instance().getShield(), 11);
		hudunNum.setPos(hudun.getPosX() - hudun.getWidth()/3+4, hudun.getPosY()
				- hudun.getHeight() / 4-3);
		hudunNum.setScale(1.3f);
		xk3.addChild(hudunNum,1);

		// 背景之上，返回按钮和购买按钮
		Bitmap[] bitmaps = new Bitmap[3];
		// 正常
		bitmaps[0] = XTextureCache.getInstance().getBitmap("UI/back_btn.png");
		backButton = XButton.createImgsButton(bitmaps);
		backButton.init();
		showNode.addChild(backButton);
		buttongroup.addButton(backButton);
		// Back and buy-gold clicks go to the outer listener, not to this class.
		backButton.setCommand(backID[index]);
		
		backButton.setActionListener(listener);
		backButton.setPos(20, 0);

		// 图片字
		Bitmap numBitmap = XTextureCache.getInstance().getBitmap(
				"UI/jidi_num.png");
		XSprite goldBgSprite = new XSprite("UI/jidi_gold_bg.png");

		goldBgSprite.init();
		showNode.addChild(goldBgSprite);
		goldBgSprite.setAnchorPoint(0.5f, 0);
		// An anchor of (0.5, 0) pins the top edge to y 0, centred at x = width − 145 (−225 + 80).
		goldBgSprite.setPos(centerX * 2 - 225 + 80, 0);

		Bitmap[] bitmaps1 = new Bitmap[3];
		bitmaps1[0] = XTextureCache.getInstance().getBitmap(
				"UI/jidi_addgold_btn.png");
		// 购买金币按钮
		buyGoldButton = XButton.createImgsButton(bitmaps1);
		buyGoldButton.init();
		showNode.addChild(buyGoldButton);
		buttongroup.addButton(buyGoldButton);
		buyGoldButton.setActionListener(listener);
		buyGoldButton.setCommand(4115);
		// Right-aligns the plus button with the gold panel's right edge.
		buyGoldButton.setPos(
				centerX * 2 - 225 + 80 + goldBgSprite.getWidth() / 2
						- buyGoldButton.getWidth(), 0);

		// goldNumNow caches the shown amount so that cycle() only rebuilds the label when the
		// stored gold changes.
		goldNumNow = UserDataNew.instance().getGold();
		goldNumLabel = new XBitmapLabel(goldNumNow, numBitmap);
		goldNumLabel.init();
		showNode.addChild(goldNumLabel);
		goldNumLabel.setPos(centerX * 2 - 225 + 80, buyGoldButton.getHeight()
				/ 2 - goldNumLabel.getHeight() / 2);

		state = STATE_NORMAL;
		// Runs the slide-in once on first build; later showings go through setVisible() and
		// cycle().
		showTime();
	}

	/**
	 * 刷新关卡类型和过关条件，并播放入场动画
	 */
	public void showTime() {
		// The glow is hidden while the layers slide in and comes back when the right slide ends.
		if (menuAm != null) {
			menuAm.setVisible(false);
		}

		int playID = UserDataNew.instance().lastPlayedLevel;
		// Variant 1 shows the level after the last one played. maps.get(playID) must hold that
		// level.
		if(index == 1){
			playID++;
		}
		int stagetype = GameConfig.instance().maps.get(playID).level_type;
		Debug.loge("关卡ID为", ":::" + UserDataNew.instance().lastPlayedLevel);
		Debug.loge("关卡类型ID", ":::" + stagetype);
		// With a star label present, both the label and the stage-type texture are updated in
		// place. Otherwise the type sprite is removed and rebuilt. Types other than 1, 2 and 3
		// leave the path empty.
		if (needStarNum != null) {
			Debug.loge("没有删掉", "没有删掉");
			int num = 0;
			for (int i = 0; i < GameConfig.instance().maps.size(); i++) {
				num += UserDataNew.instance().stageInfos[i].star;
			}
			// Stars still needed for the next group of three: a total of 7 gives 7 % 3 = 1, so 2.
			// A total of 9 gives 3, not 0.
			int sum = 3 - num % 3;
			needStarNum.setString(sum + "");

			String str = "";
			if (stagetype == 1) {
				str = "UI/recharge_xunhui.png";
			} else if (stagetype == 2) {
				str = "UI/recharge_taotai.png";
			} else if (stagetype == 3) {
				str = "UI/recharge_piaoyi.png";
			}
			Bitmap map = XTextureCache.getInstance().getBitmap(str);
			MatchTypeSpr.setTexture(map);
		} else {
			String str = "";
			if (stagetype == 1) {
				str = "UI/recharge_xunhui.png";
			} else if (stagetype == 2) {
				str = "UI/recharge_taotai.png";
			} else if (stagetype == 3) {
				str = "UI/recharge_piaoyi.png";
			}

			if (MatchTypeSpr != null) {
				rightNode.removeChild(MatchTypeSpr);
			}
			MatchTypeSpr = new XSprite(str);
			MatchTypeSpr.setPos(centerX * 2 - 193, 95);
			rightNode.addChild(MatchTypeSpr);
			Debug.loge("删掉", "删掉");
		}

		// Any earlier condition sprite is removed first, so repeated calls don't stack copies.
		if (rankSpr != null) {
			rightNode.removeChild(rankSpr);
		}
		rankSpr = null;
		// Drift stages (type 3) list three distance lines, 53 pixels apart: the pass condition,
		// then star levels 3 and 2. Other types show a fixed image.
		if (stagetype == 3) {
			rankSpr = new XSprite();
			rankSpr.setPos(centerX * 2 - 120, 291);
			rightNode.addChild(rankSpr);
			XLabel label = new XLabel(
					"漂移" + GameConfig.instance().maps.get(playID).pass_condition
							+ "米", 22);
			label.setPos(-68, -64);
			rankSpr.addChild(label);
			XLabel label1 = new XLabel(
					"漂移" + GameConfig.instance().maps.get(playID).star_level_3
							+ "米", 22);
			label1.setPos(-68, -11);
			rankSpr.addChild(label1);
			XLabel label2 = new XLabel(
					"漂移" + GameConfig.instance().maps.get(playID).star_level_2
							+ "米", 22);
			label2.setPos(-68, 42);
			rankSpr.addChild(label2);
		} else {
			rankSpr = new XSprite("UI/recharge_buji3.png");
			rankSpr.setPos(centerX * 2 - 120, 291);
			rightNode.addChild(rankSpr);
		}

		// 模式背景板动画
		leftNode.setPos(-centerX * 2, 0);
		XMotionInterval leftmove1 = new XMoveTo(0.5f, 10, 0);
		XMotionInterval leftmove2 = new XMoveTo(0.1f, 0, 0);
		XSequence se1 = new XSequence(leftmove1, leftmove2);
		leftNode.runMotion(se1);

		// 竞赛类型、 按钮、奖品的背景板的动画
		rightNode.setPos(centerX * 2, 0);
		XMotionInterval rightmove1 = new XMoveTo(0.5f, -10, 0);
		XMotionInterval rightmove2 = new XMoveTo(0.1f, 0, 0);
		rightMoveSequence = new XSequence(rightmove1, rightmove2);
		// Only this sequence has a delegate, so its end alone triggers onMotionFinish and the
		// glow.
		rightMoveSequence.setDelegate(this);
		rightNode.runMotion(rightMoveSequence);

		// 金币、返回背景板的动画
		showNode.setPos(0, -100);
		XMotionInterval move1 = new XMoveTo(0.5f, 0, 2);
		XMotionInterval move2 = new XMoveTo(0.1f, 0, 0);
		XSequence se3 = new XSequence(move1, move2);
		showNode.runMotion(se3);

	}

	@Override
	public void setVisible(boolean visible) {
		// State changes for both true and false. Any call therefore makes the next cycle() replay
		// showTime() and block input until then.
		super.setVisible(visible);
		state = STATE_AGAINCOME;
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// Touches are dropped while a replay is pending.
		if (state == STATE_NORMAL) {
			buttongroup.handleEvent(event);
		}
	}

	@Override
	public void cycle() {

		// After the replay the state is already NORMAL, so the block below also runs in this same
		// cycle.
		if (state == STATE_AGAINCOME) {
			showTime();
			state = STATE_NORMAL;
		}

		if (state == STATE_NORMAL) {

			buttongroup.cycle();

			// Keeps the counter in step with gold changed elsewhere, such as purchases made
			// through the listener.
			if (goldNumNow != UserDataNew.instance().getGold()) {
				goldNumNow = UserDataNew.instance().getGold();
				goldNumLabel.setNum(goldNumNow);
			}
		}

		if (menuAm != null) {
			menuAm.cycle();
		}

	}

	/**
	 * Called only after actionPerformed has checked that gold covers the price. Gold is charged by
	 * passing the negative price to setGold, and only when the matching add call returns true. The
	 * label is refreshed and a plus effect shows at fixed points on this node. saveGoldNum(true)
	 * runs even when nothing was added.
	 */
	public void callback() {

		if (buyState == 0 && UserDataNew.instance().addMissle(1)) {
			UserDataNew.instance().setGold(-G.PROP_PRICE[2]);
			daoNum.setString("" + UserDataNew.instance().getMissle());
			addPlus(103,144);
		} else if (buyState == 1 && UserDataNew.instance().addRacing(1)) {
			UserDataNew.instance().setGold(-G.PROP_PRICE[1]);
			jisuNum.setString("" + UserDataNew.instance().getRacing());
			addPlus(103,248);
		} else if (buyState == 2 && UserDataNew.instance().addShield(1)) {
			UserDataNew.instance().setGold(-G.PROP_PRICE[5]);
			hudunNum.setString("" + UserDataNew.instance().getShield());
			addPlus(103,368);
		}
		UserDataNew.instance().saveGoldNum(true);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// The start click is passed to the outer listener unchanged, with the startID command set
		// in init().
		if (ob == startBtn) {
			listener.actionPerformed(e);

		}

		if (ob == daoBtn) {
			buyState = 0;
			// When gold covers the price the item is bought at once. Otherwise the shortfall is
			// passed to BuyCoinsLayer.moneyID, stored in realMoneyId, and event 4110 is sent. For
			// example, 30 gold against a price of 100 passes 70. buyState is set before either
			// path, so callback() knows which item was chosen.
			if (UserDataNew.instance().getGold() >= G.PROP_PRICE[2]) {
				callback();
			} else {
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[2]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(4110));
			}
		}

		if (ob == jisuBtn) {
			buyState = 1;
			if (UserDataNew.instance().getGold() >= G.PROP_PRICE[1]) {
				callback();
			} else {
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[1]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(4110));
			}
		}

		if (ob == hudunBtn) {
			buyState = 2;
			if (UserDataNew.instance().getGold() >= G.PROP_PRICE[5]) {
				callback();
			} else {
				UserDataNew.instance().realMoneyId = BuyCoinsLayer
						.moneyID(G.PROP_PRICE[5]
								- UserDataNew.instance().getGold());
				listener.actionPerformed(new XActionEvent(4110));
			}
		}

	}
	
	
	/**
	 * 购买礼包成功
	 */
	public void buyGiftSuccese() {
		// Does nothing when the gift button was never built.
		if(btn_item_add!=null){
			btn_item_add.setVisible(false);
			freshItemNum();
		}
		
	}
	/**
	 * 刷新道具数量
	 */
	public void freshItemNum(){
		daoNum.setString("" + UserDataNew.instance().getMissle());
		jisuNum.setString("" + UserDataNew.instance().getRacing());
		hudunNum.setString("" + UserDataNew.instance().getShield());
		addPlus(103,144);
		addPlus(103,248);
		addPlus(103,368);
	}
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Builds the glow on the first finished slide and positions it from the start button's
		// top-left corner. Later slides only show it again.
		if(motion == rightMoveSequence){
			if (menuAm == null) {
				AnimationFile file = new AnimationFile();
				file.load("UI/anim/go_lighte.am");
				Bitmap[] map = {XTextureCache.getInstance().getBitmap(
						"UI/anim/go_lighte.png")};
				menuAm = new XAnimationSprite(file, map);
				menuAm.setPos(startBtn.getPosX()
						+ startBtn.getWidth() / 2 + 4, startBtn.getPosY()
						+ startBtn.getHeight() / 2 + 13);
				addChild(menuAm);
				menuAm.getAnimationElement().startAnimation(0);
			} else {
				menuAm.setVisible(true);
			}
		}
	}
	
	/**
	 * The effect is added to this node, so the coordinates are in screen space, not card space.
	 * The y values 144, 248 and 368 match the three cards.
	 */
	public void addPlus(float addX,float addY){
		PlusShow plus = new PlusShow();
		plus.setPos(addX,addY);
		addChild(plus);
	}

}
