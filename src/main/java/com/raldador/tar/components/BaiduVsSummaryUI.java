/*
 * Builds and animates the result screen shown after a versus race, from the rank, coin count,
 * score text and the stored race time. Construction derives a star count from the rank, plays a
 * matching sound and lays out the static parts. After that, each slide-in motion reports to
 * onMotionFinish, which starts the next stage. The order is time panel, then rank and coin bars,
 * then envelope animations, then the pass banner, then either a gift event to the outer listener
 * or the button menu. Pressing continue forwards command 4146, fades allNode out and stops touch
 * handling.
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
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 对战终计UI
 * 
 */
public class BaiduVsSummaryUI extends XNode implements A5GameState,XActionListener,XAnimationSpriteDelegate,XMotionDelegate {

	private int coinNum;//龙币数量 
	private XSprite[] star_an;//星星坑
	private XSprite star_bg;//星星坑背景 主容器
	/**
	 * Set in the constructor to 4 - rank and raised to at least 1. It selects the background, the
	 * sound, how many envelopes animate and whether the gift event can fire.
	 */
	private int star_num;//信封数量
	private int rank;//排名
	private boolean newRecord;//是否打破纪录
	private XSprite gold_tips;//龙币提示
	private XAnimationSprite[] star_liang;//信封
	private float screenWidth;
	private float screenHeight;
	private XSprite ranking_tips;//排名
	private XButtonGroup buttongroup;
	private XMotionInterval gold_Se;//龙币
	private XMotionInterval score_Se;//分数
	private XActionListener listener;//外部监听器 
	private int score;//分数
	private XButton buyCarBtn;//龙舟商店
	private XAnimationSprite menuAnim; 
	private boolean buyCar29 = false;
	/**
	 * Becomes true only after addStar() has filled star_liang; cycle() and onAnimationFinish()
	 * test it before reading that array.
	 */
	private Boolean addStar;
	private XMotionInterval menuDely;
	/**
	 * Parent of everything except the background, so the continue fade-out hides the panels while
	 * the background stays drawn.
	 */
	private XNode allNode;
	private boolean hasCarupBtn = false;
	private XSprite quanSpr;
	private XButton goon_btn;//继续征程
	private XButton buyCar_btn;//购买新车
	/**
	 * Cleared when continue is pressed, which stops both touch dispatch and button cycling.
	 */
	private boolean bTouch;
	private String timeMs;//分数
	private XMotionInterval fadeout;
	private XMotionInterval final_move;
	private XSprite pass_tips;
	/**
	 * 
	 * @param listener
	 * @param coinNum 龙币
	 * @param rank 排名
	 * @param newRecord 新纪录
	 * @param score 分数
	 */
	public BaiduVsSummaryUI(XActionListener listener,int coinNum,int rank, String string,boolean newRecord,int score) {
		super();
		this.listener=listener;
		this.coinNum=coinNum;
		this.rank=rank;
		this.newRecord=newRecord;
		this.score=score;
		this.timeMs=string;
		// Rank 1 gives 3 stars, rank 2 gives 2, rank 3 gives 1, and rank 4 or worse gives 0, which
		// the next check raises to 1.
		if(rank<4){
			star_num=4-rank;
		}else{
			star_num=0;
		}
		if(star_num<1){
			star_num=1;
		}
		if(star_num<1){
			SoundManager.instance().playSound("game_lose_"+(int)(Math.random()*1.9f+1));
		}else if(star_num<3){
			SoundManager.instance().playSound("game_finish_"+(int)(Math.random()*2.9f+1));
		}else{
			SoundManager.instance().playSound("game_perfect_"+(int)(Math.random()*1.9f+1));
		}
		init();
	}
	
