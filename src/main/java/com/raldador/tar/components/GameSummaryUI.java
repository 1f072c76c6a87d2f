/*
 * Builds and animates the post-race results screen, then turns the player's taps into events for
 * an outer listener. The constructor turns the finishing rank into 0–3 stars and reads the race
 * type from the last played map. init then calls loadRes, which starts a chain of motions. Each
 * motion's finish is caught in onMotionFinish, which adds the next piece: score board, rank and
 * gold boards, stars, the pass or fail banner, the upgrade prompt, and finally the garage and
 * continue/retry buttons. Animations are ticked by hand in cycle, and input goes to the teach
 * layer, the role popup or the buttons, in that order of priority.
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
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.graphics.Bitmap;
import android.util.Log;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.MusicManager;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.xui.components.LotteryDetailedLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Results screen node. It is its own button listener, motion delegate and animation delegate, so
 * every callback from its sprites and motions comes back into this class.
 */
public class GameSummaryUI extends XNode implements A5GameState, XActionListener, XAnimationSpriteDelegate, XMotionDelegate
{
	/** 背景动画 */
	private XAnimationSprite bgAm;
    /** 教学层 */
    private XTeachLayer teach = null;
	/** 监听器 */
	private XActionListener listener;
	/** 结算界面的按钮 */
	private XButton CarportBtn,GoonBtn,GiftBtn,CarUpBtn,AgainBtn;
	/**
	 * Motions kept in fields so onMotionFinish can tell which step just ended by comparing
	 * references. Several of these are reassigned on later calls, so only the latest instance is
	 * matched.
	 */
	private XMotionInterval carport_Se,gold_Se,score_Se,final_move,pro_move,star_dely,pro_dely,menuDely;
	LotteryDetailedLayer role_tip = null;
	public int coinNum;
	/**
	 * Holds the race type: 0 for an ordinary race, otherwise one of the three STAGETYPE values
	 * below. Set once in the constructor.
	 */
	private int bGoldMatch=0;
	final private int STAGETYPE_GOLD = 5;
	final private int STAGETYPE_PIAOYI = 3;
	final private int STAGETYPE_TAOTAI = 2;
	/** 提示图 */
	private XSprite quanSpr, pass_tips,unlock_tips,ranking_tips,gold_tips;
	/**  星星数量*/
	private int star_num;
	/**
	 * Finish time text, drawn as given through the white number atlas.
	 */
	private String timeMs;
	private boolean newRecord;
	private int rank;
	private int score;
	/**
	 * Becomes true only once star sprites exist; cycle and onAnimationFinish check it before
	 * touching star_liang.
	 */
	private Boolean addStar;
	 private XButtonGroup buttongroup;
	 /**
	  * Guard so addCallback adds the upgrade prompt at most once.
	  */
	 private Boolean hasCarupBtn;
	 /** 星星数组*/
	 private XSprite[] star_an;
	 /**
	  * Lit-star animations, one per earned star, laid over the first star_num blue stars.
	  */
	 private XAnimationSprite[] star_liang;
	 int screenWidth,screenHeight;
	 private XAnimationSprite proAm,menuAnim,jinbiAm;
	 private XSprite star_bg;
	 private XButton vip_djck;
	 /**
	  * Bit mask built in addCallback: 1 if the main or vice driver can still level up, 2 if no car
	  * of level 2 or more is unlocked, 4 if the current car can still level up.
	  */
	 private int button_type = 0;
	 /**
	  * Countdown label shown in gold races when no gold tickets are left. It is refreshed from
	  * cycle.
	  */
	 private XLabel tips = null;
	 private XSprite tips_bg = null;
	 private boolean buyCar29 = false;
	 
	 /**
	  * Returns true only if every car from index 3 to the end is unlocked. Indices 0 to 2 are not
	  * checked.
	  */
	 private boolean isArchiveAllCars(){
			UserDataNew ud = UserDataNew.instance();
			boolean r = true;
			for (int i=3;i<ud.carInfos.length;i++){
				if (ud.carInfos[i].unlocked==0){
					r=false;
					break;
				}
			}
			return r;
		}
		
		//显示礼包按钮
		private boolean isShowGiftBag(){
			// True when both the third-last and the second-last cars are still locked.
			UserDataNew ud = UserDataNew.instance();
			if (ud.carInfos[ud.carInfos.length-3].unlocked==0 &&
				ud.carInfos[ud.carInfos.length-2].unlocked==0){
				return true;
			}else{
				return false;
			}
		}
		
		//人民币车辆未解锁时返回true
		private boolean hasRmbCar(){
			// Checks only the last entry of carInfos.
			UserDataNew ud = UserDataNew.instance();
			return (ud.carInfos[ud.carInfos.length-1].unlocked==0);
		}
		
		public boolean isCurrentCarMax(){
			UserDataNew ud = UserDataNew.instance();
			// Compares the level of the selected car (carIndex) with its configured maximum. Any
			// level at or above the cap counts as maxed.
			return ud.carInfos[ud.carIndex].level >= GameConfig.instance().getCarMaxLevel(ud.carIndex);
		}
		
		private boolean isCurrentMainMax(){
			return isRoleMax(UserDataNew.instance().driver_main_id);
		}
		
		private boolean isCurrentViceMax(){
			return isRoleMax(UserDataNew.instance().driver_vice_id);
		}
		
		/**
		 * A role counts as maxed when its level reaches the last attribute index. For example, 5
		 * attribute entries give max = 4, so level 4 or more is maxed. A negative ID, or one past
		 * the end of either the saved or the configured role list, also returns true, so such
		 * roles never set bit 1 of button_type.
		 */
		private boolean isRoleMax(int roleID){
			boolean r = true;
			UserDataNew ud = UserDataNew.instance();
			if (roleID>=0){
				if (ud.roleInfos.length>roleID){
					if (roleID<RoleConfig.instance().roleInfos.size()){
						int max = RoleConfig.instance().roleInfos.get(roleID).attributes.size()-1;
						int curr = ud.roleInfos[roleID].level;
						r = (curr >= max);	
					}
				}
			}
			return r;
		}
		
