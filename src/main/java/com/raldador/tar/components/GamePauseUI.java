/*
 * Shows the pause menu and its give-up confirmation as two views inside one fading node. In the
 * normal state it shows continue, restart and give-up buttons, a label with an animation, pause
 * text and a music icon. The give-up button is handled here and swaps in the confirmation view
 * with a background, text, and cancel and confirm buttons, while every other button reports to the
 * outer listener by command. closePause swaps back, and a press on the music icon in the normal
 * state toggles the stored music setting.
 */
package com.raldador.tar.components;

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
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class GamePauseUI extends XNode implements A5GameState, XActionListener, XAnimationSpriteDelegate {
	
	private XSprite labelSprite;
	
	private XSprite pauseSprite;
	
	private XSprite gpTextSprite;
	
	private XSprite bgSprite;
	
	private XColorRect bgColorRect;
	
	private XSprite sound_open; 
	
	private XSprite sound_close;
	private XButtonGroup btnGroup;
	
	private XButton continueBtn;
	private XButton restartBtn;
	private XButton giveUpBtn;
	
	private XButton cancelBtn;
	private XButton gpSureBtn;
	
	private XActionListener listener;
	
	/**
	 * Every menu element is a child of this node, so fading it fades the whole menu; the dim
	 * rectangle sits outside it and keeps its own alpha.
	 */
	private XNode worldNode;
	
	/**
	 * Music state, 1 for on and 0 for off, mirroring the stored UserDataNew music flag.
	 */
	private int bsound;
	
	private static final int STATE_NORMAL = 0;
	private static final int STATE_SECOND = 1;
	
	private int state;
	
	private XAnimationSprite ziguang;
	
	public GamePauseUI(XActionListener listener){
		this.listener=listener;
		init();
	}
	@Override
	public void init() {
		super.init();
		LoadRes();
		
		// The node starts fully transparent and runs an XFadeTo(0.5f, 1.0f) motion, so the menu
		// fades in when it opens.
		worldNode.setAlpha(0.0f);
		XMotionInterval fade = null;
		fade = new XFadeTo(0.5f, 1.0f);
		worldNode.runMotion(fade);
	}
	public void LoadRes(){
		
		btnGroup=new XButtonGroup();
		int w = (int) ScreenManager.sharedScreenManager().getWidth();
		int h = (int) ScreenManager.sharedScreenManager().getHeight();
		
		Bitmap[] btnBitmaps;
		
		bgColorRect = new XColorRect(0, 0, w, h, 0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		worldNode=new XNode();
		worldNode.init();
		addChild(worldNode);
		int gpBgPosX=w>>1;
		int gpBgPosY=h>>1;
		bgSprite = new XSprite("UI/pause_bg.png");
		bgSprite.setPos(gpBgPosX, gpBgPosY);
		bgSprite.setVisible(false);
		worldNode.addChild(bgSprite);
		
		gpTextSprite=new XSprite("UI/pause_gp_text.png");
		gpTextSprite.setVisible(false);
		gpTextSprite.setPos(gpBgPosX, gpBgPosY-30);
		worldNode.addChild(gpTextSprite);
		
		
		//1.  取消按钮(pause_cancel_n.png)
		btnBitmaps = new Bitmap[3];
		// Only the first bitmap slot is filled; the others stay null.
		btnBitmaps[0]=XTool.createImage("UI/pause_cancel_n.png");
		cancelBtn=XButton.createImgsButton(btnBitmaps);
		cancelBtn.setActionListener(listener);
		// Cancel shares command 4100 with the continue button, so the listener receives the same
		// command from both.
		cancelBtn.setCommand(4100);
		cancelBtn.setVisible(false);
		cancelBtn.setPos(gpBgPosX-180, gpBgPosY+30);
		worldNode.addChild(cancelBtn);
		btnGroup.addButton(cancelBtn);
		
		//2.  确定按钮(pause_gp_sure_n.png)
		btnBitmaps = new Bitmap[3];
		btnBitmaps[0]=XTool.createImage("UI/pause_gp_sure_n.png");
		gpSureBtn=XButton.createImgsButton(btnBitmaps);
		gpSureBtn.setActionListener(listener);
		gpSureBtn.setCommand(4000);
		gpSureBtn.setVisible(false);
		gpSureBtn.setPos(gpBgPosX+40, gpBgPosY+30);
		worldNode.addChild(gpSureBtn);
		btnGroup.addButton(gpSureBtn);
		
		//3.  继续按钮(pause_on_n.png)
		int btnPosX = (w>>1) -100;
		// Menu buttons stack downward from 100 left of and 30 above the centre, 80 apart.
		int btnPosY = (h>>1) - 30;
		int intervalY = 80;
		
		btnBitmaps = new Bitmap[3];
		btnBitmaps[0]=XTool.createImage("UI/pause_on_n.png");
		continueBtn =XButton.createImgsButton(btnBitmaps);
		continueBtn.setActionListener(listener);
		continueBtn.setCommand(4100);
		continueBtn.setPos(btnPosX,btnPosY);
		continueBtn.setVisible(true);
		worldNode.addChild(continueBtn);
		btnGroup.addButton(continueBtn);
		
		//4.  重新开始按钮 (pause_restart_n.png)
		btnBitmaps = new Bitmap[3];
		btnBitmaps[0]=XTool.createImage("UI/pause_restart_n.png");
		restartBtn=XButton.createImgsButton(btnBitmaps);
		restartBtn.setActionListener(listener);
		restartBtn.setCommand(4150);
		restartBtn.setPos(btnPosX,btnPosY+intervalY);
		restartBtn.setVisible(true);
		worldNode.addChild(restartBtn);
		btnGroup.addButton(restartBtn);
		
		
		//5.  放弃按钮(pause_gp_n.png)
		btnBitmaps = new Bitmap[3];
		btnBitmaps[0]=XTool.createImage("UI/pause_gp_n.png");
		giveUpBtn=XButton.createImgsButton(btnBitmaps);
		// The give-up button reports to this object rather than the outer listener and has no
		// command set; actionPerformed shows the confirmation view.
		giveUpBtn.setActionListener(this);
		giveUpBtn.setPos(btnPosX,btnPosY+intervalY+intervalY);
		giveUpBtn.setVisible(true);
		
		worldNode.addChild(giveUpBtn);
		btnGroup.addButton(giveUpBtn);
		
		int spPosX=w>>1;
		int spPosY=(h>>1)-112;
		
		labelSprite = new XSprite("UI/pause_label_black.png");
		labelSprite.setPos(spPosX, spPosY);
		labelSprite.setVisible(true);
		worldNode.addChild(labelSprite);
		
		AnimationFile file = new AnimationFile();
		file.load("UI/select_zantingshang.am");

		Bitmap[] map = new Bitmap[1];

		map[0] = XTextureCache.getInstance().getBitmap("UI/select_guang1.png");

		AnimationElement element = new AnimationElement(file, map);
		ziguang = new XAnimationSprite(element);

		// The animation is centred on the label and started once here; cycle advances it each
		// frame.
		ziguang.setPos(labelSprite.getPosX(), labelSprite.getPosY());

		ziguang.setDelegate(this);
		
		worldNode.addChild(ziguang);
		ziguang.getAnimationElement().startAnimation(0, false);
		
		
		pauseSprite = new XSprite("UI/pause_text.png");
		pauseSprite.setPos(spPosX-320, spPosY);
		pauseSprite.setVisible(true);
		worldNode.addChild(pauseSprite);
		
		//7、音乐暂停按钮
		
		sound_open = new XSprite("UI/zanting_lbl.png");
		// Both music icons share the same top-right spot, inset 15 from the edges, and only one is
		// visible at a time.
		sound_open.setPos(w-sound_open.getWidth()/2-15, sound_open.getHeight()/2+15);
		worldNode.addChild(sound_open);
		
		sound_close = new XSprite("UI/zanting_lb2.png");
		sound_close.setPos(w-sound_close.getWidth()/2-15,sound_close.getHeight()/2+15);
		worldNode.addChild(sound_close);
		
		if(UserDataNew.instance().music)	bsound=1;
		else		bsound=0;
		
		handleMusic(bsound);
		state = STATE_NORMAL;
	}
	
	/**
	 * Restores the normal view; handleMusic is needed because the give-up view hides both music
	 * icons.
	 */
	public void closePause(){
		bgSprite.setVisible(false);
		labelSprite.setVisible(true);
		pauseSprite.setVisible(true);
		gpTextSprite.setVisible(false);
		continueBtn.setVisible(true);
		restartBtn.setVisible(true);
		giveUpBtn.setVisible(true);
		cancelBtn.setVisible(false);
		gpSureBtn.setVisible(false);
		handleMusic(bsound);
		state = STATE_NORMAL;
	}
	
	public void handleMusic(int musicIndex) {

		// Values other than 0 and 1 leave both icons unchanged.
		if (musicIndex == 1) {
			sound_open.setVisible(true);
			sound_close.setVisible(false);
		} else if (musicIndex == 0) {
			sound_open.setVisible(false);
			sound_close.setVisible(true);
		}
	}
	
	@Override
	public void handleEvent(XMotionEvent event) {
		// The buttons see every event first; the music hit test then runs on the same event.
		btnGroup.handleEvent(event);
		
		float px = event.getX();
		float py = event.getY();

		// The hit rectangle is the icon's bounds around its centre. sound_open serves for both
		// icons because they share a position, and the test is limited to the normal state because
		// the confirmation view hides them.
		if (state == STATE_NORMAL
				&& XTool.isPointInRect(px, py, sound_open.getPosX()
						- sound_open.getWidth() / 2, sound_open.getPosY()
						- sound_open.getHeight() / 2, sound_open.getWidth(),
						sound_open.getHeight())) {
			// 按下时切换音乐开关
			if (event.getAction() == 0) {
				// Flips 1 to 0 and 0 to 1, then shows the matching icon and saves the setting.
				bsound = (1 - bsound) % 2;
				handleMusic(bsound);
				if (bsound == 0) {
					UserDataNew.instance().setMusicEnabled(false);
				} else if (bsound == 1) {
					UserDataNew.instance().setMusicEnabled(true);
				}
				return;
			}
		}
		
	}

	// 事件处理
	@Override
	public void actionPerformed(XActionEvent e) {

		// 放弃按钮
		Object obj = e.getSource();
		// Only the give-up button is handled here. It hides the normal view, shows the
		// confirmation view and fades each of its four parts in from alpha 0.
		if (obj==giveUpBtn) {
			bgSprite.setVisible(true);
			labelSprite.setVisible(false);
			pauseSprite.setVisible(false);
			gpTextSprite.setVisible(true);
			continueBtn.setVisible(false);
			restartBtn.setVisible(false);
			giveUpBtn.setVisible(false);
			cancelBtn.setVisible(true);
			gpSureBtn.setVisible(true);
			sound_open.setVisible(false);
			sound_close.setVisible(false);
			state=STATE_SECOND;
			
			//淡入效果
			
			bgSprite.setAlpha(0.0f);
			XMotionInterval fade = new XFadeTo(0.5f, 1.0f);
			bgSprite.runMotion(fade);
			
			gpTextSprite.setAlpha(0.0f);
			XMotionInterval fade1 = new XFadeTo(0.5f, 1.0f);
			gpTextSprite.runMotion(fade1);
			
			cancelBtn.setAlpha(0.0f);
			XMotionInterval fade2 = new XFadeTo(0.5f, 1.0f);
			cancelBtn.runMotion(fade2);
			
			gpSureBtn.setAlpha(0.0f);
			XMotionInterval fade3 = new XFadeTo(0.5f, 1.0f);
			gpSureBtn.runMotion(fade3);
			
			
		} 
		
	}
	@Override
	public void cycle() {
		btnGroup.cycle();
		
		if (ziguang != null) {
			ziguang.cycle();
		}
			
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c,p);
	}
	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
	}
}
