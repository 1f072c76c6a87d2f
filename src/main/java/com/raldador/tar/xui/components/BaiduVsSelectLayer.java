/*
 * Builds the stage selection screen: a dimmed background, a title with light animations, rank and
 * back buttons, five stage cells and a total of all stored results. Touches reach the buttons and
 * cells only while state is STATE_NORMAL. cycle drives the animations, a 20-frame title fade-in
 * and the children. A random delay and the animation-finish callback alternate, so the sweep
 * effect replays at random intervals.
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

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class BaiduVsSelectLayer extends XNode implements A5GameState, XActionListener,XAnimationSpriteDelegate, XMotionDelegate{

	private XSprite titleName;
	
	private XButton rankBtn,backBtn;
	private XButtonGroup buttonGroup;

	private XAnimationSprite guang, liuguang;
	/**
	 * This is set to 1 when the sweep finishes and back to 0 when it restarts, so each finish
	 * schedules only one new delay.
	 */
	private int bliuguang = 0;
	private float centerX;
	private float centerY;
	/**
	 * This counts frames of the title fade-in; showTime resets it to 0.
	 */
	private int zhen;
	private XNode showNode;
	/**
	 * This holds the latest delay motion, and onMotionFinish compares against it so that only this
	 * delay restarts the sweep.
	 */
	private XMotionInterval dely;
	private XActionListener listener;
	/**
	 * handleEvent ignores all input unless this equals STATE_NORMAL.
	 */
	private int state;
	private final int STATE_NORMAL = 1;
	private final int STATE_RULE = 2;

	
	private BaiduVsSelectCell[] cell;
	private BaiduVsRuleLayer rulelayer;

	public BaiduVsSelectLayer(XActionListener listener) {
		this.listener = listener;
		
		init();
	}

	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		

		XSprite bgbg = new XSprite("UI/recharge_bg.jpg");
		bgbg.setScale(1.01f);
		bgbg.setPos(centerX, centerY);
		addChild(bgbg);
		
		XColorRect bgColorRect = new XColorRect(0, 0 , (int)ScreenManager
				.sharedScreenManager().getWidth() , (int)ScreenManager
				.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.5f);

		titleName = new XSprite("UI/select_citytitle_0.png");
		titleName.setPos(centerX, 90);
		addChild(titleName);
		
		XSprite name = new XSprite("UI/select_vs.png");
		// Subtracting centerX and the title's y turns the screen spot (60 + half width, 93) into
		// an offset from the title, since the sprite is added as the title's child.
		name.setPos(60+name.getWidth()/2-centerX,93-titleName.getPosY());
		
		titleName.addChild(name);
		
		{
			AnimationFile am = new AnimationFile();
			am.load("UI/anim/select_liuguang.am");

			Bitmap[] map = new Bitmap[2];
			map[0] = XTextureCache.getInstance().getBitmap("UI/anim/select_guang1.png");
			map[1] = XTextureCache.getInstance().getBitmap("UI/anim/select_liudong.png");

			// Both sprites are built from this element: guang plays animation 0 once, and liuguang
			// plays animation 1 when the delay ends.
			AnimationElement element = new AnimationElement(am, map);
			guang = new XAnimationSprite(element);
			guang.setPos(centerX, 96);
			addChild(guang);

			liuguang = new XAnimationSprite(element);
			liuguang.setDelegate(this);
			liuguang.setPos(centerX, 96);
			addChild(liuguang);
		}
		buttonGroup = new XButtonGroup();

		showNode = new XNode();
		showNode.init();
		addChild(showNode);

		Bitmap[] rankBitmaps = new Bitmap[3];
		rankBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/vs_paihang_n.png");

		rankBtn = XButton.createImgsButton(rankBitmaps);
		rankBtn.setActionListener(listener);
		rankBtn.setCommand(4133);
		// This pins the button to the top-right corner of the screen.
		rankBtn.setPos(ScreenManager.sharedScreenManager().getWidth()-rankBtn.getWidth(), 0 );
		showNode.addChild(rankBtn);

		buttonGroup.addButton(rankBtn);

		// 返回按钮
		Bitmap[] bitmaps = new Bitmap[3];
		bitmaps[0] = XTextureCache.getInstance().getBitmap("UI/back_btn.png");
		backBtn = XButton.createImgsButton(bitmaps);

		backBtn.init();
		showNode.addChild(backBtn);
		buttonGroup.addButton(backBtn);
		backBtn.setPos(20,0);
		backBtn.setCommand(4132);
		backBtn.setActionListener(listener);

		
		cell = new BaiduVsSelectCell[5];
		for (int i = 0; i < cell.length; i++)
		{
			cell[i] = new BaiduVsSelectCell(i, listener);
			// Cells 0 to 2 form row 0 at x 156, 426 and 696 with y 206; cells 3 and 4 restart at
			// column 0 in row 1 at y 376.
			int colOffset = (i>2)? 3:0;
			int row = (i>2)? 1: 0;
			cell[i].setPos(156+270*(i - colOffset), 206+170*row);
			addChild(cell[i]);
		}
		
		XSprite total_bg = new XSprite("UI/select_zongji.png");
		// This puts the sprite's centre half its size in from the bottom-right screen corner.
		total_bg.setPos(centerX*2-total_bg.getWidth()/2, centerY*2-total_bg.getHeight()/2);
		addChild(total_bg);
		
		{
			long time = 0L;
			for (int i = 0; i < UserDataNew.instance().BaiduVsResults.length; i++) {
				time += UserDataNew.instance().BaiduVsResults[i];
			}
			
			int fen = (int)time/60000;
			int miao = (int)(time%60000)/1000;
			int hmiao = (int)(time%1000);
			// The sum is split the same way as in the cells, so totals of 61500 show "01:01:50".
			XLabelAtlas total_time = new XLabelAtlas(48, "UI/select_shuzi2.png", String.format("%02d:%02d:%02d", fen, miao, hmiao/10), 11);
			total_time.setPos(total_bg.getPosX()+24, total_bg.getPosY()+9);
			addChild(total_time);
			
		}
		
		
		state = STATE_NORMAL;
		showTime();

	}




	public void showTime() {
		
		titleName.setAlpha(0);
		guang.getAnimationElement().startAnimation(0, false);
		liuguang.setVisible(false);
		// The delay is a random value in [3, 8) seconds before the first sweep.
		float time = (float) (Math.random()*5+3);
		dely = new XDelayTime(time);
		dely.setDelegate(this);
		runMotion(dely);

		// showNode starts 100 pixels above its place, moves down to y 2 in 0.5 s, then settles at
		// 0 in 0.1 s.
		showNode.setPos(0, -100);
		XMotionInterval move1 = new XMoveTo(0.5f, 0, 2);
		XMotionInterval move2 = new XMoveTo(0.1f, 0, 0);
		XSequence AmSe = new XSequence(move1, move2);
		showNode.runMotion(AmSe);
		
		zhen = 0;
		
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object obj = e.getSource();
		
		
		
	}

	public void handleEvent(XMotionEvent event) {
		
		if (state == STATE_NORMAL){
			
			if (buttonGroup != null) {
				buttonGroup.handleEvent(event);
			}
			
			if (cell != null){
				for (int i = 0; i < cell.length; i++) {
					cell[i].handleEvent(event);
				}
			}
			
		}
		
		
	}

	public void cycle() {

		if (guang != null) {
			guang.cycle();
		}

		if (liuguang != null) {
			liuguang.cycle();
		}
		
		// The title alpha rises by 1/20 per cycle, reaching 0.5 after 10 cycles and 1 after 20.
		if (zhen < 20){
			zhen++;
			titleName.setAlpha((float)zhen/20);
		}

		if (buttonGroup != null) {
			buttonGroup.cycle();
		}
		
		if (cell != null){
			for (int i = 0; i < cell.length; i++) {
				cell[i].cycle();
			}
		}
		
		
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

		// When a sweep ends, another random delay is queued, and its finish shows the sweep again.
		if (anim == liuguang && bliuguang == 0) {
			bliuguang = 1;
			
			float time = (float) (Math.random()*5+3);
			dely = new XDelayTime(time);
			dely.setDelegate(this);
			runMotion(dely);
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
		// Only the stored delay matters here; other motions such as the showNode slide finish
		// without effect.
		if (motion == dely) {

			liuguang.setVisible(true);
			liuguang.getAnimationElement().startAnimation(1, false);
			bliuguang = 0;

		}
		
	}

}