	@Override
	public void init() {
		super.init();
		bTouch=true;
		screenWidth=ScreenManager.sharedScreenManager().getWidth();
		screenHeight=ScreenManager.sharedScreenManager().getHeight();
		buttongroup=new XButtonGroup();
		// Only a three-star result gets the celebratory background, the strip and a
		// forever-rotating glow.
		if(star_num==3){
			XSprite bg =new XSprite("UI/summ_xiqing.jpg");
			bg.setPos(screenWidth/2,screenHeight/2);
			addChild(bg);
			allNode=new XNode();
			allNode.init();
			addChild(allNode);
			XSprite diejia=new XSprite("UI/summ_tiao.jpg");
			diejia.setPos(diejia.getWidth()/2,diejia.getHeight()/2);
			allNode.addChild(diejia);
			quanSpr=new XSprite("UI/summ_guang.png");
			quanSpr.setPos(180, 160);
			allNode.addChild(quanSpr);
			// The glow starts at scale 0 and is invisible until addFinalTips() scales it to 2.3.
			quanSpr.setScale(0);
			XMotionInterval rotate=new XRotateBy(4.5f,360);
			XRepeatForever forevery=new XRepeatForever(rotate);
			quanSpr.runMotion(forevery);
		}else{
			XSprite bg =new XSprite("UI/summ_bg.jpg");
			bg.setPos(screenWidth/2,screenHeight/2);
			addChild(bg);
			allNode=new XNode();
			allNode.init();
			addChild(allNode);
		}
		star_bg=new XSprite("UI/summ_star_bg.png");
		star_bg.setPos(star_bg.getWidth()/2,star_bg.getHeight()/2+60);
		allNode.addChild(star_bg);
		XSprite final_bg=new XSprite("UI/summ_final2_score.png");
		// Placed one screen width to the right of its resting spot; the 0.3 s move of -screenWidth
		// slides it into place.
		final_bg.setPos(star_bg.getPosX()+star_bg.getWidth()/4+final_bg.getWidth()/2+screenWidth,star_bg.getPosY()-star_bg.getHeight()/4);
		allNode.addChild(final_bg);
		XLabelAtlas final_num=new XLabelAtlas(48, "UI/summ_font_white.png", ""+timeMs,12);
		final_num.setPos(final_num.getWidth()/2-10,0);
		final_bg.addChild(final_num);
		XMotionInterval finalmove=new XMoveBy(0.3f,-screenWidth,0);
		final_bg.runMotion(finalmove);
		XSprite score_bg=new XSprite("UI/summ_final2_time.png");
		score_bg.setPos(star_bg.getPosX()+star_bg.getWidth()/4+score_bg.getWidth()/2+35+screenWidth,star_bg.getPosY()+star_bg.getHeight()/4);
		allNode.addChild(score_bg);
		// The stored result is read as milliseconds, indexed by the last played level modulo 1000.
		long time=UserDataNew.instance().BaiduVsResults[UserDataNew.instance().lastPlayedLevel%1000];
		int fen=(int)time/(1000*60);
		int miao=(int)((time%(1000*60))/1000);
		int hmiao=(int)((time%1000));
		// Shows minutes, seconds and hundredths; for example, 83456 ms gives fen=1, miao=23,
		// hmiao=456, displayed as "01:23:45".
		XLabelAtlas score_num=new XLabelAtlas(48, "UI/summ_font_white.png", String.format("%02d:%02d:%02d",fen,miao,hmiao/10),12);
		score_num.setPos(score_num.getWidth()/2-15,0);
		score_bg.addChild(score_num);
		XMotionInterval dely=new XDelayTime(0.3f);
		XMotionInterval scoremove=new XMoveBy(0.3f,-screenWidth,0);
		// This sequence starts after the first panel's 0.3 s slide; its delegate callback starts
		// the addDetails() stage.
		score_Se=	new XSequence(dely,scoremove);
		score_Se.setDelegate(this);
		score_bg.runMotion(score_Se);
		star_an=new XSprite[3];
		for(int i=0;i<star_an.length;i++){
			star_an[i]=new XSprite("UI/summ_star_blue.png");
			// Three empty slots, spaced by slot width plus 15, start one third of star_bg's width
			// left of its centre; the envelopes later reuse these positions.
			star_an[i].setPos(-star_bg.getWidth()/3+(star_an[i].getWidth()+15)*i,0);
			star_bg.addChild(star_an[i]);
		}
		addStar=false;
	}
	/**
	 * 生成排名条和龙币条
	 */
	public void addDetails(){
		int stage=UserDataNew.instance().lastPlayedLevel;
		int page=(stage+5)/6;
		int levelInPage= stage%6+1;
		//显示名次
		ranking_tips=new XSprite("UI/bdsummary_bgmc.png");
		// Starts one screen to the right, then moves 50 past its target and 50 back, which gives a
		// small overshoot.
		ranking_tips.setPos(screenWidth/2-ranking_tips.getWidth()/2+20+screenWidth,screenHeight/2+ranking_tips.getHeight()/2);
		allNode.addChild(ranking_tips);
		XSprite Nobg=new XSprite("UI/summ_mingci.png");
		Nobg.setPos(ranking_tips.getWidth()/2+Nobg.getWidth()/2+10, 0);
		ranking_tips.addChild(Nobg);
		XLabelAtlas No=new XLabelAtlas(48, "UI/summ_mingci_num.png", rank+"",10);
		No.setPos(0,0);
		Nobg.addChild(No);
		XMotionInterval rankmove=new XMoveBy(0.3f,-screenWidth-50,0);
		XMotionInterval rankmove1=new XMoveBy(0.1f,50,0);
		XMotionInterval se=new XSequence(rankmove,rankmove1);
		ranking_tips.runMotion(se);
		//显示龙币
		gold_tips=new XSprite("UI/summ_final_coin.png");
		// Mirrors the rank bar: it starts one screen to the left and overshoots 50 to the right
		// before settling.
		gold_tips.setPos(screenWidth/2-gold_tips.getWidth()/2+60-screenWidth,3*screenHeight/4-gold_tips.getHeight()/2);
		allNode.addChild(gold_tips);
		XLabelAtlas gold_sum=new XLabelAtlas(48, "UI/summ_font_yellow.png", ";"+coinNum,12);
		gold_sum.setPos(gold_tips.getWidth()/2+gold_sum.getWidth()/2,0);
		gold_tips.addChild(gold_sum);
		XMotionInterval goldmove=new XMoveBy(0.3f,screenWidth+50,0);
		XMotionInterval goldmove1=new XMoveBy(0.1f,-50,0);
		// Its finish triggers addStar() through onMotionFinish.
		gold_Se=new XSequence(goldmove,goldmove1);
		gold_Se.setDelegate(this);
		gold_tips.runMotion(gold_Se);
	}
	/**
	 * 生成信封
	 */
	public  void  addStar(){
		if(star_num>=1){
			// One animated envelope per star, placed on the first star_num of the three slots.
			star_liang=new XAnimationSprite[star_num];
			AnimationFile file=new AnimationFile();
			file.load("UI/anim/xx.am");
			Bitmap[] map=new Bitmap[1];
			map[0]=  XTool.createImage("UI/anim/xx.png");
			AnimationElement element=new AnimationElement(file, map);
			for(int i=0;i<star_liang.length;i++){
				// All envelopes are built from the same AnimationElement instance.
				star_liang[i]=new XAnimationSprite(element);
				star_liang[i].setPos(star_an[i].getPosX(), star_an[i].getPosY());
				star_bg.addChild(star_liang[i]);
				star_liang[i].setDelegate(this);
				// Animation 0 plays once; onAnimationFinish then switches each envelope to looping
				// animation 1.
				star_liang[i].getAnimationElement().startAnimation(0, false);
			}
			// A delay of 0 makes the banner slide in at once, while the envelopes are still
			// animating.
			addFinalTips(0);
			addStar=true;
		}else{
			addFinalTips(0);
		}
	}
	//关卡结束消息
	public void addFinalTips (float ft){
		String tishi;
		if(star_num>0){
			tishi = "UI/summ_wmtg.png";
		}else{
			tishi = "UI/summ_shibai.png";
		}
		pass_tips=new XSprite(tishi);
		// Starts one screen width left of its target, and the 0.3 s move brings it back into view.
		pass_tips.setPos(pass_tips.getWidth()/2+50-screenWidth, star_bg.getPosY()+star_bg.getHeight()/2+pass_tips.getHeight()/2+15);
		allNode.addChild(pass_tips);
		XMotionInterval dely=new XDelayTime(ft);
		XMotionInterval move=new XMoveBy(0.3f,screenWidth,0);
		// Grows the glow created only in the three-star branch of init(); for other star counts
		// quanSpr stays null, so this guard is required.
		if(star_num==3){
			XMotionInterval scale=new XScaleTo(0.4f,2.3f);
			quanSpr.runMotion(scale);	
		}
		// Its finish calls showGift() through onMotionFinish.
		final_move=new XSequence(dely,move);
		final_move.setDelegate(this);
		pass_tips.runMotion(final_move);
	}
	public void showGift(){
		// With fewer than three stars and the last car still locked, the outer listener gets
		// command 4151 and no menu is built here; otherwise the buttons appear.
		if(star_num<3&&isShowGiftBag()){
			listener.actionPerformed(new XActionEvent(4151));
		}else{
		//创建菜单
			addOperationMenu();
		}
	
	}
	public void addCallback(){
		// Runs at most once; hasCarupBtn blocks a second animation and a duplicate hit button.
		if(!hasCarupBtn){
			AnimationFile file=new AnimationFile();
			file.load("UI/anim/qhcs.am");
			Bitmap[] map=new Bitmap[6];
			map[0]=  XTextureCache.getInstance().getBitmap("UI/anim/qianghua_1.png");
			map[1]=  XTextureCache.getInstance().getBitmap("UI/anim/qianghua.png");
			map[2]=  XTextureCache.getInstance().getBitmap("UI/anim/guang.png");
			map[3]=  XTextureCache.getInstance().getBitmap("UI/anim/qianghua_2.png");
			map[4]=  XTextureCache.getInstance().getBitmap("UI/anim/guang_1.png");
			map[5]=  XTextureCache.getInstance().getBitmap("UI/anim/qianghua_3.png");
			AnimationElement element=new AnimationElement(file, map);
			menuAnim=new XAnimationSprite(element);
			menuAnim.setDelegate(this);
			menuAnim.setPos(screenWidth,screenHeight-130);
			allNode.addChild(menuAnim);
			menuAnim.getAnimationElement().startAnimation(4, false);
			SoundManager.instance().playSound("game_upgrade");
			// Invisible 200x100 hit area just left of and above the animation's anchor; its
			// command 4151 goes through this.actionPerformed before being forwarded.
			buyCarBtn=XButton.createNoImgButton((int)(menuAnim.getPosX()-200), (int)(menuAnim.getPosY()-50), 200, 100);
			buyCarBtn.init();
			allNode.addChild(buyCarBtn);
			buyCarBtn.setActionListener(this);//添加事件监听
			buyCarBtn.setCommand(4151);//设置事件命令
			buttongroup.addButton(buyCarBtn);
			// After 0.5 s, onMotionFinish builds the operation menu.
			menuDely= new XDelayTime(0.5f);
			menuDely.setDelegate(this);
			runMotion(menuDely);
			hasCarupBtn=true;
		}
	}
	/**
	 * 是否显示礼品装
	 * @return
	 */
	private boolean isShowGiftBag() {
		UserDataNew userDataNew = UserDataNew.instance();
		// True when the last entry of carInfos has unlocked == 0.
		return 0 == userDataNew.carInfos[userDataNew.carInfos.length - 1].unlocked;
	}
	// 龙舟菜单
	public void addOperationMenu() {
		Debug.loge("安安安安安啊","安安安安安啊");
		//高级车
		Bitmap[] car = new Bitmap[3];
		car[0] = XTextureCache.getInstance().getBitmap("UI/bdsummary_gmxc.png");
		buyCar_btn = XButton.createImgsButton(car);
		// Unlike continue, this button reports command 4112 straight to the outer listener.
		buyCar_btn.setActionListener(listener);
		buyCar_btn.setCommand(4112);
		// Placed 100 px below its resting spot; moving up 130 and back down 30 nets -100, so it
		// settles 10 px above the bottom edge.
		buyCar_btn.setPos(15, screenHeight - buyCar_btn.getHeight()-10+100);
		allNode.addChild(buyCar_btn);
		buttongroup.addButton(buyCar_btn);
		XMotionInterval carportmove=new XMoveBy(0.2f,0,-130);
		XMotionInterval carportmoveq=new XMoveBy(0.1f,0,30);
		XMotionInterval se=new XSequence(carportmove,carportmoveq);
		buyCar_btn.runMotion(se);
		//继续征程
		Bitmap[] goon = new Bitmap[3];
		goon[0] = XTextureCache.getInstance().getBitmap("UI/bdsummary_jxzb.png");
		goon_btn = XButton.createImgsButton(goon);
		// Routed through this class so the screen can fade and disable touch before the continue
		// step.
		goon_btn.setActionListener(this);
		goon_btn.setCommand(4146);
		goon_btn.setPos(screenWidth - goon_btn.getWidth()-10, screenHeight - goon_btn.getHeight()-10+100);
		allNode.addChild(goon_btn);
		buttongroup.addButton(goon_btn);
		XMotionInterval goonmove=new XMoveBy(0.2f,0,-130);
		XMotionInterval goonmove1=new XMoveBy(0.1f,0,30);
		XMotionInterval se1=new XSequence(goonmove,goonmove1);
		goon_btn.runMotion(se1);
	}
	
