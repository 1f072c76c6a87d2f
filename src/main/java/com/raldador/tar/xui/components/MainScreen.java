/*
 * Runs the title screen: a logo animation plays in stages, and its finish callbacks drive the rest
 * of the screen. When stage 0 ends, the side buttons slide in and the screen shakes. When stage 1
 * ends, the logo loops, and the light sweep, star sparkles and full-screen start button are added.
 * The state field decides which layer gets input and cycle calls: the button group, a setup layer,
 * the gift-code input frame or a story layer. Button clicks and layer result ids all return
 * through actionPerformed, which switches between these states and sends start-game to the outer
 * listener.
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
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class MainScreen extends XNode implements A5GameState,
		XActionListener, XAnimationSpriteDelegate, XMotionDelegate {

	private float Direction;
	private Boolean bMove;
	private XAnimationSprite logo, liuguang;
	private XButton moregameBtn;
	private XButton set_btn, kefu_btn, exit_btn;
	private XButton go_btn, gonggao_btn, libao_btn;
	private XMotionInterval dely;
	private XMotionInterval dely1;
	private XMotionInterval startDely;
	private XMotionInterval move1, move2;
	private XButtonGroup buttongroup;
	/**
	 * Outer listener: receives command 2000 when play is started, and is also the direct listener
	 * of exit_btn.
	 */
	private XActionListener listener;
	private float centerX, centerY;

	private XSprite bg, floatJin, floatYuan, start_tips;
	private InputGiftCodeFrame inputlayer;
	private LittleLoadingLayer loading;
	private StoryLayer storylayer;

	/**
	 * Filled only by addStar, all five in one pass, so a non-null last slot means every star
	 * exists.
	 */
	private XAnimationSprite[] starAnim;
	/**
	 * Delay motions matched by index in onMotionFinish to restart the star with the same index.
	 */
	private XMotionInterval[] starDely;

	private SetupLayer setupLayer;// 其他

	/**
	 * Chooses which single child gets events in handleEvent; starts at 0 (STATE_NORMAL) until
	 * addMenu sets it explicitly.
	 */
	private int state;
	private int STATE_NORMAL = 0;
	private final int STATE_SET = 1;
	private final int STATE_INPUT = 2;
	private final int STATE_STORY = 3;

	/**
	 * Once true, the click branches that check it do nothing, so a second tap on go_btn cannot
	 * start the game twice.
	 */
	private Boolean bstartGame;// 是否在开始游戏

	/**
	 * Frame counter for the shake played in cycle while bzhendong is true.
	 */
	private int zhen;
	private Boolean bzhendong;

	public MainScreen(XActionListener listener) {
		this.listener = listener;
		init();
	}

	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		buttongroup = new XButtonGroup();
		XSprite fengmian = new XSprite("UI/main/beijing1111.jpg");
		fengmian.setPos(fengmian.getWidth() / 2, fengmian.getHeight() / 2);
		addChild(fengmian, 2);

		AnimationFile logofile = new AnimationFile();
		logofile.load("UI/main/LOGO.am");
		Bitmap[] logomap = new Bitmap[2];
		logomap[0] = XTextureCache.getInstance().getBitmap("UI/main/zi.png");
		logomap[1] = XTextureCache.getInstance().getBitmap("UI/main/guang.png");
		AnimationElement element2 = new AnimationElement(logofile, logomap);
		logo = new XAnimationSprite(element2);
		logo.setPos(centerX, centerY - 150);
		logo.setDelegate(this);
		addChild(logo, 3);
		// Plays logo animation 0 once without looping; its finish reaches onAnimationFinish, which
		// starts the next stage.
		logo.getAnimationElement().startAnimation(0, false);
		
		SoundManager.instance().playSound("logo1");

		starAnim = new XAnimationSprite[5];
		starDely = new XMotionInterval[5];

		bstartGame = false;
		Direction = 0;
		bMove = true;

		zhen = 0;
		bzhendong = false;

	}

	/**存在浮动和开启游戏*/
	private void addFloat() {
		// Starts fully transparent; the repeating fade sequence below makes it pulse between
		// invisible and visible.
		start_tips = new XSprite("UI/main/kaishi.png");
		start_tips.setPos(centerX, centerY * 2 - 80);
		start_tips.setAlpha(0);
		addChild(start_tips, 6);

		XMotionInterval[] motion = { new XFadeTo(0.0f, 1.0f),
				new XDelayTime(0.5f), new XFadeTo(0.5f, 0.0f),
				new XDelayTime(0.5f), };
		XMotionInterval se = new XSequence(motion);
		XRepeatForever forever = new XRepeatForever(se);
		start_tips.runMotion(forever);

		// An image-less button covering the whole screen (2 * center in each axis), so a tap
		// anywhere starts the game.
		go_btn = XButton
				.createNoImgButton(0, 0, (int) centerX * 2, (int) centerY * 2);
		go_btn.init();
		this.addChild(go_btn);
		// A null click sound keeps the full-screen tap silent.
		go_btn.setDefaultClickSound(null);
		go_btn.setActionListener(this);
		go_btn.setCommand(2000);
		addChild(go_btn);
		buttongroup.addButton(go_btn);
	}

	public void addInput() {
		inputlayer = new InputGiftCodeFrame(this);
		addChild(inputlayer, 20);
		state = this.STATE_INPUT;
	}

	public void addStar() {
		for (int i = 0; i < starAnim.length; i++) {
			AnimationFile file = new AnimationFile();
			file.load("UI/main/xingguang.am");
			Bitmap[] map = new Bitmap[1];
			map[0] = XTextureCache.getInstance().getBitmap(
					"UI/main/xingguang.png");
			AnimationElement element = new AnimationElement(file, map);
			starAnim[i] = new XAnimationSprite(element);
			starAnim[i].setDelegate(this);
			addChild(starAnim[i], 6);
			// Each star starts on a random animation index from count(), so the five do not
			// sparkle in step.
			starAnim[i].getAnimationElement().startAnimation(this.count(), false);
		}
		// Positions are offsets from the logo, so this must run after the logo has been placed.
		starAnim[0].setPos(centerX - 165, logo.getPosY() + 20);
		starAnim[1].setPos(centerX - 45, logo.getPosY() - 24);
		starAnim[2].setPos(centerX - 10, logo.getPosY() - 63);
		starAnim[3].setPos(centerX + 57, logo.getPosY() + 10);
		starAnim[4].setPos(centerX + 136, logo.getPosY() + 52);
	}

	public int count() {
		// Truncating random * 2.9 gives 0, 1 or 2; for example 0.99 * 2.9 = 2.87 becomes 2, so
		// index 3 is never produced.
		int num = (int) (Math.random() * 2.9f);

		return num;
	}

	public float countTime() {
		// Returns a delay of at least 0 and below 2 seconds, used to space out star restarts.
		float time = (float) (Math.random() * 2);

		return time;
	}

	public void addMenu() {
		Bitmap[] map2 = new Bitmap[3];
		map2[0] = XTextureCache.getInstance().getBitmap(
				"UI/main/shezhi.png");
		// Each menu button starts off screen (x = width + 200 or -200) and slides over 0.5 seconds
		// to a spot 15 pixels from an edge.
		set_btn = XButton.createImgsButton(map2);
		set_btn.setPos(centerX * 2 + 200, 15);
		addChild(set_btn, 10);
		set_btn.setActionListener(this);
		buttongroup.addButton(set_btn);

		XMotionInterval setmove = new XMoveTo(0.5f, centerX * 2 - 15
				- set_btn.getWidth(), 15);
		set_btn.runMotion(setmove);

		Bitmap[] map3 = new Bitmap[3];
		map3[0] = XTextureCache.getInstance().getBitmap(
				"UI/main/kefu.png");
		kefu_btn = XButton.createImgsButton(map3);
		kefu_btn.setPos(centerX * 2 + 200, set_btn.getPosY()
				+ set_btn.getHeight() + 15);
		kefu_btn.setActionListener(this);
		addChild(kefu_btn, 10);
		buttongroup.addButton(kefu_btn);

		XMotionInterval kefumove = new XMoveTo(0.5f, centerX * 2 - 15
				- kefu_btn.getWidth(), set_btn.getPosY() + set_btn.getHeight()
				+ 15);
		kefu_btn.runMotion(kefumove);

		Bitmap[] map4 = new Bitmap[3];
		map4[0] = XTextureCache.getInstance().getBitmap(
				"UI/main/guanbi.png");
		exit_btn = XButton.createImgsButton(map4);
		// Hidden, yet still added to the group and moved into place like the other buttons.
		exit_btn.setVisible(false);
		exit_btn.setPos(-200, centerY * 2 - exit_btn.getHeight() - 30);
		// Clicks go straight to the outer listener with command 4139 instead of through this
		// class.
		exit_btn.setActionListener(listener);
		exit_btn.setCommand(4139);
		addChild(exit_btn, 10);
		buttongroup.addButton(exit_btn);

		XMotionInterval exitmove = new XMoveTo(0.5f, 15, centerY * 2
				- exit_btn.getHeight() - 30);
		exit_btn.runMotion(exitmove);
		
		// The more-games button is created only when the pay service reports it; otherwise
		// moregameBtn stays null and no click can match it.
		if (RaldadorPay.getInstance().hasMoreGame()) {
			Bitmap[] map5 = new Bitmap[3];
			map5[0] = XTextureCache.getInstance().getBitmap(
					"UI/main/gengduoyouxi.png");
			moregameBtn = XButton.createImgsButton(map5);
			moregameBtn.setPos(-200, kefu_btn.getPosY() + 5);
			moregameBtn.setActionListener(this);
			addChild(moregameBtn, 10);
			buttongroup.addButton(moregameBtn);

			XMotionInterval moremove = new XMoveTo(0.5f, 15,
					moregameBtn.getPosY());
			moregameBtn.runMotion(moremove);

		}

		String li;
		li = "UI/main/jihuo.png";
		Bitmap[] map6 = new Bitmap[3];
		map6[0] = XTextureCache.getInstance().getBitmap(li);
		libao_btn = XButton.createImgsButton(map6);
		libao_btn.setVisible(false);
		libao_btn.setPos(centerX * 2 + 200, centerY * 2 - libao_btn.getHeight()
				- 30);
		libao_btn.setActionListener(this);
		addChild(libao_btn, 10);
		buttongroup.addButton(libao_btn);

		XMotionInterval libaomove = new XMoveTo(0.5f, centerX * 2
				- libao_btn.getWidth() - 15, centerY * 2 - libao_btn.getHeight()
				- 30);
		libao_btn.runMotion(libaomove);

		// Only now does handleEvent route input to the button group, so taps made before the menu
		// arrives reach nothing.
		state = this.STATE_NORMAL;
	}

	/**
	 * The type is passed through to SetupLayer; set_btn uses 2 and kefu_btn uses 1. Input is then
	 * routed only to that layer until it reports id 123.
	 */
	public void showOther(int type) {
		setupLayer = new SetupLayer(this, type);
		addChild(setupLayer, 11);
		state = this.STATE_SET;
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// Exactly one receiver gets each event, matching the current state; the button group is
		// blocked while any overlay is open.
		if (state == this.STATE_NORMAL) {
			buttongroup.handleEvent(event);
		}
		if (state == this.STATE_SET) {
			setupLayer.handleEvent(event);

		}
		if (state == this.STATE_INPUT) {
			inputlayer.handleEvent(event);
		}
		if (state == this.STATE_STORY) {
			storylayer.handleEvent(event);
		}
	}

	@Override
	public void cycle() {
		// The loading layer exists only after go_btn was pressed, and it keeps cycling whatever
		// the state.
		if (loading != null) {
			loading.cycle();
		}
		if (state == this.STATE_NORMAL) {
			buttongroup.cycle();
		}
		// In the setup state the button group still cycles, although it gets no events.
		if (state == this.STATE_SET) {
			buttongroup.cycle();
		}
		if (state == this.STATE_INPUT) {
			inputlayer.cycle();
		} else if (state == this.STATE_STORY) {
			storylayer.cycle();
		}
		if (starAnim[4] != null) {
			for (int i = 0; i < starAnim.length; i++) {
				starAnim[i].cycle();
			}
			;
		}
		if (logo != null) {
			logo.cycle();
		}
		if (liuguang != null) {
			liuguang.cycle();
		}
		// The shake moves the whole node every second frame: frames 2 to 12 apply small offsets,
		// and frame 14 puts it back at (0, 0) and stops it, so a shake lasts 14 cycles.
		if (bzhendong) {
			zhen++;
			if (zhen == 2) {
				setPos(3, 3);
			}
			if (zhen == 4) {
				setPos(-3, -3);
			}
			if (zhen == 6) {
				setPos(2, -1);
			}
			if (zhen == 8) {
				setPos(-2, 1);
			}
			if (zhen == 10) {
				setPos(2, 0);
			}
			if (zhen == 12) {
				setPos(-3, -1);
			}
			if (zhen == 14) {
				setPos(0, 0);
				bzhendong = false;
				zhen = 0;
			}

		}
	}

	public void onAnimationFinish(XAnimationSprite anim) {
		if (anim == logo) {
			// Logo stage 0 ending starts stage 1 and brings in the menu, shake and second sound.
			// Stage 1 ending loops stage 2 and builds the remaining effects.
			if (logo.getAnimationElement().curAnimationIndex == 0) {
				logo.getAnimationElement().startAnimation(1, false);
				addMenu();
				bzhendong = true;
				SoundManager.instance().playSound("logo2");
			} else if (logo.getAnimationElement().curAnimationIndex == 1) {
				logo.getAnimationElement().startAnimation(2, true);

				AnimationFile file = new AnimationFile();
				file.load("UI/main/guang.am");
				Bitmap[] map = new Bitmap[1];
				map[0] = XTextureCache.getInstance().getBitmap(
						"UI/main/qie4.png");
				AnimationElement element = new AnimationElement(file, map);
				liuguang = new XAnimationSprite(element);
				liuguang.setDelegate(this);
				liuguang.setPos(centerX, centerY);
				// Placed at depth 2, the same as the background sprite, while the logo sits at 3.
				addChild(liuguang, 2);
				liuguang.getAnimationElement().startAnimation(0, false);

				addFloat();
				addStar();
			}
		}

		// After each light sweep, waits a random 5 to 8 seconds (random * 3 + 5); onMotionFinish
		// then replays it.
		if (anim == liuguang) {
			float time = (float) (Math.random() * 3 + 5);
			dely = new XDelayTime(time);
			dely.setDelegate(this);
			runMotion(dely);
		}

		if (anim == starAnim[0]) {
			starDely[0] = new XDelayTime(countTime());
			starDely[0].setDelegate(this);
			runMotion(starDely[0]);
		}
		if (anim == starAnim[0]) {
			starDely[1] = new XDelayTime(countTime());
			starDely[1].setDelegate(this);
			runMotion(starDely[1]);
		}
		if (anim == starAnim[0]) {
			starDely[2] = new XDelayTime(countTime());
			starDely[2].setDelegate(this);
			runMotion(starDely[2]);
		}
		if (anim == starAnim[0]) {
			starDely[3] = new XDelayTime(countTime());
			starDely[3].setDelegate(this);
			runMotion(starDely[3]);
		}
		if (anim == starAnim[4]) {
			starDely[4] = new XDelayTime(countTime());
			starDely[4].setDelegate(this);
			runMotion(starDely[4]);
		}

	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// When a star's random delay ends, that star replays with a new random index, giving an
		// irregular twinkle.
		if (motion == starDely[0]) {
			starAnim[0].getAnimationElement().startAnimation(this.count(), false);

		}
		if (motion == starDely[1]) {
			starAnim[1].getAnimationElement().startAnimation(this.count(), false);

		}
		if (motion == starDely[2]) {
			starAnim[2].getAnimationElement().startAnimation(this.count(), false);

		}
		if (motion == starDely[3]) {
			starAnim[3].getAnimationElement().startAnimation(this.count(), false);

		}
		if (motion == starDely[4]) {
			starAnim[4].getAnimationElement().startAnimation(this.count(), false);
		}

		if (motion == this.dely) {
			// Cleared before the replay so the finished delay is not matched again.
			dely = null;
			liuguang.getAnimationElement().startAnimation(0, false);
		}
		if (motion == this.move1) {
			// Resets the sprite just off the left edge and moves it right until it passes the
			// right edge in 5 seconds. The new motion gets this delegate, so the drift repeats
			// with no end; move2 does the same over 25 seconds.
			floatJin.setPos(-floatJin.getWidth() / 2, centerY);
			move1 = new XMoveTo(5, centerX * 2 + floatJin.getWidth() / 2,
					centerY);
			move1.setDelegate(this);
			floatJin.runMotion(move1);
		}
		if (motion == this.move2) {
			floatYuan.setPos(-floatYuan.getWidth() / 2, centerY);
			move2 = new XMoveTo(25, centerX * 2 + floatYuan.getWidth() / 2,
					centerY);
			move2.setDelegate(this);
			floatYuan.runMotion(move2);
		}
	}

	/**
	 * Handles both button clicks (matched by source) and result ids from the overlay layers, which
	 * were built with this as their listener. The state checks run after the button checks, so a
	 * layer's id is read in the state that layer set.
	 */
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if (ob == go_btn) {
			if (!bstartGame) {
				liuguang.setVisible(false);
				start_tips.setVisible(false);
				loading = new LittleLoadingLayer();
				// The loading layer is added at depth 100 above everything, and the start command
				// is forwarded outward before bstartGame latches.
				loading.setPos(80 - centerX, -30);
				addChild(loading, 100);
				listener.actionPerformed(new XActionEvent(2000));
				bstartGame = true;
			}
		}
		if (ob == set_btn) {
			if (!bstartGame)
				showOther(2);
		}
		if (ob == kefu_btn) {
			if (!bstartGame)
				showOther(1);
		}
		if (ob == exit_btn) {
			if (bstartGame) {

			} else {

			}
		}
		if (ob == moregameBtn) {
			if (!bstartGame) {
				RaldadorPay.getInstance().moreGame();

			}
		}

		if (ob == libao_btn) {
			if (!bstartGame) {
				// When both the playerGift and TvGift flags are set, only a short notice is shown
				// (duration 0 is Toast.LENGTH_SHORT), posted through XTool's handler. Otherwise
				// the code-input frame opens.
				if (UserDataNew.instance().playerGift
						&& UserDataNew.instance().TvGift)
				{
					XTool.getHandler().post(new Runnable() {
						public void run() {
							Toast.makeText(Utils.getActivity(), "您已经领取过了，祝您游戏愉快！", 0)
									.show();
						}
					});
				} else {
					addInput();
				}
			}
		}

		if (state == this.STATE_SET) {
			// Id 123 from the setup layer closes it and returns input to the buttons.
			if (e.getId() == 123) {
				removeChild(setupLayer);
				setupLayer = null;
				state = this.STATE_NORMAL;
			}
		}

		if (state == this.STATE_INPUT) {
			int id = e.getId();
			// Id 124 closes the input frame with nothing granted. Ids 125 and 126 each unlock a
			// role, set gold to 8000, add 2 missiles, set their own flag and open a story layer.
			// Id 127 unlocks car 2 and selects it.
			if (id == 124) {
				removeChild(inputlayer);
				inputlayer = null;
				state = this.STATE_NORMAL;
			} else if (id == 125) {
				removeChild(inputlayer, true);
				peopleGift();// 领取随机人
				UserDataNew.instance().setGold(8000);// 领取金币
				UserDataNew.instance().addMissle(2);// 领取导弹
				UserDataNew.instance().playerGift = true;
				// Only the last save in each chain passes true; the earlier ones pass false.
				UserDataNew.instance().saveRoleInfo(false).saveGoldNum(false)
						.savePlayerGift(false).saveMissle(true);
				storylayer = new StoryLayer(65, this);
				addChild(storylayer, 20);
				state = this.STATE_STORY;
			} else if (id == 126) {
				removeChild(inputlayer, true);
				peopleGift();// 领取随机人
				UserDataNew.instance().setGold(8000);// 领取金币
				UserDataNew.instance().addMissle(2);// 领取导弹
				UserDataNew.instance().TvGift = true;
				UserDataNew.instance().saveRoleInfo(false).saveGoldNum(false)
						.saveTvGift(false).saveRacing(true);
				storylayer = new StoryLayer(66, this);
				addChild(storylayer, 20);
				state = this.STATE_STORY;
			} else if (id == 127) {
				removeChild(inputlayer, true);
				UserDataNew.instance().carInfos[2].unlocked = 1;
				UserDataNew.instance().carIndex = 2;
				UserDataNew.instance().MiGift = true;
				UserDataNew.instance().saveCarIndex(false).saveCarInfo(false, 2)
						.saveMiGift(true);// 小米领奖
				storylayer = new StoryLayer(69, this);
				addChild(storylayer, 20);
				state = this.STATE_STORY;
			}
		} else if (state == STATE_STORY) {
			int id = e.getId();
			// Id 4109 from the story layer removes it and returns to the menu state.
			if (id == 4109) {
				removeChild(storylayer, true);
				state = STATE_NORMAL;
			}
		}
	}

	/**
	 * Unlocks one random role among a fixed set of role ids that are still locked, and does
	 * nothing when all are unlocked.
	 */
	public void peopleGift() {
		ArrayList<Integer> people = new ArrayList<Integer>();
		people.add(1);
		people.add(2);
		people.add(3);
		people.add(11);
		people.add(9);
		people.add(5);
		people.add(7);
		people.add(13);
		people.add(14);
		people.add(15);
		for (int i = 0; i < people.size(); i++) {
			if (UserDataNew.instance().roleInfos[people.get(i)].unlocked == 1) {
				people.remove(i);
				// Removing shifts later entries left, so stepping back keeps the next id from
				// being skipped.
				i--;

				if (people.size() == 0) {
					break;
				}
			}
		}
		if (people.size() != 0) {
			// Scaling by size - 0.1 and truncating keeps the index in range; with 4 ids left,
			// random * 3.9 gives 0 to 3.
			int roleid = (int) (Math.random() * (people.size() - 0.1f));
			UserDataNew.instance().roleInfos[people.get(roleid)].unlocked = 1;
		}
	}

	public void cleanup() {
		super.cleanup();
		// Dropping the outer listener after cleanup means any late click can no longer call back
		// into the owner.
		listener = null;
	}
}
