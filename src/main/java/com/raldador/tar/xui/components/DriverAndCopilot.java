/*
 * Builds and runs the screen that shows the chosen main driver and co-driver, with two hidden tap
 * areas, a get-new button and a back button. Every animated node is put in runNodeList, with its
 * entry motion at the same index of inToList and its exit motion in outToList. UiInToEff and
 * UiOutToEff run one of those sets across all nodes. The get-new button's two fades, inTo and
 * outTo, report back to onMotionFinish. That method opens the buttons for input (inOutIndex 1), or
 * marks the exit done (inOutIndex 2), which makes cycle rebuild the whole screen.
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
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * Acts as its own listener for the two tap areas and its own motion delegate, while the back and
 * get-new commands go straight to the outer listener passed in.
 */
public class DriverAndCopilot extends XNode implements A5GameState,XActionListener,XMotionDelegate{
	StoryLayer storyLayer;
	XTeachLayer teach=null;
	/**
	 * Screen size is read once, when the node is built, and every position below is derived from
	 * it.
	 */
	float screenWidth = ScreenManager.sharedScreenManager().getWidth();
	float screenHeight = ScreenManager.sharedScreenManager().getHeight();
	XSprite bgSprite0;
	XSprite bgSprite1;
	/**
	 * The ids are copied from UserDataNew when loadRes runs, and cycle compares them with the live
	 * values to see when the selection has changed.
	 */
	int driverID;
	int viceID;

	XSprite driverbottomSprite;
	XSprite vicebottomSprite;
	XSprite driverTextSprite;
	XSprite viceTextSprite;
	XSprite nameDriverSprite;
	XSprite nameCopilotSprite;
	XSprite driverleftTouch;
	XSprite driverRightTouch;
	XSprite markStringSprite0;
	XSprite markStringSprite1;
	XButton backButton;
	XButton getNewStarButton;
	public XButtonGroup btnGroup;
	XButton gotoDriverButton;
	XButton gotoCopilotButton;
	XSprite[] mainDriverSprites;
	XSprite[] viceDriverSprites;
	
	/**
	 * Three parallel lists: entry i of each belongs to the same node, so every add must push to
	 * all three together.
	 */
	ArrayList<XNode> runNodeList;
	ArrayList<XMotion> inToList;
	ArrayList<XMotion> outToList;
	/**
	 * These two motions alone have this node as delegate, so their completion stands for the end
	 * of the whole entry or exit.
	 */
	XMotion inTo,outTo;

	public int inOutIndex;//0 loading, 1 in finish, 2 out finish
	/**
	 * Holds the tap that started the exit, so it can be sent on once the exit has finished.
	 */
	XActionEvent pendingEvent;
	
