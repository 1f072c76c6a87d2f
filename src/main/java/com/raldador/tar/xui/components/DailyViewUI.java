/*
 * Shows a daily-reward panel over a dimmed screen and steps it through a small state machine
 * driven by motion callbacks. init builds seven DailyIconCell slots and a claim button inside
 * activeNode, then scales activeNode up from zero. Input is routed only while state is
 * STATE_NORMAL (main buttons) or STATE_TANCHU (full-screen dismiss button). Claiming marks today's
 * cell, opens a reward popup and starts a two-second delay. Either a tap or the delay shrinks
 * activeNode, and when that shrink ends the listener receives event 4137.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.ScreenManager;

public class DailyViewUI extends XNode implements A5GameState, XActionListener, XMotionDelegate{
	private XButtonGroup buttonGroup;
	private XButtonGroup buttonGroup1;
	private XButton obtainButton;
	private XButton vipBtn;
	private XMotionInterval scaleAction;
	private XMotionInterval scaleAction2;
	private XMotionInterval scaleAction3;
	private final int STATE_NORMAL=0;
	private final int STATE_SCALE=1;
	private final int STATE_TANCHU=2;
	private final int STATE_TANCHUSCALE=3;
	private XButton tanchuBtn;
	private XActionListener listener;
	private DailyIconCell[] icon;
	/**
	 * Gates cycle and handleEvent; in STATE_SCALE and STATE_TANCHUSCALE no button group gets
	 * input, so taps during an animation are dropped.
	 */
	private int state;
	/**
	 * Index into icon and into the reward arrays in tanchu, so it must be 0 to 6.
	 */
	private int day;
	private XNode activeNode;
	private XMotion outDely;
	/**
	 * Set by whichever comes first, a popup tap or the end of the delay, so the closing shrink and
	 * its 4137 event happen once.
	 */
	private boolean bOut=false;
	
	public DailyViewUI(XActionListener listener,int day){
		this.day=day;
		this.listener=listener;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		XColorRect bgColorRect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),-16777216);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);
		
		buttonGroup = new XButtonGroup();
		int w = (int)ScreenManager.sharedScreenManager().getWidth();
		int h = (int)ScreenManager.sharedScreenManager().getHeight();
		activeNode=new XNode();
		activeNode.init();
		activeNode.setPos(w>>1, h/2);
		addChild(activeNode);
		buttonGroup = new XButtonGroup();
		// The VIP button exists only for users below VIP level 1, so vipBtn stays null otherwise,
		// which buyVIPcallback checks.
		if(UserDataNew.instance().getVipLevel()<1){
			Bitmap[] vipbmp = {XTextureCache.getInstance().getBitmap("UI/vip_djck.png")};
			vipBtn = XButton.createImgsButton(vipbmp);
			vipBtn.setPos(674, 402);
			this.addChild(vipBtn);
			vipBtn.setActionListener(this);
			buttonGroup.addButton(vipBtn);
		}
		XSprite font=new XSprite("UI/vip_meiri.png");
		font.setPos(740,381);
		addChild(font);
		XSprite bgSprite = new XSprite("UI/daily_bg.png");
		bgSprite.init();
		bgSprite.setPos(0,0);
		activeNode.addChild(bgSprite);
		icon=new DailyIconCell[7];
		for(int i=0;i<icon.length;i++){
			icon[i]=new DailyIconCell(i,day);
			bgSprite.addChild(icon[i]);
			if(i<4){
				// First row of four, centred on bgSprite. With a cell width of 100, x runs -165,
				// -55, 55, 165, and the row sits 20 above half a cell height up.
				icon[i].setPos(-(icon[i].getWidth()*3)/2+i*icon[i].getWidth()+i*10-15,-icon[i].getHeight()/2-20);
			}else{
				// Second row of three, (i-4) counting 0 to 2. With width 100, x is -100, 10, 120,
				// half a cell plus 10 below centre.
				icon[i].setPos(-icon[i].getWidth()-10+(i-4)*icon[i].getWidth()+(i-4)*10+10, icon[i].getHeight()/2+10);
			}
		}
		Bitmap[] map=new Bitmap[3];
		map[0] = XTextureCache.getInstance().getBitmap("UI/daily_obtain_n.png");
		obtainButton = XButton.createImgsButton(map);
		obtainButton.init();
		obtainButton.setActionListener(this);
		activeNode.addChild(obtainButton);
		buttonGroup.addButton(obtainButton);
		obtainButton.setPos(-obtainButton.getWidth()/2,110);
		// The button lives inside activeNode, which is centred on screen, so its local position is
		// shifted by half the screen size to give the screen point used for touches.
		obtainButton.setCustomTouchPos((int)(w/2+obtainButton.getPosX()), 
				(int)(h/2+obtainButton.getPosY()));
		// Starts invisible; scaleAction's finish callback switches state to STATE_NORMAL so
		// buttons respond only after the pop-in ends.
		activeNode.setScale(0);
		scaleAction=new XScaleTo(0.3f,1);
		scaleAction.setDelegate(this);
		activeNode.runMotion(scaleAction);
		state=STATE_SCALE;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		XTextureCache.getInstance().removeTexture("UI/daily_bg.png");
	}
	
	/**
	 * Builds the reward popup above everything, and its full-screen invisible button catches any
	 * tap to close. Only the popup is scaled in, along its height.
	 */
	public void tanchu(){
		
		buttonGroup1 = new XButtonGroup();
		XColorRect bgColorRect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),-16777216);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.55f);
	    XSprite tanchuBg=new XSprite("UI/daily_get.png");
	    tanchuBg.setPos(ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY());
	    addChild(tanchuBg);
	    tanchuBg.setScaleY(0);
	    scaleAction2=new XScaleTo(0.2f,1);
	    scaleAction2.setDelegate(this);
	    tanchuBg.runMotion(scaleAction2);
	    tanchuBtn=XButton.createNoImgButton(0,0, (int)ScreenManager.sharedScreenManager().getWidth(), 
				(int)ScreenManager.sharedScreenManager().getHeight());
	    tanchuBtn.init();
	    tanchuBtn.setActionListener(this);
	    tanchuBtn.setDefaultClickSound(null);
	    addChild(tanchuBtn);
	    buttonGroup1.addButton(tanchuBtn);
	    int times = 1;
		if( UserDataNew.instance().getVipLevel() > 0 ){
			times += 1;
		}
	    // Non-VIP users get times 1 and VIP users get 2, doubling each amount; for example, the
	    // day 0 text reads :1200 or :2400.
	    String[] str={":"+times*1200,":"+times*3+"个",":"+times*5000,":"+times*8000,":"+times*15000,":"+times*2+"个",":"+times*35000};
	    String[] str1={"UI/daily_coin_1.png","UI/daily_missle.png","UI/daily_coin_1.png",
	    		"UI/daily_coin_3.png","UI/daily_coin_2.png","UI/daily_gallop.png",
	    		"UI/daily_coin_2.png"};
	    XSprite prop=new XSprite(str1[day]);
	    prop.setPos(-prop.getWidth()/2, 5);
	    tanchuBg.addChild(prop);
	    XLabelAtlas label=new XLabelAtlas(48,"UI/daily_num_1.png",str[day],11);
	    label.setPos(label.getWidth()/2+2, 7);
	    tanchuBg.addChild(label);
	    //2秒后自动关闭
	    outDely=new XDelayTime(2);
	    outDely.setDelegate(this);
	    runMotion(outDely);
	}
	
	@Override
	public void cycle() {
		if(state == STATE_NORMAL){
			buttonGroup.cycle();
		}
		if(state==STATE_TANCHU){
			buttonGroup1.cycle();
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		
		if(state == STATE_NORMAL){
			buttonGroup.handleEvent(event);
		}
		if(state==STATE_TANCHU){
			buttonGroup1.handleEvent(event);
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c,p);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// The state check ignores the claim button once the claim sequence has begun, because the
		// state leaves STATE_NORMAL.
		if(ob == obtainButton && state==STATE_NORMAL){
			icon[day].setItemState();
			tanchu();
			SoundManager.instance().playSound("jiangli");
			state=STATE_TANCHUSCALE;
		}else if(ob==tanchuBtn){
			// A tap and the auto-close delay can both arrive, so bOut makes sure only the first
			// starts the shrink.
			if(!bOut){
				scaleAction3=new XScaleTo(0.3f,0);
				scaleAction3.setDelegate(this);
				activeNode.runMotion(scaleAction3);
				bOut=true;
			}
		}else if(ob==vipBtn && state==STATE_NORMAL){
			listener.actionPerformed(new XActionEvent(4157));
		}
	}
	
	/**
	 * Hides the VIP button after a purchase; it does nothing when the button was never created.
	 */
	public void buyVIPcallback(){
		if(vipBtn!=null){
			vipBtn.setVisible(false);
		}
	}

	/**
	 * Motions are matched by identity to the fields that hold them, so each new XScaleTo must be
	 * stored in its field before it runs.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion == scaleAction){
			state = STATE_NORMAL;
		}
		if(motion==scaleAction2){
			state=STATE_TANCHU;
		}
		if(motion==scaleAction3){
			listener.actionPerformed(new XActionEvent(4137));
		}
		// After two seconds the panel closes by itself unless a tap has already closed it.
		if(motion==outDely && !bOut){
			scaleAction3=new XScaleTo(0.3f,0);
			scaleAction3.setDelegate(this);
			activeNode.runMotion(scaleAction3);
			bOut=true;
		}
	}
}