		//判断拥有两级车
		private boolean hasALevelCar(){
			// Looks for any unlocked car type whose level modulo 10 is at least 2. A level of 12
			// gives 2 and qualifies; a level of 21 gives 1 and does not.
			boolean r = false;
			ArrayList<CarInfo> cars = GameConfig.instance().carTypes;
			for(CarInfo info : cars){
				if(info.level%10>=2){
					if(UserDataNew.instance().isCarUnlocked(info.id)){
						r = true;
						break;
					}
				}
			}
			return r;
		}
		
		/**
		 * 结算界面的构造函数
		 */
		public GameSummaryUI(XActionListener listener,int num,int rank,String time,boolean newRecord,int score)
		{
			// Stores the race results first, because loadRes, reached through init at the end of
			// this constructor, reads all of them.
			this.listener=listener;
			this.coinNum=num;
			this.rank=rank;
			this.timeMs=time;
			this.newRecord=newRecord;
			this.score=score;
			
			//判断关卡类型
			if(GameConfig.instance().maps.get(UserDataNew.instance().lastPlayedLevel).level_type==STAGETYPE_GOLD){
				bGoldMatch = STAGETYPE_GOLD;
			}else if(GameConfig.instance().maps.get(UserDataNew.instance().lastPlayedLevel).level_type==STAGETYPE_TAOTAI){
				bGoldMatch =STAGETYPE_TAOTAI;
			}else if(GameConfig.instance().maps.get(UserDataNew.instance().lastPlayedLevel).level_type==STAGETYPE_PIAOYI){
				bGoldMatch = STAGETYPE_PIAOYI;
			}
			
			// Rank 1 gives 3 stars, rank 2 gives 2 and rank 3 gives 1. Rank 0, rank 4 and worse
			// give 0 stars.
			if (rank<4 && rank>0) {
				star_num=4 - rank;
			}else{
				star_num=0;
			}
			Log.e("星星的数量", "::"+star_num);
			MusicManager.start(1, true);
			// 播放声音
			if (star_num<1) {
				SoundManager.instance().playSound("game_lose_1");
				Debug.logToServer("lSt("+UserDataNew.instance().lastPlayedLevel+")");
			}else if(star_num<3){
				SoundManager.instance().playSound("vfx_game_lose_1");
				Debug.logToServer("lSt("+UserDataNew.instance().lastPlayedLevel+")");
			}else{
				SoundManager.instance().playSound("game_perfect_1");
				Debug.logToServer("wSt("+UserDataNew.instance().lastPlayedLevel+")");
			}
			// init runs super.init before loadRes, so the node is set up before children are
			// added.
			init();

		}
		
		
		/**
		 * 加载游戏资源
		 */
		public void loadRes()
		{
			// Created before anything else, because addDetails, addCallback and addOperationMenu
			// all add buttons to this group.
			buttongroup = new XButtonGroup();
			//设置屏幕的宽和高
			screenWidth = (int)ScreenManager.sharedScreenManager().getWidth();
			screenHeight = (int)ScreenManager.sharedScreenManager().getHeight();
			XSprite bg;
			// Only a three-star result gets the celebration background and the rotating light.
			// quanSpr is therefore non-null only when star_num is 3, and addFinalTips checks the
			// same condition before scaling it.
			if (star_num==3) {
				//将胜利的背景加入到页面中
				bg = new XSprite("UI/summ_xiqing.jpg");
				bg.setPos(screenWidth/2, screenHeight/2);
				addChild(bg);
				if (bGoldMatch!=0) {
					XSprite che =new XSprite("UI/summ_che.jpg");
					che.setPos(screenWidth-che.getWidth()/2,che.getHeight()/2);
					addChild(che);
				}
				XSprite diejia = new XSprite("UI/summ_tiao.jpg");
				diejia.setPos(diejia.getWidth()/2, diejia.getHeight()/2);
				addChild(diejia);
				quanSpr =new XSprite("UI/summ_guang.png");
				quanSpr.setPos(180, 160);
				addChild(quanSpr);
				// Starts at scale 0 while it spins forever; addFinalTips later grows it to 2.3 to
				// reveal it.
				quanSpr.setScale(0);
				XMotionInterval rotate = new XRotateBy(4.5f,360);
				XRepeatForever forevery = new XRepeatForever(rotate);
				quanSpr.runMotion(forevery);
			}
			else {
				bg = new XSprite("UI/summ_bg.jpg");
				bg.setPos(screenWidth/2, screenHeight/2);
				addChild(bg);
			}
			bg.setScale(1.02f);
			
			//将星星背景加入到页面中
			star_bg = new XSprite("UI/summ_star_bg.png");
			star_bg.setPos(star_bg.getWidth()/2, star_bg.getHeight()/2+60);
			addChild(star_bg);
			
			//最终时间背景板+飞入动画
			XSprite final_bg = new XSprite("UI/summ_final_time.png");
			// Placed one screen width to the right of its resting spot, so the -screenWidth move
			// below slides it exactly into place.
			final_bg.setPos(star_bg.getPosX()+star_bg.getWidth()/4+final_bg.getWidth()/2+screenWidth, star_bg.getPosY()-star_bg.getHeight()/4);
			addChild(final_bg);
			
			//添加时间数字
			XLabelAtlas final_num = new XLabelAtlas(48,"UI/summ_font_white.png",timeMs,12);
			final_num.setPos(final_num.getWidth()/2-10, 0);
			final_bg.addChild(final_num);
			
			XMotionInterval finalmove = new XMoveBy(0.3f, -screenWidth,0);
			final_bg.runMotion(finalmove);
			
			
			//最终分数背景板+飞入动画
			XSprite score_bg = new XSprite("UI/summ_final_score.png");
			// Same off-screen offset as the time board, plus 35 px, so the two boards end up
			// staggered.
			score_bg.setPos(star_bg.getPosX()+star_bg.getWidth()/4+score_bg.getWidth()/2+35+screenWidth, star_bg.getPosY()+star_bg.getHeight()/4);
			addChild(score_bg);
			
			//增加分数数字
			XLabelAtlas score_num = new XLabelAtlas(48,"UI/summ_font_white.png",""+score,12);
			score_num.setPos(score_num.getWidth()/2-15, 0);
			score_bg.addChild(score_num);
			
			/* 根据关卡类型决定最终分数板和最终时间板的显示和飞入动画 */
			if (bGoldMatch==STAGETYPE_GOLD) {
				final_bg.setVisible(false);
				score_bg.setVisible(false);
				UserDataNew.instance().goldRaceGoldNum=coinNum;
				listener.actionPerformed(new XActionEvent(4156));
			}
			else if (bGoldMatch==STAGETYPE_TAOTAI ||bGoldMatch==STAGETYPE_PIAOYI) {
				final_bg.setVisible(false);
				score_bg.setVisible(false);
				// A locked stage role is teased only when fewer than 3 stars were earned. With 3
				// stars, addOperationMenu unlocks that role instead.
				if (star_num<3) {
					int roleID = GameConfig.instance().getLevelInfo(UserDataNew.instance().lastPlayedLevel).roleID;
					if (roleID>0 && UserDataNew.instance().roleInfos[roleID].unlocked==0) {
						addUnlockPeole(roleID);
					}
					else {
						addDetails();
					}
				}
				else{
					addDetails();
				}
			}
			else {
				// Ordinary race: the score board waits 0.3 s, the same time the time board takes
				// to fly in, then slides in. Its finish is caught in onMotionFinish.
				XMotionInterval dely = new XDelayTime(0.3f);
				XMotionInterval scoremove = new XMoveBy(0.3f, -screenWidth, 0);
				score_Se = new XSequence(dely, scoremove);
				score_Se.setDelegate(this);
				score_bg.runMotion(score_Se);
			}
			//在结算界面上加入星星图
			star_an = new XSprite[3];
			for (int i=0; i<star_an.length; i++) {
				star_an[i] =new XSprite("UI/summ_star_blue.png");
				// Positions are relative to star_bg's center. Star i sits at -width/3 +
				// i*(starWidth+15), so each gap is 15 px.
				star_an[i].setPos(-star_bg.getWidth()/3+(star_an[i].getWidth()+15)*i, 0);
				star_bg.addChild(star_an[i]);
			}
			addStar =false;
			hasCarupBtn=false;
			
			// The whole screen starts transparent and fades in over 0.5 s.
			this.setAlpha(0);
			final XMotionInterval fade = new XFadeTo(0.5f, 1);
			this.runMotion(fade);
			
			// Counts and saves one more finished match each time a results screen is built.
			UserDataNew.instance().matchcount++;
			UserDataNew.instance().saveMatchCount(true);
			
			if(bGoldMatch == STAGETYPE_GOLD)
			{
				// With no gold tickets left, a countdown banner slides in from off the left edge
				// to 40 px right of center.
				if(UserDataNew.instance().goldTicketNum<=0) {
					tips = new XLabel(count(System.currentTimeMillis()), 40);
					tips.setPos(50, -20);
					tips.setAnchorPoint(0, 0.5f);
					tips_bg = new XSprite("UI/jlhd.png");
					addChild(tips_bg);
					tips_bg.addChild(tips);
					tips_bg.setPos(-tips_bg.getWidth(), ScreenManager.sharedScreenManager().getCenterY()+140);
					XMotionInterval move = new XMoveTo(1, ScreenManager.sharedScreenManager().getCenterX()+40, ScreenManager.sharedScreenManager().getCenterY()+140);
					tips_bg.runMotion(move);
				}
			}
		}
		
