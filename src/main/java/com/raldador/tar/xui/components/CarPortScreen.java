/*
 * Shows a screen where the player steps through car types one at a time, buys locked ones with
 * gold and picks the active one. init builds one CarPortLayer per entry of GameConfig.carTypes,
 * plus arrow buttons, a grade badge, a name plate and buy/select controls. moveLayer swaps which
 * layer is shown, and changeShow picks the visible control from the saved unlock flag and
 * carIndex. Input is ignored until the shown layer's movein finishes and onMotionFinish sets
 * STATE_NORMAL, and setVisible with cycle adds a fade-in on redisplay. Purchases write to
 * UserDataNew and then chain lock-animation stages through onAnimationFinish.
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
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.os.Message;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class CarPortScreen extends XNode implements A5GameState,XActionListener,XAnimationSpriteDelegate,XMotionDelegate{
	private CarPortLayer []layer;
	private int carStage;
	private ArrayList<CarInfo> carinfor;
	private XButtonGroup buttongroup;
	private XButton leftbutton,rightbutton,buyBtn,selectBtn;
	private XSprite selectNow,car_level,name_bg;
	private XAnimationSprite left_anim,right_anim,suoSpr;
	private XMotionInterval movein,moveout;
	float centerX,centerY;
	/**
	 * STATE_MOVE blocks button and layer input until movein finishes; STATE_AGAINCOME makes the
	 * next cycle fade the screen in and then switch to STATE_NORMAL.
	 */
	private final int STATE_NORMAL = 0,STATE_MOVE = 1,STATE_AGAINCOME = 2;
	private int state;
	/**
	 * One Message is reused for every CarView3D_TOUCH post, with only obj replaced each time.
	 */
	private Message msg = new Message();
	/**
	 * Set while touches fall inside the car-view rectangle, so that a single closing event can be
	 * posted when the pointer leaves it.
	 */
	private boolean carTouched = false;
	private boolean bUpdate = false;  // 进入升级指导状态
	private XActionListener listener;
	public CarPortScreen(XActionListener listener){
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		carStage = UserDataNew.instance().carIndex;
		carinfor = GameConfig.instance().carTypes;
		
		buttongroup = new XButtonGroup();
		leftbutton = XButton.createNoImgButton(30, (int)centerY, 100, 100);
		leftbutton.init();
		leftbutton.setCommand(3200);
		leftbutton.setActionListener(this);
		leftbutton.setPos(35,centerY+15);
		addChild(leftbutton);
		buttongroup.addButton(leftbutton);
		
		rightbutton = XButton.createNoImgButton((int)ScreenManager.sharedScreenManager().getWidth()-300, (int)centerY+15, 150, 100);
		rightbutton.init();
		rightbutton.setCommand(3201);
		rightbutton.setActionListener(this);
		rightbutton.setPos(ScreenManager.sharedScreenManager().getWidth()-480,leftbutton.getY()-20);
		addChild(rightbutton);
		buttongroup.addButton(rightbutton);
		
		String str="";
		// Only remainders 0 to 3 of level%10 choose a badge image, for example level 23 gives 3
		// and carport_s.png; the same chain is repeated in moveLayer and showCar.
		int level=GameConfig.instance().carTypes.get(carStage).level%10;
		if(level==0) str="UI/carport_c.png";
		else if(level==1) str="UI/carport_b.png";
		else if(level==2) str="UI/carport_a.png";
		else if(level==3) str="UI/carport_s.png";
		car_level=new XSprite(str);
		car_level.setPos(car_level.getWidth()/2+5, 115);
		addChild(car_level);
		
		XSprite namebgbg=new XSprite("UI/carport_name_bg.png");
		
		namebgbg.setPos(car_level.getWidth()+namebgbg.getWidth()/2-27, 117);
		addChild(namebgbg);                                       

		name_bg=new XSprite("UI/"+GameConfig.instance().carTypes.get(carStage).carName);
		name_bg.setPos(0, 0);
		namebgbg.addChild(name_bg);
		
		AnimationFile am = new AnimationFile();
		am.load("UI/anim/select_zuoyou.am");
		Bitmap[] map1 = new Bitmap[1];
		map1[0] = XTextureCache.getInstance().getBitmap("UI/anim/select_zuoyou.png");
		AnimationElement element1 = new AnimationElement(am,map1);
		left_anim = new XAnimationSprite(element1);
		left_anim.setPos(55, centerY+30);
		addChild(left_anim);
		left_anim.getAnimationElement().startAnimation(0);
		
		// Uses the same AnimationElement as left_anim, mirrored by the negative X scale.
		right_anim = new XAnimationSprite(element1);
		right_anim.setPos(ScreenManager.sharedScreenManager().getWidth()-370, centerY+30);
		addChild(right_anim);
		right_anim.setScaleX(-1.0f);
		right_anim.getAnimationElement().startAnimation(0);
		
		movein = new XMoveTo(0, 0, 0);
		movein.setDelegate(this);
		moveout = new XMoveTo(0, centerX, 0);
		
		if(!UserDataNew.instance().bUpdateCar){   // 是否进入升级引导状态
			bUpdate = true;
		}
		// One layer per car type, indexed like carinfor and UserDataNew.carInfos; each starts at
		// (centerX, 0) and only layer[carStage] runs movein here.
		layer = new CarPortLayer[carinfor.size()];
		for(int i=0;i<layer.length;i++){
			layer[i]=new CarPortLayer(i,listener);
			layer[i].setPos(centerX, 0);
			addChild(layer[i],2);
			if(bUpdate){               // 升级指导下，升级说明的动画
				layer[i].updateTeachShow();
			}
		}
		layer[carStage].runMotion(movein);
		
		Bitmap[] buy=new Bitmap[3];
		buy[0]=XTextureCache.getInstance().getBitmap("UI/carport_goumai.png");
		buyBtn=XButton.createImgsButton(buy);
		buyBtn.setActionListener(this);
		buyBtn.setCommand(4110);
		// Centres the button between x 55 and right_anim's x and puts it 100 above centerY*2, e.g.
		// right_anim at 910 gives a midpoint of 482.5 before half the button width is subtracted.
		buyBtn.setPos((right_anim.getPosX()-55)/2+55-buyBtn.getWidth()/2, centerY*2-100);
		addChild(buyBtn);
		buttongroup.addButton(buyBtn);
		
		Bitmap[] se=new Bitmap[3];
		se[0]=XTextureCache.getInstance().getBitmap("UI/selectbtn0.png");
		selectBtn=XButton.createImgsButton(se);
		selectBtn.setActionListener(this);
		// selectBtn and selectNow share the buy button's spot; changeShow leaves only one of the
		// three visible.
		selectBtn.setPos(buyBtn.getPosX(), buyBtn.getPosY());
		addChild(selectBtn);
		buttongroup.addButton(selectBtn);
		
		selectNow=new XSprite("UI/selectbtn2.png");
		selectNow.setPos(selectBtn.getPosX()+selectNow.getWidth()/2, selectBtn.getPosY()+selectNow.getHeight()/2);
		addChild(selectNow);
		
		AnimationFile file=new AnimationFile();
		file.load("UI/anim/carport_jiesuo.am");
		Bitmap[] map=new Bitmap[1];
		map[0]=XTextureCache.getInstance().getBitmap("UI/carport_suo.png");
		suoSpr=new XAnimationSprite(file, map);
		suoSpr.setDelegate(this);
		suoSpr.getAnimationElement().startAnimation(0);
		suoSpr.setPos(buyBtn.getPosX()+buyBtn.getWidth()/2, right_anim.getPosY());
		addChild(suoSpr);
		
		// A value of 0 means the guide was never shown; it is set to 2 and saved at once so it
		// appears only on the first entry.
		if(UserDataNew.instance().guides[4]==0){   // 首次进入时显示引导
			layer[carStage].addTeach();
			UserDataNew.instance().guides[4] = 2;
			UserDataNew.instance().saveGuide(true);
		}
		changeShow();
		
		// Stays STATE_MOVE until the movein started above reports finishing in onMotionFinish.
		state = STATE_MOVE;
	}
	public void showTime(){      // 本界面手动出来
		setAlpha(0);
		XMotionInterval fade = new XFadeTo(0.5f, 1);
		runMotion(fade);
		layer[carStage].showTime();
	}
	/**
	 * Buy button plus lock when the car is not unlocked, the selected badge when it is the saved
	 * car, otherwise the select button.
	 */
	public void changeShow(){
		if(UserDataNew.instance().carInfos[carStage].unlocked==0){     //没购买
			buyBtn.setVisible(true);
			suoSpr.setVisible(true);
			selectBtn.setVisible(false);
			selectNow.setVisible(false);
		}
		else if(UserDataNew.instance().carIndex==carStage){   //正在选择
			selectNow.setVisible(true);
			buyBtn.setVisible(false);
			suoSpr.setVisible(false);
			selectBtn.setVisible(false);
		}
		else{    //购买但未选择
			selectNow.setVisible(false);
			buyBtn.setVisible(false);
			suoSpr.setVisible(false);
			selectBtn.setVisible(true);
		}
	}
	
	/**
	 * Only steps of -1 and +1 wrap: with 5 cars, stage 4 plus 1 gives 5 and wraps to 0, and stage
	 * 0 minus 1 wraps to 4. The leaving layer runs moveout before the index changes, and
	 * restarting suoSpr's animation 0 resets the lock for the newly shown car.
	 */
	public void moveLayer(int change){
    	layer[carStage].runMotion(moveout);
    	carStage += change;
    	if(carStage==-1) carStage=carinfor.size()-1;
    	if(carStage==carinfor.size()) carStage=0;
    	layer[carStage].runMotion(movein);
    	
    	String str="";
    	int level=GameConfig.instance().carTypes.get(carStage).level%10;
    	if(level==0) str="UI/carport_c.png";       //A，B，S图片的更换
		else if(level==1) str="UI/carport_b.png";
		else if(level==2) str="UI/carport_a.png";
		else if(level==3) str="UI/carport_s.png";
    	Bitmap map = XTextureCache.getInstance().getBitmap(str); 
    	car_level.setTexture(map);
    	
		Bitmap map1 = XTextureCache.getInstance().getBitmap("UI/"+GameConfig.instance().carTypes.get(carStage).carName); 
		name_bg.setTexture(map1);
		
		suoSpr.getAnimationElement().startAnimation(0);
		changeShow();
    }
	@Override
	public void handleEvent(XMotionEvent event) {
		// Buttons and the current layer get input only in STATE_NORMAL, but the car-view
		// forwarding below runs in every state.
		if(state==STATE_NORMAL){
			buttongroup.handleEvent(event);
			layer[carStage].handleEvent(event);
		}
		//車屏幕事件
		if(Utils.isPointInRect((int)event.getX(), (int)event.getY(), 80, 147, 400, 240)){  //車屏幕区域
			carTouched = true;
			msg.obj = event;
			NotificationCenter.sharedNotificationCenter().post("CarView3D_TOUCH", msg);
		}else{
			if(carTouched){
				//防止拖出区域后無法停止
				XMotionEvent event1 = new XMotionEvent(1, event.getTime());
				carTouched = false;
				msg.obj = event1;
				NotificationCenter.sharedNotificationCenter().post("CarView3D_TOUCH", msg);
			}
		}
	}
	
	@Override
	public void cycle() {
		// Any setVisible call leaves STATE_AGAINCOME, so the fade-in starts on the next frame and
		// input resumes at once.
		if(state==STATE_AGAINCOME){
			showTime();
			state=STATE_NORMAL;
		}
		if(state==STATE_NORMAL){
			buttongroup.cycle();
			layer[carStage].cycle();
		}
		if(left_anim!=null){
			left_anim.cycle();
		}
		if(suoSpr!=null){
			suoSpr.cycle();
		}
		
		// bUpdate is set only when bUpdateCar was false at init; this polls the flag each frame
		// and stops the upgrade hints on all layers once it turns true.
		if(bUpdate && UserDataNew.instance().bUpdateCar){   // 升级指导，升级完成
			for(int i=0;i<layer.length;i++){
				layer[i].stopUpdateShow();
			}
			bUpdate = false;
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		if(state == STATE_NORMAL){
			if (ob == leftbutton) {
				state = STATE_MOVE;
				
				// The outer listener hears about the arrow press before the layers move.
				listener.actionPerformed(e);
				moveLayer(-1);
			}
			if (ob == rightbutton) {
				state = STATE_MOVE;
				
				listener.actionPerformed(e);
				moveLayer(1);
			}
			if(ob == buyBtn && buyBtn.getVisible()){      
				// A tens digit of 2 in level sends command 4151 to the outer listener instead of a
				// gold purchase.
				if(GameConfig.instance().carTypes.get(carStage).level/10==2){
					   //打开TD游戏
					listener.actionPerformed(new XActionEvent(4151));
					return;
				}
				if(UserDataNew.instance().getGold()>=carinfor.get(carStage).cost){
					buyCarCallBack();
				}
				else{
					// The shortfall picks a coin pack, e.g. cost 5000 with 3200 gold gives 1800
					// for BuyCoinsLayer.moneyID; the original event then goes to the outer
					// listener.
					int goldDiff=carinfor.get(carStage).cost-UserDataNew.instance().getGold();
					UserDataNew.instance().realMoneyId = BuyCoinsLayer.moneyID(goldDiff);
					this.listener.actionPerformed(e);
				}
			}
			if(ob == selectBtn && selectBtn.getVisible()){
				UserDataNew.instance().carIndex=carStage;
				UserDataNew.instance().saveCarIndex(true);
				changeShow();
			}
		}
	}
	
	public void buyCarCallBack()
	{
		// Passes the cost negated; in the save chain below only the last call gets true.
		UserDataNew.instance().setGold(-carinfor.get(carStage).cost);
		UserDataNew.instance().carInfos[carStage].unlocked = 1;  
		UserDataNew.instance().carIndex=carStage;
		
		UserDataNew.instance().saveCarIndex(false).
		saveCarInfo(false, carStage).
		saveGoldNum(true);

		changeShow();
		
		Debug.logToServer("car("+carStage+")");
		
		// Needed after changeShow, which hides suoSpr once the car counts as unlocked, so unlock
		// animation 1 can play; onAnimationFinish then chains animation 2.
		suoSpr.setVisible(true);
		
		suoSpr.getAnimationElement().startAnimation(1, false);
		SoundManager.instance().playSound("car_unlock");
		layer[carStage].unLock();
	}
	
	public void buyCar29Callback() {
		// This local index, the last entry of carInfos, shadows the field; changeShow below still
		// reads the field carStage. No gold is taken here.
		int carStage = UserDataNew.instance().carInfos.length - 1;
		UserDataNew.instance().carInfos[carStage].unlocked = 1;
		UserDataNew.instance().carIndex = carStage;
		
		UserDataNew.instance().saveCarIndex(false).
		saveCarInfo(false, carStage).
		saveGoldNum(true);
		
		changeShow();
		
		Debug.logToServer("car("+carStage+")");
		
		suoSpr.setVisible(true);
		
		suoSpr.getAnimationElement().startAnimation(
			1, false);
		SoundManager.instance().playSound("car_unlock");
		layer[carStage].unLock();
	}
	
	public void updateCarCallBack()
	{
		layer[carStage].updateLevel();
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Only movein has this screen as its delegate, so only the incoming layer's arrival
		// returns input to the screen.
		if(motion==movein) state=STATE_NORMAL;
	}
	
	// 重新显示后在下一帧播放入场动画
	@Override
	public void setVisible(boolean visble){
		// Any call, showing or hiding, sets STATE_AGAINCOME.
		super.setVisible(visble);
		state = STATE_AGAINCOME;
	}

	/**
	 * Resyncs to the saved carIndex, rechecks every layer's lock, puts all layers back at
	 * (centerX, 0) and runs movein on the current one.
	 */
	public void showCar(){
		carStage=UserDataNew.instance().carIndex;
		
		String str=null;
    	int level=GameConfig.instance().carTypes.get(carStage).level%10;
    	if(level==0) str="UI/carport_c.png";
		else if(level==1) str="UI/carport_b.png";
		else if(level==2) str="UI/carport_a.png";
		else if(level==3) str="UI/carport_s.png";
    	Bitmap map = XTextureCache.getInstance().getBitmap(str); 
    	car_level.setTexture(map);
    	
		Bitmap map1 = XTextureCache.getInstance().getBitmap("UI/"+GameConfig.instance().carTypes.get(carStage).carName); 
		name_bg.setTexture(map1);
		
		changeShow();
		
		for(int i=0;i<layer.length;i++){
			layer[i].judgeUnlock();
			layer[i].setPos(centerX, 0);
		}
    	layer[carStage].runMotion(movein);
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		// Animation 1 is the unlock started by the buy callbacks; when it ends, stage 2 plays with
		// the reward sound, while animation 0 from moveLayer never chains.
		if(anim==suoSpr&&suoSpr.getAnimationElement().curAnimationIndex==1){
			suoSpr.getAnimationElement().startAnimation(2, false);
			SoundManager.instance().playSound("jiangli");
		}
	}
}
