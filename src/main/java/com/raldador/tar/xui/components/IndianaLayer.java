/*
 * Runs the modal draw screen: it dims the screen, shows the user's gold, lists the configured
 * rewards as cards four to a page, and offers a paid single draw, a paid four-card draw and a free
 * draw on a six-hour cooldown (four cards for VIP users). A press goes through actionPerformed,
 * which sets pai_state and calls startLottery; that picks each reward by scripted milestone rules
 * or a weighted random choice, credits it to UserDataNew at once, and queues hidden result cards
 * in ResultArr and PropArr. When the scale motion on lotteryNode ends, onMotionFinish switches
 * state to STATE_MOVEEND and cycle counts frames in zhen to flip and reveal the cards. The
 * continue button removes those cards and restar returns to STATE_NORMAL, while handleEvent uses
 * state to decide which button groups get touches.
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
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.IndianaConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class IndianaLayer extends XNode implements A5GameState,XActionListener, XMotionDelegate {

	/**
	 * Arrow animation over the exit button, created only by gotoExitTeach and null until then;
	 * cycle and startLottery check it for null.
	 */
	private XAnimationSprite exitAm;
    private XSprite guangBg;
    private float w;
    private float h;
    private float bgwidth;
    private float bgheight;
    /**
     * Holds the page arrows, their hit areas and the hint text; hidden while a draw plays out and
     * shown again by restar.
     */
    private XNode otherNode;
    /**
     * Centred parent of the draw buttons; startLottery runs btnScale on it and restar sets its
     * scale back to 1.
     */
    private XNode  lotteryNode;
    /**
     * One node per page of up to four reward cards; while browsing, the page at paiStage is the
     * one shown.
     */
    private XNode[] paiNode;
    private XNode oneLotteryNode;
    private XNode fourLotteryNode;
    private XButtonGroup lotteryGroup;
    private XButtonGroup goonGroup;
    private XButtonGroup exitGroup;
    private XButton exitBtn;
    private XButton oneBtn;
    private XButton fourBtn;
    private XButton freeBtn;
    private XButton vipBtn;
	private XButton leftBtn;
	private XButton rightBtn;
	private XAnimationSprite leftAm;
    private XAnimationSprite rightAm;
	private XAnimationSprite goldAm;
	private XLabelAtlas goldAtl;
	/**
	 * Gold value last shown in goldAtl; cycle compares it with the stored gold so the label is
	 * rebuilt only when the amount changes.
	 */
	private int goldNum;
    private XSprite oneLotterySpr;
    private XSprite[] fourLotterySpr;
    /**
     * X offsets, relative to the centre, of the four card slots on a page; set by restar and
     * reused to spread the four result cards of a four-card reveal.
     */
    private float[] pointX;
    /**
     * Reward icons of the current draw's result cards, in the same order as ResultArr, so index i
     * of both lists belongs to one card.
     */
    private ArrayList<XSprite> PropArr;
    private XSprite[] paiSpr;
    private XSprite[] paiPropSpr;
    private XSprite[] fourAs;
    private XSprite oneProp;
    private XSprite oneAs;
    private ArrayList<IndianaConfig.IndianaInfo> indianaArr;
    /**
     * Result card backgrounds of the current draw in creation order; cycle reads index 0 for a
     * single draw and indexes 0 to 3 for a four-card draw.
     */
    private ArrayList<XSprite> ResultArr;
    /**
     * Index of the visible page; movePai keeps it between 0 and the page count minus 1.
     */
    private int paiStage = 0;
    private final int STATE_NORMAL = 0;
    private final int STATE_MOVE = 1;
    private final int STATE_MOVEEND = 2;
    private final int STATE_DUOBAO_ONE = 4;
    private final int STATE_DUOBAO_FOUR = 5;
    private final int STATE_DUOBAO_FREE = 3;
    private final int STATE_LINGJIANG = 6;
    private final int STATE_DUOBAO_FREE_VIP = 7;
    /**
     * Kind of the running draw, one of STATE_DUOBAO_ONE, FOUR, FREE or FREE_VIP; addSprite and
     * cycle branch on it.
     */
    private int pai_state;
    /**
     * Phase of the screen: NORMAL while browsing, MOVE after a draw starts, MOVEEND while the
     * reveal runs, LINGJIANG once the rewards are shown.
     */
    private int state;
    /**
     * Frame counter of the reveal, reset to -1 by restar and stepped once per cycle while in
     * STATE_MOVEEND.
     */
    private int zhen;
    private XSprite getFont;
    private XButton goonBtn;
    private XLabelAtlas countdown;
    private XSprite nofree;
    private XNode worldNode;
    /**
     * Motion whose end onMotionFinish waits for; a fresh one is made for each draw.
     */
    private XMotionInterval btnScale;
    /**
     * 0 while the free-draw cooldown runs and the countdown ticks, 1 once a free draw is
     * available.
     */
    private int bFree = 0;
    /**
     * Time in ms of the last countdown refresh; 0 means the next cycle only seeds it.
     */
    private long time = 0;
    /**
     * Owner's listener; receives exit presses, top-up requests, the VIP request and guide layers.
     */
    private XActionListener listener;


	
	/**
	 * Stores the listener before calling init, because init may already send a guide layer through
	 * it.
	 */
	public IndianaLayer(XActionListener listener){
		
        super();
      
        this.listener = listener;
        
        init();
        
	}
	
	 /**
	  * Builds the whole scene tree once: dim background, panel, gold label, buttons with
	  * screen-space touch ranges, page arrows, glow, reward cards and result parents, then puts
	  * the screen in its idle state through restar.
	  */
	 @Override
	public void init() {
        super.init();
        
        w = ScreenManager.sharedScreenManager().getWidth();
        h = ScreenManager.sharedScreenManager().getHeight();
        indianaArr = IndianaConfig.instance().indianaInfo;
        XColorRect bgColorRect;
        // Full-screen black rectangle at 0.75 alpha dims whatever lies behind the layer.
        bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);
        worldNode = new XNode();
        worldNode.init();
        worldNode.setPos(0, 0);
        addChild(worldNode);
        XSprite bg = new XSprite("UI/duobao_kuang_bg.png");
        bg.setPos(w/2, h/2);
        worldNode.addChild(bg);
        // exitGroup also takes the VIP button, so that button keeps working while rewards are on
        // screen, when handleEvent still feeds this group.
        exitGroup = new XButtonGroup();
        XSprite bgfont = new XSprite("UI/vip_font.png");
        bgfont.setPos(bg.getPosX(), bg.getPosY()+178);
        worldNode.addChild(bgfont);
        // The VIP button is only created for users below VIP level 1, so vipBtn stays null for VIP
        // users.
        if(UserDataNew.instance().getVipLevel()<1){
            Bitmap[] vipbmp = new Bitmap[1];
            vipbmp[0] = XTextureCache.getInstance().getBitmap("UI/vip_djck.png");
            vipBtn = XButton.createImgsButton(vipbmp);
            vipBtn.setPos(584,386);
            worldNode.addChild(vipBtn);
            vipBtn.setActionListener(this);
            exitGroup.addButton(vipBtn);
        }
        bgwidth = bg.getWidth();
        bgheight = bg.getHeight();
        goldNum = UserDataNew.instance().getGold();
        goldAtl = new XLabelAtlas(48,"UI/select_score_lable.png",""+ goldNum,11);
        // Left-aligns the gold digits by offsetting the anchor by half the label width; cycle
        // repeats this whenever the number of digits changes.
        goldAtl.setPos(goldAtl.getWidth()/2 - 250, goldAtl.getHeight() - bg.getHeight()/2+10);
        bg.addChild(goldAtl);
        exitBtn = XButton.createSpriteButton(new XSprite("UI/duobao_x_btn.png"));
        exitBtn.setTouchRange((int) (exitBtn.getPosX()-25), (int) (exitBtn.getPosY()-25), (int) 50, (int)50);
        // Exit presses go straight to the owner's listener with command 4120 rather than to this
        // layer.
        exitBtn.setActionListener(listener);
        exitBtn.setCommand(4120);
        exitBtn.setPos(w / 2 + bgwidth / 2 - 68+exitBtn.getWidth()/2, h / 2 - bgheight / 2-2+exitBtn.getHeight()/2);
        worldNode.addChild(exitBtn);
        exitGroup.addButton(exitBtn);
        lotteryNode = new XNode();
        lotteryNode.init();
        lotteryNode.setPos(w/2,h/2);
        worldNode.addChild(lotteryNode);
        // lotteryGroup collects the draw buttons and page arrows, which handleEvent only feeds in
        // STATE_NORMAL.
        lotteryGroup = new XButtonGroup();
        addChild(lotteryNode);
        Bitmap[] one = new Bitmap[3];
        one[0] = XTextureCache.getInstance().getBitmap("UI/duobao_1ci_btn.png");
        oneBtn = XButton.createImgsButton(one);
        oneBtn.setActionListener(this);
        oneBtn.setCommand(4110);
        // Button positions are relative to lotteryNode at the screen centre, so touch ranges are
        // written in screen coordinates by adding w/2 and h/2.
        oneBtn.setPos(-oneBtn.getWidth()/2, bgheight/5-2);
        oneBtn.setTouchRange((int) (w/2), (int)(h/2+bgheight/5-27-oneBtn.getHeight()/2),oneBtn.getWidth(),oneBtn.getHeight());
        lotteryNode.addChild(oneBtn);
        lotteryGroup.addButton(oneBtn);
        long nowtime = System.currentTimeMillis();
        // The cooldown is running when a free draw was stamped before and fewer than six whole
        // hours have passed; then a countdown badge takes the free button's place. Otherwise,
        // including a user who never drew free, the free button is built.
        if((UserDataNew.instance().indianaTime != 0)&&(!isCD(nowtime))){
        	
        	bFree =0;
        	addCountDown();

        }else{
        	bFree =1;
        	Bitmap[] free = new Bitmap[3];
        	free[0] = XTextureCache.getInstance().getBitmap("UI/duobao_mf_btn.png");
        	freeBtn = XButton.createImgsButton(free);
        	freeBtn.setActionListener(this);
        	freeBtn.setPos(oneBtn.getPosX()-freeBtn.getWidth()-40, oneBtn.getPosY());
        	freeBtn.setTouchRange((int) (w/2+freeBtn.getPosX()+freeBtn.getWidth()*1.5f+30), (int)(h/2+bgheight/5-12-oneBtn.getHeight()),freeBtn.getWidth(),freeBtn.getHeight());
        	lotteryNode.addChild(freeBtn);
        	lotteryGroup.addButton(freeBtn);
        }
        Bitmap[] four = new Bitmap[3];
        four[0] = XTextureCache.getInstance().getBitmap("UI/duobao_4ci_btn.png");
        fourBtn = XButton.createImgsButton(four);
        fourBtn.setActionListener(this);
        // Both paid buttons carry command 4110, which the owner receives when actionPerformed
        // forwards a press made without enough gold.
        fourBtn.setCommand(4110);
        fourBtn.setPos(oneBtn.getWidth()/2+40,oneBtn.getPosY());
        fourBtn.setTouchRange((int) (w/2+fourBtn.getPosX()-fourBtn.getWidth()/2), (int)(h/2+bgheight/5-17-oneBtn.getHeight()),fourBtn.getWidth(),fourBtn.getHeight());
        lotteryNode.addChild(fourBtn);
        lotteryGroup.addButton(fourBtn);
        otherNode = new XNode();
        otherNode.init();
        worldNode.addChild(otherNode);
       
        // Invisible 80 by 80 hit area centred on the left arrow animation: its corner is the arrow
        // centre minus 40 on each axis.
        leftBtn = XButton.createNoImgButton((int)(w/2-bgwidth/2+35-40),(int)(h/2-10-40),80,80);
        leftBtn.init();
        leftBtn.setActionListener(this);
        otherNode.addChild(leftBtn);
        lotteryGroup.addButton(leftBtn);
        rightBtn = XButton.createNoImgButton((int)(w/2+bgwidth/2-35-40),(int)(h/2-10-40),80,80);
        rightBtn.init();
        rightBtn.setActionListener(this);
        otherNode.addChild(rightBtn);
        lotteryGroup.addButton(rightBtn);
        AnimationFile file = new AnimationFile();
        file.load("UI/anim/select_zuoyou.am");
        Bitmap[] map = new Bitmap[1];
        map[0]=XTextureCache.getInstance().getBitmap("UI/anim/select_zuoyou.png");
        // One animation element feeds both arrow sprites; the right one is mirrored by a negative
        // x scale.
        AnimationElement element = new AnimationElement(file,map);
        leftAm = new XAnimationSprite(element);
        leftAm.setPos(w/2-bgwidth/2+35, h/2-10);
        otherNode.addChild(leftAm);
        leftAm.getAnimationElement().startAnimation(0);
        rightAm = new XAnimationSprite(element);
        rightAm.setScaleX(-1);
        rightAm.setPos(w/2+bgwidth/2-35,h/2-10);
        otherNode.addChild(rightAm);
        rightAm.getAnimationElement().startAnimation(0);
        AnimationFile jinbiFile = new AnimationFile();
        jinbiFile.load("UI/anim/jinbi.am");
        Bitmap[] jinbiMap = new Bitmap[1];
        jinbiMap[0]=XTextureCache.getInstance().getBitmap("UI/anim/JTX.png");
        AnimationElement jinbiElement = new AnimationElement(jinbiFile,jinbiMap);
        goldAm = new XAnimationSprite(jinbiElement);
        goldAm.setPos(w/2-bgwidth/2+32,h/2-bgheight/2+25);
        worldNode.addChild(goldAm);
        goldAm.getAnimationElement().startAnimation(0);
        XSprite fanye = new XSprite("UI/duobao_wenzi_text.png");
        fanye.setAnchorPoint(0,0);
        fanye.setPos(w/2-bgwidth/2+25, h/2-bgheight/4);
        otherNode.addChild(fanye);
       
        guangBg = new XSprite("UI/duobao_guang_tex.png");
        guangBg.setPos(w/2, h/2-5);
        worldNode.addChild(guangBg);
        // The glow turns 360 per XRotateBy pass and repeats forever; restar keeps it hidden until
        // a reveal ends.
        XMotionInterval rotate = new XRotateBy(4.5f,360);
        guangBg.setScale(0.8f);
        XRepeatForever forevery = new XRepeatForever(rotate);
        guangBg.runMotion(forevery);
        int sum = indianaArr.size();
        // Page count is the ceiling of entries over four, e.g. 10 entries give (10+3)/4 = 3 pages
        // holding 4, 4 and 2 cards.
        paiNode = new XNode[(sum+3)/4];
        for(int i=0;i<paiNode.length;i++){
        	paiNode[i] = new XNode();
        	paiNode[i].init();
        	paiNode[i].setPos(w/2,h/2);
        	worldNode.addChild(paiNode[i]);
        }
        paiSpr = new XSprite[sum];
        paiPropSpr = new XSprite[sum];
        for(int i=0;i<paiSpr.length;i++){
            // type picks the card art: 0 gold, 1 and 2 an icon followed by an x and a count, 3 a
            // car whose carTypes id is stored in num.
            int type =indianaArr.get(i).type;
            paiSpr[i] = new XSprite("UI/duobao_pai_bg.png");
            if(type == 0){
                paiPropSpr[i] = new XSprite("UI/duobao_jinbi.png");
                paiPropSpr[i].setPos(0,-20);
                paiSpr[i].addChild(paiPropSpr[i]);
                XSprite jinbi = new XSprite("UI/duobao_jinbi2.png");
            	XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(i).num,10);
    			num.setPos(jinbi.getWidth()/2,(paiSpr[i].getHeight()/2-jinbi.getHeight()/2)+2);
    			paiPropSpr[i].addChild(num);
    			jinbi.setPos(-num.getWidth()/2,paiSpr[i].getHeight()/2-jinbi.getHeight()/2+2);
    			paiPropSpr[i].addChild(jinbi);
            }else if(type == 1){
                paiPropSpr[i] = new XSprite("UI/duobao_huojian.png");
                paiPropSpr[i].setPos(0,-20);
                paiSpr[i].addChild(paiPropSpr[i]);
                // Single-digit counts shift the icon row right by 20 instead of 12, so the shorter
                // number stays roughly centred on the card.
                int tiaozheng = 12;
                if(indianaArr.get(i).num < 10){
                    tiaozheng = 20;
                }
                XSprite daodan = new XSprite("UI/duobao_daodan.png");
                daodan.setPos(-paiSpr[i].getWidth()/2+daodan.getWidth()/2+tiaozheng,(paiSpr[i].getHeight()/2-daodan.getHeight()/2)+2);
                paiPropSpr[i].addChild(daodan);
                XSprite x = new XSprite("UI/duobao_x.png");
                x.setPos(daodan.getPosX()+daodan.getWidth()/2+x.getWidth()/2, daodan.getPosY());
                paiPropSpr[i].addChild(x);
                XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(i).num,10);
                num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
                paiPropSpr[i].addChild(num);
            }else if(type == 2){
                paiPropSpr[i] = new XSprite("UI/duobao_jisu.png");
                paiPropSpr[i].setPos(0,-20);
                paiSpr[i].addChild(paiPropSpr[i]);
                int tiaozheng = 12;
                if(indianaArr.get(i).num < 10){
                    tiaozheng = 20;
                }
                XSprite jisu = new XSprite("UI/duobao_jisu2.png");
                jisu.setPos((-paiSpr[i].getWidth()/2+jisu.getWidth()/2+tiaozheng), (paiSpr[i].getHeight()/2-jisu.getHeight()/2)+2);
                paiPropSpr[i].addChild(jisu);
                XSprite x = new XSprite("UI/duobao_x.png");
                x.setPos(jisu.getPosX()+jisu.getWidth()/2+x.getWidth()/2, jisu.getPosY());
                paiPropSpr[i].addChild(x);
                XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(i).num,10);
                num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
                paiPropSpr[i].addChild(num);
            }else if(type == 3){
                int id = indianaArr.get(i).num;
                paiPropSpr[i] = new XSprite();
                paiPropSpr[i].init();
                paiPropSpr[i].setPos(0,-20);
                paiSpr[i].addChild(paiPropSpr[i]);
              
                // For type 3, num is an index into GameConfig carTypes; this picture texture is
                // the one cleanup releases.
                XSprite che = new XSprite("UI/" + GameConfig.instance().carTypes.get(id).car_pic_index);
                che.setScale(0.4f);
                che.setPos(0, 0);
                paiPropSpr[i].addChild(che);
                XSprite name = new XSprite("UI/" + GameConfig.instance().carTypes.get(id).carName);
                name.setPos(0,paiSpr[i].getHeight()/2-name.getHeight()/2+5);
                name.setScale(0.6f);
                paiPropSpr[i].addChild(name);
            }
            // Card i lives on page i/4, e.g. card 5 on page 1; every page but the first starts
            // hidden.
            paiNode[i/4].addChild(paiSpr[i]);
            if((i/4)!=0){
                paiNode[i/4].setVisible(false);
            }
            
        }

        // Parents for result layouts; the result cards themselves are added straight to worldNode
        // by addSprite and indianaGold.
        oneLotteryNode = new XNode();
        oneLotteryNode.init();
        oneLotteryNode.setPos(w/2,h/2);
        worldNode.addChild(oneLotteryNode);
        fourLotteryNode = new XNode();
        fourLotteryNode.init();
        fourLotteryNode.setPos(w/2,h/2);
        worldNode.addChild(fourLotteryNode);
        Bitmap[] goon = new Bitmap[3];
        goon[0] = XTextureCache.getInstance().getBitmap("UI/duobao_jx_btn.png");
        goonBtn = XButton.createImgsButton(goon);
        goonBtn.setActionListener(this);
        // The continue button sits over the draw buttons and is hidden by restar until a reveal
        // ends.
        goonBtn.setPos(w/2-goonBtn.getWidth()/2, h/2+bgheight/5-12);
        goonGroup = new XButtonGroup();
        worldNode.addChild(goonBtn);
        goonGroup.addButton(goonBtn);
        // restar lays out the card slots and sets the idle state, so it must run after paiSpr,
        // lotteryNode and goonBtn exist.
        restar();
        // First visit before any free draw: the owner receives a guide layer that highlights the
        // free button with an arrow, sent as command 4121.
        if(UserDataNew.instance().guides[5]==0){
            XTeachLayer layer = new XTeachLayer(Color.BLACK,freeBtn);
            AnimationFile af = new AnimationFile();
            af.load("UI/anim/jiantou.am");
            AnimationElement anim = new AnimationElement(af,new Bitmap[]{XTextureCache.getInstance().getBitmap("UI/anim/jiantou.png")});
            anim.startAnimation(0);
            anim.setPosX(freeBtn.getPosX()+freeBtn.getWidth()/2f);
            anim.setPosY(freeBtn.getPosY()+freeBtn.getHeight()/2f);
            layer.addAnim(anim);
            listener.actionPerformed(new XActionEvent(layer,4121));
        }

	}

	/**
	 * Releases the panel texture and each car picture that init loaded for type 3 entries; the
	 * other textures stay in the cache.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		 XTextureCache.getInstance().removeTexture("UI/duobao_kuang_bg.png");
	        for(int i=0;i<indianaArr.size();i++){
	            if(indianaArr.get(i).type ==3) {
	                int id = indianaArr.get(i).num;
	                XTextureCache.getInstance().removeTexture("UI/" + GameConfig.instance().carTypes.get(id).car_pic_index);
	            }
	        }

	}

	/**
	 * Marks guide 10 as done and saves it before adding a looping arrow over the exit button, so
	 * this guide appears once; startLottery hides the arrow and the free-draw reveal shows it
	 * again.
	 */
	public void gotoExitTeach(){
		UserDataNew.instance().guides[10] = 1;
		UserDataNew.instance().saveGuide(true);
	    AnimationFile file = new AnimationFile();
	    file.load("UI/anim/tuichu.am");
	    AnimationElement ele = new AnimationElement(file,new Bitmap[]{XTextureCache.getInstance().getBitmap("UI/anim/tuichu.png")});
	    exitAm = new XAnimationSprite(ele);
	    exitAm.getAnimationElement().startAnimation(0);
	    exitAm.setPos(exitBtn.getPosX(),exitBtn.getPosY());
	    worldNode.addChild(exitAm);
	}
	/**
	 * Sends the owner a guide layer pointing at the continue button, the same way init highlights
	 * the free button; no guide flag is changed here.
	 */
	public void gotoGoonTeach(){
		XTeachLayer layer = new XTeachLayer(Color.BLACK,goonBtn);
		AnimationFile af = new AnimationFile();
		af.load("UI/anim/jiantou.am");
		AnimationElement anim = new AnimationElement(af,new Bitmap[]{XTextureCache.getInstance().getBitmap("UI/anim/jiantou.png")});
		anim.startAnimation(0);
		anim.setPosX(goonBtn.getPosX()+goonBtn.getWidth()/2f);
		anim.setPosY(goonBtn.getPosY()+goonBtn.getHeight()/2f);
		layer.addAnim(anim);
		listener.actionPerformed(new XActionEvent(layer,4121));
	}
    /**
     * Hides the current page, steps paiStage by change and wraps at both ends, then shows the new
     * page. With 3 pages, +1 from page 2 gives 3, which wraps to 0, and -1 from page 0 gives -1,
     * which wraps to 2. The wrap is written for the steps of 1 and -1 that the arrow buttons pass.
     */
    public void movePai(int change){
    	paiNode[paiStage].setVisible(false);
        paiStage += change;
        if(paiStage>=(indianaArr.size()+3)/4){
            paiStage=0;
        }else if(paiStage == -1){
            paiStage = (indianaArr.size()+3)/4-1;
        }
        Debug.loge("paistage", "::" + paiStage);
        paiNode[paiStage].setVisible(true);
    }
    /**
     * Puts a cooldown badge where the free button would sit, with a label of the remaining time;
     * cycle refreshes that label every second while bFree is 0.
     */
    public void addCountDown(){
    	nofree = new XSprite("UI/duobao_mfjs_btn.png");
    	nofree.setPos(oneBtn.getPosX()-nofree.getWidth()/2-40,oneBtn.getPosY()+nofree.getHeight()/2);
    	lotteryNode.addChild(nofree);
    	countdown = new XLabelAtlas(48,"UI/select_score_lable.png","" + countDown(),11);
    	countdown.setPos(0,countdown.getHeight()-10);
    	nofree.addChild(countdown);
        
    }
    /**
     * Remaining cooldown is CDTime minus the time since the last free draw; e.g. 1.5 hours after
     * it, 21600000 - 5400000 = 16200000 ms, shown as 04:30:00.
     */
    public String countDown(){
        long nowtime = System.currentTimeMillis();
        return count(IndianaLayer.this.CDTime-(nowtime-UserDataNew.instance().indianaTime));
        
    }
    /**
     * Formats a millisecond duration as HH:mm:ss by reading it as an instant in a GMT zone, so no
     * local offset is added; HH wraps at 24, a bound the six-hour cooldown stays below.
     */
    public String count(long time){
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/GMT0"));
        Calendar calendar = Calendar.getInstance();
        calendar.set(0, 0, 0, 0, 0, 0);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return formatter.format(date);
    }
    /**
     * Decides and credits the rewards for pai_state, queues the hidden result cards and starts the
     * motion that leads into the reveal; actionPerformed sets pai_state before calling it.
     */
    public void startLottery(){
    	
    	// Nudges the cards of the visible page; slot i of page paiStage is card paiStage*4+i.
    	for(int i=0;i<paiSpr.length;i++){
    		if(i<4){
        		XMotionInterval moveto = new XMoveTo(0.5f,0,-5);
        		paiSpr[paiStage*4+i].runMotion(moveto);
        	}
    	}
    	Debug.logToServer("ran("+(pai_state-2)+")");
        // New lists for each draw; addSprite and indianaGold append to them in draw order.
        ResultArr = new ArrayList<XSprite>();
        PropArr = new ArrayList<XSprite>();
        int result;
        // Draws made before this one, a four-card draw counting as 4; e.g. 3 single, 2 four-card
        // and 5 free draws give 3+8+5 = 16. It is read before any counter below is raised.
        int indianaSum = UserDataNew.instance().indianaOneNum+UserDataNew.instance().indianaFourNum*4+UserDataNew.instance().indianaFreeNum;
        if(pai_state == 4){
        	UserDataNew.instance().indianaOneNum++;
        	// The third and fourth single draws give a fixed 20000 gold instead of a random
        	// reward.
        	if((UserDataNew.instance().indianaOneNum ==3||UserDataNew.instance().indianaOneNum ==4)){
        		indianaGold(20000);
        	}else if((UserDataNew.instance().indiana_guides[6] > 0)&&(indianaSum-UserDataNew.instance().indiana_guides[6] >=4)){
        		UserDataNew.instance().indiana_guides[6] = -1;
        		indianaCar(4,0);
        	}
        	else if((UserDataNew.instance().indiana_guides[5]>0)&&(indianaSum-UserDataNew.instance().indiana_guides[5] >=4)){
        		UserDataNew.instance().indiana_guides[5] = -1;
        		indianaCar(2,0);
        	}else if(((UserDataNew.instance().indiana_guides[0]==0)&&(indianaSum >= 19))){
        		UserDataNew.instance().indiana_guides[0] =1;
        		indianaCar(1,0);
        	}else{
        		result = lottery();
            	addSprite(result,0);
        	}
        	
            
        }if(pai_state == 5){
        	UserDataNew.instance().indianaFourNum++;
        	fourLotterySpr = new XSprite[4];
            fourAs = new XSprite[4];
        	for(int i=0;i<4;i++){
        		if((UserDataNew.instance().indiana_guides[6] > 0)&&(indianaSum-UserDataNew.instance().indiana_guides[6] >=4)){
            		UserDataNew.instance().indiana_guides[6] = -1;
            		indianaCar(4,0);
            	}
        		else if((UserDataNew.instance().indiana_guides[5]>0)&&(indianaSum-UserDataNew.instance().indiana_guides[5] >=4)){
            		UserDataNew.instance().indiana_guides[5] = -1;
            		indianaCar(2,i);
            	}else if(((UserDataNew.instance().indiana_guides[0]==0)&&(indianaSum >= 19))){
            		UserDataNew.instance().indiana_guides[0] =1;
            		indianaCar(1,i);
            	}else{
            		result = lottery();
                	addSprite(result,i);
            	}
        	}
            
            
        }if(pai_state == 3){
        	// Non-VIP free draw: a single card through the free rules.
        	indianaFreeRule(0);
        	
        }
        // VIP free draw: four cards, counted as one four-card draw and, through indianaFreeRule,
        // as free draws too.
        if(pai_state == 7){
        	UserDataNew.instance().indianaFourNum++;
        	fourLotterySpr = new XSprite[4];
            fourAs = new XSprite[4];
            XSprite jinbi;
        	for(int i=0;i<4;i++){
        		// guides[5] is set to 1 inside the first pass, so only slot 0 of a first-ever VIP
        		// free draw becomes the fixed 10000 gold card; slots 1 to 3 go through
        		// indianaFreeRule.
        		if((UserDataNew.instance().guides[5] ==0)&&(UserDataNew.instance().getVipLevel()>0)){
        			fourLotterySpr[i] = new XSprite("UI/duobao_pai_bg.png");
                    fourLotterySpr[i].setPos(w/2, h/2-5);
                    fourAs[i] = new XSprite("UI/duobao_jinbi.png");
                    jinbi = new XSprite("UI/duobao_jinbi2.png");
                    XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+"10000",10);
        			num.setPos(jinbi.getWidth()/2,(fourLotterySpr[i].getHeight()/2-num.getHeight()/2)+2);
        			fourAs[i].addChild(num);
        			jinbi.setPos(-num.getWidth()/2, num.getPosY());
        			fourAs[i].addChild(jinbi);
                    fourAs[i].setPos(0,-20);
                    fourLotterySpr[i].addChild(fourAs[i]);
                    worldNode.addChild(fourLotterySpr[i]);
                    fourLotterySpr[i].setVisible(false);
                    ResultArr.add(fourLotterySpr[i]);
                    PropArr.add(fourAs[i]);
                    UserDataNew.instance().guides[5] =1;
                	UserDataNew.instance().setGold(10000);
                	UserDataNew.instance().saveGuide(false).saveGoldNum(true);

        		}else
        		indianaFreeRule(i);
        		
        	}
           
            
        }
        
        // Persists the draw counters and any scripted flag changed above; the chained calls pass
        // true only on the last one.
        UserDataNew.instance().saveIndianaFreeNum(false).saveIndianaOneNum(false).saveIndianaGuide(false).saveIndianaFourNum(true);
        // Hides the exit guide arrow while the draw plays; the free-draw reveal in cycle shows it
        // again.
        if(exitAm!=null){
        	exitAm.setVisible(false);
        }
        // onMotionFinish matches this exact instance, so the field must hold the motion that
        // lotteryNode runs.
        btnScale = new XScaleTo(0.5f,0,1);
        btnScale.setDelegate(this);
        lotteryNode.runMotion(btnScale);
        
    }
    /**
     * Picks one free reward for slot num. The count of earlier draws is read before indianaFreeNum
     * is raised. The first free draw while guides[5] is 0 gives a fixed 10000 gold; otherwise the
     * same scripted car checks as a paid draw apply, and freeLottery decides the rest.
     */
    public void indianaFreeRule(int num){
    	int result;
    	int indianaSum = UserDataNew.instance().indianaOneNum+UserDataNew.instance().indianaFourNum*4+UserDataNew.instance().indianaFreeNum;
    	UserDataNew.instance().indianaFreeNum++;
        if(UserDataNew.instance().guides[5] ==0){
        	UserDataNew.instance().guides[5] =1;
        	UserDataNew.instance().saveGuide(true);
        	indianaGold(10000);
        }else if((UserDataNew.instance().indiana_guides[6] > 0)&&(indianaSum-UserDataNew.instance().indiana_guides[6] >=4)){
    		UserDataNew.instance().indiana_guides[6] = -1;
    		indianaCar(4,num);
    	}else if((UserDataNew.instance().indiana_guides[5]>0)&&(indianaSum-UserDataNew.instance().indiana_guides[5] >=4)){
    		UserDataNew.instance().indiana_guides[5] = -1;
    		indianaCar(2,num);
    	}else if(((UserDataNew.instance().indiana_guides[0]==0)&&(indianaSum >= 19))){
    		UserDataNew.instance().indiana_guides[0] =1;
    		indianaCar(1,num);
    	}
        else{
        	result = freeLottery();
        	addSprite(result,num);
        }
    }
    /**
     * Unlocks the first locked car from carID up to id 6 and shows the config entry whose num
     * equals that id; e.g. carID 2 with cars 2 and 3 unlocked and car 4 locked unlocks 4.
     * unlockedId staying 0 means every car in range was already unlocked, and a weighted lottery
     * result is shown instead, so car 0 is never granted here.
     */
    public void indianaCar(int carID,int index){
    	int unlockedId = 0;
    	int j;
    	int result;
    	for (j = carID; j < 7; j++) {
            if (UserDataNew.instance().carInfos[j].unlocked == 1) {
                continue;
            } else {
                unlockedId = j;
                UserDataNew.instance().carInfos[unlockedId].unlocked = 1;
                UserDataNew.instance().saveCarInfo(true);
                break;
            }
        }
        if (unlockedId > 0) {
            for (j = 0; j < indianaArr.size(); j++) {
                if (indianaArr.get(j).num == unlockedId) {
                    addSprite(j,index);
                    break;
                }
            }
        } else {
            result = lottery();
            addSprite(result, index);
        }
    }
    /**
     * Builds a single-draw gold card showing gold, hidden until the reveal, and credits the
     * amount; setGold is called with a change throughout this class, negative to pay and positive
     * to award.
     */
    public void indianaGold(int gold){
    	
        oneLotterySpr = new XSprite("UI/duobao_pai_bg.png");
	    oneLotterySpr.setPos(w/2, h/2-20);
        
        oneAs = new XSprite("UI/duobao_jinbi.png");
        XSprite jinbi = new XSprite("UI/duobao_jinbi2.png");
        XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+gold,10);
        num.setPos(jinbi.getWidth()/2,(oneLotterySpr.getHeight()/2-num.getHeight()/2)+2);
        oneAs.addChild(num);
        jinbi.setPos(-num.getWidth()/2, num.getPosY());
        oneAs.addChild(jinbi);
        oneAs.setPos(0,-20);
        oneLotterySpr.addChild(oneAs);
        worldNode.addChild(oneLotterySpr);
        oneLotterySpr.setVisible(false);
        ResultArr.add(oneLotterySpr);
        PropArr.add(oneAs);
        UserDataNew.instance().setGold(gold);
        UserDataNew.instance().saveGoldNum(true);
    }
    /**
     * Builds the hidden card for indianaArr entry result. Single draws (pai_state 4 or 3) use
     * oneLotterySpr near the centre; four-card draws (5 or 7) fill slot index of fourLotterySpr
     * and fourAs, which startLottery allocates. Cards join worldNode and the result lists in call
     * order, and their layout follows the same per-type rules as the browse cards in init.
     */
    public void addSprite(int result,int index){
    	 int type;
         if((pai_state ==4)||(pai_state ==3)){
         	 type =indianaArr.get(result).type;
             oneLotterySpr = new XSprite("UI/duobao_pai_bg.png");
  	    	oneLotterySpr.setPos(w/2, h/2-20);
  	         if(type == 0){
  	            oneAs = new XSprite("UI/duobao_jinbi.png");
  	            XSprite jinbi = new XSprite("UI/duobao_jinbi2.png");
  	            XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
  	            num.setPos(jinbi.getWidth()/2,(oneLotterySpr.getHeight()/2-num.getHeight()/2)+2);
  	            oneAs.addChild(num);
  	            jinbi.setPos(-num.getWidth()/2, num.getPosY());
  	            oneAs.addChild(jinbi);
  	         }else if(type == 1){
  	            oneAs = new XSprite("UI/duobao_huojian.png");
  	            int tiaozheng = 12;
  	            if(indianaArr.get(result).num < 10){
  	                tiaozheng = 20;
  	            }
  	            XSprite daodan = new XSprite("UI/duobao_daodan.png");
  	            daodan.setPos(-oneLotterySpr.getWidth()/2+daodan.getWidth()/2+tiaozheng,(oneLotterySpr.getHeight()/2-daodan.getHeight()/2)+2);
  	            oneAs.addChild(daodan);
  	            XSprite x = new XSprite("UI/duobao_x.png");
  	            x.setPos(daodan.getPosX()+daodan.getWidth()/2+x.getWidth()/2, daodan.getPosY());
  	            oneAs.addChild(x);
  	            XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
  	            num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
  	            oneAs.addChild(num);
  	         }else if(type == 2){
  	            oneAs = new XSprite("UI/duobao_jisu.png");
  	            int tiaozheng = 12;
  	            if(indianaArr.get(result).num < 10){
  	                tiaozheng = 20;
  	            }
  	            XSprite jisu = new XSprite("UI/duobao_jisu2.png");
  	            jisu.setPos((-oneLotterySpr.getWidth()/2+jisu.getWidth()/2+tiaozheng), (oneLotterySpr.getHeight()/2-jisu.getHeight()/2)+2);
  	            oneAs.addChild(jisu);
  	            XSprite x = new XSprite("UI/duobao_x.png");
  	            x.setPos(jisu.getPosX()+jisu.getWidth()/2+x.getWidth()/2, jisu.getPosY());
  	            oneAs.addChild(x);
  	            XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
  	            num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
  	            oneAs.addChild(num);
  	         }else if(type == 3){
  	        	oneAs = new XSprite();
  	        	oneAs.init();
  	            int carid = indianaArr.get(result).num;
                XSprite che = new XSprite("UI/" + GameConfig.instance().carTypes.get(carid).car_pic_index);
                che.setScale(0.4f);
                che.setPos(0, 0);
                oneAs.addChild(che);
                XSprite name = new XSprite("UI/" + GameConfig.instance().carTypes.get(carid).carName);
                name.setPos(0,oneLotterySpr.getHeight()/2-name.getHeight()/2+5);
                name.setScale(0.6f);
                oneAs.addChild(name);
  	         }
  	         oneAs.setPos(0,-20);
  	         oneLotterySpr.addChild(oneAs);
  	         worldNode.addChild(oneLotterySpr);
  	         oneLotterySpr.setVisible(false);
  	         ResultArr.add(oneLotterySpr);
  	         PropArr.add(oneAs);
         }else if((pai_state == 5)||(pai_state ==7)){
        	 type =indianaArr.get(result).type;
        	 fourLotterySpr[index] = new XSprite("UI/duobao_pai_bg.png");
             fourLotterySpr[index].setPos(w/2, h/2-5);
            if(type == 0){
                fourAs[index] = new XSprite("UI/duobao_jinbi.png");
                XSprite jinbi = new XSprite("UI/duobao_jinbi2.png");
                XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
    			num.setPos(jinbi.getWidth()/2, (fourLotterySpr[index].getHeight()/2-num.getHeight()/2)+2);
    			fourAs[index].addChild(num);
    			jinbi.setPos(-num.getWidth()/2, num.getPosY());
    			fourAs[index].addChild(jinbi);
            }else if(type == 1){
                fourAs[index] = new XSprite("UI/duobao_huojian.png");
                
                int tiaozheng = 12;
                if(indianaArr.get(result).num < 10){
                    tiaozheng = 20;
                }
                XSprite daodan = new XSprite("UI/duobao_daodan.png");
                daodan.setPos(-fourLotterySpr[index].getWidth()/2+daodan.getWidth()/2+tiaozheng, (fourLotterySpr[index].getHeight()/2-daodan.getHeight()/2)+2);
                fourAs[index].addChild(daodan);
                XSprite x = new XSprite("UI/duobao_x.png");
                x.setPos(daodan.getPosX()+daodan.getWidth()/2+x.getWidth()/2, daodan.getPosY());
                fourAs[index].addChild(x);
                XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
                num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
                fourAs[index].addChild(num);
            }else if(type == 2){
                fourAs[index] = new XSprite("UI/duobao_jisu.png");
                int tiaozheng = 12;
                if(indianaArr.get(result).num < 10){
                    tiaozheng = 20;
                }
                XSprite jisu = new XSprite("UI/duobao_jisu2.png");
                jisu.setPos((-fourLotterySpr[index].getWidth()/2+jisu.getWidth()/2+tiaozheng), (fourLotterySpr[index].getHeight()/2-jisu.getHeight()/2)+2);
                fourAs[index].addChild(jisu);
                XSprite x = new XSprite("UI/duobao_x.png");
                x.setPos(jisu.getPosX()+jisu.getWidth()/2+x.getWidth()/2, jisu.getPosY());
                fourAs[index].addChild(x);
                XLabelAtlas num = new XLabelAtlas(48,"UI/duobao_num.png",""+indianaArr.get(result).num,10);
                num.setPos(x.getPosX()+x.getWidth()/2+num.getWidth()/2, x.getPosY());
                fourAs[index].addChild(num);
            }else if(type == 3){
            	fourAs[index] = new XSprite();
            	fourAs[index].init();
                int carid = indianaArr.get(result).num;
                XSprite che = new XSprite("UI/" + GameConfig.instance().carTypes.get(carid).car_pic_index);
                che.setScale(0.4f);
                che.setPos(0, 0);
                fourAs[index].addChild(che);
                XSprite name = new XSprite("UI/" + GameConfig.instance().carTypes.get(carid).carName);
                name.setPos(0,fourLotterySpr[index].getHeight()/2-name.getHeight()/2+5);
                name.setScale(0.6f);
                fourAs[index].addChild(name);
                
            }
            fourAs[index].setPos(0,-20);
            fourLotterySpr[index].addChild(fourAs[index]);
            worldNode.addChild(fourLotterySpr[index]);
            fourLotterySpr[index].setVisible(false);
            ResultArr.add(fourLotterySpr[index]);
            PropArr.add(fourAs[index]);
         }

    }
    /**
     * Weighted paid draw that credits the prize and returns its index in indianaArr. Weights are
     * goldPbb, and cars already unlocked are left out of both the total and the pick.
     */
    public int lottery(){
        int fanwei =0;
        for(int i=0;i<indianaArr.size();i++){
            if((indianaArr.get(i).type !=3)||(UserDataNew.instance().carInfos[indianaArr.get(i).num].unlocked !=1)){
                fanwei +=indianaArr.get(i).goldPbb;
            }
        }
       Debug.loge("范围是",":::"+fanwei);
       // Truncation puts jieguo in 0 to fanwei-1; a total of 0 gives 0.
       int jieguo =(int) (Math.random() * (double) fanwei);
       Debug.loge("抽中的数为",":::"+jieguo);
       int resultIndex =0;
       boolean maxIndiana =false;
        // Once the user has passed 40 paid draws (a four-card draw counting 4), the first locked
        // car with a positive weight is granted outright; the flag is set even when no such car
        // remains, in which case the normal pick below runs.
        if((UserDataNew.instance().indiana_guides[3] == 0)&&(UserDataNew.instance().indianaOneNum+UserDataNew.instance().indianaFourNum*4 >40)){
        	UserDataNew.instance().indiana_guides[3] =1;
        	UserDataNew.instance().saveIndianaGuide(true);
        	for(int i=0;i<indianaArr.size();i++){
            	if((indianaArr.get(i).type ==3)&&(indianaArr.get(i).goldPbb >0)&&(UserDataNew.instance().carInfos[indianaArr.get(i).num].unlocked !=1)){
            		resultIndex = i;
            		maxIndiana = true;
            		UserDataNew.instance().carInfos[indianaArr.get(i).num].unlocked =1;
            		UserDataNew.instance().saveCarInfo(true);
            		break;
            	}
            }
        }
       // Cumulative pick: an entry wins if its weight is at least what remains of jieguo, else its
       // weight is subtracted. E.g. weights 50, 30, 20 and jieguo 60: 50 < 60 leaves 10, then 30
       // >= 10 picks index 1. Zero weights are skipped, so with a zero total nothing qualifies and
       // index 0 is returned with nothing credited.
       for(int i=0;(i<indianaArr.size())&&(!maxIndiana);i++){
           if(((indianaArr.get(i).type !=3)||(UserDataNew.instance().carInfos[indianaArr.get(i).num].unlocked !=1))&&(indianaArr.get(i).goldPbb!=0)){
        	
               if(indianaArr.get(i).goldPbb >=jieguo){
            	  
            	   resultIndex =i;
                   int type = indianaArr.get(i).type;
                   // Credit by type: 0 adds gold, 1 missiles, 2 racing count, 3 unlocks the car id
                   // held in num.
                   if(type == 0){
                       UserDataNew.instance().setGold(indianaArr.get(i).num);
                        UserDataNew.instance().saveGoldNum(true);
                   }else if(type == 1){
                       UserDataNew.instance().addMissle(indianaArr.get(i).num);
                        UserDataNew.instance().saveMissle(true);
                   }else if(type == 2){
                       UserDataNew.instance().addRacing(indianaArr.get(i).num);
                        UserDataNew.instance().saveRacing(true);
                   }else if(type ==3){
                       UserDataNew.instance().carInfos[indianaArr.get(i).num].unlocked =1;
                       UserDataNew.instance().saveCarInfo(true);
                   }
                   break;
               }else{
                   jieguo -= indianaArr.get(i).goldPbb;
               }
           }
       }
        Debug.loge("抽中的卡得ID","::"+resultIndex);
        return resultIndex;
    }
    /**
     * Weighted free draw over freePbb of every entry, unlocked cars included; it picks the same
     * cumulative way as lottery, credits gold, missiles or racing by type, and returns the chosen
     * index.
     */
    public int freeLottery(){
        int fanwei = 0;
        for(int i=0;i<indianaArr.size();i++){
            fanwei +=indianaArr.get(i).freePbb;
        }
        int jieguo =(int) (Math.random() * (double) fanwei);
        Debug.loge("抽中的数为",":::"+jieguo);
        int resultIndex = 0;
        for(int i=0;i<indianaArr.size();i++){
            int gailv=indianaArr.get(i).freePbb;
            // A weight below what remains is subtracted; an equal or larger one wins, so weights
            // 10 and 5 with jieguo 10 pick index 0.
            if(gailv<jieguo){
                jieguo -=gailv;
            }else{
                resultIndex=i;
                int type = indianaArr.get(i).type;
                if(type == 0){
                    UserDataNew.instance().setGold(indianaArr.get(i).num);
                    UserDataNew.instance().saveGoldNum(true);
                }else if(type == 1){
                    UserDataNew.instance().addMissle(indianaArr.get(i).num);
                    UserDataNew.instance().saveMissle(true);
                }else if(type == 2){
                    UserDataNew.instance().addRacing(indianaArr.get(i).num);
                    UserDataNew.instance().saveRacing(true);
                }
                break;
            }

        }
        Debug.loge("抽中的卡得ID","::"+resultIndex);
        return resultIndex;
    }
    /**
     * Returns the screen to browsing: lays out the card slots, restores the draw buttons' scale,
     * hides the continue button and glow, and sets zhen and state for the next draw.
     */
    public void restar(){
        pointX = new float[4];
        for(int i=0;i<pointX.length;i++){
            // Four slots spaced by card width W plus 8 and centred on 0: x = -1.5W - 12 + i(W+8);
            // with W = 100 that gives -162, -54, 54 and 162.
            pointX[i] = -paiSpr[0].getWidth()*3/2-12+i*8+paiSpr[0].getWidth()*i;
        }

        for(int i=0;i<paiSpr.length;i++){
            int index = i%4;
            paiSpr[i].setPos(pointX[index],-5);
        }
        paiNode[paiStage].setVisible(true);
        paiNode[(paiStage+1)%2].setVisible(false);
        lotteryNode.setScale(1);
        otherNode.setVisible(true);
        goonBtn.setVisible(false);
        guangBg.setVisible(false);
        // The glow goes back to 0.8 so the scale to 1 at the next reveal plays again.
        guangBg.setScale(0.8f);
        // After a free draw the free button stays hidden until cycle sees the cooldown end.
        if(pai_state == 3||pai_state == 7){
            freeBtn.setVisible(false);
        }
        // zhen starts at -1 so the first MOVEEND frame counts as 0.
        zhen =-1;
        state = STATE_NORMAL;

    }
    // cooldown of the free draw: six hours in milliseconds
    final long CDTime =21600000;
    /**
     * Returns true once at least six whole hours have passed since the last free draw, that is
     * when the cooldown is over. Integer division drops the minutes, so 5 h 59 min gives 5 and
     * false; an indianaTime of 0 counts as long past.
     */
    public boolean isCD(long nowtime){
        boolean cd =false;
        long time = (nowtime-UserDataNew.instance().indianaTime)/3600000;
        if(time >=6){
            cd =true;

        }
       return cd;
    }
       
    /**
     * Hides the VIP button after a VIP purchase; the null check covers users who were already VIP
     * when the layer was built.
     */
    public void buyVIPcallback(){
        if(vipBtn !=null){
            vipBtn.setVisible(false);
        }
    }
    
	/**
	 * Dispatches each press by comparing the event source with every button in turn.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		
		Object ob = e.getSource();
        if(ob==exitBtn){
            Log.e("夺宝界面","退出按钮~~");

			
        }
        if (ob==vipBtn){
            listener.actionPerformed(new XActionEvent(4157));
        }
        if(ob==oneBtn){
        	 // A single draw costs 7000 gold, taken after startLottery has already credited its
        	 // rewards. Short of gold, a top-up id is chosen for the gap up to 10000 (e.g. 3000
        	 // held gives 7000) and the press is forwarded to the owner.
        	 if(UserDataNew.instance().getGold() >= 7000){
        		 pai_state = STATE_DUOBAO_ONE;
        		 startLottery();
                 UserDataNew.instance().setGold(-7000);
                 UserDataNew.instance().saveGoldNum(true);
                 state = STATE_MOVE;
        	 }else{
        		int goldDiff = 10000-UserDataNew.instance().getGold();
        		UserDataNew.instance().realMoneyId = BuyCoinsLayer.moneyID(goldDiff);
      		   listener.actionPerformed(e);
 		     }
			
        }
        if(ob==fourBtn){
        	// A four-card draw costs 26800 gold; short of it, the top-up gap is measured against
        	// 35000, e.g. 20000 held gives 15000.
        	if(UserDataNew.instance().getGold() >= 26800){
        		pai_state = STATE_DUOBAO_FOUR;
        		startLottery();
                UserDataNew.instance().setGold(-26800);
                UserDataNew.instance().saveGoldNum(true);
                state = STATE_MOVE;
        	}else{
        		int goldDiff = 35000-UserDataNew.instance().getGold();
        		UserDataNew.instance().realMoneyId = BuyCoinsLayer.moneyID(goldDiff);
        		 listener.actionPerformed(e);
        	}
        	
        	
        }
        // Continue: shows the current page and all cards again, drops the last draw's result cards
        // from worldNode, then restar resets the state.
        if(ob==goonBtn){
            for(int i=0;i<paiNode.length;i++){
                paiNode[i].setVisible(false);
            }
            paiNode[paiStage].setVisible(true);
            for(int i=0;i<paiSpr.length;i++){
                paiSpr[i].setVisible(true);
            }
            ResultArr.clear();
            PropArr.clear();
            if((pai_state ==4)||(pai_state ==3)){
            	// Which result cards to remove follows pai_state of the draw just shown: one card
            	// for single draws, four otherwise.
            	worldNode.removeChild(oneLotterySpr);
            	oneLotterySpr = null;
            }else{
                for(int i=0;i<4;i++){
                    worldNode.removeChild(fourLotterySpr[i]);
                }
               fourLotterySpr = null;
            }

            restar();
        }
        if(ob==freeBtn){
        	// Free draw only while the button is shown; it costs nothing, and the cooldown stamp
        	// is set at the end of the reveal in cycle.
        	if(freeBtn.getVisible()){
        		// VIP users get the four-card free draw, others a single card.
        		if(UserDataNew.instance().getVipLevel()>0){
            		pai_state = STATE_DUOBAO_FREE_VIP;
            	}else{
        		    pai_state = STATE_DUOBAO_FREE;
            	}
        		startLottery();
        		
                state = STATE_MOVE;
        	}
        }
        if(ob == leftBtn){
            Debug.loge("左选按钮","左选按钮");
            movePai(-1);
        }
        if(ob == rightBtn){
            Debug.loge("右选按钮","右选按钮");
            movePai(1);
        }
        
    }
		
	/**
	 * Feeds touches to the draw and page buttons only while browsing, to the exit and VIP buttons
	 * while browsing or once rewards are shown, and to the continue group always.
	 */
	@Override
	public void handleEvent(XMotionEvent event) {
		if(state ==STATE_NORMAL)
			lotteryGroup.handleEvent(event);
			if(state ==STATE_NORMAL||state ==STATE_LINGJIANG){
				exitGroup.handleEvent(event);
			}
		goonGroup.handleEvent(event);


	}

	/**
	 * Per-frame update: ticks the button groups and animations, refreshes the gold label, runs the
	 * reveal timeline while state is STATE_MOVEEND, and drives the free-draw countdown.
	 */
	@Override
	public void cycle() {
		if(exitAm!=null)
			exitAm.cycle();
		exitGroup.cycle();
		lotteryGroup.cycle();
		goonGroup.cycle();
		if(leftAm!=null)
			leftAm.cycle();
		if(goldAm!=null)
			goldAm.cycle();
		// Refresh only on change; the label is repositioned because its width follows the number
		// of digits.
		if(goldNum != UserDataNew.instance().getGold()){
			goldNum = UserDataNew.instance().getGold();
			goldAtl.setString(""+goldNum);
			goldAtl.setPos(goldAtl.getWidth()/2 - 250, goldAtl.getPosY());
		}
		// Reveal timeline counted in frames of zhen, so its speed follows the frame rate: at 4 the
		// browse cards hide and the result cards show their back without the icon, at 8 and 40 the
		// back art changes, and at 44 the front and icon return, the continue button and glow
		// appear and state becomes LINGJIANG.
		if(state == STATE_MOVEEND){
            if(pai_state ==STATE_DUOBAO_ONE){
                zhen++;
                if(zhen ==4){
                    for(int i=0;i<paiNode.length;i++){
                        paiNode[i].setVisible(true);
                    }
                    for(int i=0;i<paiSpr.length;i++){
                        paiSpr[i].setVisible(false);
                    }
                    ResultArr.get(0).setVisible(true);
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                    ResultArr.get(0).setTexture(map);
                    PropArr.get(0).setVisible(false);
                }else if(zhen ==8){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/beimian.png");
                    ResultArr.get(0).setTexture(map);
                }else if(zhen ==40){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                    ResultArr.get(0).setTexture(map);
                }else if(zhen ==44){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai_bg.png");
                    ResultArr.get(0).setTexture(map);
                    PropArr.get(0).setVisible(true);
                    goonBtn.setVisible(true);
                    guangBg.setVisible(true);
                    XMotionInterval scaleto = new XScaleTo(0.5f,1);
                    guangBg.runMotion(scaleto);

                    state = STATE_LINGJIANG;
                    SoundManager.instance().playSound("jiangli");
                }

            }else if((pai_state ==STATE_DUOBAO_FOUR) || (pai_state == STATE_DUOBAO_FREE_VIP)){
                zhen++;
                
            	if(zhen ==4){
                    for(int i=0;i<paiNode.length;i++){
                        paiNode[i].setVisible(true);
                    }
                    for(int i=0;i<paiSpr.length;i++){
                        paiSpr[i].setVisible(false);
                    }
                    for(int i=0;i<4;i++){
                        ResultArr.get(i).setVisible(true);
                        Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                        ResultArr.get(i).setTexture(map);
                        PropArr.get(i).setVisible(false);
                    }
                }else if(zhen ==8){
                    for(int i=0;i<4;i++){
                    	Bitmap map = XTextureCache.getInstance().getBitmap("UI/beimian.png");
                        ResultArr.get(i).setTexture(map);
                    }

                }else if(zhen ==15){
                    for(int i=0;i<4;i++){
                    	XMotionInterval move = new XMoveTo(0.5f,w/2+pointX[i],h/2-5);
                        ResultArr.get(i).runMotion(move);
                    }
                }  else if(zhen ==40){
                    for(int i=0;i<4;i++){
                    	Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                        ResultArr.get(i).setTexture(map);
                    }
                }else if(zhen ==44){
                    for(int i=0;i<4;i++){
                    	Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai_bg.png");
                        ResultArr.get(i).setTexture(map);
                        PropArr.get(i).setVisible(true);
                    }
                    goonBtn.setVisible(true);
                    guangBg.setVisible(true);
                    XMotionInterval scaleto = new XScaleTo(0.5f,1);
                    guangBg.runMotion(scaleto);

                    // A VIP free draw starts its cooldown only when the reveal ends, the same as
                    // the single free draw below.
                    if(pai_state==STATE_DUOBAO_FREE_VIP){
                        freeBtn.setVisible(false);
                        UserDataNew.instance().indianaTime = System.currentTimeMillis();
                        UserDataNew.instance().saveIndianaTime(true);
                        addCountDown();
                        bFree = 0;
                    }
                    
                    SoundManager.instance().playSound("jiangli");
                    state = STATE_LINGJIANG;
                }
            }else if(pai_state ==STATE_DUOBAO_FREE){
            	zhen++;
            	if(zhen ==4){
                    for(int i=0;i<paiNode.length;i++){
                        paiNode[i].setVisible(true);
                    }
                    for(int i=0;i<paiSpr.length;i++){
                        paiSpr[i].setVisible(false);
                    }
                    ResultArr.get(0).setVisible(true);
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                    ResultArr.get(0).setTexture(map);
                    PropArr.get(0).setVisible(false);
                }else if(zhen ==8){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/beimian.png");
                    ResultArr.get(0).setTexture(map);
                }else if(zhen ==40){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai2_bg.png");
                    ResultArr.get(0).setTexture(map);
                }else if(zhen ==44){
                    Bitmap map = XTextureCache.getInstance().getBitmap("UI/duobao_pai_bg.png");
                    ResultArr.get(0).setTexture(map);
                    PropArr.get(0).setVisible(true);
                    goonBtn.setVisible(true);
                    guangBg.setVisible(true);
                    XMotionInterval scaleto = new XScaleTo(0.5f,1);
                    guangBg.runMotion(scaleto);
                    freeBtn.setVisible(false);
                    // Stamping indianaTime here starts the six-hour cooldown, and addCountDown
                    // puts the badge in place of the free button.
                    UserDataNew.instance().indianaTime = System.currentTimeMillis();
                    UserDataNew.instance().saveIndianaTime(true);
                    addCountDown();
                    bFree = 0;
                    state = STATE_LINGJIANG;
                    SoundManager.instance().playSound("jiangli");
                    // The first free-draw reveal also shows the exit guide arrow, once, since
                    // gotoExitTeach sets guides[10].
                    if(UserDataNew.instance().guides[10]==0){
                    	gotoExitTeach();
                    }
                    	
                     if(exitAm!=null)
                     exitAm.setVisible(true);
                    
                }

            }
		}	
		// Countdown: the first frame only records the time; afterwards the label is refreshed at
		// most once per second, and when isCD reports the cooldown over, the free button is shown,
		// or built as in init if the layer opened during a cooldown, and the badge is hidden.
		if(bFree ==0){
		    if(time ==0){
		        time = System.currentTimeMillis();
		        
		    }else{
		        long dt = System.currentTimeMillis();
		        if((dt-time)>=1000){
		            time = dt;
		            countdown.setString(countDown());
		            if(isCD(time)){
		                bFree =1;
		                if(freeBtn !=null){
		                    freeBtn.setVisible(true);
		                }else{
		                	Bitmap[] free = new Bitmap[3];
		                	free[0] = XTextureCache.getInstance().getBitmap("UI/duobao_mf_btn.png");
		                	freeBtn = XButton.createImgsButton(free);
		                	freeBtn.setActionListener(this);
		                	freeBtn.setPos(oneBtn.getPosX()-freeBtn.getWidth()-40, oneBtn.getPosY());
		        			freeBtn.setTouchRange((int) (w/2+freeBtn.getPosX()+freeBtn.getWidth()*1.5f+30), (int)(h/2+bgheight/5-12-oneBtn.getHeight()),freeBtn.getWidth(),freeBtn.getHeight());
		                	lotteryNode.addChild(freeBtn);
		                	lotteryGroup.addButton(freeBtn);
		                }
		                nofree.setVisible(false);
		            }
		        }
		    }
		}
	}
    
	/**
	 * Only the draw's btnScale moves the flow on: the arrows and hint are hidden and cycle starts
	 * the reveal in STATE_MOVEEND.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion == btnScale){

			otherNode.setVisible(false);
            state = STATE_MOVEEND;

		}
	}


}