		//神秘乘客到场
		public void addUnlockPeole(int roleID)
		{
			// Empty container so the head, banner and name move as one unit.
			XSprite peopletips = new XSprite();
			peopletips.init();
			peopletips.setPos(screenWidth/2+screenWidth, screenHeight/2+30);
			addChild(peopletips);
			
			XSprite head = new XSprite("UI/"+RoleConfig.instance().roleInfos.get(roleID).smallHeadPic);
			head.setScale(0.8f);
			peopletips.addChild(head);
			
			XSprite peoplebg = new XSprite("UI/summ_guoguan.png");
			peoplebg.setPos(0, peoplebg.getHeight()/2);
			peopletips.addChild(peoplebg);
			
			head.setPos(-peoplebg.getWidth()/2+head.getWidth()/2,peoplebg.getPosY()-14);
			
			XSprite name = new XSprite("UI/renming_"+roleID+".png");
			name.setPos(10, name.getHeight()/2+6);
			peoplebg.addChild(name);
			
			// Slides in by screenWidth+50, then moves back 50, which gives a small overshoot at
			// the end.
			XMotionInterval nameMove = new XMoveBy(0.3f, -screenWidth-50, 0);
			XMotionInterval nameMove1 = new XMoveBy(0.1f, 50, 0);
			XSequence se = new XSequence(nameMove, nameMove1);
			peopletips.runMotion(se);
			
			gold_tips = new XSprite("UI/summ_final_coin.png");
			// The coin board starts one screen width to the left and mirrors the role banner's
			// overshoot from the other side.
			gold_tips.setPos(screenWidth/2-gold_tips.getWidth()/2+110-screenWidth, screenHeight*3/4+30);
			addChild(gold_tips);
			
			XLabelAtlas gold_sum = new XLabelAtlas(48,"UI/summ_font_yellow.png",";"+coinNum,12);
			gold_sum.setPos(gold_tips.getWidth()/2+gold_sum.getWidth()/2, 0);
			gold_tips.addChild(gold_sum);
			
			XMotionInterval goldmove = new XMoveBy(0.3f, screenWidth+50, 0);
			XMotionInterval goldmove1 = new XMoveBy(0.1f, -50, 0);
			gold_Se = new XSequence(goldmove, goldmove1);
			// gold_Se's finish starts the star step, just as it does on the addDetails path.
			gold_Se.setDelegate(this);
			gold_tips.runMotion(gold_Se);
			
		}
		
