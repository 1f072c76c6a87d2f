/*
 * Builds and runs a pop-up achievement panel centred on the screen. It lists one row per
 * achievement that is finished but not yet claimed, then one summary row per achievement type,
 * inside a scrolled and clipped sprite. Each progress figure comes from the static getPmg. The
 * inOutIndex field is a small state machine: the panel scales in, takes touch input only while the
 * state is 1, and on exit scales out and forwards the saved exit event to the owning listener.
 * Claiming a row marks it claimed, pays its gold and saves both. Afterwards the list jumps to the
 * next claimable row.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XScrollHandler;
import a5game.common.XScrollNode;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.raldador.tar.data.AchiConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 成就界面
 * 
 */
public class AchievementFrame extends XNode implements A5GameState,
		XActionListener, XScrollNode, XAnimationSpriteDelegate,
		XMotionDelegate {

	XSprite frameBg;
	XSprite hintBg;
	XSprite achiListSprite;
	XSprite[] awardItems;
	XLabelAtlas[] hintBtnXNum;
	XButton exitButton;
	XButton[] achiButtons;
	XMotion inTo;
	XMotion outTo;
	XLabel[] hintBtnLabel;
	AchiProgressBar[] achiProBars;

	XLabel degreeLabel;
	XAnimationSprite secessHintAS;
	XSequence sequence;

	XScrollHandler handler;

	XButtonGroup btnGroup;
	XButtonGroup achiListBtnGroup;

	String[] hintStrings;
	XLabel hintTextLabel;

	/**
	 * Panel state: 0 while the entrance motion runs, 1 once it has finished and input is accepted,
	 * and 2 after the exit motion has notified the listener. The next cycle() turns 2 back into 0
	 * and replays the entrance.
	 */
	int inOutIndex;

	private XActionListener listener;
	/**
	 * Holds the exit button's event until outTo finishes, because the listener is only called from
	 * onMotionFinish.
	 */
	XActionEvent e1;
	Vector<Integer> achiUnGetV; // 未领奖成就数列表
	int[] achiGroupNums; // 各类成就总数数组
	int[] achiGroupGetNums; // 各类已完成成就数数组
	/**
	 * Screen size. Since the node itself is placed at (w/2, h/2), local coordinates are screen
	 * coordinates minus half of these.
	 */
	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();

	int achiCount = 0;
	int achiAmount = 0; // 成就总数

	int achiUnGetCount = 0; // 未领奖成就数

	/**
	 * Scroll offset written by the XScrollHandler through setScrollX/setScrollY. Only ScollY moves
	 * the list, because the handler is set to direction 0.
	 */
	float ScollX;
	float ScollY;
	float TouchHeight;// 内容框高度
	float TotalHeight;// 总高度
	float TouchTop;// 上边
	float TouchBottom;// 下边

	boolean bGetUpMove;// 成就领完时的移动
	float getUpMoveCount;// 移动计数
	/**
	 * Progress bars of rows whose claim button was visible when built. AchiIndexList holds their
	 * row indices in the same order.
	 */
	private ArrayList<AchiProgressBar> arrangeList;
	private ArrayList<Integer> AchiIndexList;
	boolean bAchiUnGet; // 是否有可以领的成就

	public AchievementFrame(XActionListener listener) {
		this.listener = listener;
		init();
	}

	// 初始化
	public void init() {
		super.init();

		inOutIndex = 0;
		bAchiUnGet = false;
		getUpMoveCount = 0;
		bGetUpMove = false;

		// Moving the origin to the screen centre is why child positions and the clip rectangle
		// below are offset by w/2 and h/2.
		setPos(w / 2, h / 2);

		// The entrance runs from the 0.5 scale set in UiInToEff up to 1.0 in 0.06 s. The exit
		// shrinks back to 0.5 in 0.1 s, and both report to onMotionFinish.
		inTo = new XScaleTo(0.06f, 1.0f);
		inTo.setDelegate(this);
		outTo = new XScaleTo(0.1f, 0.5f);
		outTo.setDelegate(this);

		btnGroup = new XButtonGroup();
		achiListBtnGroup = new XButtonGroup();

		// 背景
		frameBg = new XSprite("UI/achi_main_bg.png");
		this.addChild(frameBg);

		// 内容框位置
		TouchTop = h / 2 - frameBg.getHeight() / 2 + 60;// 上边
		TouchBottom = h - (h / 2 - frameBg.getHeight() / 2) - 64;// 下边
		TouchHeight = TouchBottom - TouchTop;// 内容框高度

		achiListSprite = new XSprite();
		this.addChild(achiListSprite);
		// initCount must run before initscrollHandler, which measures the rows it adds. It must
		// also run before hintStrings[0] is read below, which needs at least one row.
		initCount();
		initscrollHandler(achiListSprite);

		// 成就完成度
		int achiPmg = 0;
		for (int i = 0; i < UserDataNew.instance().bAchieveID.length; i++) {
			if (UserDataNew.instance().bAchieveID[i])
				achiPmg++;
		}
		degreeLabel = new XLabel("完成度：" + (achiUnGetCount + achiPmg) + " / "
				+ AchiConfig.instance().getCount(), 21);
		this.addChild(degreeLabel);
		degreeLabel.setPos(frameBg.getWidth() / 2 - degreeLabel.getWidth()
				* 1.2f, -frameBg.getHeight() / 2 + degreeLabel.getHeight()
				+ 310);

		// 退出按钮
		exitButton = XButton.createNoImgButton(677, 56, 54, 43);
		exitButton.init();
		exitButton.setActionListener(this);
		exitButton.setCommand(4103);
		this.addChild(exitButton);
		btnGroup.addButton(exitButton);

		// 增加完成成就提示动画
		AnimationFile secessHintA = new AnimationFile();
		secessHintA.load("UI/anim/chengjiudacheng.am");
		Bitmap[] bitmaps = new Bitmap[] { XTextureCache.getInstance().getBitmap(
				"UI/anim/chengjiudacheng.png") };
		secessHintAS = new XAnimationSprite(secessHintA, bitmaps);
		this.addChild(secessHintAS);
		secessHintAS.setDelegate(this);
		secessHintAS.setVisible(false);

		// Claim pop-up motion: it grows to 1.05, bounces to 0.95, settles at 1.0, holds for 0.5 s,
		// then shrinks to 0, about 0.8 s in all. Its end hides hintBg in onMotionFinish.
		XMotionInterval[] motions = new XMotionInterval[] {
				new XScaleTo(0.1f, 1.05f), new XScaleTo(0.03f, 0.95f),
				new XScaleTo(0.02f, 1.0f), new XDelayTime(0.5f),
				new XScaleTo(0.15f, 0.0f) };
		sequence = new XSequence(motions);
		sequence.setDelegate(this);

		hintBg = new XSprite("UI/achi_awardpopup.png");
		hintBg.setPosY(ScollX);
		this.addChild(hintBg);

		hintTextLabel = new XLabel(hintStrings[0], 30);
		hintTextLabel.setPos(-hintTextLabel.getWidth() / 2, 0);
		hintBg.addChild(hintTextLabel);

		hintBg.setVisible(false);
		hintBg.setScale(0);

		UiInToEff();
	}

	private void initCountList() {
		achiAmount = AchiConfig.instance().getCount(); // 成就总数
		achiUnGetV = new Vector<Integer>(); // 未领奖成就数列表
		for (int i = 0; i < achiAmount; i++) {
			int cx = AchiConfig.instance().achiDatas.get(i).achieveCount;
			int px = getPmg(i);
			if (px >= cx) {
				if (!UserDataNew.instance().bAchieveID[i]) {
					achiUnGetV.add(achiUnGetCount, new Integer(i));
					achiUnGetCount++;
				}
			}
		}
		if (achiUnGetCount > 0) {
			bAchiUnGet = true;
		} else {
			bAchiUnGet = false;
		}

	}

	// 填充列表
	public void initCount() {
		// Collects the indices of achievements whose progress has reached their target but whose
		// bAchieveID flag is still false. The index passed to add always equals the current size,
		// so the indices are appended in ascending order.
		achiAmount = AchiConfig.instance().getCount(); // 成就总数
		achiUnGetV = new Vector<Integer>(); // 未领奖成就数列表
		for (int i = 0; i < achiAmount; i++) {
			int cx = AchiConfig.instance().achiDatas.get(i).achieveCount;
			int px = getPmg(i);
			if (px >= cx) {
				if (!UserDataNew.instance().bAchieveID[i]) {
					achiUnGetV.add(achiUnGetCount, new Integer(i));
					achiUnGetCount++;
				}
			}
		}
		if (achiUnGetCount > 0) {
			bAchiUnGet = true;
		} else {
			bAchiUnGet = false;
		}

		// For each achievement type, counts its achievements and how many of them have reached
		// their target.
		int allgroupget = 0; // 完成的分类成就数
		achiGroupNums = new int[AchiConfig.instance().getTypeCount()];
		achiGroupGetNums = new int[AchiConfig.instance().getTypeCount()];
		for (int i = 0; i < AchiConfig.instance().getTypeCount(); i++) {
			achiGroupNums[i] = 0;
			achiGroupGetNums[i] = 0;
			for (int j = 0; j < achiAmount; j++) {
				int cx = AchiConfig.instance().achiDatas.get(j).achieveCount;
				int px = getPmg(j);
				if (i == AchiConfig.instance().achiDatas.get(j).achiType) {
					achiGroupNums[i]++;
					if (px >= cx) {
						achiGroupGetNums[i]++;
					}
				}
			}
			if (achiGroupGetNums[i] >= achiGroupNums[i]) {
				allgroupget++;
			}
		}
		// One row per unclaimed achievement, followed by one summary row per type. For example, 2
		// unclaimed and 10 types gives 12 rows. The log line below reads index 0 of the type
		// arrays, so at least one type is expected.
		achiCount = achiUnGetCount + AchiConfig.instance().getTypeCount(); // 显示成就总数
		achiProBars = new AchiProgressBar[achiCount];
		achiButtons = new XButton[achiProBars.length];
		awardItems = new XSprite[achiProBars.length];
		hintBtnXNum = new XLabelAtlas[achiProBars.length];
		hintStrings = new String[achiCount];
		Log.e("折叠成就数据", " 成就总数achiAmount " + achiAmount + " 显示成就计数achiCount "
				+ achiCount + " 未领取计数achiUnGetCount " + achiUnGetCount
				+ " 每组成就数achiGroupNums[0] " + achiGroupNums[0] + " 每组成就完成数achiGroupGetNums "
				+ achiGroupGetNums[0]);

		arrangeList = new ArrayList<AchiProgressBar>();
		AchiIndexList = new ArrayList<Integer>();

		// 未领取的
		for (int i = 0; i < achiUnGetCount; i++) {
			int unGetIndex = achiUnGetV.get(i);
			int pN = getPmg(unGetIndex);

			hintStrings[i] = " 金币 x "
					+ AchiConfig.instance().achiDatas.get(unGetIndex).awardAmount;
			int cN = AchiConfig.instance().achiDatas.get(unGetIndex).achieveCount;
			achiProBars[i] = new AchiProgressBar(
					UserDataNew.instance().bAchieveID[unGetIndex], pN, cN,
					AchiConfig.instance().achiDatas.get(unGetIndex).achiContent);
			achiListSprite.addChild(achiProBars[i]);
			// Rows are stacked at (bar height + 5) spacing, starting one step above 15. With an
			// 80-high bar, row 0 sits at -70 and row 2 at 100.
			achiProBars[i].setPos(0,
					(achiProBars[i].getHeight() + 5) * (i - 1) + 15);
			Bitmap[] getBitmaps = new Bitmap[3];
			getBitmaps[0] = XTextureCache.getInstance().getBitmap(
					"UI/achi_getbtn0.png");
			achiButtons[i] = XButton.createImgsButton(getBitmaps);
			achiButtons[i].setActionListener(this);
			achiListSprite.addChild(achiButtons[i]);
			achiListBtnGroup.addButton(achiButtons[i]);
			achiButtons[i].setPos(
					achiProBars[i].getWidth() / 2 - achiButtons[i].getWidth()
							* 1.1f + 8,
					(achiProBars[i].getHeight() + 5) * (i - 1)
							- achiButtons[i].getHeight() / 2 + 15);

			// Only rows whose button is visible here are added to arrangeList, so they can be
			// scrolled to after a claim.
			achiButtons[i].setVisible(achiProBars[i].bAchievement()
					&& !UserDataNew.instance().bAchieveID[unGetIndex]);

			if (achiButtons[i].getVisible()) {
				arrangeList.add(achiProBars[i]);
				AchiIndexList.add(i);
			}

			awardItems[i] = new XSprite("UI/achi_award_gold.png");
			achiButtons[i].addChild(awardItems[i]);
			awardItems[i].setPos(achiProBars[i].getWidth() / 2
					- achiButtons[i].getWidth() * 1.1f
					+ awardItems[i].getWidth() + 23,
					(achiProBars[i].getHeight() + 5) * i
							- awardItems[i].getHeight() * 2.2f - 4);
			hintBtnXNum[i] = new XLabelAtlas(
					48,
					"UI/achi_awardnum.png",
					":"
							+ AchiConfig.instance().achiDatas.get(unGetIndex).awardAmount,
					11);
			achiButtons[i].addChild(hintBtnXNum[i]);
			hintBtnXNum[i].setPos(achiProBars[i].getWidth() / 2
					- achiButtons[i].getWidth() * 1.1f
					+ awardItems[i].getWidth() + 38 + hintBtnXNum[i].getWidth()
					/ 2, (achiProBars[i].getHeight() + 5) * i
					- awardItems[i].getHeight() * 2.2f - 5);
		}

		// 每个分类显示一个成就
		for (int i = achiUnGetCount; i < achiCount; i++) {
			// achiX becomes the index of the first achievement of this type: the sum of the counts
			// of all earlier types. This relies on achiDatas listing each type's achievements
			// together, in type order. If type 0 has 5 entries, type 1 starts at index 5.
			int achiX = 0; // 对应成就号

			// While the type is unfinished, the row shows the entry right after the finished ones,
			// at achiX + finished count. This assumes finished entries come first within the type:
			// with 2 of type 1 done, it shows index 7.
			if (achiGroupGetNums[i - achiUnGetCount] < achiGroupNums[i
					- achiUnGetCount]) {// 此分类成就未完成
				for (int j = 0; j < i - achiUnGetCount; j++) {
					achiX = achiX + achiGroupNums[j];
				}
				hintStrings[i] = " 金币 x "
						+ AchiConfig.instance().achiDatas
								.get(achiGroupGetNums[i - achiUnGetCount]
										+ achiX).awardAmount;
				int pN = getPmg(achiGroupGetNums[i - achiUnGetCount] + achiX);
				int cN = AchiConfig.instance().achiDatas
						.get(achiGroupGetNums[i - achiUnGetCount] + achiX).achieveCount;
				achiProBars[i] = new AchiProgressBar(
						UserDataNew.instance().bAchieveID[achiGroupGetNums[i
								- achiUnGetCount]
								+ achiX], pN, cN,
						AchiConfig.instance().achiDatas
								.get(achiGroupGetNums[i - achiUnGetCount]
										+ achiX).achiContent);
				achiListSprite.addChild(achiProBars[i]);
				achiProBars[i].setPos(0,
						(achiProBars[i].getHeight() + 5) * (i - 1) + 15);
				achiButtons[i] = XButton.createImgsButton("UI/achi_getbtn0.png");
				achiButtons[i].setActionListener(this);
				achiListSprite.addChild(achiButtons[i]);
				achiListBtnGroup.addButton(achiButtons[i]);
				achiButtons[i].setPos(
						achiProBars[i].getWidth() / 2
								- achiButtons[i].getWidth() * 1.1f + 4,
						(achiProBars[i].getHeight() + 5) * (i - 1)
								- achiButtons[i].getHeight() / 2 + 6);
				achiButtons[i]
						.setVisible(achiProBars[i].bAchievement()
								&& !UserDataNew.instance().bAchieveID[achiGroupGetNums[i
										- achiUnGetCount] + achiX]);

				awardItems[i] = new XSprite("UI/achi_award_gold.png");
				achiButtons[i].addChild(awardItems[i]);
				awardItems[i].setPos(achiProBars[i].getWidth() / 2
						- achiButtons[i].getWidth() * 1.1f
						+ awardItems[i].getWidth() + 10,
						(achiProBars[i].getHeight() + 5) * i
								- awardItems[i].getHeight() * 2.2f - 3);
				hintBtnXNum[i] = new XLabelAtlas(
						48,
						"UI/achi_awardnum.png",
						":"
								+ AchiConfig.instance().achiDatas
										.get(achiGroupGetNums[i
												- achiUnGetCount]
												+ achiX).awardAmount, 11);
				achiButtons[i].addChild(hintBtnXNum[i]);
				hintBtnXNum[i]
						.setPos(achiProBars[i].getWidth() / 2
								- achiButtons[i].getWidth() * 1.1f
								+ awardItems[i].getWidth() + 25
								+ hintBtnXNum[i].getWidth() / 2, (achiProBars[i]
								.getHeight() + 5) * i
								- awardItems[i].getHeight() * 2.2f - 3);

			} else {// 已完成成就显示一个
				for (int j = 0; j < i - achiUnGetCount; j++) {
					achiX = achiX + achiGroupNums[j];
				}
				hintStrings[i] = " 金币 x "
						+ AchiConfig.instance().achiDatas
								.get(achiGroupGetNums[i - achiUnGetCount]
										+ achiX - 1).awardAmount;
				int pN = getPmg(achiGroupGetNums[i - achiUnGetCount] + achiX - 1);
				int cN = AchiConfig.instance().achiDatas
						.get(achiGroupGetNums[i - achiUnGetCount] + achiX - 1).achieveCount;
				achiProBars[i] = new AchiProgressBar(
						UserDataNew.instance().bAchieveID[achiGroupGetNums[i
								- achiUnGetCount]
								+ achiX - 1], pN, cN,
						AchiConfig.instance().achiDatas
								.get(achiGroupGetNums[i - achiUnGetCount] + achiX
										- 1).achiContent);
				achiListSprite.addChild(achiProBars[i]);
				achiProBars[i].setPos(0,
						(achiProBars[i].getHeight() + 5) * (i - 1) + 15);
				achiButtons[i] = XButton.createImgsButton("UI/achi_getbtn0.png");
				achiButtons[i].setActionListener(this);
				achiListSprite.addChild(achiButtons[i]);
				achiListBtnGroup.addButton(achiButtons[i]);
				achiButtons[i].setPos(
						achiProBars[i].getWidth() / 2
								- achiButtons[i].getWidth() * 1.1f + 4,
						(achiProBars[i].getHeight() + 5) * (i - 1)
								- achiButtons[i].getHeight() / 2 + 6);
				achiButtons[i].setVisible(achiProBars[i].bAchievement()
						&& !UserDataNew.instance().bAchieveID[achiGroupGetNums[i
								- achiUnGetCount] + achiX - 1]);

				awardItems[i] = new XSprite("UI/achi_award_gold.png");
				achiButtons[i].addChild(awardItems[i]);
				awardItems[i].setPos(achiProBars[i].getWidth() / 2
						- achiButtons[i].getWidth() * 1.1f
						+ awardItems[i].getWidth() + 10,
						(achiProBars[i].getHeight() + 5) * i
								- awardItems[i].getHeight() * 2.2f - 3);
				hintBtnXNum[i] = new XLabelAtlas(
						48,
						"UI/achi_awardnum.png",
						":"
								+ AchiConfig.instance().achiDatas
										.get(achiGroupGetNums[i
												- achiUnGetCount]
												+ achiX - 1).awardAmount, 11);
				achiButtons[i].addChild(hintBtnXNum[i]);
				hintBtnXNum[i]
						.setPos(achiProBars[i].getWidth() / 2
								- achiButtons[i].getWidth() * 1.1f
								+ awardItems[i].getWidth() + 25
								+ hintBtnXNum[i].getWidth() / 2, (achiProBars[i]
								.getHeight() + 5) * i
								- awardItems[i].getHeight() * 2.2f - 3);
			}

			// Summary rows never show a claim button, so claiming only happens through the
			// unclaimed rows at the top.
			achiButtons[i].setVisible(false);
		}
	}

	// 获取对应进度
	public static int getPmg(int i) {
		int px = 0;
		int achieveCount = AchiConfig.instance().achiDatas.get(i).achieveCount;
		switch (AchiConfig.instance().achiDatas.get(i).achiType) {
		case 0: // 关卡三星
			if (UserDataNew.instance().stageInfos[i].star >= 3) {
				px = 1;
			} else {
				px = 0;
			}
			break;
		case 1:
		case 2: // 通过累计
			int pmgNum = 0;
			for (int j = 0; j < UserDataNew.instance().stageInfos.length; j++) {
				if (UserDataNew.instance().stageInfos[j].star >= 3) {
					pmgNum = pmgNum + 1;
				}
			}
			px = pmgNum;
			break;
		case 3: // 解锁角色
			int roleNum = 0;
			for (int j = 0; j < UserDataNew.instance().roleInfos.length; j++) {
				if (UserDataNew.instance().roleInfos[j].unlocked == 1) {
					roleNum = roleNum + 1;
				}
			}
			px = roleNum;
			break;
		case 4: // 竞技场对战次数
			px = UserDataNew.instance().matchcount;
			break;
		case 5: // 装备汽车配件次数
			px = UserDataNew.instance().car_setupcount;
			break;
		case 6: // 装备角色配件次数
			px = UserDataNew.instance().people_setupcount;
			break;
		case 7: // 汽车配件满级
			int carFullNum = 0;
			for (int j = 0; j < UserDataNew.instance().carInfos.length; j++) {
				if (UserDataNew.instance().carInfos[j].level >= 2) {
					carFullNum = carFullNum + 1;
				}
			}
			px = carFullNum;
			break;
		case 8: // 升级角色
			int roleLevelNum = 0;
			for (int j = 0; j < UserDataNew.instance().roleInfos.length; j++) {
				if (UserDataNew.instance().roleInfos[j].level >= 3) {
					roleLevelNum = roleLevelNum + 1;
				}
			}
			px = roleLevelNum;
			break;
		case 9: // 解锁汽车配件
			int carNum = 0;
			for (int j = 0; j < UserDataNew.instance().carInfos.length; j++) {
				if (UserDataNew.instance().carInfos[j].unlocked == 1) {
					carNum = carNum + 1;
				}
			}
			px = carNum;
			break;
		}
		return px;
	}

	public void fillAchiList() {
		achiCount = 42;
		hintStrings = new String[achiCount];
		for (int i = 0; i < hintStrings.length; i++) {
			hintStrings[i] = " 金币 x "
					+ AchiConfig.instance().achiDatas.get(i).awardAmount;
		}
		achiProBars = new AchiProgressBar[achiCount];
		achiButtons = new XButton[achiProBars.length];
		awardItems = new XSprite[achiProBars.length];
		hintBtnXNum = new XLabelAtlas[achiProBars.length];
		int pN = UserDataNew.instance().progress;
		for (int i = 0; i < achiProBars.length; i++) {
			int cN = AchiConfig.instance().achiDatas.get(i).achieveCount;
			if (i >= 42)
				pN = 0;
			achiProBars[i] = new AchiProgressBar(
					UserDataNew.instance().bAchieveID[i], pN, cN,
					AchiConfig.instance().achiDatas.get(i).achiContent);
			achiListSprite.addChild(achiProBars[i]);
			Log.e("pN", "关卡进度添加" + pN);
			Log.e("achiProBars[i].getProgress", ""
					+ achiProBars[i].getProgress());
			achiProBars[i].setPos(0,
					(achiProBars[i].getHeight() + 5) * (i - 1) + 15);
			achiButtons[i] = XButton.createImgsButton("UI/achi_getbtn0.png");
			achiButtons[i].setActionListener(this);
			achiListSprite.addChild(achiButtons[i]);
			achiListBtnGroup.addButton(achiButtons[i]);
			achiButtons[i].setPos(
					achiProBars[i].getWidth() / 2 - achiButtons[i].getWidth()
							* 1.1f + 4,
					(achiProBars[i].getHeight() + 5) * (i - 1)
							- achiButtons[i].getHeight() / 2 + 8);
			achiButtons[i].setVisible(achiProBars[i].bAchievement()
					&& !UserDataNew.instance().bAchieveID[i]);

			awardItems[i] = new XSprite("UI/achi_award_gold.png");
			achiButtons[i].addChild(awardItems[i]);
			awardItems[i].setPos(achiProBars[i].getWidth() / 2
					- achiButtons[i].getWidth() * 1.1f
					+ awardItems[i].getWidth() + 10,
					(achiProBars[i].getHeight() + 5) * i
							- awardItems[i].getHeight() * 2.2f - 3);
			hintBtnXNum[i] = new XLabelAtlas(48, "UI/achi_awardnum.png", ":"
					+ AchiConfig.instance().achiDatas.get(i).awardAmount, 11);
			achiButtons[i].addChild(hintBtnXNum[i]);
			hintBtnXNum[i].setPos(achiProBars[i].getWidth() / 2
					- achiButtons[i].getWidth() * 1.1f
					+ awardItems[i].getWidth() + 25 + hintBtnXNum[i].getWidth()
					/ 2, (achiProBars[i].getHeight() + 5) * i
					- awardItems[i].getHeight() * 2.2f - 3);
		}
	}

	/**
	 * Touches are ignored while the panel is scaling in or out, since they are only passed on in
	 * state 1.
	 */
	public void handleEvent(XMotionEvent event) {
		if (inOutIndex == 1) {
			achiListBtnGroup.handleEvent(event);
			btnGroup.handleEvent(event);
			handler.handleEvent(event);
		}
	}

	// 循环
	public void cycle() {

		if (inOutIndex == 2) {
			inOutIndex = 0;
			UiInToEff();
		}
		handler.cycle();
		btnGroup.cycle();
		achiListBtnGroup.cycle();

		achiListSprite.cycle();
		// A jump requested by a claim is applied once, replacing whatever scroll the handler had
		// set.
		if (bGetUpMove) {
			ScollY = getUpMoveCount;
			bGetUpMove = false;
		}
		achiListSprite.setPosY((int) ScollY);
		// The clip band is converted to the list sprite's local coordinates. Subtracting ScollY
		// keeps the band fixed on screen while the sprite itself moves.
		achiListSprite.setClipRect(new Rect((int) -w / 2,
				(int) ((TouchTop - h / 2) - ScollY), (int) w,
				(int) ((TouchBottom - h / 2) - ScollY)));
		for (int i = 0; i < achiProBars.length; i++) {
			// The buttons live inside the scrolled sprite, so their touch position is given in
			// screen terms: screen centre, plus local position, plus scroll.
			achiButtons[i].setCustomTouchPos((int) (w / 2 + achiButtons[i]
					.getPosX()), (int) (h / 2 + achiButtons[i].getPosY() + ScollY));
			// Bars are shown only while their world rectangle overlaps the screen, which hides
			// rows scrolled far outside it.
			if (XTool.isRectIntersected(achiProBars[i].getToWorldPosX()
					- achiProBars[i].getWidth() / 2, achiProBars[i]
					.getToWorldPosY() - achiProBars[i].getHeight() / 2,
					achiProBars[i].getWidth(), achiProBars[i].getHeight(), 0, 0,
					w, h)) {
				achiProBars[i].setVisible(true);
			} else {
				achiProBars[i].setVisible(false);
			}
		}
		secessHintAS.cycle();
	}

	// 消息处理
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		Log.d("uidebug", "exit");
		// 退出
		if (ob == exitButton) {
			Log.d("uidebug", "exit");
			this.runMotion(outTo);
			e1 = e;
		}

		// Row i's button maps to its achievement through achiUnGetV.get(i), which only has entries
		// for the first achiUnGetCount rows.
		for (int i = 0; i < achiButtons.length; i++) {
			if (ob == achiButtons[i]) {
				SoundManager.instance().playSound("jiangli");
				// 领取
				hintBg.stopAllMotions();
				hintBg.setVisible(true);
				hintBg.setScale(0);
				hintBg.runMotion(sequence);

				hintTextLabel.setString(hintStrings[i]);
				achiButtons[i].setVisible(false);
				UserDataNew.instance().bAchieveID[achiUnGetV.get(i)] = true; // 可以领取的成就均为未领取状态
				UserDataNew.instance().setGold(
						AchiConfig.instance().achiDatas.get(achiUnGetV.get(i)).awardAmount);
				// Saves the claimed flag first, then chains the gold save on the returned object.
				UserDataNew.instance().savebAchieve(false, achiUnGetV.get(i))
						.saveGoldNum(true);
				achiProBars[i].bAchieve = true;
				achiProBars[i].cycle();// 更新显示

				bAchiUnGet = false;// 更新

				if (arrangeList.size() > 0) {
					arrangeList.remove((AchiProgressBar) achiProBars[i]);
					// The Integer cast makes remove delete the value i rather than the element at
					// position i.
					AchiIndexList.remove((Integer) i);
					if (arrangeList.size() > 0) {
						bGetUpMove = true;
						// Scrolls so the first remaining claimable row is at the top: -(row * 5 +
						// row * height). With row 3 and 80-high bars, that is -255.
						int i1 = achiProBars[0].getHeight()
								* AchiIndexList.get(0);
						getUpMoveCount = -(AchiIndexList.get(0) * 5 + i1);
					}
				}
			}
		}
	}

	// 利用容器算法
	public void setScrollX(float x) {

		ScollX = x;
	}

	public float getScrollX() {
		return ScollX;
	}

	public void setScrollY(float y) {
		ScollY = y;

	}

	public float getScrollY() {

		return ScollY;
	}

	// 入场效果
	public void UiInToEff() {

		this.setScale(0.5f);
		this.runMotion(inTo);

	}

	// 初始化容器
	public void initscrollHandler(XNode node) {
		// Sets up the scroll handler over the whole screen. It reports scroll values back through
		// setScrollX and setScrollY.
		handler = new XScrollHandler(this);
		handler.setDirection(0); // 设置方向
		handler.setTouchRage(0, 0, w, h); // 设置监听触摸范围

		Vector<XNode> children = node.getChildren(); // 获取到子节点
		// Each row adds two children to the list sprite, a bar and a button, so halving the child
		// count gives the row count. Child 0 is a bar, and at least one row must exist.
		int i = children.size() / 2;
		// The scroll range is the full list height minus the visible band. With 12 rows of 85 and
		// a 276 band, the top rim is -744, so ScollY stays between -744 and 0.
		TotalHeight = (children.elementAt(0).getHeight() + 5) * i - TouchHeight;

		handler.setRimTop(-TotalHeight);
		handler.setRimBottom(0);

		ScollX = 0;
		ScollY = 0;
	}

	public void draw(Canvas c, Paint p) {
		// 半透屏蔽背景
		XTool.fillRect(c, -w, -h, w * 2, h + h, 0xff000000, 0.6f);
		super.draw(c, p);
	}

	// 运动完成回调
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion == sequence) {
			hintBg.setVisible(false);
		}
		// 入场完成调用
		if (motion == inTo) {
			// Input is enabled only once the entrance motion has finished. The "completed"
			// animation plays once if anything was claimable when the panel opened.
			inOutIndex = 1; // 转到逻辑处理
			if (bAchiUnGet) {
				secessHintAS.setVisible(true);
				secessHintAS.getAnimationElement().startAnimation(0, false);
			}
		}
		// 出场完成后调用返回
		if (motion == outTo) {

			// The saved exit event reaches the listener only after the exit motion ends. Setting
			// the state to 2 makes the next cycle() replay the entrance.
			listener.actionPerformed(e1);
			inOutIndex = 2; // 退出
		}
	}

	public void onAnimationFinish(XAnimationSprite anim) {
	}
}
