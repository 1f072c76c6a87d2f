/*
 * Shows a revive prompt: a dimmed screen, a background panel, text images, a revive button and a
 * countdown. The countdown is four one-shot animations played in turn at one spot, each built from
 * the same fuhuo.am file with a different bitmap. When one finishes, onAnimationFinish removes it
 * and starts the next, sum_3 then sum_2, sum_1 and sum_0, and after sum_0 only logs. Pressing
 * revive sets STATE_PAY, after which cycle keeps updating the button but no longer advances the
 * countdown.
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
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.util.Log;

import com.raldador.tools.ScreenManager;

public class ReviveLayer extends XNode implements A5GameState , XActionListener ,XAnimationSpriteDelegate{
	private  static final int STATE_NORMAL = 0;
	private  static final int STATE_PAY = 1;
	
	private XButtonGroup buttongroup;
	private XButton reviveBtn;
	
	private int state;
	
	/**
	 * At most one of these is non-null at a time, the countdown step now playing.
	 */
	private XAnimationSprite sum_0,sum_1,sum_2,sum_3;
	AnimationFile AM;
	private float sumX,sumY;
	public ReviveLayer(){
		init();
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if(ob == reviveBtn){
			Log.e("复活界面复活按钮", "这里做复活计费处理");
			// Moving to STATE_PAY freezes the countdown in cycle; nothing in this class sets the
			// state back.
			state = STATE_PAY;
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		buttongroup.handleEvent(event);
	}

	@Override
	public void init() {
		super.init();
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect bgColorRect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		//背景
		XSprite bg = new XSprite("UI/fuhuo_bg.png");
		bg.setPos(centerX-20, centerY-20);
		addChild(bg);
		buttongroup = new XButtonGroup();
		Bitmap[] map = new Bitmap[3];
		map[0] = XTextureCache.getInstance().getBitmap("UI/fuhuo_1_0.png");
		map[1] = XTextureCache.getInstance().getBitmap("UI/fuhuo_1_1.png");
		// The third slot reuses the first bitmap instead of loading another image.
		map[2] = map[0];
		reviveBtn = XButton.createImgsButton(map);
		reviveBtn.init();
		reviveBtn.setActionListener(this);
		// Centres the button horizontally and places it one button height below the screen centre.
		reviveBtn.setPos(centerX-reviveBtn.getWidth()/2, reviveBtn.getHeight()+centerY);
		addChild(reviveBtn);
		buttongroup.addButton(reviveBtn);
		XSprite font1 = new XSprite("UI/fuhuo_2.png");
		font1.setAnchorPoint(0, 1);
		font1.setPos(centerX-140, centerY-25);
		addChild(font1);
		XSprite font2 = new XSprite("UI/fuhuo_3.png");
		font2.setPos(font2.getWidth()/3+centerX-20, font2.getHeight()/3+centerY);
		addChild(font2);
		// Every countdown step is placed at this one point, so each new step replaces the last in
		// place.
		sumX = centerX-253;
		sumY = centerY-20;
		AM = new AnimationFile();
		AM.load("UI/fuhuo.am");
		Bitmap[] sum3map = new Bitmap[1];
		sum3map[0] = XTextureCache.getInstance().getBitmap("UI/fuhuo_6.png");
		AnimationElement element3 = new AnimationElement(AM,sum3map);
		sum_3 = new XAnimationSprite(element3);
		sum_3.setDelegate(this);
		// The first step starts as soon as it is built, so the countdown runs from the moment the
		// layer appears.
		sum_3.getAnimationElement().startAnimation(0, false);
		sum_3.setPos(sumX, sumY);
		addChild(sum_3);
		state = STATE_NORMAL;
	}
	
	public void cycle(){
		buttongroup.cycle();
		if(state == STATE_NORMAL){
			// Null checks are needed because finished steps are cleared before the next one is
			// made.
			if(sum_3 != null)sum_3.cycle();
			if(sum_2 != null)sum_2.cycle();
			if(sum_1 != null)sum_1.cycle();
			if(sum_0 != null)sum_0.cycle();
		}
	}
	@Override
	public void cleanup()
	{
	}
	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		if(anim == sum_3){
			// The finished step is hidden, detached and nulled so cycle stops driving it.
			sum_3.setVisible(false);
			removeChild(sum_3);
			sum_3 = null;
			
			// Each step loads the animation file anew and pairs it with its own bitmap.
			AnimationFile AM2 = new AnimationFile();
			AM2.load("UI/fuhuo.am");
			Bitmap[] sum2map = new Bitmap[1];
			sum2map[0] = XTextureCache.getInstance().getBitmap("UI/fuhuo_5.png");
			AnimationElement element2 = new AnimationElement(AM2,sum2map);
			sum_2 = new XAnimationSprite(element2);
			sum_2.setDelegate(this);
			sum_2.setPos(sumX, sumY);
			sum_2.getAnimationElement().startAnimation(0, false);
			addChild(sum_2);
		}else if(anim == sum_2){
			sum_2.setVisible(false);
			removeChild(sum_2);
			sum_2 = null;
			
			AnimationFile AM = new AnimationFile();
			AM.load("UI/fuhuo.am");
			Bitmap[] sum1map = new Bitmap[1];
			sum1map[0] = XTextureCache.getInstance().getBitmap("UI/fuhuo_4.png");
			AnimationElement element1 = new AnimationElement(AM,sum1map);
			sum_1 = new XAnimationSprite(element1);
			sum_1.setDelegate(this);
			sum_1.setPos(sumX, sumY);
			addChild(sum_1);
			sum_1.getAnimationElement().startAnimation(0, false);
			
		}else if(anim == sum_1){
			sum_1.setVisible(false);
			removeChild(sum_1);
			sum_1 = null;
			
			AnimationFile AM = new AnimationFile();
			AM.load("UI/fuhuo.am");
			Bitmap[] sum0map = new Bitmap[1];
			sum0map[0] = XTextureCache.getInstance().getBitmap("UI/fuhuo_7.png");
			AnimationElement element0 = new AnimationElement(AM,sum0map);
			sum_0 = new XAnimationSprite(element0);
			sum_0.setDelegate(this);
			sum_0.setPos(sumX, sumY);
			addChild(sum_0);
			sum_0.getAnimationElement().startAnimation(0, false);
			
		}else if(anim == sum_0){
			// The last step leaves no animation running and does not change state.
			removeChild(sum_0);
			sum_0 = null;
			Log.e("复活界面", "这里做复活失败处理！！！");
		}
	}

}