		//放大金币10倍
		public void buyGold10Fold() {
			// For example, 35 coins become 350 before the board is built. Only the local count
			// changes here.
			coinNum *= 10;
			goldMatchTips();
		}
		//金币提示板
		public void goldMatchTips() {
			gold_tips = new XSprite("UI/summ_final_coin.png");
			// This board comes in from the right, unlike the one in addDetails and addUnlockPeole,
			// which comes from the left.
			gold_tips.setPos(screenWidth/2-gold_tips.getWidth()/2+90+screenWidth, screenHeight*3/4-gold_tips.getHeight());
			addChild(gold_tips);
			
			XMotionInterval goldmove = new XMoveBy(0.3f, -screenWidth-50, 0);
			XMotionInterval goldmove1 = new XMoveBy(0.1f, 50, 0);
			gold_Se = new XSequence(goldmove, goldmove1);
			gold_Se.setDelegate(this);
			gold_tips.runMotion(gold_Se);
			
			XLabelAtlas gold_sum = new XLabelAtlas(48,"UI/summ_font_yellow.png",";"+coinNum,12);
			gold_sum.setPos(gold_tips.getWidth()/2+gold_sum.getWidth()/2, 0);
			gold_tips.addChild(gold_sum);
			// Enlarged, and with a coin animation, for any three-star result and for every race
			// that is neither drift nor elimination. jinbiAm is only started when gold_Se
			// finishes.
			if(star_num==3||(bGoldMatch!=STAGETYPE_PIAOYI&&bGoldMatch!=STAGETYPE_TAOTAI))
			{
				gold_tips.setScale(1.3f);
				AnimationFile file = new AnimationFile();
				file.load("UI/anim/jinbi_1.am");
				Bitmap[] map = new Bitmap[2];
				map[0] = XTextureCache.getInstance().getBitmap("UI/anim/summ_final_coin1.png");
				map[1] = XTextureCache.getInstance().getBitmap("UI/anim/summ_final_coin2.png");
				jinbiAm = new XAnimationSprite(file, map);
				jinbiAm.setDelegate(this);
				jinbiAm.setPos(100, 2);
				gold_tips.addChild(jinbiAm);
			}
		}
		
		public void addDetails()
		{
			// Drift races show only the coin board. Every other type gets a rank board from the
			// right and a coin board from the left.
			if(bGoldMatch==STAGETYPE_PIAOYI){
				goldMatchTips();
			}
			else {
				int stage=UserDataNew.instance().lastPlayedLevel;
				int row = stage/6;
				int col = stage%6+1;
				ranking_tips = new XSprite("UI/bdsummary_bgmc.png");
				ranking_tips.setPos(screenWidth/2-ranking_tips.getWidth()/2+screenWidth-15, screenHeight/2+ranking_tips.getHeight()-20);
				addChild(ranking_tips);
				XSprite Nobg = new XSprite("UI/summ_mingci.png");
				Nobg.setPos(ranking_tips.getWidth()/2+Nobg.getWidth()/2+10, 0);
				ranking_tips.addChild(Nobg);
				
				XLabelAtlas No = new XLabelAtlas(48,"UI/summ_mingci_num.png",""+rank,10);
				No.setPos(0, 0);
				Nobg.addChild(No	);
				
				XMotionInterval rankmove = new XMoveBy(0.3f, -screenWidth-50, 0);
				XMotionInterval rankmove1 = new XMoveBy(0.1f, 50, 0);
				XMotionInterval se = new XSequence(rankmove, rankmove1);
				ranking_tips.runMotion(se);
				
				gold_tips = new XSprite("UI/summ_final_coin.png");
				gold_tips.setPos(screenWidth/2-gold_tips.getWidth()/2+60-screenWidth, screenHeight*3/4-gold_tips.getHeight()/2);
				addChild(gold_tips);
				
				XLabelAtlas gold_sum = new XLabelAtlas(48,"UI/summ_font_yellow.png",";"+coinNum,12);
				gold_sum.setPos(gold_tips.getWidth()/2+gold_sum.getWidth()/2, 0);
				gold_tips.addChild(gold_sum);
				
				XMotionInterval goldmove = new XMoveBy(0.3f, screenWidth+50, 0);
				XMotionInterval goldmove1 = new XMoveBy(0.1f, -50, 0);
				gold_Se = new XSequence(goldmove, goldmove1);
				gold_Se.setDelegate(this);
				gold_tips.runMotion(gold_Se);
			}
			
			if(bGoldMatch!= STAGETYPE_GOLD)
			{
				// The VIP line shows unless the race is a gold race, or unless the map has a stage
				// role and the rank is worse than 1. gold_tips was set in both branches above, so
				// it is non-null here.
				if(GameConfig.instance().maps.get(UserDataNew.instance().lastPlayedLevel).roleID<=0 || rank<=1)
				{
					if(UserDataNew.instance().getVipLevel()>0)
					{
						XSprite vip_jiesuan = new XSprite("UI/vip_jiesuan.png");
						vip_jiesuan.setPos(10, 50);
						gold_tips.addChild(vip_jiesuan);
						
						// The bonus is the coin count times goldaddition/100, using integer
						// division. For example, 30 coins with goldaddition 200 show 60.
						int nextCoin=coinNum*(UserDataNew.instance().goldaddition/100);
						UserDataNew.instance().saveGoldNum(true);
						
						XLabelAtlas vip_jiesuan_sum = new XLabelAtlas(48,"UI/summ_font_yellow.png",";"+(nextCoin),12);
						vip_jiesuan_sum.setPos(vip_jiesuan.getWidth()/2+vip_jiesuan_sum.getWidth()/2, 0);
						vip_jiesuan.addChild(vip_jiesuan_sum);
					}
					else{
						XSprite vip_jiesuan2 = new XSprite("UI/vip_jiesuan2.png");
						vip_jiesuan2.setPos(70, 50);
						gold_tips.addChild(vip_jiesuan2);
						
					    // Only non-VIP players get this button. Its taps go to actionPerformed,
					    // which forwards event 4157.
					    vip_djck = XButton.createImgsButton("UI/vip_djck.png");
						vip_djck.setPos(screenWidth*0.5f-vip_djck.getWidth()*0.5f, screenHeight-11-vip_djck.getHeight());
						vip_djck.setActionListener(this);
						addChild(vip_djck);
						buttongroup.addButton(vip_djck);
					}
				}
			}
		
		}
		
