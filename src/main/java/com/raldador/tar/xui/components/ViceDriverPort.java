/*
 * Builds a panel of sprites, labels and buttons that pages through the unlocked roles, lets the
 * player raise the shown role's level for gold, and picks it as the vice driver in UserDataNew.
 * init reads unlock flags and levels into local arrays, builds every child node and fades the
 * panel in. The per-frame cycle then refreshes texts, the level display and button visibility from
 * the current page slot in starIndex. Left and right buttons move starIndex, while the strengthen
 * and select buttons write role level, gold and driver ids back to UserDataNew and save them. When
 * the unlocked count changes, or the panel is made visible, the whole node is cleared and rebuilt
 * through init.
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
import a5game.motion.XBitmapLabel;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * Listens to its own page, select and strengthen buttons, and is the delegate of the max-level
 * animation; starIndex is a page slot, and unlockIndex turns it into a role index.
 */
public class ViceDriverPort extends XNode implements a5game.client.A5GameState,
		XActionListener,XAnimationSpriteDelegate {
	ArrayList<XNode> runNodeList;
	ArrayList<XMotion> inToList;
	ArrayList<XMotion> outToList;
	XMotion inTo;
	XMotion outTo;
	XActionEvent e1;
	XSprite drivermainBg;

	XAnimationSprite driverTileEffXAS;// 底线的光效
	XAnimationSprite levelEffXAS;// 数字旁的光效
	XAnimationSprite buyBtnEffXAS;// 买到新的车手，买的按钮光效
	private XAnimationSprite left_anim;// 左按钮上的动画
	XSprite[] driverSprite;// 当前车手页面在游戏中站的图片

	XSprite nameDriverSprite;// 车手名字图片

	XSprite commonSkillSprite0;
	XSprite commonSkillSprite1;
	XLabel commonSkillText0;// 通用属性0
	XLabel commonSkillText1;// 通用属性1
	XLabel commonSkillXLabel0;// 通用属性0的加成数字
	XLabel commonSkillXLabel1;// 通用属性1的加成数字
	XLabel specialsText;// 特异属性
	XSprite specialsIntro;
	XSprite willStartSprite;
	XLabel costCoinLabel;// 升级需要多少星币

	XButton buyButton;// 买车手界面的购买按钮
	XButton selectButton;// 玩家任何能点击“选用”按钮的状态
	XButton selectedButton;// 玩家选中此车手状态，该按钮不可用
	XButton leftButton;// 左
	XButton rightButton;// 右
	XButton strengthenButton;// 强化
	private XAnimationSprite right_anim;
	XSprite specialsXSprite;// 特异 背景
	XSprite maxSprite;// 等级MAX
	XSprite speadCoinSprite;

	XBitmapLabel num;
	public XButtonGroup btnGroup;
	XAnimationSprite strengthenBtnEffXAS;// 强化按钮光效
	private XAnimationSprite manjiAm;
	XActionListener listener = null;
	int starIndex;// 车手索引，从0开始
	int peopleLevel;// 车手的等级
	int unlockStarNum;// 解锁的明星数目
	/**
	 * Both arrays hold one entry per configured role, indexed by role index; starLevel is the
	 * local copy of each role's level that strengthening raises.
	 */
	int[] unlockStar = new int[RoleConfig.instance().getCount()];
	int[] starLevel = new int[RoleConfig.instance().getCount()];
	/**
	 * Maps a page slot to a role index in ascending role order; below 16 unlocked roles, slot
	 * unlockStarNum is an extra slot past its end with no role.
	 */
	int[] unlockIndex;// 解锁明星索引
	boolean bAllStar;// 是否全部明星解锁了
	/**
	 * Count seen by the last initIndex; cycleNewStar compares the live count against it to decide
	 * on a rebuild.
	 */
	int unlockStarNumBefore;
	int inOutIndex;

	String[] natureAddStrings = { "最高速", "弯道速度", "加速度" };
	String[] skillAddStrings = { "最高速度加成", "弯道速度加成", "加速度加成", "不消耗飞弹",
			"撞击无敌", "金币收益加成", "落雷伤害效果", "极速前进时间", "加速板效果", "磁铁获得几率",
			"飞弹获得概率" };
	/**
	 * Gold price of the next upgrade, indexed by current level: going from level 0 to 1 costs
	 * 40000, from 2 to 3 costs 120000.
	 */
	int[] cost = { 40000, 80000, 120000 };
	float w = ScreenManager.sharedScreenManager().getWidth();// 宽
	float h = ScreenManager.sharedScreenManager().getHeight();// 高

	public ViceDriverPort(XActionListener listener) {
		this.listener = listener;
		// The listener must be stored before init, because loadRes hands it to the buy button.
		init();
	}

	@Override
	public void init() {
		super.init();
		// initIndex must run first, since loadRes sizes the driver sprites by unlockStarNum and
		// reads starLevel through unlockIndex[starIndex]; with no unlocked role unlockIndex is
		// empty and that read fails.
		initIndex();
		loadRes();
		UiInToEff();
	}

	void initIndex() {
		bAllStar = false;
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
		}
		unlockStarNum = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
			starLevel[i] = UserDataNew.instance().roleInfos[i].level;
			if (unlockStar[i] == 1) {
				unlockStarNum++;
			}
		}
		// From 16 unlocked roles on, paging wraps within the unlocked roles; below that an extra
		// locked slot is added after them.
		bAllStar = (unlockStarNum >= 16) ? true : false;
		unlockStarNumBefore = unlockStarNum;
		unlockIndex = new int[unlockStarNum];
		// Slots are assigned in role order and starIndex is pointed at the vice driver's slot;
		// e.g. roles 0, 2 and 5 unlocked with vice 5 give unlockIndex {0,2,5} and starIndex 2. If
		// the vice is not among them, starIndex keeps its previous value.
		int sum = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			if (unlockStar[i] == 1) {

				unlockIndex[sum] = i;
				if (i == UserDataNew.instance().driver_vice_id) {
					starIndex = sum;
				}

				sum++;

			}

		}
	}

	public void loadRes() {
		peopleLevel = 1;
		drivermainBg = new XSprite("UI/juese_main_bg.png");
		drivermainBg.setScaleX(-1);
		drivermainBg.setPos(w / 2f, h / 2 + 30);
		this.addChild(drivermainBg);

		commonSkillSprite0 = new XSprite("UI/juese_skill.png");
		// Skill rows share this x: 45 percent of the background width left of the screen centre,
		// plus 50.
		float startX = w / 2f - drivermainBg.getWidth() / 100
				* (1 * 50 - 5) + 50;
		float startY = h / 3f - 12;
		commonSkillSprite0.setPos(startX, startY);
		this.addChild(commonSkillSprite0);
		commonSkillSprite1 = new XSprite("UI/juese_skill.png");
		int deltaY_Skill = 60;
		startY = h / 3f - 12 + deltaY_Skill;
		commonSkillSprite1.setPos(startX, startY);
		this.addChild(commonSkillSprite1);

		specialsXSprite = new XSprite("UI/juese_specials.png");
		startY = h / 3f - 12 + 120;
		specialsXSprite.setPos(startX, startY);
		this.addChild(specialsXSprite);

		commonSkillText0 = new XLabel("+", 18);
		commonSkillText0.setAnchorPointX(0);

		// Text labels are left-anchored at the same offset but without the extra 50.
		startX = w / 2f - drivermainBg.getWidth() / 100 * (1 * 50 - 5);
		startY = h / 3f - 15 + 0.5f * deltaY_Skill
				- ((commonSkillText0.getHeight() / 3) * 2);

		commonSkillText0.setPos(startX, startY);
		this.addChild(commonSkillText0);

		commonSkillXLabel0 = new XLabel("+", 18);
		commonSkillXLabel0.setPosX(1f);
		commonSkillXLabel0.setColor(0xfaa921);

		commonSkillXLabel0.setPos(
				startX + commonSkillText0.getWidth(), startY);
		this.addChild(commonSkillXLabel0);

		commonSkillText1 = new XLabel("+", 18);
		commonSkillText1.setAnchorPointX(0);
		startY = h / 3f - 15 + 1.5f * deltaY_Skill
				- ((commonSkillText1.getHeight() / 2));
		commonSkillText1.setPos(startX, startY);
		this.addChild(commonSkillText1);

		// This starting text is replaced by cycleLevelNum on the first cycle, as are the "+" texts
		// above.
		commonSkillXLabel1 = new XLabel((starLevel[unlockIndex[starIndex]] * 5)
				+ "%", 18);
		commonSkillXLabel1.setAnchorPointX(1f);
		commonSkillXLabel1.setColor(0xfaa921);
		commonSkillXLabel1.setPos(
				startX + commonSkillText1.getWidth(), startY);
		this.addChild(commonSkillXLabel1);

		willStartSprite = new XSprite("UI/juese_willstart.png");
		willStartSprite.setAnchorPointX(0);
		startY = h / 3f - 15 + 2.5f * deltaY_Skill + (willStartSprite.getHeight() / 2);
		willStartSprite.setPos(startX, startY);
		this.addChild(willStartSprite);

		// Every unlocked role gets a hidden sprite in slot order; below 16 unlocked, the role0
		// picture fills the locked slot at index unlockStarNum.
		if (unlockStarNum >= 16) {
			driverSprite = new XSprite[unlockStarNum];
			for (int i = 0; i < driverSprite.length; i++) {
				driverSprite[i] = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(unlockIndex[i]).mainPic);
				this.addChild(driverSprite[i]);
				driverSprite[i].setVisible(false);
			}
		} else {
			driverSprite = new XSprite[unlockStarNum + 1];
			for (int i = 0; i < driverSprite.length; i++) {
				if (i < driverSprite.length - 1) {
					driverSprite[i] = new XSprite("UI/"
							+ RoleConfig.instance().roleInfos.get(unlockIndex[i]).mainPic);
				} else {
					driverSprite[i] = new XSprite("UI/role0.png");
				}
				this.addChild(driverSprite[i]);
				driverSprite[i].setVisible(false);
			}

		}
		// Only the current slot's sprite is shown; setStarIndex swaps visibility later.
		driverSprite[starIndex].setAnchorPoint(0, 0);
		startX = w / 2f - 25 - 73;
		startY = 19;

		driverSprite[starIndex].setPos(startX, startY);
		driverSprite[starIndex].setVisible(true);

		XSprite driverTileSprite = new XSprite(
				"UI/juese_vice_driver.png");
		startX = w / 6 * 5 + 30;
		startY = h / (float) 4 + 5;
		driverTileSprite.setPos(startX, startY);
		this.addChild(driverTileSprite);

		// 底线 光效
		Bitmap[] driverTileBitmaps = new Bitmap[1];
		driverTileBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/guangxiao2.png");

		AnimationFile driverTileAF = new AnimationFile();
		driverTileAF.load("UI/anim/guangxiao2.am");

		driverTileEffXAS = new XAnimationSprite(driverTileAF,
				driverTileBitmaps);
		driverTileEffXAS.setPos(startX, startY);
		driverTileEffXAS.setScaleX(-1f);
		this.addChild(driverTileEffXAS);
		driverTileEffXAS.getAnimationElement().startAnimation(0);

		// With no vice driver set (-1), the name shows the main driver's role.
		if (UserDataNew.instance().driver_vice_id == -1) {
			nameDriverSprite = new XSprite("UI/"
					+ RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_main_id).namePic);
		} else {
			nameDriverSprite = new XSprite("UI/"
					+ RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_vice_id).namePic);
		}
		nameDriverSprite.setScale(0.7f);
		startX = w / (float) 6 * 5 + 5;
		startY = h / 4 + 43;
		nameDriverSprite.setPos(startX, startY);
		this.addChild(nameDriverSprite);

		btnGroup = new XButtonGroup();// 购买／选用／取消
		Bitmap[] bitmaps0 = new Bitmap[3];
		bitmaps0[0] = XTextureCache.getInstance().getBitmap(
				"UI/juese_getstar0.png");

		buyButton = XButton.createImgsButton(bitmaps0);
		buyButton.init();
		this.addChild(buyButton, 1);
		btnGroup.addButton(buyButton);
		buyButton.setActionListener(listener);
		// The buy button reports straight to the outer listener with command 4106, not to this
		// panel.
		buyButton.setCommand(4106);

		startX = w / (float) 3 * 2 - buyButton.getWidth() / 2 + 20;
		startY = h /5.0f * 4;
		buyButton.setPos(startX, startY);

		Bitmap[] selectBitmaps = new Bitmap[3];
		selectBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/selectbtn0.png");
		// Select, selected and buy buttons share one spot; cycleButtonShow shows exactly one of
		// them per slot.
		selectButton = XButton.createImgsButton(selectBitmaps);
		selectButton.init();
		selectButton.setAlpha(0.95f);
		this.addChild(selectButton, 1);
		btnGroup.addButton(selectButton);
		selectButton.setActionListener(this);
		selectButton.setPos(startX, startY);

		// The selected button gets no action listener; at half alpha it only marks the current
		// vice.
		selectedButton = XButton
				.createImgsButton("UI/selectbtn2.png");
		selectedButton.init();
		selectedButton.setAlpha(0.5f);
		this.addChild(selectedButton, 1);
		btnGroup.addButton(selectedButton);
		selectedButton.setPos(startX, startY);

		// 买车手 买到车手的按钮上添加光效
		Bitmap[] buyBtnBitmaps = new Bitmap[1];
		buyBtnBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/goumai.png");

		AnimationFile buyBtnAF = new AnimationFile();
		buyBtnAF.load("UI/anim/goumai.am");

		// The buy glow is centred on the shared button spot, so it also glows over the select
		// button.
		buyBtnEffXAS = new XAnimationSprite(buyBtnAF, buyBtnBitmaps);
		buyBtnEffXAS.setPos(startX + buyButton.getWidth() / 2,
				startY + buyButton.getHeight() / 2);
		this.addChild(buyBtnEffXAS);
		buyBtnEffXAS.getAnimationElement().startAnimation(0);

		// 强化
		Bitmap[] bitmaps1 = new Bitmap[3];
		bitmaps1[0] = XTextureCache.getInstance().getBitmap(
				"UI/juese_strengthen_btn0.png");

		strengthenButton = XButton.createImgsButton(bitmaps1);
		strengthenButton.init();
		this.addChild(strengthenButton, 1);
		btnGroup.addButton(strengthenButton);
		strengthenButton.setActionListener(this);
		// This command travels with the event when a gold shortfall is passed on to the outer
		// listener.
		strengthenButton.setCommand(4110);

		startX = w / (float) 5 * 3 - 30
				+ strengthenButton.getWidth() / 2 - w / 2f;
		startY = h / 5.0f * 4 - 3;

		strengthenButton.setPos(startX, startY);

		// 强化按钮上添加光效
		Bitmap[] strengthenBitmaps = new Bitmap[1];
		strengthenBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/button2.png");

		AnimationFile strengthenAF = new AnimationFile();
		strengthenAF.load("UI/anim/button2.am");

		strengthenBtnEffXAS = new XAnimationSprite(strengthenAF,
				strengthenBitmaps);
		strengthenBtnEffXAS.setPos(startX + strengthenButton.getWidth() / 2,
				startY + strengthenButton.getHeight() / 2);
		this.addChild(strengthenBtnEffXAS);
		strengthenBtnEffXAS.setVisible(false);
		strengthenBtnEffXAS.getAnimationElement().startAnimation(0);

		speadCoinSprite = new XSprite("UI/juese_cost.png");
		this.addChild(speadCoinSprite);
		startX = w / (float) 5 * 3
				+ strengthenButton.getWidth() / 2 - w / 2f + 10;
		startY = h / 5.0f * 4 - 20;
		speadCoinSprite.setPos(startX, startY);

		costCoinLabel = new XLabel("0", 22);
		this.addChild(costCoinLabel);
		startX = w / (float) 5
				* 3
				+ strengthenButton.getWidth() / 2
				- w
				/ 2f
				+ speadCoinSprite.getWidth() / 2 + costCoinLabel.getWidth() / 2 + 10;
		startY = h / 5.0f * 4 - 20 - speadCoinSprite.getHeight() / 2;
		costCoinLabel.setPos(startX, startY);

		// 左右按钮 //
		XSprite leftSprite = new XSprite();
		XSprite rightSprite = new XSprite();

		// Left and right buttons are transparent sprites; the visible arrows are the select_zuoyou
		// animations placed beside them.
		leftSprite.setAlpha(0.0f);
		rightSprite.setAlpha(0.0f);
		rightSprite.setScaleX(-1);

		leftButton = XButton.createSpriteButton(leftSprite);
		leftButton.setActionListener(this);
		this.addChild(leftButton);
		btnGroup.addButton(leftButton);

		startX = (w) / (float) 4
				* 3
				- buyButton.getWidth() / 8 * 7
				- 30 + 20;
		startY = h / 5.0f * 3 - 10;
		leftButton.setPos(startX, startY);
		// The touch position is set 30 px left of and 40 px above the button position.
		leftButton.setCustomTouchPos((int) (startX - 30), (int) (startY - 40));

		rightButton = XButton.createSpriteButton(rightSprite);
		rightButton.setActionListener(this);
		this.addChild(rightButton);
		btnGroup.addButton(rightButton);

		startX = w / (float) 4 * 3
				+ buyButton.getWidth() / 3 * 2 - 60 + 20;
		rightButton.setPos(startX, startY);
		rightButton.setCustomTouchPos((int) (startX - 30), (int) (startY - 40));

		// 左右按钮动画

		AnimationFile am = new AnimationFile();
		am.load("UI/anim/select_zuoyou.am");
		Bitmap[] map1 = new Bitmap[1];
		map1[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/select_zuoyou.png");
		// One AnimationElement is shared by both arrow sprites; the right one is mirrored with
		// scaleX -1.
		AnimationElement element = new AnimationElement(am, map1);

		left_anim = new XAnimationSprite(element);
		this.addChild(left_anim);
		left_anim.getAnimationElement().startAnimation(0);
		startX = (w) / (float) 4 * 3
				- buyButton.getWidth() / 8 * 7
				- 60 + 20;
		startY = h / 5.0f * 3 - 10;
		left_anim.setPos(startX, startY);
		this.addChild(left_anim);
		right_anim = new XAnimationSprite(element);
		this.addChild(right_anim);
		right_anim.setScaleX(-1f);
		right_anim.getAnimationElement().startAnimation(0);
		startX = (w) / (float) 4 * 3
				+ buyButton.getWidth() / 3 * 2 - 60 + 20;
		right_anim.setPos(startX, startY);

		// 车手的等级
		XSprite levelTitleSprite = new XSprite("UI/juese_level.png");
		startX = w / 2f - drivermainBg.getWidth() / 2
				+ levelTitleSprite.getWidth() / 2 + 10;
		startY = h / 5.0f;
		levelTitleSprite.setPos(startX, startY);
		this.addChild(levelTitleSprite);
		// 数字旁的光效
		Bitmap[] levelEffBitmaps = new Bitmap[1];

		levelEffBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/guangxiao1.png");

		AnimationFile levelEffAF = new AnimationFile();
		levelEffAF.load("UI/anim/guangxiao1.am");

		levelEffXAS = new XAnimationSprite(levelEffAF, levelEffBitmaps);
		levelEffXAS.setPos(startX + 30, startY);
		this.addChild(levelEffXAS);
		levelEffXAS.getAnimationElement().startAnimation(0);
		// 车手等级的数字 （多少级）
		num = new XBitmapLabel(starLevel[unlockIndex[starIndex]] + 1,
				XTextureCache.getInstance().getBitmap("UI/juese_num.png"));
		startX = w / 2f - drivermainBg.getWidth() / 2
				+ num.getWidth() + levelTitleSprite.getWidth() + 10;
		startY = h / 5.0f - 10;
		num.setPos(startX, startY);
		this.addChild(num);

		maxSprite = new XSprite("UI/juese_max.png");

		startX = w / 2f - drivermainBg.getWidth() / 2
				+ num.getWidth() + levelTitleSprite.getWidth()
				+ maxSprite.getWidth() / 2;
		startY = h / 5.0f;
		maxSprite.setPos(startX, startY);
		maxSprite.setVisible(false);
		this.addChild(maxSprite);
		// manjiAm sits 15 px above the strengthen button's centre and starts on animation 2; a
		// role reaching level 3 plays animation 1 once.
		AnimationFile file = new AnimationFile();
		file.load("UI/anim/carport_manjishan.am");
		Bitmap[] manjimap = new Bitmap[2];
		manjimap[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/carport_manjishan.png");
		manjimap[1] = XTextureCache.getInstance().getBitmap(
				"UI/juese_strengthen_btn0.png");
		AnimationElement e = new AnimationElement(file, manjimap);
		manjiAm = new XAnimationSprite(e);
		manjiAm.setPos(strengthenButton.getPosX()
				+ strengthenButton.getWidth() / 2, strengthenButton.getPosY()
				+ strengthenButton.getHeight() / 2 - 15);
		this.addChild(manjiAm, 3);
		// Delegating lets onAnimationFinish chain animation 1 back to animation 2.
		manjiAm.setDelegate(this);
		manjiAm.getAnimationElement().startAnimation(2);

	}

	void UiInToEff() {
		// Runs on every init, so each rebuild also fades the panel in from alpha 0.
		this.setAlpha(0.0f);
		XMotion toShowMotion = new XFadeTo(0.4f, 1.0f);
		runMotion(toShowMotion);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob == strengthenButton) {
			// Upgrades stop at level 3; needMoney equals cost[level], e.g. level 1 needs 80000.
			if (starLevel[unlockIndex[starIndex]] < 3) {
				int needMoney = 40000 * (starLevel[unlockIndex[starIndex]] + 1);
				if (UserDataNew.instance().getGold() < needMoney) {
					// On a shortfall the missing amount, e.g. 80000 - 30000 = 50000, picks
					// realMoneyId, and the event goes on to the outer listener with no level
					// changed.
					UserDataNew.instance().realMoneyId = BuyCoinsLayer
							.moneyID(needMoney
									- UserDataNew.instance().getGold());

					listener.actionPerformed(e);
				} else {
					UserDataNew.instance().people_setupcount++;
					// The level is raised first, so cost[level - 1] below is the price of the step
					// just bought, the same amount as needMoney.
					starLevel[unlockIndex[starIndex]] += 1;

					UserDataNew.instance().roleInfos[unlockIndex[starIndex]].level = starLevel[unlockIndex[starIndex]];
					UserDataNew.instance().setGold(
							-cost[(starLevel[unlockIndex[starIndex]] - 1)]);
					UserDataNew.instance().saveRoleInfo(false)
							.savePeopleSetUpCount(false).saveGoldNum(true);
					UpdateTips tip = new UpdateTips(1);
					this.addChild(tip);
					// Reaching level 3 puts manjiAm on the button centre, plays animation 1 once
					// and moves it back up the 15 px offset over 0.3.
					if (starLevel[unlockIndex[starIndex]] == 3) {
						manjiAm.setPos(strengthenButton.getPosX()
								+ strengthenButton.getWidth() / 2,
								strengthenButton.getPosY()
										+ strengthenButton.getHeight() / 2);
						manjiAm.getAnimationElement().startAnimation(1, false);
						manjiAm.runMotion(new XMoveTo(0.3f, strengthenButton
								.getPosX() + strengthenButton.getWidth() / 2,
								strengthenButton.getPosY()
										+ strengthenButton.getHeight() / 2
										- 15));
					}
					// Logs role index and new level, e.g. "uRole(5,2)".
					Debug.logToServer("uRole("
							+ unlockIndex[starIndex]
							+ ","
							+ UserDataNew.instance().roleInfos[unlockIndex[starIndex]].level
							+ ")");
				}
			}
		} else if (ob == leftButton) {
			// With every slot a role, paging wraps between 0 and unlockStarNum - 1.
			if (bAllStar) {
				if (starIndex == 0) {
					setStarIndex(unlockStarNum - 1);
				} else {
					setStarIndex(starIndex - 1);
				}
				nameDriverSprite.setTexture(XTextureCache.getInstance()
						.getBitmap(
								"UI/"
										+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
			} else {
				// Otherwise the range is 0 to unlockStarNum, the last being the locked slot: with
				// 3 unlocked, left from slot 0 goes to slot 3. The name texture is left alone
				// there because cycleButtonShow hides the name.
				if (starIndex == 0) {
					setStarIndex(unlockStarNum);
				} else {
					setStarIndex(starIndex - 1);
				}
				if (starIndex != unlockStarNum) {
					nameDriverSprite.setTexture(XTextureCache.getInstance()
							.getBitmap(
									"UI/"
											+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
				} 
			}
		} else if (ob == rightButton) {
			if (bAllStar) {
				if (starIndex == unlockStarNum - 1) {
					setStarIndex(0);
				} else {
					setStarIndex(starIndex + 1);
				}
				nameDriverSprite.setTexture(XTextureCache.getInstance()
						.getBitmap(
								"UI/"
										+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
			} else {
				// Right from the locked slot wraps to slot 0; e.g. with 3 unlocked, slot 3 goes to
				// 0.
				if (starIndex == unlockStarNum) {
					setStarIndex(0);
				} else {
					setStarIndex(starIndex + 1);
				}
				if (starIndex != unlockStarNum) {
					nameDriverSprite.setTexture(XTextureCache.getInstance()
							.getBitmap(
									"UI/"
											+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
				} 
			}
		} else if (ob == selectButton) {
			// Any unlocked role other than the main driver becomes the vice.
			if (unlockIndex[starIndex] != UserDataNew.instance().driver_main_id) {
				UserDataNew.instance().driver_vice_id = unlockIndex[starIndex];
				UserDataNew.instance().saveDiverViceID(true);
			} else if (UserDataNew.instance().driver_vice_id != -1) {
				// 选中的是主车手时，主副车手互换
				int sum = UserDataNew.instance().driver_vice_id;
				UserDataNew.instance().driver_vice_id = unlockIndex[starIndex];
				UserDataNew.instance().driver_main_id = sum;

				UserDataNew.instance().saveDiverMainID(false).saveDiverViceID(
						true);
			}
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// The button group receives every touch and dispatches it to the buttons added in loadRes.
		btnGroup.handleEvent(event);
	}

	@Override
	public void cycle() {
		btnGroup.cycle();
		strengthenBtnEffXAS.cycle();
		buyBtnEffXAS.cycle();
		driverTileEffXAS.cycle();
		levelEffXAS.cycle();
		manjiAm.cycle();
		left_anim.cycle();
		// cycleLevelNum and cycleButtonShow read starIndex and unlockStarNum before cycleNewStar
		// recounts; a changed count rebuilds the node at the end of this cycle.
		cycleLevelNum();
		cycleButtonShow();
		cycleNewStar();
	}

	void cycleNewStar() {
		// Recounts unlocks from UserDataNew each cycle; on a change, cleanup and init rebuild
		// every child and reset unlockStarNumBefore.
		unlockStarNum = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
			if (unlockStar[i] == 1) {
				unlockStarNum++;
			}
		}

		if (unlockStarNumBefore != unlockStarNum) {
			cleanup();
			init();
		}
	}

	void cycleLevelNum() {
		// starIndex equals unlockStarNum only on the locked slot, which has no role behind it.
		if (starIndex != unlockStarNum) {
			if (starLevel[unlockIndex[starIndex]] < 3) {
				num.setVisible(true);
				maxSprite.setVisible(false);
				num.setNum(starLevel[unlockIndex[starIndex]] + 1);
			} else {
				num.setVisible(false);
				maxSprite.setVisible(true);
			}

			// skill1_id indexes natureAddStrings (3 entries) and skill2_id indexes skillAddStrings
			// (11 entries).
			commonSkillText0
					.setString(natureAddStrings[RoleConfig.instance().roleInfos
							.get(unlockIndex[starIndex]).skill1_id]
							+ "+");
			commonSkillText1.setString(skillAddStrings[RoleConfig.instance().roleInfos
							.get(unlockIndex[starIndex]).skill2_id]
							+ "+");

			commonSkillXLabel0.setVisible(true);
			// The attribute for the role at its current level is scaled by 100 and printed with
			// one decimal, e.g. 0.05 becomes "5.0%".
			commonSkillXLabel0.setString(
					String.format(
							"%.1f%%",
							RoleConfig
									.instance()
									.getRoleAttr(unlockIndex[starIndex],
											starLevel[unlockIndex[starIndex]])
							.getAttrib(RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill1_id)
									* 100));

			commonSkillXLabel1.setVisible(true);
			commonSkillXLabel1.setString(
					String.format(
							"%.1f%%",
							RoleConfig
									.instance()
									.getRoleAttr(unlockIndex[starIndex],
											starLevel[unlockIndex[starIndex]])
							.getAttrib(RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill2_id)
									* 100));
			// The cost label shows the price of the next step, cost[level], and hides at level 3.
			if (starLevel[unlockIndex[starIndex]] <= 2) {
				costCoinLabel
						.setString(cost[starLevel[unlockIndex[starIndex]]]
								+ "");
				costCoinLabel.setVisible(true);
			} else {
				costCoinLabel.setVisible(false);

			}

			// Value labels sit 5 px after their text labels and are placed again each cycle,
			// because the text width changes with the role.
			commonSkillXLabel0.setPosX(w / 2f - drivermainBg.getWidth() / 100
					* (1 * 50 - 5) + commonSkillText0.getWidth() + 5);
			commonSkillXLabel1.setPosX(w / 2f - drivermainBg.getWidth() / 100
					* (1 * 50 - 5) + commonSkillText1.getWidth() + 5);
		} else {

			// The locked slot masks both skills and hides level, cost and values.
			commonSkillText0.setString("????");
			commonSkillText1.setString("????");
			commonSkillXLabel0.setVisible(false);
			commonSkillXLabel1.setVisible(false);
			costCoinLabel.setVisible(false);
			num.setVisible(false);
			maxSprite.setVisible(false);

		}

	}

	void cycleButtonShow() {

		// On the locked slot only the buy button and its glow show; the name, strengthen button,
		// cost icon and max effect are hidden.
		if (starIndex == unlockStarNum) {
			selectedButton.setVisible(false);
			selectButton.setVisible(false);
			buyButton.setVisible(true);
			buyBtnEffXAS.setVisible(true);
			strengthenButton.setVisible(false);
			nameDriverSprite.setVisible(false);
			speadCoinSprite.setVisible(false);
			manjiAm.setVisible(false);
		} else {
			// Below level 3 the strengthen button and cost icon show; at level 3 the max effect
			// takes their place.
			if (starLevel[unlockIndex[starIndex]] <= 2) {
				strengthenButton.setVisible(true);
				speadCoinSprite.setVisible(true);
				manjiAm.setVisible(false);
			} else {
				strengthenButton.setVisible(false);
				speadCoinSprite.setVisible(false);
				manjiAm.setVisible(true);

			}

			buyButton.setVisible(false);
			nameDriverSprite.setVisible(true);
			// The role that is already the vice shows the disabled selected button; any other
			// shows the select button with the glow.
			if (unlockIndex[starIndex] == UserDataNew.instance().driver_vice_id) {
				selectedButton.setVisible(true);
				buyBtnEffXAS.setVisible(false);
				selectButton.setVisible(false);
			} else {
				selectedButton.setVisible(false);
				selectButton.setVisible(true);
				buyBtnEffXAS.setVisible(true);
			}
		}
		// With one or no unlocked role the select button and glow are hidden, whatever the slot.
		if (unlockStarNum <= 1) {
			buyBtnEffXAS.setVisible(false);
			selectButton.setVisible(false);
		}

	}

	public int getStarIndex() {
		return starIndex;
	}

	public void setStarIndex(int idx) {
		// Does nothing for the current slot; the locked slot picture is placed at (w/2 - 25, 54),
		// role pictures at (w/2 - 98, 29).
		if (idx != starIndex) {
			driverSprite[starIndex].setVisible(false);
			driverSprite[idx].setAnchorPoint(0, 0);
			float startX = w / 2f - 25 - 73;
			float startY = 29;
			if (idx == unlockStarNum) {
				startX = w / 2f - 25;
				startY = 54;
			}
			driverSprite[idx].setPos(startX, startY);
			driverSprite[idx].setVisible(true);
			starIndex = idx;
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing rebuilds the whole node from current UserDataNew data and replays the fade.
		if (visible) {
			this.cleanup();
			this.init();
		} else {
			// Hiding resets starIndex to 0 only while the level number is hidden, which is on the
			// locked slot or at level 3.
			if (!num.getVisible()) {
				starIndex = 0;
			}
		}

	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		// After the superclass draw, fills the whole w by h area with black at 0.4 alpha.
		XTool.fillRect(c, 0, 0, w, h, 0xff000000, 0.4f);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		// Only the end of manjiAm's one-shot animation 1 restarts animation 2; other finishes are
		// ignored.
		if (anim == manjiAm && manjiAm.getAnimationElement().curAnimationIndex == 1) {
			manjiAm.getAnimationElement().startAnimation(2);
		}
		
	}
}