	public void buy29Car(){
		buyCar29 = true;
	}
	@Override
	public void handleEvent(XMotionEvent event) {
		if(bTouch)buttongroup.handleEvent(event);	
	}
	@Override
	public void cycle() {
		if(bTouch)buttongroup.cycle();
		// Only the first envelope sprite is cycled here, and menuAnim is cycled once created.
		if(addStar&&star_num>0)	star_liang[0].cycle();
		if(menuAnim!=null)menuAnim.cycle();
	}
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob=e.getSource();
	
		// Forwards 4146, fades allNode to alpha 0 over 0.2 s and ignores any further input.
		if(ob==goon_btn){
			listener.actionPerformed(new XActionEvent(4146));
			fadeout=new XFadeTo(0.2f,0);
			fadeout.setDelegate(this);
			allNode.runMotion(fadeout);
			bTouch=false;
		}else if(ob==buyCarBtn){
			// After buy29Car() has been called, taps on the hidden upgrade button are swallowed.
			if(!buyCar29){
				listener.actionPerformed(e);	
			}
		}
		
	}
	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		if(addStar&&star_num>0){
			for(int i=0;i<star_liang.length;i++){
				if(anim==star_liang[i]){
					star_liang[i].getAnimationElement().startAnimation(1, true);
				}
			}
		}
		if(anim==menuAnim){
			// When the upgrade animation ends, it continues with animation 5.
			menuAnim.getAnimationElement().startAnimation(5);
		}
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// Each finished motion starts the next stage: time panel, then detail bars, then envelopes
		// and banner, then gift or menu.
		if(motion==score_Se){
			addDetails();
		}
		if(motion==gold_Se){
			addStar();
		}
		if(motion==final_move){
			showGift();
		}
		// The fade-out hides allNode; the menu delay builds the buttons.
		if(motion==fadeout){
			allNode.setVisible(false);
		}else if(motion==menuDely){
			addOperationMenu();
		}
	}
}