		public void addOtherMenu(){
			// Example: on level 2, with the last three cars locked, event 4117 is sent. From level
			// 4 on, a locked last car sends 4151. Otherwise the upgrade prompt and the menu are
			// added here.
			if (isShowGiftBag() && UserDataNew.instance().lastPlayedLevel < 4 && hasRmbCar()) {
				listener.actionPerformed(new XActionEvent(4117));
			}
			else if(hasRmbCar() && UserDataNew.instance().lastPlayedLevel >= 4){
				listener.actionPerformed(new XActionEvent(4151));
			}
			else {
				addCallback();
			}	
		}
		
		public void addStar()
		{
			if(star_num>=1)
			{
				// One animation per earned star, so star_liang.length equals star_num, which is at
				// most 3 and so fits the three blue stars.
				star_liang = new XAnimationSprite[star_num];
				AnimationFile file = new AnimationFile();
				file.load("UI/anim/xx.am");
				Bitmap[] map = new Bitmap[1];
				map[0] = XTool.createImage("UI/anim/xx.png");
				AnimationElement element = new AnimationElement(file, map);
				for (int i=0; i<star_liang.length; i++) {
					star_liang[i] = new XAnimationSprite(element);
					star_liang[i].setPos(star_an[i].getPosX(), star_an[i].getPosY());
					star_bg.addChild(star_liang[i]);
					star_liang[i].setDelegate(this);
					// Clip 0 plays once. onAnimationFinish then switches each star to clip 1 on
					// loop.
					star_liang[i].getAnimationElement().startAnimation(0,false);
				}
				// The pass or fail banner follows right away, with no delay, whether or not stars
				// were earned.
				addFinalTips(0);
				
				addStar = true;
			}
			else
			{
				addFinalTips(0);
			}

		}
		
		public void buy29Car(){
			buyCar29 = true;
		}
		
		public void addCallback()
		{
			if(hasCarupBtn) return;
			button_type = 0;
			// Example: a driver not yet maxed (1) plus no level-2 car (2) gives 3, while a maxed
			// current car adds 0. The result is clip 4 and command 4117.
			button_type = (isCurrentMainMax()&&isCurrentViceMax()) ? 0 : 1;
			button_type += (hasALevelCar())?0:2;
			button_type += (isCurrentCarMax()) ? 0 : 4;
			// A value of 0 means nothing can be upgraded, so the prompt is skipped and the menu is
			// built at once.
			if(button_type>0){
				AnimationFile file = new AnimationFile();
				file.load("UI/anim/qhcs.am");
				Bitmap[] map = new Bitmap[6];
				map[0] = XTextureCache.getInstance().getBitmap("UI/anim/qianghua_1.png");
				map[1] = XTextureCache.getInstance().getBitmap("UI/anim/qianghua.png");
				map[2] = XTextureCache.getInstance().getBitmap("UI/anim/guang.png");
				map[3] = XTextureCache.getInstance().getBitmap("UI/anim/qianghua_2.png");
				map[4] = XTextureCache.getInstance().getBitmap("UI/anim/guang_1.png");
				map[5] = XTextureCache.getInstance().getBitmap("UI/anim/qianghua_3.png");
				AnimationElement element = new AnimationElement(file, map);
				menuAnim = new XAnimationSprite(element);
				menuAnim.setDelegate(this);
				menuAnim.setPos(screenWidth, screenHeight-130);
				addChild(menuAnim);
				// Clip 2 when the car can level up, clip 4 when only a level-2 car is missing, and
				// clip 0 when only a driver can level up. onAnimationFinish moves on to the next
				// clip each time one ends.
				menuAnim.getAnimationElement().startAnimation(button_type>=4?2:(button_type>1?4:0), false);
				SoundManager.instance().playSound("game_upgrade");
				// Invisible 200×100 tap area just left of and above the animation's anchor, which
				// sits at the right edge of the screen.
				CarUpBtn = XButton.createNoImgButton((int)(menuAnim.getPosX()-200), (int)(menuAnim.getPosY()-50), 200, 100);	
				CarUpBtn.init();
				addChild(CarUpBtn);
				CarUpBtn.setActionListener(this);
				CarUpBtn.setCommand(button_type>=4?4112:(button_type>1?4117:4113));
				// The menu appears 0.5 s after the prompt; onMotionFinish catches menuDely and
				// calls addOperationMenu.
				menuDely = new XDelayTime(0.5f);
				menuDely.setDelegate(this);
				runMotion(menuDely);
				buttongroup.addButton(CarUpBtn);
			}
			else {
				addOperationMenu();
			}
			// Set on both branches, so a second call does nothing.
			hasCarupBtn=true;
		}
		
