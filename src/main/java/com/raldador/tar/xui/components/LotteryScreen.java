/*
 * Runs a lottery wheel of 16 icons set along a circle of radius 850. Dragging turns the wheel, and
 * the button spins it to a randomly chosen locked role. All movement is kept in the shared
 * iconangle array: an icon's angle gives an x offset of radius times its sine, and icons shrink as
 * they move away from the middle. The state field decides what cycle advances and where
 * handleEvent sends touches. After a spin a result overlay appears, and a LOTTERYSECOND
 * notification with what 0 returns the screen to normal and raises the collected counter.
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
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**Lottery screen*/
public class LotteryScreen extends XNode implements A5GameState,
		XActionListener,XMotionDelegate,NotifyInterface{
	/**Number of lottery icons*/
	private int iconNum = 16;
	/**Angle of each icon on the wheel*/
	private double[] iconangle;
	/**Angle between two neighbouring icons*/
	private float angle;
	/**Angle offset while dragging*/
	private double touchangle = 0;
	/**Icons*/
	private LotteryIcon[] icon;
	/**Clipping container of the icons*/
	XSprite clipSpr;
	/**x of the touch down event*/
	private float touchbeginX;
	/**Center x*/
	private float centerX;
	/**Center y*/
	private float centerY;
	/**Center y of the icons*/
	private float centerSprY;
	/**Button group*/
	private XButtonGroup buttongroup;
	/**Lottery button*/
	private XButton lotteryBtn;
	/**Angular speed*/
	private float w = 0;
	/**Wheel radius*/
	private float radius = 850;
	/**
	 * Receives the button event after a lottery has started and gold has been charged.
	 */
	private XActionListener listener;
	private XSprite font_shouji;
	/**Collected roles counter*/
	private XLabelAtlas shouji_num;
	/**Result background*/
	private XSprite final_bg;
	/**Result glow*/
	private XSprite final_guang;
	/**Backgrounds*/
	private XSprite bg1;
	private XSprite bg2;
	
	/**
	 * Count of unlocked roles among the first seven; the button starts a lottery only while it is
	 * below 7.
	 */
	private int sumrole = 0;
	/**Left bracket*/
	private XSprite font_kuohao1;
	/**Right bracket*/
	private XSprite font_kuohao2;
	/**Lottery result*/
	private int lotterydownNum;
	/**Current state*/
	private int state;
	/**Delay after showing the result*/
	private XMotionInterval delymotion;
	/**Result layer*/
	private LotteryDetailedLayer secondlayer;
	/**Remaining angle to rotate*/
	private float target_angle = 0;
	/**Remaining angle of the acceleration phase*/
	private float target_all = 0;
	/**Current angular acceleration*/
	private float speedAcc = 0;
	/**Frame time*/
	private static final float dt = 1f/30;
	/**Normal state*/
	private static final int STATE_NORMAL = 0;
	/**Spinning state*/
	private static final int STATE_LOTTERY = 1;
	/**Result state*/
	private static final int STATE_SECOND = 2;
	/**Indices of roles still locked*/
	ArrayList<Integer> unlock;
	/**Prompt*/
	private XSprite promptSpr;

	public LotteryScreen(XActionListener listener) {
		this.listener = listener ;
		init();
	}
	/**
	 * Registers for LOTTERYSECOND here, which cleanup undoes, then builds the backgrounds,
	 * counter, clipped icon wheel and button, leaving the screen in the normal state.
	 */
	public void init(){
		super.init();
		NotificationCenter.sharedNotificationCenter().regNotify("LOTTERYSECOND", this);
		centerX = ScreenManager.sharedScreenManager().getCenterX()-3;
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		float dw = ScreenManager.sharedScreenManager().getWidth();
		float dh = ScreenManager.sharedScreenManager().getHeight();
		bg1 = new XSprite("UI/lottery_main2_bg.png");
		bg1.setPos(centerX, centerY+30);
		addChild(bg1);
		bg2 = new XSprite("UI/lottery_main1_bg.png");
		bg2.setPos(centerX, centerY+30);
		addChild(bg2);
		font_shouji = new XSprite("UI/lottery_shouji_text.png");
		font_shouji.setPos(centerX-dw/3, font_shouji.getHeight()+dh-110);
		addChild(font_shouji);
		font_kuohao1 = new XSprite("UI/lottery_fuhao1_text.png");
		font_kuohao1.setPos(font_shouji.getPosX()+font_shouji.getWidth()/2+20,font_shouji.getPosY());
		addChild(font_kuohao1);
		unlock = new ArrayList<Integer>();
		// Unlocked roles among 0 to 6 raise sumrole and the rest form the pool startLotter draws
		// from, so sumrole plus unlock.size() starts at 7.
		for (int i = 0; i < 7; i++) {
			if(UserDataNew.instance().roleInfos[i].unlocked==1){
				sumrole++;
			}else{
				unlock.add(i);
			}
		}
		shouji_num = new XLabelAtlas(48, "UI/lottery_shuzi_text.png", sumrole+":7", 11);
		shouji_num.setPos(font_kuohao1.getPosX()+10+shouji_num.getWidth()/2, font_kuohao1.getPosY());
		addChild(shouji_num);
		font_kuohao2 = new XSprite("UI/lottery_fuhao1_text.png");
		font_kuohao2.setMirror(true);
		font_kuohao2.setAnchorPoint(0, 0.5f);
		font_kuohao2.setPos(shouji_num.getPosX()+shouji_num.getWidth()/2, shouji_num.getPosY());
		addChild(font_kuohao2);
		centerSprY = centerY-3;
		// Android Rect takes left, top, right and bottom, so the band runs from centerX-333 to x
		// 750 over the full screen height.
		Rect clipRect = new Rect((int)(centerX-333),0,(int)(750),(int)ScreenManager.sharedScreenManager().getHeight());
		clipSpr = new XSprite();
		clipSpr.setPos(0, 0);
		addChild(clipSpr);
		clipSpr.setClipRect(clipRect);
		// Spacing is a third of asin(390/850), about 0.477/3 = 0.159 rad, so icons three slots
		// from the middle sit exactly 390 pixels to either side.
		angle = (float) (Math.asin(390/radius)/3);
		icon = new LotteryIcon[iconNum];
		for (int i = 0; i < icon.length; i++) {
			icon[i] = new LotteryIcon(i);
			clipSpr.addChild(icon[i]);
		}
		iconangle = new double[iconNum];
		// Must come after iconangle is allocated, since freshIcon fills it.
		freshIcon();
		buttongroup = new XButtonGroup();
		Bitmap[] menuimg = new Bitmap[3];
		menuimg[0] = XTextureCache.getInstance().getBitmap("UI/lottery_chou1_btn.png");
		menuimg[1] = XTextureCache.getInstance().getBitmap("UI/lottery_chou2_btn.png");
		// The third button image reuses the first.
		menuimg[2] = menuimg[0];
		lotteryBtn = XButton.createImgsButton(menuimg);
		lotteryBtn.init();
		lotteryBtn.setActionListener(this);
		lotteryBtn.setCommand(4110);
		lotteryBtn.setPos(centerX-lotteryBtn.getWidth()/2,centerY-lotteryBtn.getHeight()/2+dh/3+5);
		addChild(lotteryBtn);
		buttongroup.addButton(lotteryBtn);
		promptSpr = new XSprite("UI/lottery_tishi_text.png");
		promptSpr.setPos(centerX,lotteryBtn.getPosY()+promptSpr.getHeight()/2-25);
		addChild(promptSpr);
		state = STATE_NORMAL;
	}
	/**Lays out the icons at their initial angles*/
	public void freshIcon(){
		float x;
		float scale;
		for (int i = 0; i < icon.length; i++) {
			// Icon i starts at (i-7)*angle, so icon 7 is in the middle at x 0; scale drops by 1
			// per 1300 pixels of x, e.g. x 390 gives 0.7 and adds (1-0.7)*50 = 15 to y.
			x = (float) (Math.cos(Math.PI/2-(i-7)*angle)*radius);
			iconangle[i] = (i-7)*angle;
			scale = 1-Math.abs(x)/1300;
			icon[i].setPos(centerX+x, centerSprY+(1-scale)*50);
			icon[i].setScale(scale);
		}
	}
	/**Moves the icons by the current speed*/
	public void moveIcon(){
		float x;
		float scale;
		for (int i = 0; i < icon.length; i++) {
			// The icon is drawn at its angle minus w, and the stored angle is then reduced by the
			// same w.
			x = (float) (Math.cos(Math.PI/2-iconangle[i]-w)*radius);
			scale = 1-Math.abs(x)/1300;
			icon[i].setPos(centerX+x, centerSprY+(1-scale)*50);
			icon[i].setScale(scale);
			iconangle[i] -= w;
		}
	}
	/**Wraps the icon angles around the wheel and repositions the icons*/
	public void freshPosition(){
		float x;
		float scale;
		for (int i = 0; i < icon.length; i++) {
			// 16*angle is one full turn, so shifting by it leaves an icon in the same place; e.g.
			// 10*angle wraps to -6*angle.
			if(iconangle[i]>=8*angle) iconangle[i] -= 16*angle;
			if(iconangle[i]<=-7*angle) iconangle[i] += 16*angle;
			x = (float) (Math.cos(Math.PI/2-iconangle[i])*radius);
			scale = 1-Math.abs(x)/1300;
			icon[i].setPos(centerX+x, centerSprY+(1-scale)*50);
			icon[i].setScale(scale);
		}
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if(ob == lotteryBtn){
			// Pressing the button first hides any earlier result overlay.
			if(final_bg!=null&&final_bg.getVisible()){
				final_bg.setVisible(false);
				final_guang.setVisible(false);
			}

			// Runs only while some of the 7 roles are locked: it starts the spin, passes -30 to
			// setGold, saves, and then forwards the event.
			if (sumrole < 7) {
				startLotter();
				UserDataNew.instance().setGold(-30); 
				UserDataNew.instance().saveGoldNum(true);
				listener.actionPerformed(e);
			}
		}
	}
	@Override
	public void handleEvent(XMotionEvent event) {
		float px = event.getX();
		float py = event.getY();
		// While spinning, touches are ignored; in the result state they go to the result layer.
		if(state == STATE_NORMAL){
			buttongroup.handleEvent(event);
			// In the normal state the button group sees every event, and only touches inside this
			// rectangle drag the wheel.
			if(XTool.isPointInRect(px, py, 0, 0, 1005, ScreenManager.sharedScreenManager().getHeight()-200)){
				Log.e("\u6309\u5230\u4e86", "\u6309\u5230\u4e86");
				// Action codes 0, 2, 1 and 3 are Android MotionEvent down, move, up and cancel.
				if(event.getAction() == 0){
					touchbeginX = event.getX();
					Log.e("ACTION_DOWN", "ACTION_DOWN");
					// A drag offset left over from an earlier gesture is folded into the stored
					// angles before the new drag is measured from this touch.
					if(touchangle!=0){
						for (int i = 0; i < iconangle.length; i++) {
							iconangle[i] += touchangle;
						}
						freshPosition();
					}
					if(final_bg!=null&&final_bg.getVisible()){
						final_bg.setVisible(false);
						final_guang.setVisible(false);
					}
				}else if(event.getAction() == 2){
					float getX = event.getX();
					Log.e("ACTION_MOVE", "ACTION_MOVE");
					float  x;
					float  scale;
					for (int i = 0; i < iconangle.length; i++) {
						// The offset is the arcsine of the drag distance over 1.5 times the radius
						// (1275 pixels), so a 127.5 pixel drag turns about 0.100 rad, roughly 0.63
						// of a slot.
						touchangle = Math.asin((getX-touchbeginX)/radius/1.5f);
						// One full turn is added or removed so this icon is drawn in its wrapped
						// place; touchangle keeps the last icon's adjusted value, which
						// freshPosition wraps again once committed.
						if(iconangle[i]+touchangle>=8*angle) touchangle -= 16*angle;
						if(iconangle[i]+touchangle<=-7*angle) touchangle += 16*angle;
						x = (float) (Math.cos(Math.PI/2-iconangle[i]-touchangle)*radius);
						scale = 1-Math.abs(x)/1300;
						icon[i].setPos(centerX+x, centerSprY+(1-scale)*50);
						icon[i].setScale(scale);
					}
				}else if(event.getAction() == 1||event.getAction()==3){
					// On release or cancel the offset is committed and cleared, so the next drag
					// starts from the new resting angles.
					for (int i = 0; i < iconangle.length; i++) {
						iconangle[i] += touchangle;
					}
					touchangle = 0;
					freshPosition();
					return;
				}
			}
		}else if(state == STATE_SECOND){
			if(secondlayer!=null){
				secondlayer.handleEvent(event);
			}
		}
	}
	/**Picks a locked role, unlocks it and starts spinning towards it*/
	public void startLotter(){
		// Needs a non-empty pool: a uniform random index picks the role, which is removed from the
		// pool, marked unlocked and saved before the spin.
		int jieguo = (int) (Math.random()*unlock.size());
		lotterydownNum = unlock.get(jieguo);
		unlock.remove(jieguo);
		UserDataNew.instance().roleInfos[lotterydownNum].unlocked=1;
		UserDataNew.instance().saveRoleInfo(true, lotterydownNum);
		// The turn brings the chosen icon to angle 0 plus 32 slots, two full turns; e.g. an icon
		// at 3*angle gives 29*angle, ending at 32*angle, which wraps to the middle.
		target_angle = (float) (-iconangle[lotterydownNum])+32*angle;
		// Half of the turn is spent speeding up at pi/6 rad/s² and the rest slowing down at the
		// same rate.
		target_all = target_angle*0.5f;
		speedAcc =(float) Math.PI/6;
		state = STATE_LOTTERY;
	}
	/**Shows the result overlay*/
	public void showFinal(){
		if(final_bg!=null){
			// Later results reuse the overlay built on the first call.
			final_bg.setVisible(true);
			final_guang.setVisible(true);
		}else{
			final_bg = new XSprite("UI/lottery_main3_bg.png");
			final_bg.setPos(centerX, centerY);
			addChild(final_bg);
			final_guang = new XSprite("UI/lottery_ren2_bg.png");
			final_guang.setPos(centerX+3, centerY);
			addChild(final_guang);
			// The glow fades to 0 and back to 1 over 0.5 s each, repeating forever.
			XFadeTo out = new XFadeTo(0.5f, 0f);
			XFadeTo in = new XFadeTo(0.5f, 1f);
			XMotionInterval fade = new XSequence(out, in );
			XRepeatForever rep = new XRepeatForever(fade);
			final_guang.runMotion(rep);
		}
		delymotion = new XDelayTime(1.5f);
		delymotion.setDelegate(this);
		runMotion(delymotion);
	}
	
	@Override
	public void cycle() {
		float target_angle_new;
		float target_eachclick;
		switch(state){
		case STATE_NORMAL:
			buttongroup.cycle();
			break;
		case STATE_LOTTERY:
			if(target_angle>0){
				// Each 1/30 s frame adds speedAcc*dt to w and steps by old w*dt plus half the new
				// w*dt; the first frame gives w ≈ 0.0175 and a step ≈ 0.00029 rad.
				target_angle_new = w+speedAcc*dt;
				target_eachclick = w*dt+0.5f*target_angle_new*dt;
				w = target_angle_new;
				// accelerate over the first half, then decelerate until the target is reached
				if(speedAcc>0){
					// When the acceleration budget would reach zero, the step is clamped to what
					// is left and speedAcc flips sign to start the slowdown.
					if(target_all-target_eachclick<=0){
						target_eachclick = target_all;
						speedAcc = -speedAcc;
					}
					target_all -= target_eachclick;
					target_angle -= target_eachclick;
				}else{
					// The last step is clamped so the wheel stops exactly on target, then the
					// result state begins and the overlay is shown.
					if(target_angle-target_eachclick<=0){
						target_eachclick = target_angle;
						state = STATE_SECOND;
						showFinal();
					}
					target_angle -= target_eachclick;
				}
				// The same step is added to every angle, so the wheel turns as one.
				for (int i = 0; i < iconangle.length; i++) {
					iconangle[i] +=target_eachclick;
				}
				freshPosition();
			}
			break;
		case STATE_SECOND:
			if(secondlayer!=null)
				secondlayer.cycle();
			break;
		}
	}
	@Override
	public void cleanup() {
		super.cleanup();
		// Balances the registration made in init.
		NotificationCenter.sharedNotificationCenter().unRegNotify("LOTTERYSECOND", this);
	}
	@Override
	public boolean onNotify(String msgStr, Message msg) {
		if(msgStr.equals("LOTTERYSECOND")){
			// Only what 0 ends the result: the counter and its label go up by one, the layer is
			// removed, and the state returns to normal; every message returns true.
			if(msg.what == 0){
				sumrole++;
				shouji_num.setString(sumrole+":7");
				removeChild(secondlayer);
				secondlayer = null;
				state = STATE_NORMAL;
			}
		}
		return true;
	}
	
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
	
}