	private XActionListener listener;
	public DriverAndCopilot(XActionListener l) {
		this.listener=l;
		init();
	}
	@Override
	public void init() {
		super.init();
		loadRes();
	}
	/**
	 * Builds every node from scratch; cycle calls it again through init after cleanup, so each
	 * rebuild resets inOutIndex to 0 and starts the entry once more.
	 */
	private void loadRes() {
		btnGroup=new XButtonGroup();
		
		float posX;
		float posY;
		posY=screenHeight/2+40;
		inOutIndex=0;
		runNodeList=new ArrayList<XNode>();
		inToList=new ArrayList<XMotion>();
		outToList=new ArrayList<XMotion>();
		driverID=UserDataNew.instance().driver_main_id;
		viceID=UserDataNew.instance().driver_vice_id;
		// Created first because the portrait positions below read its height.
		gotoDriverButton=XButton.createNoImgButton(0, 160, (int)screenWidth/2-55, (int)screenHeight-230);
		gotoDriverButton.init();
		gotoDriverButton.setAlpha(0);
		addChild(gotoDriverButton);
		btnGroup.addButton(gotoDriverButton);
		// 3100 and 3101 go to this node's actionPerformed, unlike 4106 and 1000 further down.
		gotoDriverButton.setCommand(3100);
		gotoDriverButton.setActionListener(this);
		
		
		gotoCopilotButton=XButton.createNoImgButton((int)screenWidth/2+55, 160, (int)screenWidth/2, (int)screenHeight-230);
		gotoCopilotButton.init();
		gotoCopilotButton.setAlpha((float) 0.01);
		addChild(gotoCopilotButton);
		btnGroup.addButton(gotoCopilotButton);
		gotoCopilotButton.setCommand(3101);
		gotoCopilotButton.setActionListener(this);

		bgSprite0=new XSprite("UI/juese_bg.png");
		addChild(bgSprite0);
		posX=bgSprite0.getWidth()/4*3;
		posY=screenHeight/2+40;
		// Starts half a screen to the left of its resting place and slides in over 0.25 s; with
		// screenWidth 800 the start is 400 left of posX.
		bgSprite0.setPos(posX-screenWidth/2, posY); 
		XMotion motionIN0=new XMoveTo(0.25f, posX, posY);
		XMotion motionOut0=new XMoveTo(0.3f, posX-screenWidth/2, posY);
		runNodeList.add(bgSprite0);
		inToList.add(motionIN0);
		outToList.add(motionOut0);
		
		bgSprite1=new XSprite("UI/juese_bg.png");
		posX=screenWidth-bgSprite0.getWidth()/4*3;
		bgSprite1.setScaleX(-1);
		bgSprite1.setPos(posX+screenWidth/2, posY);
		addChild(bgSprite1);
		XMotion motionIN1=new XMoveTo(0.25f, posX, posY);
		XMotion motionOut1=new XMoveTo(0.3f, posX+screenWidth/2, posY);
		runNodeList.add(bgSprite1);
		inToList.add(motionIN1);
		outToList.add(motionOut1);
		
		//主驾载入
		mainDriverSprites=new XSprite[RoleConfig.instance().getCount()+1];
		
		// Indices below the last are role slots; only the chosen role loads its picture, and the
		// others stay empty sprites. The last index holds the placeholder picture.
		for(int i=0;i<mainDriverSprites.length;i++){
			if(i<mainDriverSprites.length-1){
				if(driverID!=i){
					mainDriverSprites[i]=new XSprite();
				}else{
					mainDriverSprites[i]=new XSprite("UI/"+RoleConfig.instance().roleInfos.get(i).mainPic);
				}
				posY=gotoDriverButton.getHeight()/5-30;
				posX=screenWidth/2-364+14-73;
			}else{
				mainDriverSprites[i]=new XSprite("UI/role0.png");
				posX=screenWidth/2-mainDriverSprites[i].getWidth()/25*26+14;
				posY=gotoDriverButton.getHeight()/5;
			}
			mainDriverSprites[i].setAnchorPoint(0, 0);
			addChild(mainDriverSprites[i]);
			mainDriverSprites[i].setPos(posX, posY);
			mainDriverSprites[i].setVisible(false);
			mainDriverSprites[i].setAlpha(0);
			//添加动作
			XMotion motionIn=new XSequence(new XFiniteTimeMotion[]{new XDelayTime(0.3f),new XFadeTo(0.2f, 1)});
			XMotion motionOut=new XFadeTo(0.12f, 0);
			runNodeList.add(mainDriverSprites[i]);
			inToList.add(motionIn);
			outToList.add(motionOut);
			
		}
		// An id of -1 means no driver, so the placeholder slot at index getCount() is shown
		// instead. For example, with 5 roles the array has 6 entries and index 5 is shown.
		if(driverID==-1){
			mainDriverSprites[RoleConfig.instance().getCount()].setVisible(true);
		}else{
			mainDriverSprites[driverID].setVisible(true);			
		}
		
		
		//副驾载入
		viceDriverSprites=new XSprite[RoleConfig.instance().getCount()+1];
		
		// Same layout as the main driver loop. Here, though, the sprites are not attached while
		// looping; only the one chosen after the loop becomes a child.
		for(int i=0;i<viceDriverSprites.length;i++){
			if(i<viceDriverSprites.length-1){
				if(viceID!=i){
					viceDriverSprites[i]=new XSprite();
				}else{
					viceDriverSprites[i]=new XSprite("UI/"+RoleConfig.instance().roleInfos.get(i).mainPic);
				}
				posY=gotoDriverButton.getHeight()/5-30;
				posX=screenWidth/2+14-14-36;
				
			}else{
				viceDriverSprites[i]=new XSprite("UI/role0.png");
				posX=screenWidth/2+viceDriverSprites[i].getWidth()/25-14;
				posY=gotoDriverButton.getHeight()/5;
			}
			viceDriverSprites[i].setAnchorPoint(0, 0);
			viceDriverSprites[i].setPos(posX, posY);
			viceDriverSprites[i].setVisible(false);
			viceDriverSprites[i].setAlpha(0);
			//添加动作

			XMotion motionIn=new XSequence(new XFiniteTimeMotion[]{new XDelayTime(0.3f),new XFadeTo(0.2f, 1)});
			XMotion motionOut=new XFadeTo(0.12f, 0);
			runNodeList.add(viceDriverSprites[i]);
			inToList.add(motionIn);
			outToList.add(motionOut);
		}
		// Only one co-driver sprite is attached and made visible, the placeholder when viceID is
		// -1.
		if(viceID==-1){
			addChild(viceDriverSprites[RoleConfig.instance().getCount()]);
			viceDriverSprites[RoleConfig.instance().getCount()].setVisible(true);
		}else{
			addChild(viceDriverSprites[viceID]);
			viceDriverSprites[viceID].setVisible(true);
			
		}
		
		//主副驾名称
		if(UserDataNew.instance().driver_main_id==-1){//空
			nameDriverSprite=new XSprite();
		}else{

			nameDriverSprite=new XSprite("UI/"+RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_main_id).namePic);
		}
		
