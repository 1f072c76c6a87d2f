/*
 * Builds and runs the bottom menu layer of the base screen: the main and vice driver portraits
 * with their frames and name bars, a top row of feature buttons, VIP and gift animations, the go
 * button and guide overlays. loadRes places each node at a start position away from its target and
 * appends, at matching indexes of runNodeList, inToList and outToList, the motion that slides it
 * in and the one that slides it out. UiInToEff and UiOutToEff replay those lists, and the go
 * button's sequences report back through onMotionFinish to set inOutIndex, which cycle reads to
 * replay the entry and to start guides. Input passes through handleEvent to the ticket tips layer,
 * the guide layer or the button group, in that priority. Clicks come back to actionPerformed,
 * which updates UserDataNew and forwards commands to the outer listener.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRotateTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.Calendar;

public class MenubarBottom extends XNode implements A5GameState,
		XActionListener, XAnimationSpriteDelegate, XMotionDelegate {

	/**
	 * Driver ids last drawn; cycle compares them with UserDataNew each frame and redraws a
	 * portrait when its id differs. -1 means no driver is assigned, and loadRes then shows the
	 * role0.png image.
	 */
	int maindrvierID = 0;
	int vicedrvierID = 0;
	public XButtonGroup btnGroup;
	XButton backButton;

	XButton awardButton;
	XButton treasureButton, goldRaceButton,carTouchBtn;
	XButton changeStarButton;
	public XAnimationSprite goBtnXASprite;
	/**
	 * Outer listener for forwarded commands; the back, award, treasure and rank-list buttons
	 * report to it directly, so their taps never reach actionPerformed and never play this menu's
	 * exit effect.
	 */
	private XActionListener listener = null;
	private XAnimationSpriteDelegate delegate = null;
	XSprite touchCarSprite;
	XAnimationSprite touchCarAS;
	XMotion inTo;
	XMotion outTo;
	/**
	 * Parallel lists: index i of inToList and outToList holds the entry and exit motion for node i
	 * of runNodeList, so every add must append to all three, and a later change must replace by
	 * the node's index, as cycle does with set.
	 */
	ArrayList<XNode> runNodeList;
	ArrayList<XMotion> inToList;
	ArrayList<XMotion> outToList;
	/**
	 * 0 while an entry or exit plays, 1 once the go button's entry sequence ends, 2 once its exit
	 * sequence ends; cycle turns 2 back into 0 and replays the entry.
	 */
	int inOutIndex;

	/**
	 * Screen size read once when the node is constructed; every layout value below is computed
	 * from it.
	 */
	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();

	XButton goButton;

	XSprite goldRaceRedPoint;
	XSprite goldRaceBigRedPoint;
	XLabel goldRaceNum;
	private XButton vipBtn;// vip按钮
	XButton libaoButton;
	private XButton libaoButton2;
	private XSprite vipPoint;// vip可领取红点
	XButton ranklistButton;
	XButton baiduButton;
	private XMotion baiduDely;

	private XAnimationSprite baiduAm;// 百度动画
	/**
	 * Current guide overlay; while set it receives all input unless a ticket tips layer is up.
	 */
	XTeachLayer teach = null;
	StoryLayer storyLayer;
	private XAnimationSprite Car29Am;// 圣诞节送的车29
	private XNode car29Node;
	
	/**
	 * Non-null while the gold ticket tips layer is shown; handleEvent then sends every event to it
	 * and actionPerformed treats every event as one of its close commands.
	 */
	TicketTipsLayer ticketCDLayer = null;

	XAnimationSprite libaoBtnXASprite0;
	private XAnimationSprite VipAm;
	public MenubarBottom(XActionListener l) {
		listener = l;
		init();
	}

	public MenubarBottom(XActionListener l, XAnimationSpriteDelegate d) {
		listener = l;
		delegate = d;
		init();
	}

	XSprite bottomBarFgSprite;
	XSprite kuang1Sprite;
	XSprite name0Sprite;
	XSprite name1Sprite;
	XSprite driverSprite;
	XSprite identity0Sprite;
	XSprite identity1Sprite;
	XSprite nameBottom0Sprite;
	XSprite nameBottom1Sprite;
	XSprite kuang0Sprite;
	XSprite vicedriverSprite;
	XSprite libaolight;
	/**
	 * Called from init; reads driver ids, guide flags, car unlock states, stage stars and progress
	 * from UserDataNew once, so which optional nodes exist is fixed here, and cycle later only
	 * hides, moves or removes them. Ends by playing the entry effect.
	 */
	public void loadRes() {
		btnGroup = new XButtonGroup();
		String UIPath = "UI/";
		float y, x;
		float hh = h;

		inOutIndex = 0;
		runNodeList = new ArrayList<XNode>();
		inToList = new ArrayList<XMotion>();
		outToList = new ArrayList<XMotion>();
		// 副驾驶
		maindrvierID = UserDataNew.instance().driver_main_id;
		vicedrvierID = UserDataNew.instance().driver_vice_id;
		String vicePathString = "UI/" + "role0.png";
		// With a vice driver set, the portrait and later the name come from that role's entry in
		// roleInfos.
		if (vicedrvierID != -1) {
			vicePathString = "UI/" + RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_vice_id).mainPic;
		}

		vicedriverSprite = new XSprite(vicePathString);
		vicedriverSprite.setScaleY(0.85f);
		vicedriverSprite.setScaleX(0.85f);
		vicedriverSprite.setAnchorPoint(0, 0);
		// Clips to a strip 113 px wide centred on the image and drops its bottom 20 px; for a 300
		// px wide image that is x 94 to 207.
		vicedriverSprite.setClipRect(new Rect(
				vicedriverSprite.getWidth() / 2 - 56,
				0,
				vicedriverSprite.getWidth() / 2 + 57,
				vicedriverSprite.getHeight() - 20));
		float x0 = -2;
		// With a driver the target top-left is (-2, hh - 399), e.g. y 81 on a 480 px tall screen;
		// without one the target is derived from the role0 image's own size instead.
		float y0 = hh - 435 - 18 + 20 + 34;
		if(vicedrvierID == -1){
			x0 = vicedriverSprite.getWidth() / 4 - 20;
			y0 = hh - vicedriverSprite.getHeight() - 18 + 20;
			
		}
		// Starts w/2 left of the target; the in motion moves it to (x0, y0) and the out motion
		// back, each over 0.25 s.
		vicedriverSprite.setPos(x0 - w / 2, y0);
		addChild(vicedriverSprite);
		XMotion inTo00 = new XMoveTo(0.25f, x0, y0);
		XMotion outTo00 = new XMoveTo(0.25f, x0 - w / 2, y0);
		runNodeList.add(vicedriverSprite);
		inToList.add(inTo00);
		outToList.add(outTo00);

		kuang1Sprite = new XSprite("UI/jidi_window.png");
		// vicedriverSprite's posX already contains the -w/2 start offset, so w/2 is added back to
		// get the on-screen target; the frame then starts w/2 left of that target too. Each
		// left-panel node placed from a sibling repeats this add-back.
		x = vicedriverSprite.getPosX() + vicedriverSprite.getWidth() / 2 + w
				/ 2;
		y = vicedriverSprite.getPosY() - 20 + vicedriverSprite.getHeight() / 2
				+ 20;
		kuang1Sprite.setPos(x - w / 2, y);
		// z -1 draws the frame behind the portrait added before it.
		addChild(kuang1Sprite, -1);
		XMotion inTo0 = new XMoveTo(0.25f, x, y);
		XMotion outTo0 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(kuang1Sprite);
		inToList.add(inTo0);
		outToList.add(outTo0);

		nameBottom1Sprite = new XSprite("UI/jidi_namebar.png");
		x = kuang1Sprite.getPosX()
				+ (kuang1Sprite.getWidth() - nameBottom1Sprite.getWidth()) / 2
				+ w / 2;
		y = kuang1Sprite.getPosY() + kuang1Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2;
		nameBottom1Sprite.setPos(x - w / 2, y);
		addChild(nameBottom1Sprite);
		XMotion inTo1 = new XMoveTo(0.25f, x, y);
		XMotion outTo1 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(nameBottom1Sprite);
		inToList.add(inTo1);
		outToList.add(outTo1);

		// Without a vice driver this sprite gets no texture but still takes its slot in the three
		// lists, keeping the indexes aligned.
		name1Sprite = new XSprite();
		if (vicedrvierID != -1) {
			String vName = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_vice_id).namePic;
			name1Sprite.setTexture(XTextureCache.getInstance()
					.getBitmap(vName));
		}
		name1Sprite.setScale(0.8f);
		x = kuang1Sprite.getPosX() + w / 2;
		y = kuang1Sprite.getPosY() + kuang1Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2;
		name1Sprite.setPos(x - w / 2, y);
		addChild(name1Sprite);
		XMotion inTo2 = new XMoveTo(0.25f, x, y);
		XMotion outTo2 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(name1Sprite);
		inToList.add(inTo2);
		outToList.add(outTo2);

		identity1Sprite = new XSprite("UI/juese_vicedriver.png");
		// The badge sits a quarter frame width left of the frame's x and higher than the name bar,
		// from 3/2 bar heights up less half its own height.
		x = kuang1Sprite.getPosX() - kuang1Sprite.getWidth() / 4 + w / 2;
		y = kuang1Sprite.getPosY() + kuang1Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2 * 3
				+ identity1Sprite.getHeight() / 2;
		addChild(identity1Sprite);
		identity1Sprite.setPos(x - w / 2, y);
		XMotion inTo3 = new XMoveTo(0.25f, x, y);
		XMotion outTo3 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(identity1Sprite);
		inToList.add(inTo3);
		outToList.add(outTo3);

		// 主驾驶
		String driverPathString = "UI/" + "role0.png";
		if (maindrvierID != -1) {
			driverPathString = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_main_id).mainPic;
		}

		driverSprite = new XSprite(driverPathString);
		driverSprite.setScaleX(0.85f);
		driverSprite.setScaleY(0.85f);
		driverSprite.setAnchorPoint(0, 0);
		driverSprite.setClipRect(new Rect(driverSprite.getWidth() / 2 - 56, 0,
				driverSprite.getWidth() / 2 + 58,
				driverSprite.getHeight() - 20));
		x0 = -139;
		// The main driver's target is 137 px further left and 43 px higher than the vice driver's:
		// x -139 against -2 and y hh - 442 against hh - 399. Its clip strip is 114 px wide.
		y0 = hh - 435 - 61 + 20 + 34;
		if(maindrvierID == -1){
			x0 = -driverSprite.getWidth() / 4 - 3;
			y0 = hh - driverSprite.getHeight() - 61 + 20;
		}
		driverSprite.setPos(x0 - w / 2, y0);
		addChild(driverSprite);
		XMotion inTo03 = new XMoveTo(0.25f, x0, y0);
		XMotion outTo03 = new XMoveTo(0.25f, x0 - w / 2, y0);
		runNodeList.add(driverSprite);
		inToList.add(inTo03);
		outToList.add(outTo03);

		kuang0Sprite = new XSprite("UI/jidi_window.png");
		x = driverSprite.getPosX() + driverSprite.getWidth() / 2 + w / 2;
		y = driverSprite.getPosY() - 20 + driverSprite.getHeight() / 2 + 20;
		kuang0Sprite.setPos(x - w / 2, y);
		addChild(kuang0Sprite, -1);
		XMotion inTo00_ = new XMoveTo(0.25f, x, y);
		XMotion outTo00_ = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(kuang0Sprite);
		inToList.add(inTo00_);
		outToList.add(outTo00_);

		nameBottom0Sprite = new XSprite("UI/jidi_namebar.png");
		x = kuang0Sprite.getPosX()
				+ (kuang0Sprite.getWidth() - nameBottom0Sprite.getWidth()) / 2
				+ w / 2;
		y = kuang0Sprite.getPosY() + kuang0Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2;
		nameBottom0Sprite.setPos(x - w / 2, y);
		addChild(nameBottom0Sprite);
		XMotion inTo0_0 = new XMoveTo(0.25f, x, y);
		XMotion outTo0_0 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(nameBottom0Sprite);
		inToList.add(inTo0_0);
		outToList.add(outTo0_0);

		name0Sprite = new XSprite();
		if (maindrvierID != -1) {
			String dName = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_main_id).namePic;
			name0Sprite.setTexture(XTextureCache.getInstance()
					.getBitmap(dName));
		}
		name0Sprite.setScale(0.8f);
		x = kuang0Sprite.getPosX() + w / 2;
		y = kuang0Sprite.getPosY() + kuang0Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2;
		name0Sprite.setPos(x - w / 2, y);
		addChild(name0Sprite);
		XMotion inTo0_1 = new XMoveTo(0.25f, x, y);
		XMotion outTo0_1 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(name0Sprite);
		inToList.add(inTo0_1);
		outToList.add(outTo0_1);

		identity0Sprite = new XSprite("UI/juese_driver.png");
		x = kuang0Sprite.getPosX() - kuang0Sprite.getWidth() / 4 + w / 2;
		y = kuang0Sprite.getPosY() + kuang0Sprite.getHeight() / 2
				- nameBottom1Sprite.getHeight() / 2 * 3
				+ identity0Sprite.getHeight() / 2;
		addChild(identity0Sprite);
		identity0Sprite.setPos(x - w / 2, y);
		XMotion inTo0_2 = new XMoveTo(0.25f, x, y);
		XMotion outTo0_2 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(identity0Sprite);
		inToList.add(inTo0_2);
		outToList.add(outTo0_2);

		// 人物区 前景
		bottomBarFgSprite = new XSprite("UI/jidi_bottomname.png");
		x = bottomBarFgSprite.getWidth() / 2;
		y = hh - bottomBarFgSprite.getHeight() / 2;
		addChild(bottomBarFgSprite);
		bottomBarFgSprite.setPos(x - w / 2, y);
		XMotion inTo0_3 = new XMoveTo(0.25f, x, y);
		XMotion outTo0_3 = new XMoveTo(0.25f, x - w / 2, y);
		runNodeList.add(bottomBarFgSprite);
		inToList.add(inTo0_3);
		outToList.add(outTo0_3);

		Bitmap[] bitmaps = new Bitmap[3];
		bitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/back_btn.png");
		backButton = XButton.createImgsButton(bitmaps);

		backButton.init();
		addChild(backButton);
		btnGroup.addButton(backButton);

		// Command 1000 goes straight to the outer listener.
		backButton.setCommand(1000);
		backButton.setActionListener(listener);
		x = 2;
		y = 1;
		// Top-row buttons start hh/8 above their target and drop into place.
		backButton.setPos(x, y - hh / 8);
		// Durations are staggered: entry takes 0.11, 0.22, 0.33 and 0.44 s for back, award,
		// treasure and gold race, exit the reverse, so they settle left to right and the gold race
		// button arrives at its exit spot first.
		XMotion inTo1_ = new XMoveTo(0.11f, x, y);
		XMotion outTo1_ = new XMoveTo(0.44f, x, y - hh / 8);
		runNodeList.add(backButton);
		inToList.add(inTo1_);
		outToList.add(outTo1_);

		Bitmap[] bitmaps0 = new Bitmap[3];
		bitmaps0[0] = XTextureCache.getInstance().getBitmap("UI/jidi_award_btn.png");
		awardButton = XButton.createImgsButton(bitmaps0);
		awardButton.init();
		addChild(awardButton);
		btnGroup.addButton(awardButton);
		awardButton.setCommand(4102);
		awardButton.setActionListener(listener);
		x = backButton.getPosX() + backButton.getWidth() + 8;
		y = 1;
		awardButton.setPos(x, y - hh / 8);
		XMotion inTo1_0 = new XMoveTo(0.22f, x, y);
		XMotion outTo1_0 = new XMoveTo(0.33f, x, y - hh / 8);
		runNodeList.add(awardButton);
		inToList.add(inTo1_0);
		outToList.add(outTo1_0);

		// 夺宝
		Bitmap[] bitmaps01 = new Bitmap[3];
		bitmaps01[0] = XTextureCache.getInstance().getBitmap(UIPath + "jidi_duobao_btn0.png");
		treasureButton = XButton.createImgsButton(bitmaps01);
		treasureButton.init();
		addChild(treasureButton);
		btnGroup.addButton(treasureButton);
		treasureButton.setActionListener(listener);
		treasureButton.setCommand(4119);
		x = awardButton.getPosX() + awardButton.getWidth() + 5;
		y = 1;
		treasureButton.setPos(x, y - hh / 8);
		XMotion inTo1_1 = new XMoveTo(0.33f, x, y);
		XMotion outTo1_1 = new XMoveTo(0.22f, x, y - hh / 8);
		runNodeList.add(treasureButton);
		inToList.add(inTo1_1);
		outToList.add(outTo1_1);

		Bitmap[] bitmaps02 = new Bitmap[3];
		bitmaps02[0] = XTextureCache.getInstance().getBitmap(
				UIPath + "jidi_hjs_btn0.png");
		goldRaceButton = XButton.createImgsButton(bitmaps02);
		goldRaceButton.init();
		addChild(goldRaceButton);
		// Shown only once stage 0 has at least 3 stars; cycle and UiInToEff both check this
		// visibility before showing ticket badges or granting a ticket.
		goldRaceButton
				.setVisible(UserDataNew.instance().stageInfos[0].star >= 3);
		btnGroup.addButton(goldRaceButton);
		// Reports to this class so actionPerformed can spend a ticket; it has no command and is
		// matched by source.
		goldRaceButton.setActionListener(this);
		x = treasureButton.getPosX() + treasureButton.getWidth() + 5;
		y = 1;
		goldRaceButton.setPos(x, y - hh / 8);
		XMotion inTo1_5 = new XMoveTo(0.44f, x, y);
		XMotion outTo1_5 = new XMoveTo(0.11f, x, y - hh / 8);
		runNodeList.add(goldRaceButton);
		inToList.add(inTo1_5);
		outToList.add(outTo1_5);

		// 夺宝小红点
		goldRaceRedPoint = new XSprite("UI/jidi_hjs_redpoint.png");
		// cycle shows this point when indianaTime is 0 or at least six hours have passed since it.
		treasureButton.addChild(goldRaceRedPoint);
		x = awardButton.getPosX() + treasureButton.getWidth() + 5
				+ goldRaceButton.getWidth() - goldRaceRedPoint.getWidth() / 5;
		y = goldRaceRedPoint.getHeight() / 3;
		goldRaceRedPoint.setPos(x, y - hh / 8);
		XMotion inTo1_6 = new XMoveTo(0.44f, x, y);
		XMotion outTo1_6 = new XMoveTo(0.11f, x, y - hh / 8);
		runNodeList.add(goldRaceRedPoint);
		inToList.add(inTo1_6);
		outToList.add(outTo1_6);

		// 黄金赛事大红点
		goldRaceBigRedPoint = new XSprite("UI/jidi_hjs_bigredpoint.png");
		goldRaceButton.addChild(goldRaceBigRedPoint);
		x = treasureButton.getPosX() + treasureButton.getWidth() + 10
				+ goldRaceButton.getWidth() - goldRaceRedPoint.getWidth() / 5;
		y = goldRaceRedPoint.getHeight() / 3 + 5;
		goldRaceBigRedPoint.setPos(x, y - hh / 8);
		XMotion inTo1_8 = new XMoveTo(0.44f, x, y);
		XMotion outTo1_8 = new XMoveTo(0.11f, x, y - hh / 8);
		runNodeList.add(goldRaceBigRedPoint);
		inToList.add(inTo1_8);
		outToList.add(outTo1_8);

		// cycle rewrites this count from goldTicketNum each frame and shows it, with the big red
		// point, only when tickets are above 0 and the gold race button is visible.
		goldRaceNum = new XLabel("" + UserDataNew.instance().goldTicketNum, 20);
		goldRaceButton.addChild(goldRaceNum);
		x = treasureButton.getPosX() + treasureButton.getWidth() + 5
				+ goldRaceButton.getWidth() - goldRaceRedPoint.getWidth() / 5;
		y = goldRaceRedPoint.getHeight() / 3 - 6;
		goldRaceNum.setPos(x, y - hh / 8);
		XMotion inTo1_9 = new XMoveTo(0.44f, x, y);
		XMotion outTo1_9 = new XMoveTo(0.11f, x, y - hh / 8);
		runNodeList.add(goldRaceNum);
		inToList.add(inTo1_9);
		outToList.add(outTo1_9);

		// Vip动画加载
		AnimationFile f1 = new AnimationFile();
		f1.load("UI/anim/vip.am");
		Bitmap[] vipBmp = new Bitmap[1];
		vipBmp[0] = XTextureCache.getInstance().getBitmap("UI/anim/vip.png");
		VipAm = new XAnimationSprite(f1, vipBmp);
		int vipNum = UserDataNew.instance().getVipLevel();
		// Animation 0 for a VIP level above 0, 1 otherwise; buyVIPcallback switches to 0 after a
		// purchase.
		VipAm.getAnimationElement().startAnimation(vipNum > 0 ? 0 : 1);
		XSprite vipSpr = new XSprite();
		vipSpr.addChild(VipAm);

		// With progress above 0 the VIP badge follows the gold race button, otherwise it takes the
		// slot after treasure. Its tap area is a fixed 112 by 49 rectangle at x 522 or 372 that is
		// outside the motion lists, so it stays still during entry and exit.
		if (UserDataNew.instance().progress > 0)
		{
			x = goldRaceButton.getPosX() + goldRaceButton.getWidth() + 5 + 20;
			vipBtn = XButton.createNoImgButton(522, 4, 112, 49);
		} else {
			x = treasureButton.getPosX() + treasureButton.getWidth() + 5 + 20;
			vipBtn = XButton.createNoImgButton(372, 4, 112, 49);
		}
		y = 4;
		vipSpr.setPos(x, y - hh / 8);
		addChild(vipSpr);
		XMotion mo1 = new XMoveTo(0.44f, x, y);
		XMotion mo2 = new XMoveTo(0.11f, x, y - hh / 8);
		runNodeList.add(vipSpr);
		inToList.add(mo1);
		outToList.add(mo2);

		// vip可领取礼物红点
		vipPoint = new XSprite("UI/jidi_hjs_redpoint.png");
		// Hidden until cycle shows it, which happens when the VIP level is below 1 or the daily
		// VIP time has passed.
		vipPoint.setPos(89, 12);
		vipSpr.addChild(vipPoint);
		vipPoint.setVisible(false);
		vipBtn.init();
		addChild(vipBtn);
		btnGroup.addButton(vipBtn);
		vipBtn.setActionListener(this);

		///////vip所有动画加载完毕///////////
		//默认礼包按钮
		libaoButton = XButton.createNoImgButton((int) (w - 100 - 80),
				155 - treasureButton.getHeight() - 70, 150, 100);
		libaoButton.init();
		addChild(libaoButton);
		btnGroup.addButton(libaoButton);
		libaoButton.setActionListener(this);
		// 对应礼包
		
		libaoButton2 = XButton.createNoImgButton(691, 159, 136, 108);
		libaoButton2.init();
		addChild(libaoButton2);
		btnGroup.addButton(libaoButton2);
		libaoButton2.setActionListener(this);
		
		// While car slot 6 is locked a gift animation sits at the top right; it starts a full
		// screen height above its target and its entry motion starts at once.
		if(UserDataNew.instance().carInfos[6].unlocked == 0){
			AnimationFile libao0BtnAF = new AnimationFile();
			libao0BtnAF.load("UI/anim/libao.am");
			Bitmap[] libao0BtnBmps = new Bitmap[4];
			libao0BtnBmps[0] = XTextureCache.getInstance().getBitmap(
					"UI/anim/libao_1.png");
			libao0BtnBmps[1] = XTextureCache.getInstance().getBitmap(
					"UI/anim/libao.png");
			libao0BtnBmps[2] = XTextureCache.getInstance().getBitmap(
					"UI/anim/libao_3.png");
			libao0BtnBmps[3] = XTextureCache.getInstance().getBitmap(
					"UI/anim/libao_2.png");
			libaoBtnXASprite0 = new XAnimationSprite(libao0BtnAF, libao0BtnBmps);
			addChild(libaoBtnXASprite0);
			libaoBtnXASprite0.getAnimationElement().startAnimation(0);
			x = w - 100;
			y = 160 - treasureButton.getHeight();
			libaoBtnXASprite0.setPos(x, y - hh);
			inTo1_9 = new XMoveTo(0.3f, x, y);
			outTo1_9 = new XMoveTo(0.3f, x, y - hh);
			runNodeList.add(libaoBtnXASprite0);
			inToList.add(inTo1_9);
			outToList.add(outTo1_9);
			libaoBtnXASprite0.runMotion(inTo1_9);
		}
		
		// The second gift shows while the last car in carInfos is locked. When the first gift is
		// absent, a = -100 lifts it into that slot: y is 150 instead of 250, less the treasure
		// button height.
		if(UserDataNew.instance().carInfos[UserDataNew.instance().carInfos.length - 1].unlocked == 0){
			car29Node = new XNode();
			car29Node.init();
			int a = 0;
			if(libaoBtnXASprite0 == null){
				a = -100;
			}
			x = w - 100;
			y = 250 - treasureButton.getHeight()+a;
			car29Node.setPos(x, y - hh);
			inTo1_9 = new XMoveTo(0.3f, x, y);
			outTo1_9 = new XMoveTo(0.3f, x, y - hh/2);
			addChild(car29Node);
			runNodeList.add(car29Node);
			inToList.add(inTo1_9);
			outToList.add(outTo1_9);
			car29Node.runMotion(inTo1_9);
			
			
			AnimationFile libao0BtnAF = new AnimationFile();
			libao0BtnAF.load("UI/anim/shengdanlibao.am");
			Bitmap[] libao0BtnBmps = new Bitmap[1];
			libao0BtnBmps[0] = XTextureCache.getInstance().getBitmap(
					"UI/anim/jd_shengdan.png");
			Car29Am = new XAnimationSprite(libao0BtnAF, libao0BtnBmps);
			Car29Am.getAnimationElement().startAnimation(0);
			car29Node.addChild(Car29Am);
			
			//圣诞节礼包 details
			libaolight = new XSprite("UI/jidi_libao_light.png");
			x = w - 100;
			y = 240 - libaolight.getHeight()/6+a;
			libaolight.setPos(x, y-hh);
			addChild(libaolight,-1);
			XRotateTo rotateTo = new XRotateTo(100000.0f, 1.8E06f);
			libaolight.runMotion(rotateTo);
			inTo1_9 = new XMoveTo(0.3f, x, y);
			outTo1_9 = new XMoveTo(0.3f, x, y - hh);
			runNodeList.add(libaolight);
			inToList.add(inTo1_9);
			outToList.add(outTo1_9);
		}
		
		// 前往UI动画
		Bitmap[] bitmaps4 = new Bitmap[3];
		bitmaps4[0] = XTextureCache.getInstance().getBitmap(
				UIPath + "jidi_go_btn.png");
		goButton = XButton.createImgsButton(bitmaps4);

		goButton.init();
		addChild(goButton);
		btnGroup.addButton(goButton);
		goButton.setCommand(3002);
		goButton.setActionListener(this);

		// Target is bottom right, 10 px from the right edge and 20 px above the bottom; the button
		// starts w/2 to the right.
		x = w - goButton.getWidth() - 10;
		y = hh - goButton.getHeight() - 20;
		goButton.setPos(x + w / 2, y);
		XMotionInterval[] xMIns = new XMoveTo[2];
		XMotionInterval[] xMouts = new XMoveTo[2];

		// Two-step entry: 0.3 s to 10 px left of the target, then 0.1 s back, giving an overshoot;
		// the exit steps 10 px left in 0.06 s before sliding off in 0.2 s.
		xMIns[0] = new XMoveTo(0.3f, x - 10, y);
		xMIns[1] = new XMoveTo(0.1f, x, y);
		xMouts[0] = new XMoveTo(0.06f, x - 10, y);
		xMouts[1] = new XMoveTo(0.2f, x + w / 2, y);
		runNodeList.add(goButton);
		inTo = new XSequence(xMIns);
		// Only the go button's sequences get this class as delegate, so their completion alone
		// sets inOutIndex; the other nodes' motions finish unreported.
		inTo.setDelegate(this);
		inToList.add(inTo);
		outTo = new XSequence(xMouts);
		outTo.setDelegate(this);
		outToList.add(outTo);

		AnimationFile goBtnAF = new AnimationFile();
		goBtnAF.load("UI/anim/go_lighte.am");
		Bitmap[] goBtnBmps = new Bitmap[1];
		goBtnBmps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/go_lighte.png");
		AnimationElement goBtnAE = new AnimationElement(goBtnAF, goBtnBmps);
		goBtnXASprite = new XAnimationSprite(goBtnAE);

		// The glow is set at the go button's on-screen centre and is outside the lists, so it does
		// not slide with the button.
		x = w - goButton.getWidth() / 2 - 10;
		y = hh - goButton.getHeight() / 2 - 5;
		addChild(goBtnXASprite);
		goBtnXASprite.setPos(x, y);
		goBtnXASprite.setDelegate(this);
		goBtnXASprite.getAnimationElement().startAnimation(0);

		// Image-less tap area from (320, 135), half the screen wide and h less the go button
		// height less 120 tall; command 3001 reaches actionPerformed, which clears the touch-car
		// hint before forwarding.
		carTouchBtn = XButton.createNoImgButton(320, 135, (int)w/2, (int)(h - goButton.getHeight() - 120));
		carTouchBtn.init();
		addChild(carTouchBtn);
		btnGroup.addButton(carTouchBtn);
		carTouchBtn.setCommand(3001);
		carTouchBtn.setActionListener(this);
		carTouchBtn.setDefaultClickSound(null);
		

		// 选择下一级别按钮
		Bitmap[] changeBitmaps = new Bitmap[3];
		changeBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/jidi_star_btn.png");
		changeStarButton = XButton.createImgsButton(changeBitmaps);
		changeStarButton.init();
		addChild(changeStarButton);
		x = 0;
		y = hh - changeStarButton.getHeight() - 1;
		changeStarButton.setPos(x - w / 2, y);
		// Widens the star button's touch area to the bottom bar's width and to half the bar plus
		// one portrait frame, measured up from the screen bottom, so taps on the driver panel also
		// send 3000; the offsets are relative to the button's target position.
		changeStarButton.setTouchRange((int)(0-x),(int)(hh-(bottomBarFgSprite.getHeight()/2 + kuang0Sprite.getHeight())-y),bottomBarFgSprite.getWidth(),(int)(bottomBarFgSprite.getHeight()/2 + kuang0Sprite.getHeight()));
		btnGroup.addButton(changeStarButton);
		changeStarButton.setCommand(3000);
		changeStarButton.setActionListener(this);
		XMotion inTo1_10 = new XMoveTo(0.3f, x, y);
		XMotion outTo1_10 = new XMoveTo(0.3f, x - w / 2, y);
		runNodeList.add(changeStarButton);
		inToList.add(inTo1_10);
		outToList.add(outTo1_10);

		// 新手引导
		teach = getTeachLayer();
		if (teach != null) {
			addChild(teach, 99);
		}

		// guides[4] equal to 1 asks for the car-touch guide: the flag is cleared in memory and a
		// guide at z 100 highlights carTouchBtn with a label, taking over the teach reference.
		if (UserDataNew.instance().guides[4] == 1) {
			UserDataNew.instance().guides[4] = 0;

			teach = new XTeachLayer(Color.argb(255, 0, 0, 0), carTouchBtn);

			XLabel label = new XLabel("点击强化赛车", 30);
			label.setPos(carTouchBtn.getPosX(), carTouchBtn.getPosY());
			teach.addChild(label);

			addChild(teach, 100);
		}

		// Uses the same right-side two-step slide as the go button, one button width plus 10 px
		// further left; the rank-list button is laid out in the same slot.
		Bitmap[] bDBitmaps = new Bitmap[3];
		bDBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/jidi_zbs0.png");
		baiduButton = XButton.createImgsButton(bDBitmaps);
		baiduButton.init();
		addChild(baiduButton);
		x = w - (goButton.getWidth() + 10) - (baiduButton.getWidth() + 10);
		y = hh - baiduButton.getHeight() - 20;
		baiduButton.setPos(x + w / 2, y);
		baiduButton.setActionListener(this);
		baiduButton.setCommand(4132);
		btnGroup.addButton(baiduButton);
		xMIns = new XMoveTo[2];
		xMouts = new XMoveTo[2];

		xMIns[0] = new XMoveTo(0.3f, x - 10, y);
		xMIns[1] = new XMoveTo(0.1f, x, y);
		xMouts[0] = new XMoveTo(0.06f, x - 10, y);
		xMouts[1] = new XMoveTo(0.2f, x + w / 2, y);
		inTo1_10 = new XSequence(xMIns);
		outTo1_10 = new XSequence(xMouts);

		runNodeList.add(baiduButton);
		inToList.add(inTo1_10);
		outToList.add(outTo1_10);
		baiduButton.setVisible(false);
		// When shown, the contest animation is driven by the delay loop that UiInToEff starts, and
		// the BaiduCompetition callback lets that service send command 4132 as if the button were
		// tapped.
		if (baiduButton.getVisible()) {
			AnimationFile file = new AnimationFile();
			file.load("UI/anim/zbsdonghua.am");

			Bitmap[] map = new Bitmap[1];
			map[0] = XTextureCache.getInstance().getBitmap(
					"UI/anim/jd_zbsdonghua.png");
			baiduAm = new XAnimationSprite(file, map);
			x = w - (goButton.getWidth() + 10) - (baiduButton.getWidth() / 2 + 10);
			y = hh - baiduButton.getHeight() / 2 - 20;
			baiduAm.setPos(x,y);
			baiduAm.setDelegate(this);
			addChild(baiduAm);
			BaiduCompetition.getInstance().setCallbackAction(new Runnable() {
				
				@Override
				public void run() {
					actionPerformed(new XActionEvent(4132));
					// Clearing the callback inside it makes it run once.
					BaiduCompetition.getInstance().setCallbackAction(null);
				}
			});
		}
		
		// 排行榜
		Bitmap[] rlBitmaps = new Bitmap[3];
		rlBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/jidi_rl_btn0.png");
		ranklistButton = XButton.createImgsButton(rlBitmaps);
		ranklistButton.init();
		x = w - (goButton.getWidth() + 10) - (ranklistButton.getWidth() + 10);
		y = hh - ranklistButton.getHeight() - 20;
		ranklistButton.setPos(x + w / 2, y);
		addChild(ranklistButton);
		btnGroup.addButton(ranklistButton);
		ranklistButton.setActionListener(listener);
		ranklistButton.setCommand(4104);
		xMIns = new XMoveTo[2];
		xMouts = new XMoveTo[2];

		xMIns[0] = new XMoveTo(0.3f, x - 10, y);
		xMIns[1] = new XMoveTo(0.1f, x, y);
		xMouts[0] = new XMoveTo(0.06f, x - 10, y);
		xMouts[1] = new XMoveTo(0.2f, x + w / 2, y);
		inTo1_10 = new XSequence(xMIns);
		outTo1_10 = new XSequence(xMouts);
		runNodeList.add(ranklistButton);
		inToList.add(inTo1_10);
		outToList.add(outTo1_10);
		ranklistButton.setVisible(!baiduButton.getVisible());
		

		// The touch-car title and arrow show until bFirstTouchCar is set; both are outside the
		// motion lists.
		touchCarSprite = new XSprite("UI/jidi_selectcar_title.png");
		x = w / 2 + baiduButton.getWidth() / 4 + touchCarSprite.getWidth() / 4;
		y = baiduButton.getHeight() * 2.4f - touchCarSprite.getHeight() * 0.6f;
		touchCarSprite.setPos(x, y);
		addChild(touchCarSprite);
		AnimationFile af = new AnimationFile();
		af.load("UI/anim/huanche.am");

		Bitmap[] touchCarBitmaps = new Bitmap[1];
		touchCarBitmaps[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/huanchejiantou.png");
		touchCarAS = new XAnimationSprite(af, touchCarBitmaps);
		addChild(touchCarAS);
		x = w / 2 + baiduButton.getWidth() / 4 + touchCarSprite.getWidth() / 4;
		y = baiduButton.getHeight() * 2.4f + touchCarSprite.getHeight() / 2;
		touchCarAS.setPos(x, y);
		touchCarAS.getAnimationElement().startAnimation(0);
		touchCarSprite.setVisible(!UserDataNew.instance().bFirstTouchCar);
		touchCarAS.setVisible(!UserDataNew.instance().bFirstTouchCar);

		// All three lists are complete here, so the entry can play.
		UiInToEff();

	}

	/**
	 * Swaps texture, clip and name for the main driver (true) or vice driver (false) after cycle
	 * sees its id change; the current id must resolve in roleInfos. Positions are set straight to
	 * on-screen values with no w/2 offset.
	 */
	public void refreshDriver(boolean main) {
		if (main) {
			String vicePathString = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_main_id).mainPic;
			Bitmap bit1 = XTextureCache.getInstance().getBitmap(
					vicePathString);
			driverSprite.setTexture(bit1);

			driverSprite.setAnchorPoint(0, 0);
			// The clip is recomputed from the new texture's width, so a wider or narrower role
			// image keeps its 114 px centre strip.
			driverSprite.setClipRect(new Rect(driverSprite.getWidth() / 2 - 56,
					0, driverSprite.getWidth() / 2 + 58,
					driverSprite.getHeight() - 20));

			float x0 = -142;
			float y0 = h - 435 - 61 + 20 + 34;

			driverSprite.setPos(x0, y0);

			String dName = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_main_id).namePic;
			Bitmap bit2 = XTextureCache.getInstance().getBitmap(dName);
			name0Sprite.setTexture(bit2);

			// The +w/2 and -w/2 cancel, so the name takes the frame's current x wherever the frame
			// is in its slide.
			x0 = kuang0Sprite.getPosX() + w / 2;
			y0 = kuang0Sprite.getPosY() + kuang0Sprite.getHeight() / 2
					- nameBottom1Sprite.getHeight() / 2;
			name0Sprite.setPos(x0 - w / 2, y0);

		} else {
			String vicePathString = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_vice_id).mainPic;
			Bitmap bit1 = XTextureCache.getInstance().getBitmap(
					vicePathString);
			vicedriverSprite.setTexture(bit1);

			vicedriverSprite.setAnchorPoint(0, 0);
			vicedriverSprite
					.setClipRect(new Rect(vicedriverSprite.getWidth() / 2 - 56,
							0, vicedriverSprite.getWidth() / 2 + 57,
							vicedriverSprite.getHeight() - 20));

			float x0 = -5;
			float y0 = h - 435 - 18 + 20 + 34;

			vicedriverSprite.setPos(x0, y0);
			String dName = "UI/"
					+ RoleConfig.instance().roleInfos
							.get(UserDataNew.instance().driver_vice_id).namePic;
			Bitmap bit2 = XTextureCache.getInstance().getBitmap(dName);
			name1Sprite.setTexture(bit2);

			x0 = kuang1Sprite.getPosX() + w / 2;
			y0 = kuang1Sprite.getPosY() + kuang1Sprite.getHeight() / 2
					- nameBottom1Sprite.getHeight() / 2;
			name1Sprite.setPos(x0 - w / 2, y0);
		}
	}

	/**
	 * Both constructors call this after storing the listener; super.init runs before loadRes adds
	 * children.
	 */
	public void init() {
		super.init();
		loadRes();
	}

	public void onEnter() {
		super.onEnter();

	}

	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
	}

	/**
	 * Sends each event to one target only, so buttons take no taps while either overlay is up.
	 * With a guide up, each event first goes to the guide; a story layer is dismissed on that
	 * event, and only once no story layer remains can a finished guide be removed.
	 */
	public void handleEvent(XMotionEvent e) {
		if (ticketCDLayer != null) {
			ticketCDLayer.handleEvent(e);
		} else if (teach != null) {
			teach.handleEvent(e);
			if (storyLayer != null) {
				// Setting 2 keeps cycle from building the step-6 guide again, since it checks for
				// 1.
				if (UserDataNew.instance().guides[6] == 1) { // 第6步引导时保存引导进度
					UserDataNew.instance().guides[6] = 2;
					UserDataNew.instance().saveGuide(true);
				}
				removeChild(storyLayer);
				storyLayer = null;
			} else if (teach.isTeachFinished()) {
				removeChild(teach);
				teach = null;
			}
		} else {
			btnGroup.handleEvent(e);
		}
	}

	// CD
	public boolean isCD(long nowtime) {
		// Counts whole hours since indianaTime and truncates, so 5 h 59 min gives 5 and false
		// while 6 h gives 6 and true.
		long indianaCd = UserDataNew.instance().indianaTime;
		long CD = 60 * 60 * 1000;
		long i = (nowtime - indianaCd) / CD;
		if (i >= 6) {
			return true;
		}
		return false;
	}

	/**
	 * True once the clock passes getVIPdailyTime, which lets cycle show the VIP red point.
	 */
	public boolean isGetVIPdailyCD()
	{
		if (System.currentTimeMillis() > UserDataNew.instance().getVIPdailyTime) {
			return true;
		}
		return false;
	}
	/**
	 * Per-frame update: advances the animation sprites held here, refreshes badges from
	 * UserDataNew, redraws changed drivers, replays the entry after an exit, starts pending guides
	 * and removes gift animations once their cars are unlocked.
	 */
	public void cycle() {
		if (baiduAm != null) {
			baiduAm.cycle();
		}
		if (VipAm != null) {
			VipAm.cycle();
		}
		long nowtime = System.currentTimeMillis();
		goldRaceRedPoint.setVisible((UserDataNew.instance().indianaTime == 0)
				|| (isCD(nowtime)));
		goldRaceBigRedPoint.setVisible(UserDataNew.instance().goldTicketNum > 0
				&& goldRaceButton.getVisible());
		goldRaceNum.setVisible(UserDataNew.instance().goldTicketNum > 0
				&& goldRaceButton.getVisible());
		goldRaceNum.setString("" + UserDataNew.instance().goldTicketNum);
		vipPoint.setVisible(UserDataNew.instance().getVipLevel() < 1 || isGetVIPdailyCD());
		// The cached id is updated only after the redraw, so each change triggers one
		// refreshDriver call.
		if (maindrvierID != UserDataNew.instance().driver_main_id) {
			refreshDriver(true);
			maindrvierID = UserDataNew.instance().driver_main_id;
		}
		if (vicedrvierID != UserDataNew.instance().driver_vice_id) {
			refreshDriver(false);
			vicedrvierID = UserDataNew.instance().driver_vice_id;
		}

		// After an exit finishes the entry plays again, so the menu slides back in with no outside
		// call.
		if (inOutIndex == 2) {
			inOutIndex = 0;
			UiInToEff();
		}
		if (btnGroup != null) {
			btnGroup.cycle();
		}
		
		// Guide work waits for the entry to finish; the step-6 guide is created here when its flag
		// becomes 1 after loading.
		if ((inOutIndex == 1)) {
			if (teach != null) {
				teach.cycle();
			}else{
				if(UserDataNew.instance().guides[6] == 1){
					teach = getTeachLayer();
					if (teach != null) {
						addChild(teach, 99);
					}
				}
			}
		}
		
		if(libaoBtnXASprite0 != null){
			libaoBtnXASprite0.cycle();
			// When car slot 6 unlocks, the first gift goes and, if the second gift remains, it and
			// its light move up to y 110 less the treasure height; their list entries are replaced
			// at the same index so later entry and exit effects use the new spot.
			if(UserDataNew.instance().carInfos[6].unlocked == 1){
				libaoBtnXASprite0.getAnimationElement().stopAnimation();
				libaoBtnXASprite0.setVisible(false);
				libaoBtnXASprite0.cleanup();
				libaoBtnXASprite0 = null;
				if(Car29Am != null){
					float x = w - 100;
					float y = 110 - treasureButton.getHeight();
					car29Node.setPos(x, y);
					int a = runNodeList.indexOf(car29Node);
					XMotion inTo1_9 = new XMoveTo(0.3f, x, y);
					XMotion outTo1_9 = new XMoveTo(0.3f, x, y - h);
					inToList.set(a,inTo1_9);
					outToList.set(a,outTo1_9);

					x = w - 100;
					y = 110 - libaolight.getHeight()/6;
					libaolight.setPos(x, y);
					int b = runNodeList.indexOf(libaolight);
					XMotion inLightTo = new XMoveTo(0.3f, x, y);
					XMotion outLightTo = new XMoveTo(0.3f, x, y - h);
					inToList.set(b,inLightTo);
					outToList.set(b,outLightTo);
				}
			}
		}
		// Car29Am and libaolight are created and cleared together, so libaolight is set whenever
		// Car29Am is.
		if(Car29Am != null){
			Car29Am.cycle();
			if(UserDataNew.instance().carInfos[8].unlocked == 1){
				Car29Am.getAnimationElement().stopAnimation();
				Car29Am.setVisible(false);
				Car29Am.cleanup();
				Car29Am = null;
				
				libaolight.setVisible(false);
				libaolight.stopAllMotions();
				libaolight.cleanup();
				libaolight = null;
			}
		}
		
		goBtnXASprite.cycle();
		touchCarAS.cycle();
		
		if (storyLayer != null) {
			storyLayer.cycle();
		}
		if(ticketCDLayer != null){
			ticketCDLayer.cycle();
		}
		
		ranklistButton.setVisible(baiduButton.getVisible() ? false : false);
	}

	/**
	 * Stops running motions first so an unfinished exit does not run against the entry. The ticket
	 * refill compares day, month and year: a ticket spent at 23:50 and an entry at 00:05 the next
	 * day differ in DAY_OF_MONTH, so the count becomes 1 and is saved.
	 */
	private void UiInToEff() {
		stopAllMotions();
		// 黄金赛事报名券用完且已不是同一天时补发一张
		if (goldRaceButton.getVisible()
				&& UserDataNew.instance().goldTicketNum < 1) {

			Calendar ca1 = Calendar.getInstance();
			Calendar ca2 = Calendar.getInstance();
			ca2.setTimeInMillis(UserDataNew.instance().goldTicketTime);
			if (ca1.get(Calendar.DAY_OF_MONTH) != ca2
					.get(Calendar.DAY_OF_MONTH)
					|| ca1.get(Calendar.MONTH) != ca2.get(Calendar.MONTH)
					|| ca1.get(Calendar.YEAR) != ca2.get(Calendar.YEAR)) {
				UserDataNew.instance().goldTicketNum = 1;
				UserDataNew.instance().saveGoldNum(true);
			}
		}

		// Each node runs the motion at its own index, so the three lists must stay the same
		// length.
		for (int i = 0; i < runNodeList.size(); ++i) {
			runNodeList.get(i).runMotion(inToList.get(i));
		}
		// The delay loop waits 0.36 s, then onMotionFinish plays the contest animation and repeats
		// with 1 s delays.
		if (baiduAm != null) {
			baiduDely = new XDelayTime(0.36f);
			baiduDely.setDelegate(this);
			runMotion(baiduDely);
		}
	}

	/**
	 * Unlocks the last car in carInfos, selects it and saves the index and car info in one chain.
	 */
	public void buy29CarCallback(){
		int carStage = UserDataNew.instance().carInfos.length-1;
		UserDataNew.instance().carInfos[carStage].unlocked = 1;
		UserDataNew.instance().carIndex = carStage;
		UserDataNew.instance().saveCarIndex(false).saveCarInfo(true, carStage); // 保存车辆信息
	}
	
	/**
	 * When the go button's exit sequence ends, onMotionFinish sets inOutIndex to 2 and cycle
	 * replays the entry.
	 */
	private void UiOutToEff() {
		stopAllMotions();
		for (int i = 0; i < runNodeList.size(); ++i)
			runNodeList.get(i).runMotion(outToList.get(i));
	}

	/**
	 * From here handleEvent and actionPerformed route to this layer until command 30001 or 30002
	 * removes it.
	 */
	public void addTicketTips() {
		ticketCDLayer = new TicketTipsLayer(this, listener);
		addChild(ticketCDLayer);
	}

	public void onAnimationFinish(XAnimationSprite anim) {
	}

	/**
	 * While no tips layer is up, gold race, VIP and gift taps are handled here and return without
	 * an exit effect; any other event plays the exit effect and is forwarded.
	 */
	public void actionPerformed(XActionEvent e) {
		if (ticketCDLayer == null) {
			if (e.getSource() == goldRaceButton) {
				Calendar ca1 = Calendar.getInstance();
				Calendar ca2 = Calendar.getInstance();
				ca2.setTimeInMillis(UserDataNew.instance().goldTicketTime);
				// A tap grants a ticket only when one was spent before, none remain and the
				// calendar day has changed since goldTicketTime.
				if (UserDataNew.instance().goldTicketTime != 0
						&& UserDataNew.instance().goldTicketNum == 0) {
					if (ca1.get(Calendar.DAY_OF_MONTH) != ca2
							.get(Calendar.DAY_OF_MONTH)
							|| ca1.get(Calendar.MONTH) != ca2
									.get(Calendar.MONTH)
							|| ca1.get(Calendar.YEAR) != ca2
									.get(Calendar.YEAR)) {
						UserDataNew.instance().goldTicketNum++;
						UserDataNew.instance().saveGoldNum(true);
					}
				}

				// Spending the last ticket stamps the time the next-day refill compares against.
				// Stage 1 is set to 3 stars, lastPlayedLevel and gotoGoldType set to 1, and
				// command 4148 forwarded.
				if (UserDataNew.instance().goldTicketNum > 0) {
					UserDataNew.instance().goldTicketNum--;
					if (UserDataNew.instance().goldTicketNum == 0) {
						UserDataNew.instance().goldTicketTime = System
								.currentTimeMillis();
					}
					if (UserDataNew.instance().stageInfos[1].star != 3) {
						UserDataNew.instance().stageInfos[1].star = 3;
						UserDataNew.instance().saveStageInfo(true, 1);
					}
					UserDataNew.instance().saveGoldTicketTime(false)
							.saveGoldTicketNum(true);

					UserDataNew.instance().lastPlayedLevel = 1;
					UserDataNew.instance().gotoGoldType = 1;
					listener.actionPerformed(new XActionEvent(4148));
					return;
				} else {
					// With no ticket left, the tips layer opens instead of a race.
					addTicketTips();
					return;
				}

			} 
			else if (e.getSource() == vipBtn) {
				listener.actionPerformed(new XActionEvent(4157));
				return;
			}
			else if(e.getSource() == libaoButton){
				// Sends 4117 while the first gift shows, else 4151 while the second does; with
				// neither shown nothing is sent.
				if(libaoBtnXASprite0 != null){
					listener.actionPerformed(new XActionEvent(4117));
				}else if(Car29Am != null){
					listener.actionPerformed(new XActionEvent(4151));
				}
				return;
			}
			else if(e.getSource() == libaoButton2){
				// This area sends 4151 only when both gifts are shown.
				if(libaoBtnXASprite0 != null && Car29Am != null){
					listener.actionPerformed(new XActionEvent(4151));
				}
				return;
			}
			// No return here: after marking the hint seen, the tap falls through to the exit
			// effect and forwarding.
			if (e.getSource() == carTouchBtn) {
				UserDataNew.instance().bFirstTouchCar = true;
				UserDataNew.instance().saveTouchCar(true);
				touchCarSprite.setVisible(!UserDataNew.instance().bFirstTouchCar);
				touchCarAS.setVisible(!UserDataNew.instance().bFirstTouchCar);
			}
			
			if (e.getSource() == baiduButton) {
				BaiduCompetition.getInstance().setCallbackAction(null);
				// When beNewest is false, TipsStr is posted to HomeActivity's handler and the tap
				// goes no further.
				if (!UserDataNew.instance().beNewest) {
					Message msg = new Message();
					msg.obj = UserDataNew.instance().TipsStr;
					HomeActivity.handler.sendMessage(msg);

					return;
				}
			}

			// E.g. go (3002) and star (3000) slide the menu out and are forwarded unchanged.
			e1 = e;
			UiOutToEff();
			listener.actionPerformed(e);
		} else {
			// With the tips layer up only its close commands count; 30001 and 30002 both remove it
			// and restore normal routing.
			int cmd = e.getId();
			
			switch(cmd){
			
			case 30001:
			{
				removeChild(ticketCDLayer, true);
				ticketCDLayer = null;
			}
				break;
				
			case 30002:
			{
				removeChild(ticketCDLayer, true);
				ticketCDLayer = null;
			}
				break;
				
			default:
				break;
			}
		}

	}
	
	public void buyVIPcallback() {
		
		if(VipAm != null){
			VipAm.getAnimationElement().startAnimation(0);
		}
	}

	/**
	 * Builds the guide for the earliest pending step: guides[5] at 0 points at the treasure
	 * button, otherwise guides[6] at 1 points at the star button. Each also adds a story layer at
	 * z 101 that handleEvent dismisses. Returns null when neither applies.
	 */
	public XTeachLayer getTeachLayer() {
		XTeachLayer teach = null;
		if (UserDataNew.instance().guides[5] == 0) {

			teach = new XTeachLayer(Color.argb(255, 0, 0, 0), treasureButton);

			AnimationFile af = new AnimationFile();
			af.load("UI/anim/jiantou.am");

			Bitmap[] bitmaps1 = new Bitmap[1];
			bitmaps1[0] = XTextureCache.getInstance().getBitmap(
					"UI/anim/jiantou.png");

			AnimationElement anim = new AnimationElement(af, bitmaps1);
			anim.startAnimation(0);
			// When called from loadRes the treasure button is still hh/8 above its target, so h/8
			// is added back; the arrow lands at the button's on-screen centre, y 1 plus half its
			// height.
			anim.setPosX(treasureButton.getPosX() + treasureButton.getWidth()
					/ 2.0f);
			anim.setPosY(treasureButton.getPosY() + h / 8
					+ treasureButton.getHeight() / 2.0f);
			teach.addAnim(anim);

			storyLayer = new StoryLayer(44, this);
			addChild(storyLayer, 101);
		} else if (UserDataNew.instance().guides[6] == 1) {
			teach = new XTeachLayer(Color.argb(255, 0, 0, 0), changeStarButton);

			AnimationFile af = new AnimationFile();
			af.load("UI/anim/jiantou.am");

			Bitmap[] bitmaps1 = new Bitmap[1];
			bitmaps1[0] = XTextureCache.getInstance().getBitmap(
					"UI/anim/jiantou.png");

			AnimationElement anim = new AnimationElement(af, bitmaps1);
			anim.startAnimation(0);
			// The star button's target x is 0, so half its width alone gives the arrow's x.
			anim.setPosX(changeStarButton.getWidth() / 2.0f);
			anim.setPosY(changeStarButton.getPosY()
					+ changeStarButton.getHeight() / 2.0f);
			teach.addAnim(anim);

			storyLayer = new StoryLayer(59, this);
			addChild(storyLayer, 101);
		}
		return teach;
	}

	/**
	 * Identity checks against the go button's two sequences and the current delay decide which
	 * state changes.
	 */
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// 动画进场结束
		if (motion == inTo) {
			inOutIndex = 1;
		}
		// 动画出场结束
		if (motion == outTo) {
			inOutIndex = 2;
		}
		// 百度动画延迟结束
		if (motion == baiduDely) {
			// Restarts the animation, then queues a fresh 1 s delay, so it repeats about once a
			// second until motions are stopped.
			baiduAm.getAnimationElement().startAnimation(0, false);
			baiduDely = null;
			baiduDely = new XDelayTime(1f);
			baiduDely.setDelegate(this);
			runMotion(baiduDely);
		}
	}

	XActionEvent e1;

	/**
	 * Drops references after the node tree is cleaned; handleEvent must not run afterwards, as it
	 * uses btnGroup without a null check.
	 */
	public void cleanup() {
		super.cleanup();
		listener = null;
		btnGroup = null;
		backButton = null;
		delegate = null;
		runNodeList = null;
		inToList = null;
		outToList = null;

		teach = null;
		storyLayer = null;
	}
}