		//添加完成关卡的最终提示
		public void addFinalTips(float ft)
		{
			String tishi;
			if (star_num==3) {
				tishi ="UI/summ_wmtg.png";
			}else {
				tishi ="UI/summ_shibai.png";
			}
			pass_tips = new XSprite(tishi);
			// Starts one screen width to the left; pro_move brings it in after a wait of ft
			// seconds.
			pass_tips.setPos(pass_tips.getWidth()/2+50-screenWidth, star_bg.getPosY()+star_bg.getHeight()/2+pass_tips.getHeight()/2+15);
			addChild(pass_tips);
			
			final XMotionInterval dely = new XDelayTime(ft);
			pro_move = new XMoveBy(0.3f, screenWidth, 0);			
			// pro_move has its own delegate so its end can trigger the shine on a three-star
			// banner. final_move's end goes on to the menu step.
			pro_move.setDelegate(this);
			if (star_num==3) {
				final XMotionInterval scale = new XScaleTo(0.4f, 2.3f);
				quanSpr.runMotion(scale);
			}
			final_move = new XSequence(dely, pro_move);
			final_move.setDelegate(this);
			pass_tips.runMotion(final_move);
			
			// The best-record badge fades in at the top right. Gold races never show it.
			if(newRecord&&bGoldMatch != STAGETYPE_GOLD)
			{
				XSprite best = new XSprite("UI/summ_best.png");
				best.setAlpha(0);
				best.setPos(screenWidth-best.getWidth()/2-30, best.getHeight()/2+30);
				addChild(best);
				XMotionInterval fadein = new XFadeTo(0.4f, 1);
				best.runMotion(fadein);
			}
		}
		
		public void addOperationMenu()
		{
			// Level 0 marks the car gift as shown, so onMotionFinish will not send event 4117
			// again on a later visit.
			if(UserDataNew.instance().lastPlayedLevel==0&& !UserDataNew.instance().bFirstStageShowCarGift) {
				UserDataNew.instance().bFirstStageShowCarGift = true;
				UserDataNew.instance().saveFirstStageShowCarGift(true);
			}
			//提示图，未满三星时移入
			unlock_tips = new XSprite("UI/summ_final_tishi.png");
			// Parked above the screen at y -300; it only drops in when fewer than 3 stars were
			// earned.
			unlock_tips.setPos(screenWidth/2, -300);
			addChild(unlock_tips);
			
			if (star_num<3) {
				XMotionInterval tipsmove = new XMoveTo(0.2f, screenWidth/2,35);
				unlock_tips.runMotion(tipsmove);
			}

			//车库按钮
			Bitmap[] back = new Bitmap[3];
			back[0] = XTool.createImage("UI/summ_kack.png");		
			CarportBtn = XButton.createImgsButton(back);
			CarportBtn.setActionListener(this);
			CarportBtn.setCommand(4000);
			// Starts 100 px below its rest spot. It moves up 130 and back down 30, a net 100, so
			// it stops 10 px above the bottom edge.
			CarportBtn.setPos(15, screenHeight -CarportBtn.getHeight() -10+100);           
			addChild(CarportBtn);
			buttongroup.addButton(CarportBtn);
			
			XMotionInterval carportmove = new XMoveBy(0.3f, 0, -130);
			XMotionInterval carportmoveq = new XMoveBy(0.2f, 0, 30);
			XMotionInterval se =new XSequence(carportmove, carportmoveq);
			CarportBtn.runMotion(se);
			
			//继续前进或重玩按钮的移入动画
			XMotionInterval goonmove = new XMoveBy(0.3f, 0, -130);
			XMotionInterval goonmove1 = new XMoveBy(0.2f, 0, 30);
			// One motion is shared by whichever right-hand button is created. Its finish has no
			// effect in onMotionFinish.
			carport_Se = new XSequence(goonmove, goonmove1);
			carport_Se.setDelegate(this);
			if(star_num<3){
				Bitmap[] again = new Bitmap[3];
				again[0] = XTextureCache.getInstance().getBitmap("UI/summ_again_btn.png");		
				AgainBtn = XButton.createImgsButton(again);
				AgainBtn.setActionListener(this);
				AgainBtn.setCommand(4101);
				AgainBtn.setPos(screenWidth -AgainBtn.getWidth() -10, screenHeight -AgainBtn.getHeight() -10+100);
				addChild(AgainBtn);
				buttongroup.addButton(AgainBtn);
				
				AgainBtn.runMotion(carport_Se);
			}
			else{
				Bitmap[] goon1 = new Bitmap[3];
				goon1[0] = XTextureCache.getInstance().getBitmap("UI/summ_continue.png");
				GoonBtn = XButton.createImgsButton(goon1);
				GoonBtn.setActionListener(this);
				GoonBtn.setCommand(4111); 
				GoonBtn.setPos(screenWidth -GoonBtn.getWidth() -10, screenHeight -GoonBtn.getHeight() -10+100);
				addChild(GoonBtn);
				buttongroup.addButton(GoonBtn);
				
				GoonBtn.runMotion(carport_Se);
				
				// Continue is hidden on the last map, on level 0 with no gold ticket, and in a
				// gold race entered with gotoGoldType 1. In all three cases the button still
				// exists.
				if (UserDataNew.instance().lastPlayedLevel==GameConfig.instance().maps.size()-1) {
					GoonBtn.setVisible(false);
				}
				
				if (UserDataNew.instance().lastPlayedLevel==0&&UserDataNew.instance().goldTicketNum<1) {
					GoonBtn.setVisible(false);
				}
				//金币赛直接去金豆小屋的时候不能继续游戏
				if(bGoldMatch==STAGETYPE_GOLD&&UserDataNew. instance().gotoGoldType==1)
				{
					GoonBtn.setVisible(false);
				}
				//解锁本关角色
				int roleID = GameConfig.instance().getLevelInfo(UserDataNew.instance().lastPlayedLevel).roleID;
				// With 3 stars, a locked stage role is unlocked and saved here, and its detail
				// layer is shown above the menu at z 99.
				if(roleID>=0 && UserDataNew.instance().roleInfos[roleID].unlocked==0){
					UserDataNew.instance().roleInfos[roleID].unlocked=1;
					UserDataNew.instance().saveRoleInfo(true, roleID);
					role_tip= new LotteryDetailedLayer(this,roleID);
					addChild(role_tip,99);
				}
			}
			
		}
		
