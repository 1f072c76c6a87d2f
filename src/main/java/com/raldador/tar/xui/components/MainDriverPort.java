/*
 * Shows the role (driver) screen as a scene node: a carousel of unlocked roles, with controls to
 * upgrade the shown role with gold or to make it the main driver. init() reads unlock flags and
 * levels from UserDataNew into local arrays, builds every sprite and button, then fades the node
 * in. Touches go through btnGroup to actionPerformed, which changes the shown slot, spends gold on
 * upgrades or writes the main and vice driver ids back. Each cycle() refreshes labels and control
 * visibility for the current slot, and rebuilds the whole screen when the number of unlocked roles
 * changes. Unless 16 or more roles are unlocked, one extra slot at index unlockStarNum stands for
 * a locked role and shows the buy button instead of role data.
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
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * 主角页
 * 
 */
public class MainDriverPort extends XNode implements A5GameState,
		XActionListener, XAnimationSpriteDelegate {

	/**
	 * True when 16 or more roles are unlocked; then the carousel has no trailing locked slot and
	 * wraps between 0 and unlockStarNum - 1.
	 */
	boolean bAllStar;
	public XButtonGroup btnGroup;
	XButton strengthenButton;
	XAnimationSprite strengthenBtnEffXAS;
	/** 购买按钮 */
	XButton buyButton;
	XAnimationSprite buyBtnEffXAS;

	/** 选中按钮 */
	XButton selectButton;
	XButton selectedButton;

	XTeachLayer teach = null;
	XAnimationSprite driverTileEffXAS;
	XAnimationSprite levelEffXAS;
	XSprite[] driverSprite;
	XSprite maxSprite;
	XSprite speadCoinSprite;
	XSprite willStartSprite;
	XSprite nameDriverSprite;
	XSprite specialsIntro;
	XSprite commonSkillSprite0;
	XSprite commonSkillSprite1;
	XSprite specialsXSprite;
	XLabel costCoinLabel;
	XLabel commonSkillXLabel0;
	XLabel commonSkillXLabel1;
	XLabel commonSkillText0;
	XLabel commonSkillText1;
	XLabel specialsText;
	XBitmapLabel num;

	XButton leftButton;
	XButton rightButton;
	XActionEvent e1;
	XActionListener listener = null;

	int inOutIndex;
	XMotion inTo;
	ArrayList<XMotion> inToList;
	XMotion outTo;
	ArrayList<XMotion> outToList;
	ArrayList<XNode> runNodeList;
	StoryLayer storyLayer;

	/**
	 * Current carousel slot, an index into unlockIndex and driverSprite; it equals unlockStarNum
	 * only when the trailing locked slot is shown.
	 */
	int starIndex;
	int peopleLevel;
	/**
	 * Maps carousel slot to role index, e.g. unlocked flags {1,0,1,1} give {0,2,3}.
	 */
	int[] unlockIndex;
	/**
	 * Per-role unlocked flag copied from UserDataNew; 1 means unlocked.
	 */
	int[] unlockStar = new int[RoleConfig.instance().getCount()];
	/**
	 * Per-role upgrade level, 0 to 3; the screen shows level + 1 while below 3 and the max sprite
	 * at 3.
	 */
	int[] starLevel = new int[RoleConfig.instance().getCount()];
	int[] lvMax = new int[3];
	int unlockStarNum;
	/**
	 * Unlock count at the last init(), compared each frame by cycleNewStar to detect newly
	 * unlocked roles.
	 */
	int unlockStarNumBefore;
	/**
	 * Indexed by a role's skill1_id, so those ids must fall within 0..2.
	 */
	String[] natureAddStrings = new String[] { "最高速", "弯道速度", "加速度" };
	/**
	 * Indexed by a role's skill2_id, so those ids must fall within 0..10.
	 */
	String[] skillAddStrings = new String[] { "最高速度加成",
			"弯道速度加成", "加速度加成", "不消耗飞弹", "撞击无敌", "金币收益加成", "落雷伤害效果",
			"极速前进时间", "加速版效果", "磁铁获得几率", "飞弹获得概率" };
	/**
	 * Upgrade price by current level: level 0 costs 40000, 1 costs 80000, 2 costs 120000, matching
	 * 40000 * (level + 1) in actionPerformed.
	 */
	int[] cost = { 40000, 80000, 120000 };

	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();

	/**
	 * The listener receives the buy button's events and any upgrade attempt made without enough
	 * gold.
	 */
	public MainDriverPort(XActionListener listener) {
		this.listener = listener;
		init();
	}

	int starNumToIndex(int starNum) {

		return 0;
	}

	int indexToStarNum(int index) {

		return 0;
	}

	/**
	 * Order matters: initIndex must fill unlockIndex, unlockStarNum and starIndex before loadRes
	 * sizes driverSprite and reads the current role's level.
	 */
	@Override
	public void init() {
		super.init();
		initIndex();
		loadRes();
		UiInToEff();

	}

	void initIndex() {
		// 设置星主解锁数量,便于显示
		bAllStar = false;
		// Only the second loop below counts unlocks, so unlockStarNum starts from zero before it.
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
		}
		unlockStarNum = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
			starLevel[i] = UserDataNew.instance().roleInfos[i].level;
			if (unlockStar[i] == 1)
				unlockStarNum++;
		}
		bAllStar = unlockStarNum >= 16 ? true : false;
		unlockStarNumBefore = unlockStarNum;
		// Sized to the exact unlock count; with no role unlocked it is empty and only the locked
		// slot exists.
		unlockIndex = new int[unlockStarNum];
		int j = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			if (unlockStar[i] == 1) {
				unlockIndex[j] = i;
				// The slot holding the saved main driver becomes the starting slot; if the main
				// driver is not unlocked, starIndex keeps its previous value, 0 on first build.
				if (i == UserDataNew.instance().driver_main_id) {
					starIndex = j;
				}
				j++;
			}
		}
	}

	/**
	 * Builds every child node with positions derived from screen width and height; it runs again
	 * on each rebuild after cleanup().
	 */
	public void loadRes() {

		peopleLevel = 1;
		XSprite drivermainBg = new XSprite("UI/juese_main_bg.png");
		drivermainBg.setPos(w / 2, h / 2 + 30);
		addChild(drivermainBg);

		// 常驻属性
		commonSkillSprite0 = new XSprite("UI/juese_skill.png");
		// The three info rows share this x and step down by h1 = 60 pixels each from h / 3 - 12.
		float x = w / 5 * 3 + 50;
		float y = h / 3 - 12;
		int h1 = 60;
		commonSkillSprite0.setPos(x, y);
		addChild(commonSkillSprite0);

		commonSkillSprite1 = new XSprite("UI/juese_skill.png");
		y = h / 3 - 12 + h1;
		commonSkillSprite1.setPos(x, y);
		addChild(commonSkillSprite1);

		specialsXSprite = new XSprite("UI/juese_specials.png");
		y = h / 3 - 12 + 2 * h1;
		specialsXSprite.setPos(x, y);
		addChild(specialsXSprite);

		commonSkillText0 = new XLabel("+", 18);
		commonSkillText0.setAnchorPointX(0);
		x = w / 5 * 3;
		y = h / 3 - 15 + h1 * 0.5f - commonSkillText0.getHeight() / 3 * 2;
		commonSkillText0.setPos(x, y);
		addChild(commonSkillText0);

		commonSkillXLabel0 = new XLabel("+", 18);
		commonSkillXLabel0.setColor(0xfaa921);
		commonSkillXLabel0.setPosX(1);
		commonSkillXLabel0.setPos(x + commonSkillText0.getWidth() + 5, y);
		addChild(commonSkillXLabel0);

		commonSkillText1 = new XLabel("+", 18);
		commonSkillText1.setAnchorPointX(0);
		y = h / 3 - 15 + h1 * 1.5f - commonSkillText0.getHeight() / 2;
		commonSkillText1.setPos(x, y);
		addChild(commonSkillText1);

		commonSkillXLabel1 = new XLabel("+", 18);
		commonSkillXLabel1.setColor(0xfaa921);
		commonSkillXLabel1.setAnchorPointX(1);
		commonSkillXLabel1.setPos(x + commonSkillText1.getWidth() + 5, y);
		addChild(commonSkillXLabel1);

		willStartSprite = new XSprite("UI/juese_willstart.png");
		willStartSprite.setAnchorPointX(0);
		y = h / 3 - 15 + h1 * 2.5f + willStartSprite.getHeight() / 2;
		willStartSprite.setPos(x, y);
		addChild(willStartSprite);

		// 未全部解锁时末尾多一个待解锁的占位角色
		if (unlockStarNum >= 16) {
			// Every role sprite starts hidden; only the current slot is shown below, and
			// setStarIndex swaps visibility later.
			driverSprite = new XSprite[unlockStarNum];
			for (int i = 0; i < driverSprite.length; i++) {
				driverSprite[i] = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(unlockIndex[i]).mainPic);
				addChild(driverSprite[i]);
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
				addChild(driverSprite[i]);
				driverSprite[i].setVisible(false);
			}
		}

		// Anchored at its top-left corner so the fixed x and y match the offsets setStarIndex uses
		// for role slots.
		driverSprite[starIndex].setAnchorPoint(0, 0);
		float farsibili = 1f;
		x = w / 2 - 366 + 20 * farsibili - 73;
		y = 19;
		driverSprite[starIndex].setPos(x, y);
		driverSprite[starIndex].setVisible(true);

		/** 主角名字背景 */
		XSprite driverTileSprite = new XSprite("UI/juese_main_driver.png");
		x = w / 6 - 30 * farsibili;
		y = h / 4 + 5 * farsibili;
		driverTileSprite.setPos(x, y);
		addChild(driverTileSprite);

		// Light effect mirrored by scaleX -1 and placed on the name backdrop.
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/guangxiao2.png");
		AnimationFile af = new AnimationFile();
		af.load("UI/anim/guangxiao2.am");
		driverTileEffXAS = new XAnimationSprite(af, map);
		driverTileEffXAS.setPos(x, y);
		driverTileEffXAS.setScaleX(-1);
		addChild(driverTileEffXAS);
		driverTileEffXAS.getAnimationElement().startAnimation(0);

		/** 主角名字 */
		if (UserDataNew.instance().driver_main_id == -1) {
			// A driver_main_id of -1 means no main driver is stored, so an empty sprite stands in
			// until a slot is chosen.
			nameDriverSprite = new XSprite();
		} else {
			nameDriverSprite = new XSprite(
					"UI/"
							+ RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_main_id).namePic);
		}
		nameDriverSprite.setScale(0.7f * farsibili);
		x = w / 6 - 15 * farsibili;
		y = h / 4 + 43 * farsibili;
		nameDriverSprite.setPos(x, y);
		addChild(nameDriverSprite);

		/**
		 * 选择、购买、升级按钮
		 * 
		 **/
		btnGroup = new XButtonGroup();

		Bitmap[] bitmap1 = new Bitmap[3];
		Bitmap bit = XTextureCache.getInstance().getBitmap("UI/juese_getstar0.png");
		bitmap1[0] = bit;
		// The buy button reports to the outer listener with command 4106, so buying is handled
		// outside this class.
		buyButton = XButton.createImgsButton(bitmap1);
		buyButton.init();
		addChild(buyButton, 1);
		btnGroup.addButton(buyButton);
		buyButton.setActionListener(listener);
		buyButton.setCommand(4106);
		x = w / 3 - buyButton.getWidth() / 2 - 20;
		y = h / 5 * 4;
		buyButton.setPos(x, y);

		bitmap1 = new Bitmap[3];
		bit = XTextureCache.getInstance().getBitmap("UI/selectbtn0.png");
		bitmap1[0] = bit;
		selectButton = XButton.createImgsButton(bitmap1);
		selectButton.init();
		selectButton.setAlpha(0.95f);
		addChild(selectButton, 1);
		btnGroup.addButton(selectButton);
		// Select and strengthen buttons report to this class's actionPerformed; select shares the
		// buy button's position, and cycleButtonShow keeps only one of them visible.
		selectButton.setActionListener(this);
		selectButton.setPos(x, y);

		// Display-only state for the role that is already main driver; it has no listener.
		selectedButton = XButton.createImgsButton("UI/selectbtn2.png");
		selectedButton.init();
		selectedButton.setAlpha(0.5f);
		addChild(selectedButton, 1);

		btnGroup.addButton(selectedButton);
		selectedButton.setPos(x, y);

		Bitmap[] bg = new Bitmap[1];
		bg[0] = XTextureCache.getInstance().getBitmap("UI/anim/goumai.png");
		af = new AnimationFile();
		af.load("UI/anim/goumai.am");
		buyBtnEffXAS = new XAnimationSprite(af, bg);
		// The effect is centred on the spot shared by the buy and select buttons.
		buyBtnEffXAS.setPos(x + buyButton.getWidth() / 2,
				y + buyButton.getHeight() / 2);
		addChild(buyBtnEffXAS);
		buyBtnEffXAS.getAnimationElement().startAnimation(0);

		bitmap1 = new Bitmap[3];
		bit = XTextureCache.getInstance().getBitmap("UI/juese_strengthen_btn0.png");
		bitmap1[0] = bit;
		strengthenButton = XButton.createImgsButton(bitmap1);
		strengthenButton.init();
		addChild(strengthenButton, 1);
		btnGroup.addButton(strengthenButton);
		strengthenButton.setActionListener(this);
		// Command 4110 travels with the event forwarded to the outer listener when the player
		// lacks gold for an upgrade.
		strengthenButton.setCommand(4110);
		x = w / 5 * 3 - 45 + strengthenButton.getWidth() / 2;
		y = h / 5 * 4 - 3;
		strengthenButton.setPos(x, y);

		bg = new Bitmap[1];
		bg[0] = XTextureCache.getInstance().getBitmap("UI/anim/button2.png");
		af = new AnimationFile();
		af.load("UI/anim/button2.am");
		strengthenBtnEffXAS = new XAnimationSprite(af, bg);
		strengthenBtnEffXAS.setPos(x + strengthenButton.getWidth() / 2,
				y + strengthenButton.getHeight() / 2);
		// Hidden at creation; no code in this class makes it visible again.
		strengthenBtnEffXAS.setVisible(false);
		addChild(strengthenBtnEffXAS);
		strengthenBtnEffXAS.getAnimationElement().startAnimation(0);

		speadCoinSprite = new XSprite("UI/juese_cost.png");
		addChild(speadCoinSprite);
		x = w / 5 * 3 + strengthenButton.getWidth() / 2 - 5;
		y = h / 5 * 4 - 20;
		speadCoinSprite.setPos(x, y);

		costCoinLabel = new XLabel("0", 22);
		addChild(costCoinLabel);
		x = w / 5 * 3 + strengthenButton.getWidth() / 2
				+ speadCoinSprite.getWidth() / 2 + costCoinLabel.getWidth() / 2
				- 5;
		y = h / 5 * 4 - 20 - speadCoinSprite.getHeight() / 2;
		costCoinLabel.setPos(x, y);

		// Both arrow buttons use fully transparent sprites, so they only take touches; the visible
		// arrows are the left_anim and right_anim animations placed at the same points.
		XSprite leftSprite = new XSprite();
		XSprite rightSprite = new XSprite();
		leftSprite.setAlpha(0.0f);
		rightSprite.setAlpha(0.0f);
		rightSprite.setScaleX(-1.0f);
		/**
		 * 左右箭头
		 * */
		leftButton = XButton.createSpriteButton(leftSprite);
		leftButton.setActionListener(this);
		addChild(leftButton);
		btnGroup.addButton(leftButton);
		x = w / 3 - buyButton.getWidth() / 8 * 7;
		y = h / 5 * 3;
		leftButton.setPos(x, y);
		// The touch area is shifted 30 left and 40 up from the button position.
		leftButton.setCustomTouchPos((int) (x - 30), (int) (y - 40));

		rightButton = XButton.createSpriteButton(rightSprite);
		rightButton.setActionListener(this);
		addChild(rightButton);
		btnGroup.addButton(rightButton);
		x = w / 3 + buyButton.getWidth() / 3 * 2;
		rightButton.setPos(x, y);
		rightButton.setCustomTouchPos((int) (x - 30), (int) (y - 40));

		af = new AnimationFile();
		af.load("UI/anim/select_zuoyou.am");
		map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/select_zuoyou.png");
		// One AnimationElement is shared by both arrow sprites; the right one is mirrored with
		// scaleX -1.
		AnimationElement ae = new AnimationElement(af, map);
		left_anim = new XAnimationSprite(ae);
		addChild(left_anim);
		left_anim.getAnimationElement().startAnimation(0);
		x = w / 3 - buyButton.getWidth() / 8 * 7;
		y = h / 5 * 3;
		left_anim.setPos(x, y);

		right_anim = new XAnimationSprite(ae);
		addChild(right_anim);
		right_anim.setScaleX(-1);
		right_anim.getAnimationElement().startAnimation(0);
		x = w / 3 + buyButton.getWidth() / 3 * 2;
		right_anim.setPos(x, y);

		// 当前角色的等级
		Bitmap bmpLevel = XTextureCache.getInstance().getBitmap("UI/juese_num.png");
		// Shows the current role's stored level plus one, so level 0 displays as 1.
		num = new XBitmapLabel(starLevel[unlockIndex[starIndex]] + 1, bmpLevel);
		x = w / 2 + drivermainBg.getWidth() / 2 - num.getWidth() - 40;
		y = h / 5 - 10;
		num.setPos(x, y);
		addChild(num);

		XSprite levelTitleSprite = new XSprite("UI/juese_level.png");
		x = w / 2 + drivermainBg.getWidth() / 2 - num.getWidth()
				- levelTitleSprite.getWidth() - 20;
		y = h / 5;
		levelTitleSprite.setPos(x, y);
		addChild(levelTitleSprite);

		Bitmap[] flutterBmp = new Bitmap[1];
		flutterBmp[0] = XTextureCache.getInstance().getBitmap("UI/anim/guangxiao1.png");
		af = new AnimationFile();
		af.load("UI/anim/guangxiao1.am");
		levelEffXAS = new XAnimationSprite(af, flutterBmp);
		levelEffXAS.setPos(x + 30, y);
		addChild(levelEffXAS);
		levelEffXAS.getAnimationElement().startAnimation(0);

		maxSprite = new XSprite("UI/juese_max.png");
		x = w / 2 + drivermainBg.getWidth() / 2 - num.getWidth() - 32;
		y = h / 5;
		maxSprite.setPos(x, y);
		maxSprite.setVisible(false);
		addChild(maxSprite);

		// The second bitmap is the strengthen button image; the sprite sits 15 pixels above the
		// button centre and plays animation 2, and this class is its delegate so onAnimationFinish
		// can chain animations.
		af = new AnimationFile();
		af.load("UI/anim/carport_manjishan.am");
		map = new Bitmap[2];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/carport_manjishan.png");
		map[1] = XTextureCache.getInstance().getBitmap("UI/juese_strengthen_btn0.png");
		ae = new AnimationElement(af, map);
		manjiAm = new XAnimationSprite(ae);
		manjiAm.setPos(strengthenButton.getPosX()
				+ strengthenButton.getWidth()
				/ 2, strengthenButton.getPosY()
				+ strengthenButton.getHeight() / 2 - 15);
		addChild(manjiAm, 3);
		manjiAm.setDelegate(this);
		manjiAm.getAnimationElement().startAnimation(2);
	}

	/**
	 * Assigned in loadRes; cycle() and the upgrade path use them, so they are only valid after
	 * init().
	 */
	private XAnimationSprite left_anim;
	private XAnimationSprite right_anim;
	private XAnimationSprite manjiAm;

	/**
	 * Raises only the local level of the current role; UserDataNew is not written.
	 */
	public void levelup() {
		starLevel[unlockIndex[starIndex]]++;
	}

	/**
	 * Starts the node fully transparent and fades it to alpha 1 over 0.4.
	 */
	void UiInToEff() {
		setAlpha(0);
		XMotion m = new XFadeTo(0.4f, 1f);
		runMotion(m);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object t = e.getSource();
		if (t == strengthenButton) {
			// Upgrades stop at level 3; a role already at 3 ignores the button.
			if (starLevel[unlockIndex[starIndex]] < 3) {
				// Price from the current level, e.g. level 1 costs 40000 * 2 = 80000.
				int cost = 40000 * (starLevel[unlockIndex[starIndex]] + 1);
				if (UserDataNew.instance().getGold() < cost) {
					// With too little gold the shortfall, e.g. 80000 - 30000 = 50000, picks a coin
					// pack id, and the event goes to the outer listener with no upgrade made.
					UserDataNew.instance().realMoneyId = BuyCoinsLayer
							.moneyID(cost
									- UserDataNew.instance()
											.getGold());

					listener.actionPerformed(e);
					return;
				}
				// The level is raised before the charge, so new level * 40000 equals the price
				// checked above: level 1 becomes 2 and 80000 is charged.
				UserDataNew.instance().people_setupcount++;
				starLevel[unlockIndex[starIndex]]++;

				UserDataNew.instance().roleInfos[unlockIndex[starIndex]].level = starLevel[unlockIndex[starIndex]];
				UserDataNew.instance().setGold(
						-(starLevel[unlockIndex[starIndex]] * 40000));

				// All three saves are chained, and only the last call gets true.
				UserDataNew.instance().saveRoleInfo(false)
						.savePeopleSetUpCount(false).saveGoldNum(true);

				UpdateTips ut = new UpdateTips(1);
				addChild(ut);

				// On reaching level 3 the max effect is placed at the button centre, plays
				// animation 1, and rises 15 pixels over 0.3 to its resting spot; onAnimationFinish
				// then returns it to animation 2.
				if (starLevel[unlockIndex[starIndex]] == 3) {
					manjiAm.setPos(strengthenButton.getPosX()
							+ strengthenButton.getWidth() / 2,
							strengthenButton.getPosY()
									+ strengthenButton.getHeight() / 2);
					manjiAm.getAnimationElement().startAnimation(1, false);
					XMoveTo moveTo = new XMoveTo(0.3f,
							strengthenButton.getPosX()
									+ strengthenButton.getWidth() / 2,
							strengthenButton.getPosY()
									+ strengthenButton.getHeight() / 2 - 15);
					manjiAm.runMotion(moveTo);
				}
				Debug.logToServer("uRole("
						+ unlockIndex[starIndex]
						+ ","
						+ UserDataNew.instance().roleInfos[unlockIndex[starIndex]].level
						+ ")");
			}

		} else if (t == leftButton) {
			// With every role unlocked the slots wrap in 0..unlockStarNum - 1, so left from slot 0
			// goes to the last role.
			if (bAllStar) {
				if (starIndex == 0) {
					setStarIndex(unlockStarNum - 1);
				} else {
					setStarIndex(starIndex - 1);
				}
				nameDriverSprite
						.setTexture(XTextureCache
								.getInstance()
								.getBitmap(
										"UI/"
												+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));

			} else {
				// Otherwise the locked slot at unlockStarNum joins the wrap: with 3 unlocked, left
				// from 0 goes to 3.
				if (starIndex == 0) {
					setStarIndex(unlockStarNum);
				} else {
					setStarIndex(starIndex - 1);
				}
				// The locked slot has no role entry, so the name texture is left unchanged and
				// cycleButtonShow hides it.
				if (starIndex != unlockStarNum) {
					nameDriverSprite
							.setTexture(XTextureCache
									.getInstance()
									.getBitmap(
											"UI/"
													+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
				}
			}

		} else if (t == rightButton) {

			// Right is the mirror of left: the last slot wraps to 0.
			if (bAllStar) {
				if (starIndex == unlockStarNum - 1) {
					setStarIndex(0);
				} else {
					setStarIndex(starIndex + 1);
				}
				nameDriverSprite
						.setTexture(XTextureCache
								.getInstance()
								.getBitmap(
										"UI/"
												+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
			} else {
				if (starIndex == unlockStarNum) {
					setStarIndex(0);
				} else {
					setStarIndex(starIndex + 1);
				}
				if (starIndex != unlockStarNum) {
					nameDriverSprite
							.setTexture(XTextureCache
									.getInstance()
									.getBitmap(
											"UI/"
													+ RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).namePic));
				}
			}

		} else if (t == selectButton) {

			// Choosing a role that is not the vice driver just replaces the main driver.
			if (unlockIndex[starIndex] != UserDataNew.instance().driver_vice_id) {
				UserDataNew.instance().driver_main_id = unlockIndex[starIndex];
				UserDataNew.instance().saveDiverMainID(true);
			} else {
				// Choosing the current vice driver swaps the two: main 2 and vice 5, selecting 5,
				// gives main 5 and vice 2.
				int sum = UserDataNew.instance().driver_main_id;
				UserDataNew.instance().driver_main_id = unlockIndex[starIndex];
				UserDataNew.instance().driver_vice_id = sum;
				UserDataNew.instance().saveDiverMainID(false)
						.saveDiverViceID(true);
			}
		}
	}

	/**
	 * Touches go only to the button group, which routes them to each button's listener.
	 */
	@Override
	public void handleEvent(XMotionEvent e) {
		btnGroup.handleEvent(e);
	}

	/**
	 * Runs once per frame: it advances the button group and the effect animations, then updates
	 * labels and visibility for starIndex, and finally checks whether the unlock count has
	 * changed.
	 */
	@Override
	public void cycle() {
		btnGroup.cycle();
		strengthenBtnEffXAS.cycle();
		buyBtnEffXAS.cycle();
		driverTileEffXAS.cycle();
		levelEffXAS.cycle();
		manjiAm.cycle();
		left_anim.cycle();
		cycleLevelNum();
		cycleButtonShow();
		cycleNewStar();

	}

	/**
	 * Recounts unlocks from UserDataNew each frame; if the count differs from the last init(),
	 * cleanup() and init() rebuild every node so the carousel gets the new role.
	 */
	void cycleNewStar() {
		unlockStarNum = 0;
		for (int i = 0; i < unlockStar.length; i++) {
			unlockStar[i] = UserDataNew.instance().roleInfos[i].unlocked;
			if (unlockStar[i] == 1)
				unlockStarNum++;
		}
		if (unlockStarNumBefore != unlockStarNum) {
			cleanup();
			init();
		}
	}

	/**
	 * Refreshes the level display, skill texts, skill values and upgrade price of the shown slot,
	 * or shows "????" for the locked slot.
	 */
	void cycleLevelNum() {
		int index = starIndex;
		if (index != unlockStarNum) {

			// Below level 3 it shows level + 1; at level 3 the max sprite replaces the number.
			if (starLevel[unlockIndex[index]] < 3) {
				num.setVisible(true);
				maxSprite.setVisible(false);
				num.setNum(starLevel[unlockIndex[index]] + 1);
			} else {
				num.setVisible(false);
				maxSprite.setVisible(true);
			}

			commonSkillText0.setString(natureAddStrings[RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill1_id] + "+");
			commonSkillText1.setString(skillAddStrings[RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill2_id] + "+");

			// Attribute values are fractions shown as percentages to one decimal: 0.05 becomes
			// "5.0%".
			commonSkillXLabel0.setString(String.format("%.1f%%",
					RoleConfig.instance().getRoleAttr(unlockIndex[starIndex],
							starLevel[unlockIndex[starIndex]]).getAttrib(
							RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill1_id) * 100));
			commonSkillXLabel1.setString(String.format("%.1f%%", RoleConfig
					.instance().getRoleAttr(unlockIndex[starIndex],
							starLevel[unlockIndex[starIndex]]).getAttrib(
							RoleConfig.instance().roleInfos.get(unlockIndex[starIndex]).skill2_id) * 100));

			// The price label shows the next upgrade's cost, e.g. level 2 shows 120000, and hides
			// at level 3.
			if (starLevel[unlockIndex[starIndex]] <= 2) {
				costCoinLabel.setString(cost[starLevel[unlockIndex[starIndex]]]
						+ "");
				costCoinLabel.setVisible(true);
			} else {
				costCoinLabel.setVisible(false);
			}

			commonSkillXLabel0.setVisible(true);
			commonSkillXLabel1.setVisible(true);
			// Value labels are moved each frame because the skill text before them changes width
			// with the role.
			commonSkillXLabel0.setPosX(w / 5 * 3 + commonSkillText0.getWidth()
					+ 5);
			commonSkillXLabel1.setPosX(w / 5 * 3 + commonSkillText1.getWidth()
					+ 5);

		} else {
			commonSkillText0.setString("????");
			commonSkillText1.setString("????");

			commonSkillXLabel0.setVisible(false);
			commonSkillXLabel1.setVisible(false);
			costCoinLabel.setVisible(false);
			num.setVisible(false);
			maxSprite.setVisible(false);
		}
	}

	/**
	 * Chooses which controls fit the shown slot: the locked slot offers only the buy button; a
	 * role offers strengthen below level 3 or the max effect at 3, plus either select or selected.
	 */
	void cycleButtonShow() {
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
			speadCoinSprite.setVisible(true);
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
			// The button effect is shown together with select, on the spot the select and buy
			// buttons share.
			if (unlockIndex[starIndex] == UserDataNew.instance().driver_main_id) {
				selectedButton.setVisible(true);
				selectButton.setVisible(false);
				buyBtnEffXAS.setVisible(false);
			} else {
				selectedButton.setVisible(false);
				selectButton.setVisible(true);
				buyBtnEffXAS.setVisible(true);
			}
		}
	}

	public int getStarIndex() {
		return starIndex;
	}

	/**
	 * Does nothing when the index is unchanged; otherwise it hides the old slot's sprite and shows
	 * the new one.
	 */
	public void setStarIndex(int index) {
		if (index != starIndex) {
			float farsibili = 1f;
			driverSprite[starIndex].setVisible(false);
			driverSprite[index].setAnchorPoint(0, 0);
			float x = w / 2 - 366 + 20 * farsibili - 73;
			float y = 19;
			// The locked placeholder gets its own spot: x moves 73 pixels right and y is 54
			// instead of 19.
			if (index == unlockStarNum) {
				x = w / 2 - 366 + 20 * farsibili;
				y = 54;
			}
			driverSprite[index].setPos(x, y);
			driverSprite[index].setVisible(true);
			starIndex = index;
		}
	}

	/**
	 * When the one-shot level-up animation 1 ends, the max effect goes back to animation 2.
	 */
	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		if (anim == manjiAm) {
			if (manjiAm.getAnimationElement().curAnimationIndex == 1) {
				manjiAm.getAnimationElement().startAnimation(2);
			}
		}
	}

	/**
	 * Making the screen visible rebuilds it from current saved data, so a change made on another
	 * screen shows here.
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			cleanup();
			init();
		}
	}
	@Override
	public void draw(Canvas canvas, Paint p) {
		super.draw(canvas, p);
		// After the node's own drawing, the full screen rectangle is filled with black at alpha
		// 0.4.
		XTool.fillRect(canvas, 0, 0, w, h, 0xff000000, 0.4f);
	}
}
