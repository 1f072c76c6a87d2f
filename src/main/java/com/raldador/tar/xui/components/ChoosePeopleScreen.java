/*
 * Builds and runs a character-selection screen: a horizontal carousel of role portraits spaced
 * half a screen width apart, with arrow buttons, a name plate for the centred role and a bottom
 * menu. init() lays everything out and calls showTime(), whose entrance animations end with the
 * right arrow's fade; only then does bshowOver let input through. A small state machine routes
 * touches and clicks: STATE_NORMAL handles browsing, STATE_MOVE blocks input while the carousel
 * slides, STATE_SURE shows the unlock confirmation and STATE_SECOND hands events to a
 * LotteryDetailedLayer. onMotionFinish closes both timed phases, and each carousel step ends by
 * wrapping off-screen portraits to the opposite end.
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
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class ChoosePeopleScreen extends XNode implements A5GameState,
		XActionListener, XAnimationSpriteDelegate, XMotionDelegate {

	/**
	 * Draw-order values passed to addChild; the confirmation overlay and the detail layer both go
	 * on LAYER_TOP so they sit over the carousel and menu.
	 */
	private final int LAYER_BG = 0;
	private final int LAYER_PEOPLE = 1;
	private final int LAYER_KUANG = 2;
	private final int LAYER_NEAR = 3;
	private final int LAYER_TEACH = 4;
	private final int LAYER_LEFT = 5;
	private final int LAYER_TOP = 6;

	/**
	 * Parallel lists indexed by carousel slot: the portrait, its name plate, and the role index in
	 * RoleConfig and UserDataNew that the slot shows.
	 */
	private ArrayList<XSprite> PeopleArr, PeopleNameArr;
	private ArrayList<Integer> peopleVsID;

	private XSprite peopleBg;
	private XSprite menuBg;
	private XButton leftBtn, rightBtn;
	private XAnimationSprite left_anim, right_anim;
	private XSprite namebg_img;
	private XSprite mengheiSpr;
	private XAnimationSprite nameBg_anim;
	private XButton chooseBtn;
	private XButton peopleBtn;
	private XButtonGroup buttongroup;
	private XSprite wenzi;
	private XMotion fadeOver;
	private XSprite teachTips;// 教学提示
	private XColorRect TeachRect;

	/**
	 * Resting Y of chooseBtn; showTime starts the button 150 below it and slides it back up.
	 */
	private float huoquY;// 获取角色按钮的最终Y坐标

	private XNode sureNode;
	private XButton sureBtn, cancelBtn;
	private XButtonGroup suregroup;
	/**
	 * Cached lock flag for the centred role, refreshed by isUnlock() after init and after every
	 * carousel step; the choose and portrait buttons only open the confirmation while it is false.
	 */
	private Boolean bunlock;// 是否已解锁
	private float centerX, centerY;
	private XActionListener listener;

	private XMotionInterval dely;
	/**
	 * Carousel slot of the centred role, not a role index; convert it through peopleVsID before
	 * using UserDataNew or RoleConfig.
	 */
	private int peopleID;// 当前角色ID
	/**
	 * Stays false until the right arrow's fadeOver motion finishes, so no button group or layer
	 * receives events during the entrance animation.
	 */
	private boolean bshowOver;// 进入动画完成

	private final int STATE_NORMAL = 0;// 正常状态
	private final int STATE_MOVE = 1;// 切换
	private final int STATE_SURE = 2;// 购买
	private final int STATE_SECOND = 3;// 进入获取角色界面
	private LotteryDetailedLayer secondLayer;
	/**
	 * Holds one of the STATE_ constants; handleEvent, cycle and actionPerformed all branch on it.
	 */
	private int state;

	public ChoosePeopleScreen(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		XSprite ditu = new XSprite("UI/summ_bg.jpg");
		ditu.setPos(centerX, centerY);
		addChild(ditu);

		peopleBg = new XSprite("UI/lottery_ren2_bg.png");
		peopleBg.setPos(centerX, centerY);
		addChild(peopleBg, LAYER_BG);

		XSprite leftBg = new XSprite("UI/lottery_main2_bg.png");
		leftBg.setPos(leftBg.getWidth() / 2, centerY);
		addChild(leftBg, LAYER_KUANG);

		XSprite rightBg = new XSprite("UI/lottery_main2_bg.png");
		rightBg.setScaleX(-1.0f);
		rightBg.setPos(centerX * 2 - rightBg.getWidth() / 2, centerY);
		addChild(rightBg, LAYER_KUANG);

		menuBg = new XSprite("UI/lottery_main3_bg.png");
		menuBg.setPos(centerX, centerY * 2 - menuBg.getHeight() / 2);
		addChild(menuBg, LAYER_NEAR);

		Bitmap map[] = new Bitmap[3];
		map[0] = XTextureCache.getInstance().getBitmap(
				"UI/lottery_chou1_btn.png");
		chooseBtn = XButton.createImgsButton(map);
		chooseBtn.setActionListener(this);
		huoquY = menuBg.getPosY() - chooseBtn.getHeight() / 2;
		chooseBtn.setPos(centerX - chooseBtn.getWidth() / 2, huoquY);
		addChild(chooseBtn, LAYER_NEAR);

		buttongroup = new XButtonGroup();
		buttongroup.addButton(chooseBtn);

		// 左右箭头
		AnimationFile am = new AnimationFile();
		am.load("UI/anim/select_zuoyou.am");

		Bitmap map1[] = new Bitmap[1];
		map1[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/select_zuoyou.png");
		AnimationElement element1 = new AnimationElement(am, map1);
		left_anim = new XAnimationSprite(element1);

		left_anim.setPos(centerX - peopleBg.getWidth() / 2, centerY);
		addChild(left_anim, LAYER_LEFT);
		left_anim.getAnimationElement().startAnimation(0);

		right_anim = new XAnimationSprite(element1);
		right_anim.setPos(centerX + peopleBg.getWidth() / 2, centerY);
		addChild(right_anim, LAYER_LEFT);
		right_anim.setScaleX(-1);
		right_anim.getAnimationElement().startAnimation(0);

		// Invisible 200x200 hit area centred on the left arrow animation; rightBtn mirrors it on
		// the right arrow.
		leftBtn = XButton.createNoImgButton((int) left_anim.getPosX() - 100,
				(int) left_anim.getPosY() - 100, 200, 200);
		leftBtn.init();
		leftBtn.setActionListener(this);
		addChild(leftBtn);
		buttongroup.addButton(leftBtn);

		rightBtn = XButton.createNoImgButton((int) right_anim.getPosX() - 100,
				(int) right_anim.getPosY() - 100, 200, 200);
		rightBtn.init();
		rightBtn.setActionListener(this);
		addChild(rightBtn);
		buttongroup.addButton(rightBtn);
		// 角色中心位置按钮
		peopleBtn = XButton.createNoImgButton(
				(int) left_anim.getPosX() + 100,
				0,
				(int) (right_anim.getPosX() - left_anim.getPosX() - 200.0f),
				(int) centerY * 2 - 100);
		// peopleBtn spans the gap between the two arrow hit areas (from 100 right of the left
		// arrow to 100 left of the right arrow), from the top of the screen down to 100 above the
		// bottom, so tapping the portrait acts like the choose button.
		peopleBtn.init();
		peopleBtn.setActionListener(this);
		addChild(peopleBtn);
		buttongroup.addButton(peopleBtn);

		wenzi = new XSprite("UI/lottery_main5_bg.png");
		addChild(wenzi, LAYER_NEAR);

		// 名字背景
		AnimationFile am1 = new AnimationFile();
		am1.load("UI/anim/ddddd.am");

		Bitmap map2[] = new Bitmap[2];
		map2[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/lottery_main4_bg.png");
		map2[1] = XTextureCache.getInstance().getBitmap("UI/anim/name.png");
		AnimationElement element2 = new AnimationElement(am1, map2);
		nameBg_anim = new XAnimationSprite(element2);

		nameBg_anim.setPos(centerX - 40, centerY * 2 - 100);
		nameBg_anim.setDelegate(this);
		addChild(nameBg_anim, LAYER_NEAR);
		// Start slot when all roles are shown; the guide branch below lowers it to 3.
		peopleID = 4;
		int peopleNum = RoleConfig.instance().roleInfos.size();
		Debug.loge("选人界面", "peopleNum的值是1111" + peopleNum);
		int[] firstPeople = new int[8];
		// 新手指导未完成时只显示固定的角色
		if (UserDataNew.instance().guides[3] == 0) {
			firstPeople[0] = 1;
			firstPeople[1] = 2;
			firstPeople[2] = 5;
			firstPeople[3] = 7;
			firstPeople[4] = 9;
			firstPeople[5] = 11;
			firstPeople[6] = 13;
			firstPeople[7] = 14;
			// With the eight fixed roles, slot 3 centres role index 7.
			peopleID = 3;
		}
		Debug.loge("选人界面", "peopleNum的值是2222" + peopleNum);
		PeopleArr = new ArrayList<XSprite>();
		PeopleNameArr = new ArrayList<XSprite>();
		peopleVsID = new ArrayList<Integer>();
		// Each branch gives every slot a portrait, an owned badge when that role is unlocked, and
		// a name plate built from RoleConfig's picture names.
		if (UserDataNew.instance().guides[3] == 0) {
			for (int i = 0; i < firstPeople.length; i++) {
				peopleVsID.add(firstPeople[i]);
				XSprite spr = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(firstPeople[i]).mainPic);
				addChild(spr, LAYER_PEOPLE);
				PeopleArr.add(spr);
				XSprite spr1 = new XSprite("UI/lottery_ming.png");

				// Name plates are parked just past the right edge; showTime and movePeople slide
				// in only the plate of the centred slot.
				spr1.setPos(centerX * 2 + 100, centerY * 2 - 100);
				addChild(spr1, LAYER_NEAR);
				if (UserDataNew.instance().roleInfos[firstPeople[i]].unlocked == 1) {// 判断是否已拥有
					XSprite yongyou = new XSprite(
							"UI/lottery_yihuode.png");
					spr.addChild(yongyou);
				}
				XSprite namefont = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(firstPeople[i]).namePic);
				spr1.addChild(namefont);
				PeopleNameArr.add(spr1);
			}
		} else {
			for (int i = 0; i < peopleNum; i++) {
				peopleVsID.add(i);
				XSprite spr = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(i).mainPic);
				addChild(spr, LAYER_PEOPLE);
				PeopleArr.add(spr);
				XSprite spr1 = new XSprite("UI/lottery_ming.png");

				spr1.setPos(centerX * 2 + 100, centerY * 2 - 100);
				addChild(spr1, LAYER_NEAR);
				if (UserDataNew.instance().roleInfos[i].unlocked == 1) {// 判断是否已拥有
					XSprite yongyou = new XSprite(
							"UI/lottery_yihuode.png");
					spr.addChild(yongyou);
				}
				XSprite namefont = new XSprite("UI/"
						+ RoleConfig.instance().roleInfos.get(i).namePic);
				spr1.addChild(namefont);
				PeopleNameArr.add(spr1);
			}
		}
		for (int i = 0; i < PeopleArr.size(); i++) {
			XSprite sprite = PeopleArr.get(i);
			// Offset that puts slot peopleID at centerX: with centerX 400 and peopleID 4, f is
			// -1200, so slot 0 sits at -1200, slot 4 at 400 and slot 5 at 800.
			float f = centerX - peopleID * centerX;
			sprite.setPos(
					i * centerX + f,
					2 * centerY - PeopleArr.get(i).getHeight() / 2 + 50);
			// Portraits start invisible so showTime can fade them in.
			PeopleArr.get(i).setAlpha(0.0f);
		}
		isUnlock();

		// 购买提示页面
		sureNode = new XNode();
		// Confirmation overlay: a 30% black screen cover, panel, prompt and sure/cancel buttons,
		// kept hidden until gotoSure and handled through suregroup.
		sureNode.init();
		sureNode.setPos(0, 0);
		addChild(sureNode, LAYER_TOP);
		sureNode.setVisible(false);

		XColorRect bgColorRect1 = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		sureNode.addChild(bgColorRect1);
		bgColorRect1.setAlpha(0.3f);

		XSprite sure_bg = new XSprite("UI/pause_bg.png");
		sure_bg.setPos(centerX, centerY);
		sureNode.addChild(sure_bg);

		XSprite sureFont = new XSprite("UI/tankuang_text.png");
		sureFont.setPos(centerX, centerY - sureFont.getHeight() / 2);
		sureNode.addChild(sureFont);

		suregroup = new XButtonGroup();

		Bitmap[] bt = new Bitmap[3];
		bt[0] = XTextureCache.getInstance().getBitmap("UI/pause_sure_n.png");
		sureBtn = XButton.createImgsButton(bt);
		sureBtn.setActionListener(this);

		sureBtn.setPos(centerX + 50, centerY + 30);
		sureNode.addChild(sureBtn);
		suregroup.addButton(sureBtn);

		Bitmap[] bt1 = new Bitmap[3];
		bt1[0] = XTextureCache.getInstance().getBitmap("UI/pause_cancel_n.png");
		cancelBtn = XButton.createImgsButton(bt1);
		cancelBtn.setActionListener(this);
		cancelBtn.setPos(centerX - 50 - cancelBtn.getWidth(), centerY + 30);
		sureNode.addChild(cancelBtn);
		suregroup.addButton(cancelBtn);

		bshowOver = false;
		// Entrance animations start here; bshowOver stays false until they finish.
		showTime();
		state = STATE_NORMAL;
	}

	/**
	 * Starts the entrance motions: portraits and left arrow fade in, the centred name plate slides
	 * in from the right, the top text drops from above, and the menu and choose button rise from
	 * below. Only the right arrow's fade carries this as its delegate, which is what flips
	 * bshowOver.
	 */
	public void showTime() {
		bshowOver = false;
		for (int i = 0; i < PeopleArr.size(); i++) {
			XMotion fade = new XFadeTo(0.5f, 1.0f);
			PeopleArr.get(i).runMotion(fade);
		}
		// 名字
		PeopleNameArr.get(peopleID).setPos(centerX * 2 + 100, centerY * 2 - 100);
		XMotionInterval move0 = new XMoveTo(0.2f, centerX
				+ PeopleNameArr.get(peopleID).getWidth() / 2, centerY * 2 - 100);
		PeopleNameArr.get(peopleID).runMotion(move0);
		// 文字
		wenzi.setPos(centerX, -wenzi.getHeight());
		XMotion move1 = new XMoveTo(0.3f, centerX,
				wenzi.getHeight() / 2);
		wenzi.runMotion(move1);
		// 选择
		menuBg.setPos(centerX, centerY * 2 + 150);
		XMotion move2 = new XMoveTo(0.3f, centerX, centerY * 2
				- menuBg.getHeight() / 2);
		menuBg.runMotion(move2);
		// 获取按钮
		chooseBtn.setPos(centerX, huoquY + 150);
		XMotion move3 = new XMoveTo(0.3f, centerX - chooseBtn.getWidth() / 2,
				huoquY);
		chooseBtn.runMotion(move3);
		// 左箭头
		left_anim.setAlpha(0);
		XMotion fade2 = new XFadeTo(0.5f, 1.0f);
		left_anim.runMotion(fade2);
		// 右箭头
		right_anim.setAlpha(0f);
		fadeOver = new XFadeTo(0.5f, 1.0f);
		fadeOver.setDelegate(this);
		right_anim.runMotion(fadeOver);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Drops the cached textures this screen loaded so they are not held after it is gone.
		XTextureCache.getInstance().removeTexture("UI/summ_bg.jpg");
		XTextureCache.getInstance().removeTexture("UI/lottery_ren2_bg.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_main2_bg.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_main3_bg.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_chou1_btn.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_chou2_btn.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_main5_bg.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_ming.png");
		XTextureCache.getInstance().removeTexture("UI/lottery_yihuode.png");
	}

	/**
	 * 弹确认
	 */
	public void gotoSure() {
		// Shows the confirmation overlay; from here only suregroup receives events.
		sureNode.setVisible(true);
		state = STATE_SURE;
	}

	/**
	 * 跳转二级界面
	 */
	public void gotoSecond() {
		// Marks the centred role unlocked and spends one role card, then saves role data and the
		// card count through the chained calls. The detail layer is opened for the role index from
		// peopleVsID, not for the slot number.
		UserDataNew.instance().roleInfos[peopleVsID.get(peopleID)].unlocked = 1;//设置已解锁
		int cardNum = UserDataNew.instance().rolesCard;
		cardNum--;
		UserDataNew.instance().rolesCard = cardNum;

		UserDataNew.instance().saveRoleInfo(false).saveRoleCard(true);
		// 自动化发送log
		Debug.logToServer("role(" + peopleID + ")");

		sureNode.setVisible(false);
		secondLayer = new LotteryDetailedLayer(listener,
				peopleVsID.get(peopleID));
		addChild(secondLayer, LAYER_TOP);
		state = STATE_SECOND;
	}

	/**
	 * Reads the unlocked flag of the role in the centred slot and caches it in bunlock.
	 */
	public void isUnlock() {
		if (UserDataNew.instance().roleInfos[peopleVsID.get(peopleID)].unlocked == 1) {
			bunlock = true;
		} else {
			bunlock = false;
		}
	}

	/**
	 * 移动切换角色
	 */
	public void movePeople(int change) {
		// Slides every portrait one slot width against the step (change -1 moves them right, 1
		// moves them left) over 0.2 seconds, and swaps which name plate is shown.
		for (int i = 0; i < PeopleArr.size(); i++) {
			float f = -change * centerX;
			XMotionInterval move0 = new XMoveBy(0.2f, f, 0);
			PeopleArr.get(i).runMotion(move0);
		}
		// 名字
		PeopleNameArr.get(peopleID).setPos(centerX * 2 + 100, centerY * 2 - 100);
		// The old plate was parked before the index changes, so only the new centred plate ends up
		// on screen.
		peopleID = peopleID + change;
		// Wraps the slot index: stepping right past the last slot gives 0, and stepping left from
		// 0 gives the last slot.
		if (peopleID >= PeopleArr.size()) {
			peopleID = 0;
		} else if (peopleID == -1) {
			peopleID = PeopleArr.size() - 1;
		}
		Debug.loge("peopleID为", "::" + peopleID);
		XMotionInterval move1 = new XMoveTo(0.2f, centerX
				+ PeopleNameArr.get(peopleID).getWidth() / 2, centerY * 2 - 100);
		PeopleNameArr.get(peopleID).runMotion(move1);
		// The 0.3-second delay outlasts the 0.2-second slide, so onMotionFinish repositions
		// portraits only after they stop. STATE_MOVE meanwhile makes handleEvent ignore all input.
		dely = new XDelayTime(0.3f);
		runMotion(dely);
		dely.setDelegate(this);
		state = STATE_MOVE;
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// Events reach at most one target: buttongroup while browsing, suregroup during
		// confirmation, or the detail layer once opened. Nothing is passed on in STATE_MOVE or
		// before bshowOver is set.
		if (state == STATE_NORMAL) {
			if (bshowOver) {
				buttongroup.handleEvent(event);
			}
		}
		if (state == STATE_SURE) {
			if (bshowOver) {
				suregroup.handleEvent(event);
			}
		}
		if (state == STATE_SECOND) {
			if (bshowOver) {
				secondLayer.handleEvent(event);
			}
		}
	}

	@Override
	public void cycle() {
		if (bshowOver) {
			buttongroup.cycle();
			suregroup.cycle();
		}
		// right_anim was built on the same AnimationElement as left_anim; only left_anim is cycled
		// here.
		if (left_anim != null) {
			left_anim.cycle();
		}
		if (nameBg_anim != null) {
			nameBg_anim.cycle();
		}
		if (state == STATE_SECOND) {
			secondLayer.cycle();
		}

	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// Any button action first removes the teaching tip and its cover, if one is shown.
		if (teachTips != null) {
			removeChild(teachTips);
			teachTips = null;
			removeChild(TeachRect);
			TeachRect = null;
		}
		// Separate ifs rather than else-if: a state change made here is seen by the STATE_SURE
		// check below, but the click source cannot match sureBtn or cancelBtn there.
		if (state == STATE_NORMAL) {
			if (ob == chooseBtn) {
				// Owned roles ignore the choose button; only locked ones open the confirmation.
				if (bunlock == false) {
					gotoSure();
				}
			}else if (ob == leftBtn) {
				movePeople(-1);
				nameBg_anim.getAnimationElement().startAnimation(1, false);
			}else if (ob == rightBtn) {
				movePeople(1);
				nameBg_anim.getAnimationElement().startAnimation(1, false);
			}else if (ob == peopleBtn) {
				if (bunlock == false) {
					gotoSure();
				}
			}
		}
		if (state == STATE_SURE) {
			if (ob == sureBtn) {
				gotoSecond();
			}else if (ob == cancelBtn) {
				sureNode.setVisible(false);
				state = STATE_NORMAL;
			}
		}
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// End of a carousel step: input returns and the lock flag is refreshed for the new centred
		// role. Portraits more than half a slot past either end jump to the other end, which makes
		// the carousel loop.
		if (motion == dely) {
			state = STATE_NORMAL;
			isUnlock();
			int id;
			// Must equal the start slot chosen in init, because the end positions below are
			// computed from it.
			if (UserDataNew.instance().guides[3] == 0) {
				id = 3;
			} else {
				id = 4;
			}
			// 超出两端的角色移到另一端，实现循环滚动
			for (int i = 0; i < PeopleArr.size(); i++) {
				// Example with 8 portraits, id 3 and centerX 400: the ends are -800 and 2000.
				// After a right step everything shifts by -400, and the portrait that was at -800
				// reaches -1200, below -1000, so it moves to 2000.
				if (PeopleArr.get(i).getPosX() > (PeopleArr.size() - id - 1)
						* centerX + centerX + centerX / 2f) {
					PeopleArr.get(i).setPos(centerX - id * centerX,
							centerY * 2 - PeopleArr.get(i).getHeight() / 2 + 50);
				}
				if (PeopleArr.get(i).getPosX() < centerX - id * centerX
						- centerX / 2f) {
					PeopleArr.get(i).setPos(
							centerX + (PeopleArr.size() - id - 1) * centerX,
							centerY * 2 - PeopleArr.get(i).getHeight() / 2 + 50);
				}
			}
		}
		// The right arrow's entrance fade is the last to finish, so it enables input.
		if (motion == fadeOver) {
			bshowOver = true;
		}
	}

}
