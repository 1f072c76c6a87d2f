/*
 * Shows a ranking result screen where the player's card and an opponent's card (rank, name, score,
 * head picture) trade places by swinging around the midpoint between them. Once they have swapped,
 * a glow appears and a continue button slides in. init builds the whole scene, fades it in and
 * sets the state to STATE_BACK. After that, each cycle call first turns both cards slightly
 * backwards, then swings them forwards with growing speed until they land on each other's starting
 * spots. On landing it starts the glow, light streaks and button motion, and switches to
 * STATE_NORMAL, the only state in which handleEvent and cycle pass work to the button group. The
 * opponent's data comes from the constructor argument and the player's from the UserDataNew
 * singleton.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XEaseOut;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XParticleSystem;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.util.Log;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.ScreenManager;

public class BeyondLayer extends XNode implements A5GameState,
		XActionListener, XMotionDelegate {
	private XButtonGroup buttongroup;
	private XButton comeonBtn;
	private XMotionInterval actionN;
	private XMotionInterval myAction1;
	private XMotionInterval otherAction1;

	/**
	 * Current phase: init sets STATE_BACK, and cycle moves it to STATE_MOVE and then STATE_NORMAL.
	 */
	private int state;
	private final int STATE_NORMAL = 0;
	private final int STATE_MOVE = 1;
	private final int STATE_BACK = 2;
	private final int STATE_SHARE = 3;

	private float centerX;
	private float centerY;
	private float viewWidth;
	private float viewHeight;

	private XNode myNode;
	private XNode otherNode;
	private XNode normalNode;
	private XAnimationSprite showAm;
	private XAnimationSprite guangAnim;

	/**
	 * Orbit geometry: radius is half the distance between the cards, the angles give each card's
	 * point on the circle around (yuanX, yuanY), and saveAngle/saveAngle1 are the target angles,
	 * half a turn on, where the cards have swapped.
	 */
	private float radius;
	private float myAngle;
	private float otherAngle;
	private float saveAngle;
	private float saveAngle1;

	private XNode Node;
	XParticleSystem particle;
	/**
	 * Frame counter for the backward wind-up in STATE_BACK.
	 */
	private int zhen;

	private float yuanX;
	private float yuanY;

	XPoint myPoint;
	XPoint otherPoint;
	private XMotionInterval scale;
	/**
	 * Angle step for each STATE_MOVE frame; it grows by 0.006 each frame, so the swing speeds up.
	 */
	private float speedAcc;
	long time = -1;
	private String otherName;
	private int otherScore;
	private int otherRank;
	private int roleID;
	private XActionListener listener;

	public BeyondLayer(XActionListener listener,
			UserDataNew.RankOtherInfo otherInfo) {
		this.listener = listener;
		otherName = otherInfo.name;
		otherScore = otherInfo.score;
		otherRank = otherInfo.rank;
		roleID = otherInfo.headId;
		init();
	}

	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		this.viewWidth = ScreenManager.sharedScreenManager().getWidth();
		this.viewHeight = ScreenManager.sharedScreenManager().getHeight();
		XSprite bg = new XSprite("UI/summ_bg.jpg");
		bg.setPos(centerX, centerY);
		addChild(bg);
		Node = new XNode();
		Node.init();
		addChild(Node);
		buttongroup = new XButtonGroup();
		Bitmap[] mi = new Bitmap[3];
		XTextureCache tc = XTextureCache.getInstance();
		mi[0] = tc.getBitmap("UI/js_jixu_btn.png");
		comeonBtn = XButton.createImgsButton(mi);
		comeonBtn.setActionListener(listener);
		// Clicks go to the listener passed to the constructor, not to this layer, carrying command
		// 4108.
		comeonBtn.setCommand(4108);
		// Placed 200 below its resting spot; the move sequence started in cycle lifts it 220 and
		// then drops it 20, a net 200 that leaves it at viewHeight - height - 15.
		comeonBtn.setPos(viewWidth / (2) - comeonBtn.getWidth() / 2, viewHeight
				- comeonBtn.getHeight() - (20 - 5) + 200);
		Node.addChild(comeonBtn, 2);
		buttongroup.addButton(comeonBtn);
		XSprite sun = new XSprite("UI/js_guang_tex.png");
		sun.setPos(0, -30);
		sun.setScale(1.2f);
		XMotionInterval rotate = new XRotateBy(4.5f, 360);
		XRepeatForever forevery = new XRepeatForever(rotate);
		sun.runMotion(forevery);
		XSprite shangsheng = new XSprite("UI/js_pmss_tex.png");
		shangsheng.setPos(0, -30);
		normalNode = new XNode();
		normalNode.init();
		normalNode.setPos(centerX, centerY);
		Node.addChild(normalNode, 0);
		normalNode.addChild(sun, 0);
		normalNode.addChild(shangsheng, 2);
		// Hidden at scale 0 until the swing ends, when an XScaleTo grows it to 1 in 0.3 s.
		normalNode.setScale(0);

		// 对手主体信息
		otherNode = new XNode();
		otherNode.init();
		otherPoint = new XPoint(centerX - 100, centerY - 140);
		otherNode.setPos(otherPoint.getX(), otherPoint.getY());
		Node.addChild(otherNode, 1);
		
		// 我主体信息
		myNode = new XNode();
		myNode.init();
		myPoint = new XPoint(centerX + 100, centerY + 80);
		myNode.setPos(myPoint.getX(), myPoint.getY());
		Node.addChild(myNode, 1);

		XSprite mybg = new XSprite("UI/js_huang_bg.png");
		myNode.addChild(mybg);
		XSprite jt_shang = new XSprite("UI/js_jiantou_bg.png");
		jt_shang.setPos(-mybg.getWidth() / 2 + jt_shang.getWidth() / 2, -mybg
				.getHeight() / 2 + 3);
		mybg.addChild(jt_shang);

		XSprite otherbg = new XSprite("UI/js_lan_bg.png");
		otherNode.addChild(otherbg);

		XSprite jt_xia = new XSprite("UI/js_jiantou2_bg.png");
		jt_xia
				.setPos(otherbg.getWidth() / 2 - jt_xia.getWidth() / 2, otherbg
						.getHeight()
						/ 2 + 3);
		otherbg.addChild(jt_xia);

		int myHeadID = UserDataNew.instance().driver_main_id;
		XSprite myHead = new XSprite("UI/"
				+ RoleConfig.instance().roleInfos.get(myHeadID).smallHeadPic);
		myHead.setPos(mybg.getWidth() / 2 - myHead.getWidth() / 2 + 12, 7);
		myHead.setScale(0.69f);
		mybg.addChild(myHead);

		XSprite otherHead = new XSprite("UI/"
				+ RoleConfig.instance().roleInfos.get(roleID).smallHeadPic);
		otherHead.setPos(-otherbg.getWidth() / 2 + otherHead.getWidth() / 2
				- 12, 5);
		// The negative X scale mirrors the opponent's head horizontally.
		otherHead.setScaleX(-0.69f);
		otherHead.setScaleY(0.69f);
		otherbg.addChild(otherHead);

		// Both info nodes orbit the midpoint between them; they swap places
		radius = (float) Math.sqrt(Math.pow(
				((myNode.getPosX() - otherNode.getPosX()) / 2), 2.0)
				+ Math.pow(((myNode.getPosY() - otherNode.getPosY()) / 2), 2.0));

		// With the cards at (centerX-100, centerY-140) and (centerX+100, centerY+80), the
		// half-offsets are 100 and 110, so radius = sqrt(22100) ≈ 148.7; asin(110/148.7) ≈ 0.833,
		// and subtracting PI gives ≈ -2.309, the direction from the midpoint to the opponent card.
		otherAngle = (float) (Math.asin(((myNode.getPosY() - otherNode
				.getPosY())) / 2 / radius) - Math.PI);

		// The opposite point on the circle, ≈ 0.833, where the player's card sits; the two angles
		// stay exactly PI apart because every later update changes both by the same amount.
		myAngle = (float) (Math.PI + otherAngle);

		// Half a turn past each start: the player's card ends at ≈ 3.975, the opponent's old spot,
		// and the opponent's at ≈ 0.833, the player's old spot.
		saveAngle = (float) (myAngle + Math.PI);
		saveAngle1 = (float) (otherAngle + Math.PI);

		// Circle centre at the cards' midpoint, here (centerX, centerY - 30).
		yuanX = otherNode.getPosX()
				+ (myNode.getPosX() - otherNode.getPosX()) / 2;
		yuanY = otherNode.getPosY()
				+ (myNode.getPosY() - otherNode.getPosY()) / 2;

		/* 星星接口创建 */
		particle = new XParticleSystem("UI/beyond_star.png", 200);
		XSprite xingxing = new XSprite();
		xingxing.init();
		normalNode.addChild(xingxing, 1);

		particle.setParticleConfig(0.819f, 0.556f, 65, 62, 44, 42, 82, 360,
				-2127, 151, 0, 0);
		particle.setModeGravity(0.3f, 389.0f, 388.1f, 0, 0, 515.6f, 0, 385.1f,
				227.2f);
		particle.setAlphaConfig(0.0f, 0.0f, 0.0f, 0.0f);
		particle.setSourcePos(0, 276);
		particle.setPos(centerX, centerY);
		Node.addChild(particle, 5);

		UserDataNew dataNew = UserDataNew.instance();
		// 名次
		String No1 = Integer.toString(dataNew.rank);
		XLabel myNo = new XLabel(No1, 24);
		myNo.setPos(-130 - (myNo.getWidth()) / 2, -myNo.getHeight() / 2);
		myNode.addChild(myNo);
		String No2 = Integer.toString(otherRank);
		XLabel otherNo = new XLabel(No2, 24);
		otherNo.setPos(120, -otherNo.getHeight() / 2);
		otherNode.addChild(otherNo);
		// 名字
		String str1 = dataNew.name;
		XLabel myname = new XLabel(str1, 25);
		myname.setPos(55 - (myname.getWidth()) / 2, -12);
		myNode.addChild(myname);

		String str2 = otherName;
		XLabel othername = new XLabel(str2, 25);
		othername.setPos(-61 - (othername.getWidth()) / 2, -13);
		otherNode.addChild(othername);
		// 得分
		String score1 = Integer.toString(dataNew.score);
		XLabel myScore = new XLabel("得分:" + score1, 25);
		myScore.setPos(-15, 24);
		myNode.addChild(myScore);
		String score2 = Integer.toString(otherScore);
		XLabel otherScore = new XLabel("得分:" + score2, 25);
		otherScore.setPos(-130, 24);
		otherNode.addChild(otherScore);

		zhen = 0;

		speedAcc = 0.03f;
		
		// The background and Node fade in over 0.5 s while cycle is already running the wind-up,
		// because state is set to STATE_BACK below.
		bg.setAlpha(0);
		XMotionInterval fade1 = new XFadeTo(0.5f, 1);
		bg.runMotion(fade1);
		
		Node.setAlpha(0);
		XMotionInterval fade = new XFadeTo(0.5f, 1);
		Node.runMotion(fade);

		state = STATE_BACK;

	}

	/**
	 * Two light streaks start just past opposite screen edges and cross the screen in opposite
	 * directions over 0.8 s; a glow animation is attached to myNode and a sound plays. Once
	 * guangAnim is set, cycle advances it on every frame.
	 */
	public void blueLight() {
		XSprite left = new XSprite("UI/js_xian.png");
		float guangW = left.getWidth();
		left.setPos(-guangW / 2, centerY + 10);
		Node.addChild(left, 0);
		XSprite right = new XSprite("UI/js_xian.png");
		right.setPos(centerX * 2 + guangW / 2, centerY - 70);
		Node.addChild(right, 0);
		XMotionInterval movel = new XMoveTo(0.8f, centerX * 2 + guangW / 2,
				centerY + 20);
		XMotionInterval mover = new XMoveTo(0.8f, -guangW / 2, centerY - 80);
		left.runMotion(movel);
		right.runMotion(mover);

		AnimationFile file = new AnimationFile();
		file.load("UI/anim/ggggg.am");
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/ggg.png");
		AnimationElement element = new AnimationElement(file, map);
		guangAnim = new XAnimationSprite(element);
		guangAnim.setPos(-5, 17);
		guangAnim.getAnimationElement().startAnimation(0);
		myNode.addChild(guangAnim);
		SoundManager.instance().playSound("record_1");

	}

	public void gotoShare() {
	}

	/**
	 * Only logs when the source is comeonBtn.
	 */
	public void actionPerformed(XActionEvent e) {

		e.getId();
		Object ob = e.getSource();
		if (ob == comeonBtn) {
			Log.e("晋升界面", "继续继续！");
		}

	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// The button gets input only after the cards have landed.
		if (state == STATE_NORMAL) {
			buttongroup.handleEvent(event);
		}

	}

	/**
	 * Advances the child animations first, then runs one step of the phase logic.
	 */
	@Override
	public void cycle() {

		if (guangAnim != null) {
			guangAnim.cycle();
		}
		if (state == STATE_NORMAL) {
			buttongroup.cycle();
		}
		if (showAm != null) {
			showAm.cycle();
		}

		if (particle != null) {
			particle.cycle();
		}
		if (state == STATE_BACK) {
			// Wind-up: 11 frames (zhen 0 through 10) each turn both cards back by 0.03 rad, 0.33
			// in all, so the player's card starts the swing at ≈ 0.503.
			if (zhen <= 10) {
				zhen += 1;
				myAngle = myAngle - 0.03f;
				otherAngle = otherAngle - 0.03f;
				otherNode.setPos(yuanX + (float) Math.cos(otherAngle) * radius,
						yuanY + (float) Math.sin(otherAngle) * radius);
				myNode.setPos(yuanX + (float) Math.cos(myAngle) * radius, yuanY
						+ (float) Math.sin(myAngle) * radius);
			} else {

				state = STATE_MOVE;
			}

		} else if (state == STATE_MOVE) {


			if (time < 0) {
				time = System.currentTimeMillis();
			}

			// The step grows before it is used (0.036, 0.042, 0.048 …) while the player's card
			// covers the ≈ 3.47 rad from ≈ 0.503 to saveAngle ≈ 3.975.
			speedAcc += 0.006f;
			// A step that would reach or pass the target is not applied; both angles snap to their
			// targets instead, so the cards land exactly on each other's starting spots.
			if (myAngle + speedAcc < saveAngle) {
				myAngle += speedAcc;
				otherAngle += speedAcc;
			} else {
				myAngle = saveAngle;
				otherAngle = saveAngle1;
				scale = new XScaleTo(0.3f, 1);
				normalNode.runMotion(scale);
				blueLight();
				
				XMotionInterval move = new XMoveBy(0.3F, 0, -220);
				XMotionInterval moveq = new XMoveBy(0.1F, 0, 20);
				XSequence se1 = new XSequence(move, moveq);
				comeonBtn.runMotion(se1);

				// Leaving STATE_MOVE means the snap, the scale-in, blueLight and the button motion
				// each run once.
				state = STATE_NORMAL;
			}

			// Positions are recomputed on every STATE_MOVE frame, including the snapping one.
			otherNode.setPos(yuanX + (float) Math.cos(otherAngle) * radius,
					yuanY + (float) Math.sin(otherAngle) * radius);
			myNode.setPos(yuanX + (float) Math.cos(myAngle) * radius, yuanY
					+ (float) Math.sin(myAngle) * radius);
			time = System.currentTimeMillis();
		}

	}

	/**
	 * Chained moves: when myAction1 ends, myNode eases to otherPoint and that move reports back
	 * here as actionN, whose end scales normalNode in. When otherAction1 ends, otherNode eases to
	 * myPoint without reporting back.
	 */
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		long currentTime = System.currentTimeMillis();
		if (motion == myAction1) {
			actionN = new XMoveTo(0.5f, otherPoint.getX(), otherPoint.getY());
			actionN.setDelegate(this);
			XMotionInterval aaa = new XEaseOut(actionN, 2);
			myNode.runMotion(aaa);
		}
		if (motion == otherAction1) {
			XMotionInterval action = new XMoveTo(0.5f, myPoint.getX(), myPoint
					.getY());
			XMotionInterval aaa = new XEaseOut(action, 2);
			otherNode.runMotion(aaa);
		}
		if (motion == actionN) {
			scale = new XScaleTo(0.3f, 1);
			normalNode.runMotion(scale);
			Log.e("scale", "scale scale scale");
		}

	}
}