		posX=100;
		posY=screenHeight-32;
		nameDriverSprite.setPos(posX, posY);
		addChild(nameDriverSprite);
		nameDriverSprite.setAlpha(0);
		XMotion motionIn=new XFadeTo(0.3f, 1);
		XMotion motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(nameDriverSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		if(UserDataNew.instance().driver_vice_id==-1){
			nameCopilotSprite=new XSprite();
		}else{
			nameCopilotSprite=new XSprite("UI/"+RoleConfig.instance().roleInfos.get(UserDataNew.instance().driver_vice_id).namePic);
		}
		
		posX=screenWidth-100;
		nameCopilotSprite.setPos(posX, posY);
		addChild(nameCopilotSprite);
		nameCopilotSprite.setAlpha(0);
		motionIn=new XFadeTo(0.3f, 1);
		motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(nameCopilotSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		

		
		// Only the first of the three bitmap slots is filled.
		Bitmap[] getNewStars=new Bitmap[3];
		getNewStars[0]=XTextureCache.getInstance().getBitmap("UI/juese_getnew0_btn.png");
		getNewStarButton=XButton.createImgsButton(getNewStars);
		getNewStarButton.init();
		// This button reports to the outer listener directly, so the screen does not play its exit
		// animation first.
		getNewStarButton.setActionListener(listener);
		getNewStarButton.setCommand(4106);
		posX=screenWidth/2-getNewStarButton.getWidth()/2;
		posY=(float) (screenHeight-getNewStarButton.getHeight()+2);
		getNewStarButton.setPos(posX,posY);
		addChild(getNewStarButton);
		btnGroup.addButton(getNewStarButton);
		//添加动作
		getNewStarButton.setAlpha(0);
		// The longest entry fade at 0.5 s, longer than any other entry motion including the
		// portraits' 0.3 s delay plus 0.2 s fade, so its finish marks the end of the entry.
		inTo=new XFadeTo(0.5f, 1);
		inTo.setDelegate(this);
		// At 0.3 s this exit fade ends with the slides, the longest exit motions, so its finish is
		// taken as the end of the exit.
		outTo=new XFadeTo(0.3f, 0);
		outTo.setDelegate(this);
		
		runNodeList.add(getNewStarButton);
		inToList.add(inTo);
		outToList.add(outTo);
		
		
		
		//底框
		driverbottomSprite=new XSprite("UI/juese_bottom.png");
		addChild(driverbottomSprite);
		posX=driverbottomSprite.getWidth()/2-32;
		posY=(float) (screenHeight-driverbottomSprite.getHeight()/2+1);
		driverbottomSprite.setPos(posX,posY);
		driverbottomSprite.setAlpha(0);
		motionIn=new XFadeTo(0.3f, 1);
		motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(driverbottomSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		vicebottomSprite=new XSprite("UI/juese_bottom.png");
		vicebottomSprite.setScaleX(-1);
		addChild(vicebottomSprite);
		posX=screenWidth-vicebottomSprite.getWidth()/2+32;
		posY=(float) (screenHeight-vicebottomSprite.getHeight()/2+1);
		vicebottomSprite.setPos(posX, posY);
		vicebottomSprite.setAlpha(0);
		motionIn=new XFadeTo(0.3f, 1);
		motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(vicebottomSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		//driver 字符
		driverTextSprite=new XSprite("UI/juese_driver.png");
		addChild(driverTextSprite);
		posX=vicebottomSprite.getWidth()/3*2;
		posY=(float) (screenHeight-vicebottomSprite.getHeight()/4);
		driverTextSprite.setPos(posX, posY);
		driverTextSprite.setAlpha(0);
		motionIn=new XFadeTo(0.3f, 1);
		motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(driverTextSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		viceTextSprite=new XSprite("UI/juese_vicedriver.png");
		addChild(viceTextSprite);
		posX=screenWidth-vicebottomSprite.getWidth()/3*2;
		posY=(float) (screenHeight-vicebottomSprite.getHeight()/4);
		viceTextSprite.setPos(posX, posY);
		viceTextSprite.setAlpha(0);
		motionIn=new XFadeTo(0.3f, 1);
		motionOut=new XFadeTo(0.24f, 0);
		runNodeList.add(viceTextSprite);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		
		//正触摸标志
		driverleftTouch=new XSprite("UI/juese_touch_mark.png");
		addChild(driverleftTouch);
		posX=driverleftTouch.getWidth()/2;
		posY=screenHeight/2;
		// The left mark starts below the bottom edge and the right one above the top, so they
		// slide in from opposite sides.
		driverleftTouch.setPos(posX, posY+screenHeight/2+driverleftTouch.getHeight()/2);
		 motionIn=new XMoveTo(0.25f, posX, posY);
		 motionOut=new XMoveTo(0.3f, posX, posY+screenHeight/2+driverleftTouch.getHeight()/2);
		runNodeList.add(driverleftTouch);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		//反触摸标志
		driverRightTouch=new XSprite("UI/juese_touch_mark.png");
		driverRightTouch.setScaleX(-1);
		addChild(driverRightTouch);
		posX=screenWidth-driverleftTouch.getWidth()/2;
		posY=screenHeight/2;
		driverRightTouch.setPos(posX, posY-screenHeight/2-driverleftTouch.getHeight()/2);
		 motionIn=new XMoveTo(0.25f, posX, posY);
		 motionOut=new XMoveTo(0.3f, posX, posY-screenHeight/2-driverleftTouch.getHeight()/2);
		runNodeList.add(driverRightTouch);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		//正触摸线标志
		markStringSprite0=new XSprite("UI/juese_string.png");
		addChild(markStringSprite0);
		posX=driverleftTouch.getWidth()/2;
		posY=screenHeight/2;
		markStringSprite0.setPos(posX, posY+screenHeight/2+driverleftTouch.getHeight()/2);
		 motionIn=new XMoveTo(0.25f, posX, posY);
		 motionOut=new XMoveTo(0.3f, posX, posY+screenHeight/2+driverleftTouch.getHeight()/2);
		runNodeList.add(markStringSprite0);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		//反触摸线标志
		markStringSprite1=new XSprite("UI/juese_string.png");
		addChild(markStringSprite1);
		posX=screenWidth-driverleftTouch.getWidth()/2;
		posY=screenHeight/2;
		markStringSprite1.setPos(posX, posY-screenHeight/2-driverleftTouch.getHeight()/2);
		 motionIn=new XMoveTo(0.25f, posX, posY);
		 motionOut=new XMoveTo(0.3f, posX, posY-screenHeight/2-driverleftTouch.getHeight()/2);
		runNodeList.add(markStringSprite1);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		
		//返回按钮
		Bitmap[] bitmaps=new Bitmap[3];
		bitmaps[0]=XTextureCache.getInstance().getBitmap("UI/back_btn.png");
		 backButton=XButton.createImgsButton(bitmaps);
		backButton.init();
		addChild(backButton);
		btnGroup.addButton(backButton);
		backButton.setCommand(1000);
		backButton.setActionListener(listener);
		
		posX=10;
		posY=0;
		// Parked one eighth of the screen above the top edge and dropped to y 0 on entry.
		backButton.setPos(posX,posY-screenHeight/8);
		motionIn=new XMoveTo(0.33f, posX, posY);
		motionOut=new XMoveTo(0.33f, posX, posY-screenHeight/8);
		runNodeList.add(backButton);
		inToList.add(motionIn);
		outToList.add(motionOut);
		
		
		//新手引导
		teach=getTeachLayer();
		// The teach layer is added above the screen at depth 99, while getTeachLayer puts the
		// story layer higher still, at 101.
		if(teach!=null){
			addChild(teach,99);
		}
		
		//切换动作收尾
		UiInToEff();
	}
	
	/**
	 * Returns null unless guide 6 has the value 2. It must run after the portraits exist, because
	 * it moves the visible main driver sprite into the teach layer. As a side effect it sets
	 * storyLayer.
	 */
	public XTeachLayer getTeachLayer(){
		XTeachLayer teach=null;
		if(UserDataNew.instance().guides[6]==2){
			teach=new XTeachLayer(0xff000000, gotoDriverButton);
			// Chooses the same index that loadRes made visible: the placeholder slot when driverID
			// is -1.
			XSprite driverSprite=mainDriverSprites[driverID==-1?RoleConfig.instance().getCount():driverID];			
			teach.addChild(driverSprite);			
			storyLayer=new StoryLayer(60, this);
			addChild(storyLayer,101);
		}	
				
		return teach;
	
	}
	
	/**
	 * Entry and exit start from a stopped state, so the two sets never run at once on this node.
	 */
	private void UiInToEff(){
		stopAllMotions();
		for (int index = 0; index < runNodeList.size(); index++) {
			runNodeList.get(index).runMotion(inToList.get(index));
		}	
			
	}
	
	private void UiOutToEff(){		
		stopAllMotions();
		for (int index = 0; index < runNodeList.size(); index++) {
			runNodeList.get(index).runMotion(outToList.get(index));
		}	
		
	}
	
	@Override
	public void handleEvent(XMotionEvent e) {
		
		
		// While teaching, all input goes to the teach layer and the buttons get none.
		if(teach!=null)
		{
			teach.handleEvent(e);
			// The first event only closes the story layer, and whether teaching is finished is
			// checked from the next event on.
			if(storyLayer!=null)
			{
				removeChild(storyLayer);
				storyLayer=null;
				
			}else
			{
				if(teach.isTeachFinished()){
					removeChild(teach);
					teach=null;
				}
			}
		}
		else
		{
			// Buttons take input only after the entry has finished, not during loading or exit.
			if(inOutIndex==1){
				btnGroup.handleEvent(e);
			}
		}
		
	}
	@Override
	public void cycle() {
		//更新界面
		if(driverID!=UserDataNew.instance().driver_main_id||viceID!=UserDataNew.instance().driver_vice_id){
			// A selection changed in UserDataNew rebuilds the screen with the new portraits and
			// names.
			cleanup();
			init();
		}
		
		
		
		btnGroup.cycle();
		// After the exit has finished, the screen is rebuilt at once, so it is reset and plays its
		// entry again.
		if(inOutIndex==2){
				cleanup();
				init();
			
		}
		
		if(teach!=null){
			teach.cycle();
		}
		
		if(storyLayer!=null){
			storyLayer.cycle();
		}
		
	}
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target) {
		// Entry done: a stale pending tap is dropped and input is opened.
		if(motion==inTo){
			pendingEvent=null;
			inOutIndex=1;
			
			// One looping motion per mark, each a 3 s cycle: fade to 0 over 1.5 s, then back to 1
			// over 1.5 s.
			XRepeatForever[] breathe=new XRepeatForever[4];
			for(int i=0;i<breathe.length;i++){
				XMotionInterval breath0=new XFadeTo(1.5f,0);
				XMotionInterval breath1=new XFadeTo(1.5f,1);
				XMotionInterval[] breaths={breath0,breath1};
				XMotionInterval motionInterval=new XSequence(breaths);
				breathe[i]=new XRepeatForever(motionInterval);
			}
			
			driverleftTouch.runMotion(breathe[0]);
			driverRightTouch.runMotion(breathe[1]);
			markStringSprite0.runMotion(breathe[2]);
			markStringSprite1.runMotion(breathe[3]);
			
		// Tells the outer listener, with command 4141, that the entry animation has ended.
		listener.actionPerformed(new XActionEvent(4141));
		}
		if(motion==outTo){
			inOutIndex=2;
	
			// The tap that began the exit is sent on only now, once the exit animation is over.
			if(pendingEvent!=null){
				listener.actionPerformed(pendingEvent);
				pendingEvent=null;
			}
		}
	}
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding starts the exit only when no tap has already started it, so a button-started exit
		// is not restarted.
		if(visible==false&&pendingEvent==null)
		{
			UiOutToEff();
		}
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		Object s=e.getSource();
		// Either tap area stores the event and starts the exit; the event reaches the outer
		// listener from onMotionFinish.
		if(s==gotoDriverButton){
			pendingEvent=e;
			UiOutToEff();
			
			// Tapping the driver area during guide 6 marks that guide done and saves it, so the
			// teach layer is not built on the next rebuild.
			if(UserDataNew.instance().guides[6]==2){
				UserDataNew.instance().guides[6]=0;
				UserDataNew.instance().saveGuide(true);
			}
		}
		if(s==gotoCopilotButton){
			pendingEvent=e;
			UiOutToEff();
		}
		
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		// Drawn after super.draw, so the 40% black fill lies over what that call painted.
		XTool.fillRect(c, 0, 0, screenWidth, screenHeight, 0xff000000, 0.4f);
	}
}