		@Override
		public void init()
		{
			super.init();
			loadRes();
		}
		
		@Override
		public void actionPerformed(XActionEvent e)
		{
			Object src = e.getSource();
			// Event 4122 is checked first: it removes role_tip and, when guides[6] is 1, lays a
			// teaching overlay with an arrow animation on the garage button.
			if(e.getId() == 4122){
				role_tip.removeFromParent();
				role_tip=null;
				
				//教学   按钮指示
				if (UserDataNew.instance().guides[6] == 1){
					Debug.loge("返回教学", "返回教学");
					XTeachLayer layer=new XTeachLayer(0xff000000, CarportBtn);
					//箭头动画 
					AnimationFile af = new AnimationFile();
					af.load("UI/anim/jiantou.am");
					AnimationElement anim = new AnimationElement(af, new Bitmap[]{ XTextureCache.getInstance().getBitmap("UI/anim/jiantou.png") });
					anim.startAnimation(0);
					anim.setPosX(CarportBtn.getPosX() + CarportBtn.getWidth() / 2.0f);
					anim.setPosY(CarportBtn.getPosY() + CarportBtn.getHeight() / 2.0f);
					layer.addAnim(anim);
					addChild(layer, 9999);	
					teach = layer;
				}
			}
			if (src==CarportBtn) {
				Log.e("返回车库", "返回车库");
				// Leaving for the garage resets gotoGoldType from 1 to 0 in a gold race before
				// forwarding the tap.
				if(bGoldMatch==STAGETYPE_GOLD&&UserDataNew.instance().gotoGoldType==1)
					UserDataNew.instance().gotoGoldType=0;
				listener.actionPerformed(e);
			}
			if (src==GoonBtn) {
				Log.e("继续前进", "继续前进");
				MusicManager.setVolume(0.5f);
				//金豆赛门票消耗
				if (UserDataNew.instance().lastPlayedLevel==0) 
				{
					// On level 0, continuing uses up a gold ticket. When the count reaches 0 the
					// time is saved, and stage 1 is set to 3 stars if it was not already.
					if(UserDataNew.instance().goldTicketNum>0) 
					{
						UserDataNew.instance().goldTicketNum--;
						if (UserDataNew.instance().goldTicketNum==0) {
							UserDataNew.instance().goldTicketTime=System.currentTimeMillis();
						}
						UserDataNew.instance().saveGoldTicketTime(false).saveGoldTicketNum(true);
						
						if(UserDataNew.instance().stageInfos[1].star!=3)
						{
							UserDataNew.instance().stageInfos[1].star = 3;
							UserDataNew.instance().saveStageInfo(true,1);
						}
					}
				}
				// Level 0 sends event 4148 instead of passing the button's own event through.
				if (UserDataNew.instance().lastPlayedLevel==0) {
					listener.actionPerformed(new XActionEvent(4148));
				}else {
					listener.actionPerformed(e);
				}
			}
			if (src==GiftBtn) {
				Log.e("新礼包", "新礼包");
			}
			if (src==CarUpBtn) {
				Log.e("强化赛车", "强化赛车");
				// For masks 2 and 3 (a missing level-2 car, car already maxed) from level 4 on,
				// event 4151 is sent. After buy29Car has been called, this tap does nothing. Other
				// masks forward the button's command.
				if(button_type>=2 && button_type<4 && UserDataNew.instance().lastPlayedLevel>=4){
					if(this.buyCar29)return;
					listener.actionPerformed(new XActionEvent(4151));
				}
				else{
					listener.actionPerformed(e);
				}
			}
			if (src==AgainBtn) {
				Log.e("重玩", "重玩");
				listener.actionPerformed(e);
			}
			if(src == vip_djck)
			{
				listener.actionPerformed(new XActionEvent(4157));			
			}
			
		}
		
		public void buyVIPcallback()
		{
			// Only valid after the non-VIP branch of addDetails created vip_djck.
			vip_djck.setVisible(false);
		}
		
		//菜单的淡出
		public void exitThis(){
			// Fades the whole node to transparent over 0.3 s; it does not remove the node.
			XMotionInterval fadeto = new XFadeTo(0.3f, 0);
			this.runMotion(fadeto);
		}
		
		@Override
		public void handleEvent(XMotionEvent event)
		{	
			// Input goes to exactly one receiver: the teach layer first, then the role popup, then
			// the buttons. Buttons ignore taps while either overlay is up.
			if(teach!=null){
				teach.handleEvent(event);		
				// The teach layer is dropped as soon as it reports it is done, so the next event
				// reaches role_tip or the buttons.
				if(teach.isTeachFinished()){
					teach.removeFromParent();
					teach=null;
				}
			}
			else if(role_tip!=null){
				role_tip.handleEvent(event);
			}
			else {
					buttongroup.handleEvent(event);
			}
		}

		
		@Override
		public void cycle()
		{
			// These animations are advanced here each frame, in addition to the motion system.
			buttongroup.cycle();
			if(teach!=null)
			{
				teach.cycle();
			}
			if(addStar&&star_num>0)
				star_liang[0].cycle();
			if(role_tip!=null)
				role_tip.cycle();
			if(menuAnim!=null)
				menuAnim.cycle();
			if (proAm!=null)
				proAm.cycle();
			if (bgAm!=null)
				bgAm.cycle();
			// Called every frame, but count only rebuilds the text once per second.
			if(tips!=null)
				tips.setString(count(System.currentTimeMillis()));
			if(jinbiAm!=null)
			{
				jinbiAm.cycle();
			}
		}
		/**
		 * Cache for count: the time of the last rebuild and the text it produced.
		 */
		long last_time = 0;
		String last_string = "";
		//距离次日零点的倒计时，每秒刷新一次
		public String count(long time)
		{
			// Within 1000 ms of the last rebuild, the cached text is returned.
			if(time - last_time < 1000)
				return last_string;
			last_time = time;
			Calendar calendar = Calendar.getInstance();
			// Sets the calendar to midnight at the start of tomorrow in the device's time zone; a
			// day of month past the end rolls into the next month.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
			long timeGoal = calendar.getTimeInMillis();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			// Formatting the millisecond gap as a GMT clock time shows it as a plain duration. For
			// example, 3,600,000 ms left gives "01:00:00".
			format.setTimeZone(TimeZone.getTimeZone("Etc/GMT0"));
			Calendar c = Calendar.getInstance();
			c.set(0, 0, 0, 0, 0, 0);
			c.setTimeInMillis(timeGoal-time);
			last_string = format.format(c.getTime());
			return last_string;
		}
		@Override
		public void onMotionFinish(XMotion motion, XMotionNode node)
		{
			// Ordinary races reach the role-unlock or detail step here, after the score board has
			// slid in.
			if (motion==score_Se)
			{
				if(star_num<3)
				{
					//延迟后显示角色解锁
					int roleID = GameConfig.instance().getLevelInfo(UserDataNew.instance().lastPlayedLevel).roleID;
					if (roleID>0 && UserDataNew.instance().roleInfos[roleID].unlocked==0) {
						addUnlockPeole(roleID);
					}
					else {
						addDetails();
					}
				}
				else{
					addDetails();
				}
			}
			// Only a three-star banner gets the shine animation. Its end leads to pro_dely in
			// onAnimationFinish.
			if(motion==pro_move&&star_num==3)
			{

				AnimationFile file = new AnimationFile();
				file.load("UI/anim/shuaguang.am");
				
				Bitmap[] map =new Bitmap[1];
				map[0] = XTextureCache.getInstance().getBitmap("UI/anim/shuaguang.png");
				AnimationElement element = new AnimationElement(file, map);
				proAm = new XAnimationSprite(element);
				proAm.setDelegate(this);
				pass_tips.addChild(proAm);
				proAm.getAnimationElement().startAnimation(0,false);
				
			}
			// Both gold board paths end here: the coin animation starts (if it exists), then the
			// stars are drawn.
			if (motion==gold_Se)
			{
				if(jinbiAm!=null)
				{jinbiAm.getAnimationElement().startAnimation(0, false);}
				addStar();
			}
			if(motion==final_move)
			{
				UserDataNew ud = UserDataNew.instance();
				// Under 3 stars the upgrade and offer logic runs. A first clear of level 0 with
				// car 6 locked sends event 4117 in place of the menu, and all other three-star
				// results go straight to the menu.
				if (star_num<3) {
					addOtherMenu();
				}
				else if(!ud.bFirstStageShowCarGift && ud.lastPlayedLevel==0 && ud.carInfos[6].unlocked==0){
					listener.actionPerformed(new XActionEvent(4117));
				}
				else {
						addOperationMenu();
				}
			}
			else if(motion == menuDely)
			{
				addOperationMenu();
			}
			if(motion == carport_Se)
			{
			}
			// pro_dely and star_dely replay the shine and the star glow, so each loops with a
			// random pause of 0–3 s.
			if(motion == pro_dely)proAm.getAnimationElement().startAnimation(0, false);
			if(motion == star_dely)bgAm.getAnimationElement().startAnimation(0, false);
		}

		@Override
		public void onAnimationFinish(XAnimationSprite anim)
		{
			// When a star's first clip ends, it switches to clip 1 on loop. The third star's end
			// also adds the glow behind the stars, once.
			if(addStar&&star_num>0)
			{
				for (int i=0; i<star_liang.length; i++) {
					if (anim==star_liang[i]) {
						star_liang[i].getAnimationElement().startAnimation(1, true);
					}
				}
				if(star_num==3){
					if (anim==star_liang[2]) {
						AnimationFile file1 = new AnimationFile();
						file1.load("UI/anim/guang.am");
						Bitmap[] map1 = new Bitmap[1];
						map1[0] = XTextureCache.getInstance().getBitmap("UI/anim/guang1.png");
						AnimationElement element1 = new AnimationElement(file1, map1);
						bgAm = new XAnimationSprite(element1);
						bgAm.setDelegate(this);
						bgAm.setPos(-25, 0);
						star_bg.addChild(bgAm);
						bgAm.getAnimationElement().startAnimation(0, false);
					}
				}
			}
			if(menuAnim!=null&&anim==menuAnim)
			{
				// Steps the upgrade prompt through its clips one after another, starting from the
				// clip chosen in addCallback.
				menuAnim.getAnimationElement().startAnimation(menuAnim.getAnimationElement().curAnimationIndex+1);
			}
			if(proAm!=null&&anim==proAm){
				Debug.loge("结算", "完美播放完");
				// A new random wait of up to 3 s is made each time, and onMotionFinish restarts
				// the shine when it ends.
				pro_dely = new XDelayTime((float) (Math.random()*3));
				pro_dely.setDelegate(this);
				runMotion(pro_dely);
			}
			if(bgAm!=null&&anim==bgAm){
				Debug.loge("计算", "星星背景动画");
				star_dely = new XDelayTime((float) (Math.random()*3));
				star_dely.setDelegate(this);
				runMotion(star_dely);
			}
		}
	
}
