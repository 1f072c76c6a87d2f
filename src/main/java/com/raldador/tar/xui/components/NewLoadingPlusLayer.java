/*
 * Draws a loading screen in one of two modes chosen by the constructor's index. Index 0 (stage
 * loading) shows a map picture and tip lines that change every 8 seconds by sliding two tip nodes
 * across the screen; index 1 (match search) cycles opponent names every second frame. Both modes
 * show a randomly picked car whose two images are swapped by a sweeping scan light: onMotionFinish
 * chains the sweep, pause and tip motions, and cycle() clips the images at the light's x position.
 * setProgress sets a target that cycle() approaches step by step, updating the bar and percent
 * label. Paths collected in cleanArr are removed from the texture cache by cleanup().
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class NewLoadingPlusLayer extends XNode implements A5GameState, XMotionDelegate{
	/**
	 * Holds the two images of one car, drawn at the same spot and revealed in turn by the scan
	 * light.
	 */
	private XSprite car[];
	/**
	 * Starts as an even index into carStr, so carID and carID+1 name the same car's two images.
	 */
	private int carID;
	private XSprite scanLight, blueTiao;
	private float viewWidth, viewHeight;
	
	private int stageNum=0;
	private XLabel tipsLabel;
	private XNode tipsNode,tipsNode1;
	private XMotionInterval tipCD,tipOut;
	/**
	 * Entries come in pairs per car (even index and the next one); carNameStr uses the same
	 * indices, with both entries of a pair equal.
	 */
	private String carStr[]={"UI/loading_a_b.png","UI/loading_a_c.png",
			"UI/loading_dhf_b.png","UI/loading_dhf_c.png", 
			"UI/loading_jfr8_b.png","UI/loading_jfr8_c.png",
			"UI/loading_slr_b.png","UI/loading_slr_c.png", 
			"UI/loading_tianji12c_b.png","UI/loading_tianji12c_c.png"};
	private String carNameStr[]={"UI/loading_a.png","UI/loading_a.png",
			"UI/loading_dhfzl1.png","UI/loading_dhfzl1.png", 
			"UI/loading_jfr8.png","UI/loading_jfr8.png",
			"UI/loading_slr722.png","UI/loading_slr722.png", 
			"UI/loading_tianji12c.png","UI/loading_tianji12c.png"};
	private XSprite carName;
	/**
	 * bScan is true while the light is moving and cycle() must keep updating the car clip
	 * rectangles.
	 */
	private boolean bScan,yellowStop;
	private XMotionInterval scanMove,scanDely;
	
	private int percent; //实际进度
	private XLabelAtlas percentLabel;
	private ArrayList<String> cleanArr;
	
	private int loadingIndx;//0为关卡加载，1为对战匹配
	private String tipStrings[]={
			"人靠衣装，车靠改装！",
			"每天夺宝，好事跟你跑",
			"记得带够道具，飞弹和磁铁！",
			"加速板，是令你走上人生巅峰的关键！",
			"驾驶员和领航员的技能是会叠加的！",
			"强化车手很重要！",
			"超车夺冠用氮气，爆菊用飞弹！",
			"头冠实力，全靠速度和道具！",
			"每天一把黄金赛，赚钱买车来得快！",
			"黄金赛天天有免费，超级多金币！",
			"参加极速漂移争霸赛，赢取超级豪礼！",
			"漂移！漂移！超级漂移！！！",
			"炫耀你的成绩，可以叫小伙伴一起来玩哦~",
			"布加迪才是争霸世界的王者！",
			"VIP功能即将开放，不要轻易卸载游戏！",
			"夺冠大杀器：不要放过任何一个道具箱！",
			"你知道吗？长按方向键可以进入漂移状态呦！",
			"每天漂个移，时时好心怡1",
			"提升最高速度的性价比是最高的！",
	};
	
	private XLabel label1;
	private int tipIndex;
	private int tipPlayID;//为0时tipsNode1移入、tipsNode移出，否则相反
	
	private String peopleStr[]={
			"白富美闹太套",
			"男神布吉岛",
			"我选你茶叶蛋",
			"兄贵233",
			"逗比战五渣",
			"蛇精病切克闹",
			"思密达翔",
			"傲娇矮矬穷",
			"抖S查水表",
			"节操萌萌哒",
			
			"白富美闹太套",
			"男神布吉岛",
			"我选你茶叶蛋",
			"兄贵233",
			"逗比战五渣",
			"蛇精病切克闹",
			"蛋蛋蛋蛋蛋",
			"怪蜀黍做不到",
			"女王大人",
			"回忆掉一地",
			
			"白富美闹太套",
			"男神布吉岛",
			"我选你茶叶蛋",
			"兄贵233",
			"逗比战五渣",
			"可爱小渔",
			"恋小傻瓜",
			"完美猫",
			"光棍战士",
			"极品飞车囧囧",
			
			"皇族战神",
			"春哥何在",
			"苍穹之怒",
			"NB永恒",
			"超级麦兜",
			"呆萌车神",
			"非主流搞毛",
			"洪兴碉堡",
			"冰激凌传说",
			"不开心最大",
			
	};
	private XLabel peopleName;
	/**
	 * pNum is the percentage currently shown, which cycle() moves toward percent; pNum1 counts
	 * frames.
	 */
	private int pNum=0;
	private int pNum1=0;
	private int peopleID=0;
	/**
	 * Frame counter for match mode, so the displayed name changes on every second frame.
	 */
	private int peopleZ=0;
	
	
	public NewLoadingPlusLayer(int index) {
		loadingIndx=index;
		init();
	}
	/**
	 * stageNum 0 shows a default map picture and hides the stage number; a positive value selects
	 * maps.get(stageNum-1).
	 */
	public NewLoadingPlusLayer(int index,int stageNum) {
		loadingIndx=index;
		this.stageNum=stageNum;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		viewWidth=ScreenManager.sharedScreenManager().getWidth();
		viewHeight=ScreenManager.sharedScreenManager().getHeight();
		cleanArr=new ArrayList<String>();
		
		XSprite bg=new XSprite("UI/loading_bg.jpg");
		bg.setPos(viewWidth/2, viewHeight/2);
		this.addChild(bg);
		cleanArr.add("UI/loading_bg.jpg");
		
		if(loadingIndx==0){
			tipIndex=XTool.getNextRnd(0, tipStrings.length-1);
			tipsLabel=new XLabel(tipStrings[tipIndex],20);
			tipCD=new XDelayTime(8f);
			tipCD.setDelegate(this);
			runMotion(tipCD);
			
			// The tip text itself goes into cleanArr, so cleanup() also passes this string to
			// removeTexture.
			cleanArr.add(tipStrings[tipIndex]);
			
			if (stageNum==0) {
				XSprite mapSpr=new XSprite("UI/loading_jsqj.png");
				mapSpr.setPos(650, 170);
				this.addChild(mapSpr);
				cleanArr.add("UI/loading_jsqj.png");
			}else{
				// For example, stageNum 3 reads the map_id of maps.get(2) to build the image name.
				XSprite mapSpr=new XSprite("UI/loading_"+GameConfig.instance().maps.get(stageNum-1).map_id+".png");
				mapSpr.setPos(650, 170);
				this.addChild(mapSpr);
				cleanArr.add("UI/loading_"+GameConfig.instance().maps.get(stageNum-1).map_id+".png");
			}
			
			
		}else{
			XSprite mapSpr=new XSprite("UI/loading_zbs_bg.png");
			mapSpr.setPos(650, 170);
			this.addChild(mapSpr);
			cleanArr.add("UI/loading_zbs_bg.png");
			
			peopleName=new XLabel(peopleStr[peopleID],20);
			peopleName.setPos(650-peopleName.getWidth()/2,  186);
			this.addChild(peopleName);
			
			tipsLabel=new XLabel("正在寻找您的对手...",20);
		}
		
		String stageName;
		if (loadingIndx==0) {
			stageName="UI/loading_stage.png";
		}else{
			stageName="UI/loading_stage_vs.png";
		}
		XSprite stageSpr=new XSprite(stageName);
		stageSpr.setPos(647, 74);
		this.addChild(stageSpr);
		// The stage sprite shows only for a numbered stage or in match mode.
		stageSpr.setVisible(stageNum>0||loadingIndx==1);
		cleanArr.add(stageName);
		
		// Pads one-digit stages with a leading zero: stageNum 7 gives "07", while 12 stays "12".
		XLabelAtlas numLabel=new XLabelAtlas(48,  "UI/loading_stage2.png",
				(stageNum>9?"":"0")+stageNum, 10);
		numLabel.setPos(713, 69);
		this.addChild(numLabel);
		numLabel.setVisible(stageNum>0);
		
		tipPlayID=0;
		tipsNode=new XNode();
		tipsNode.init();
		addChild(tipsNode);
		
		tipsNode.addChild(tipsLabel);
		// Centres the tip horizontally by subtracting half its width; the y position is four
		// fifths of the screen height plus 22.
		tipsLabel.setPos(viewWidth/2-tipsLabel.getWidth()/2, viewHeight/5*4+5+17);
		
		XSprite poitSprite=new XSprite("UI/loading_point.png");
		tipsNode.addChild(poitSprite);
		// The bullet sprite sits 20 px left of the label's left edge.
		poitSprite.setPos(viewWidth/2-tipsLabel.getWidth()/2-20, viewHeight/5*4+5+17+poitSprite.getHeight()/2);
		cleanArr.add("UI/loading_point.png");
		
		XSprite shenzhen=new XSprite("UI/loading_szws.png");
		shenzhen.setPos(130,172);
		this.addChild(shenzhen);
		cleanArr.add("UI/loading_szws.png");
		
		XSprite carnamebg=new XSprite("UI/loading_bg3.png");
		carnamebg.setPos(306, 366);
		this.addChild(carnamebg);
		cleanArr.add("UI/loading_bg3.png");
		
		int carIndex[]={0,2,4,6,8};
		carID=carIndex[XTool.getNextRnd(0, carIndex.length-1)];
		car=new XSprite[2];
		car[0]=new XSprite(carStr[carID]);
		car[0].setPos(308, 238);
		addChild(car[0]);
		// The second image is carStr[carID+1], which is why carID is drawn from even indices only.
		car[1]=new XSprite(carStr[carID+1]);
		car[1].setPos(308, 238);
		addChild(car[1]);
		
		XSprite sp=new XSprite();
		sp.setPos(308, 258);
		addChild(sp);
		// An empty sprite used as a clipping parent, so the scan light is visible only inside this
		// rectangle around the car.
		sp.setClipRect(new Rect(-213, -127, 207, 127));
		
		scanLight = new XSprite("UI/loading_qiehuan.png");
		scanLight.setAnchorPoint(0, .5f);
		scanLight.setPos(268, 0);
		sp.addChild(scanLight);
		
		cleanArr.add("UI/loading_qiehuan.png");
		
		XMotionInterval dely=new XDelayTime(3);
		// The first sweep waits 3 s, then moves the light in 5 s from x=268 until it is a full
		// light-width past x=-268. Later sweeps in onMotionFinish stop at -268.
		scanMove = new XMoveTo(5, -268-scanLight.getWidth(), 0);
		scanMove.setDelegate(this);
		XSequence seq = new XSequence(dely,scanMove);
		scanLight.runMotion(seq);
		
		carName=new XSprite(carNameStr[carID]);
		carName.setPos(230, 361);
		addChild(carName);
		cleanArr.add(carNameStr[carID]);
		
		//carID此后表示car数组中当前扫描显示的下标
		carID=0;
		
		bScan=true;
		
		XSprite kuang=new XSprite("UI/loading_bg2.png");
		kuang.setPos(306, 256);
		addChild(kuang);
		cleanArr.add("UI/loading_bg2.png");
		
		XSprite jinduBg=new XSprite("UI/loading_jindu_tex.png");
		jinduBg.setPos(620, 343);
		addChild(jinduBg);
		cleanArr.add("UI/loading_jindu_tex.png");
		
		blueTiao=new XSprite("UI/loading_jindu1_tex.png");
		blueTiao.setPos(0, -9);
		jinduBg.addChild(blueTiao);
		cleanArr.add("UI/loading_jindu1_tex.png");
		// The second bar texture is listed for cleanup even though only the first is loaded here.
		cleanArr.add("UI/loading_jindu2_tex.png");
		
		// The label text is the number followed by ':', the same format cycle() writes.
		percentLabel=new XLabelAtlas(48,"UI/loading_jindu_text.png", "0:", 11);
		percentLabel.setPos(731, 288);
		addChild(percentLabel);
		
		cleanArr.add("UI/loading_jindu_text.png");

		setBluePercent(0);
		
	}
	/**
	 * 设置实际进度,系统会缓慢播放到这个进度
	 * */
	public void setProgress(int progress) {
		// Values of 100 and above are capped, and 99 also becomes 100, so the bar finishes once
		// the caller reports 99. Negative values are stored as given, and setBluePercent clamps
		// them.
		if (progress>=100) {
			progress=100;
		}else if(progress==99){
			progress=100;
		}
		
		percent=progress;
	}

	@Override
	public void handleEvent(XMotionEvent event) {
	}

	@Override
	public void cycle() {
		// When more than 10 behind, the value advances 3 per frame, otherwise 1, so it never
		// overshoots. For example, pNum 40 with target 100 goes to 43, and 95 goes to 96.
		if (pNum<percent) {
			if (pNum<percent-10) {
				pNum+=2;
			}
			pNum++;
			percentLabel.setString(pNum+":");
			setBluePercent(pNum);
		}
		pNum1++;
		
		if (loadingIndx==1) {
			peopleZ++;
			// Advances the name every second frame and wraps to the first entry after the last.
			if (peopleZ%2==0) {
				peopleID++;
				if (peopleID>peopleStr.length-1) {
					peopleID=0;
				}
				peopleName.setString(peopleStr[peopleID]);
				// Names differ in width, so the label is re-centred around x=650 after each
				// change.
				peopleName.setPos(650-peopleName.getWidth()/2, 186);
			}
		
		}
		
		// Shows car[carID] left of the light (plus 2 px) and the other image right of it, so the
		// light moving left hides the current image and reveals the other.
		if(bScan){
			car[carID].setClipRect(new Rect(-214,-103,(int) (scanLight.getPosX()+2), 103));
			car[(carID+1)%2].setClipRect(new Rect((int)(scanLight.getPosX()+2),-103,214,103));
		}
	}
	
	public void setBluePercent(int percent){
		// The visible width is the bar width times the clamped percent over 100, rounded. For
		// example, width 400 at 25 gives 100, so the clip runs from x=-200 to x=-100 relative to
		// the bar's centre.
		int percentThumb=(int)Math.round(blueTiao.getWidth()*Utils.clamp(0, 100, percent)*0.01f);
		blueTiao.setClipRect(
				new Rect(-blueTiao.getWidth()/2,-30, percentThumb-blueTiao.getWidth()/2, 30)
				);
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		// At the end of a sweep, clipping updates stop, and a 5 s pause starts before the next
		// sweep.
		if(motion==scanMove){
			bScan=false;
			scanDely=new XDelayTime(5);
			scanDely.setDelegate(this);
			runMotion(scanDely);
		}else if (motion==tipCD) {
			tipIndex++;
			if (tipIndex>=tipStrings.length) {
				tipIndex=0;
			}
			
			// The second tip node is built on the first rotation, starting just off the right
			// edge.
			if (tipsNode1==null) {
				tipsNode1=new XNode();
				tipsNode1.init();
				tipsNode1.setPos(viewWidth, 0);
				addChild(tipsNode1);
				
				label1=new XLabel(tipStrings[tipIndex],20);
				label1.setPos(viewWidth/2-label1.getWidth()/2, 
						viewHeight/5*4+5+17);
				tipsNode1.addChild(label1);

				XSprite poitSprite=new XSprite("UI/loading_point.png");
				poitSprite.setPos(viewWidth/2-label1.getWidth()/2-20, viewHeight/5*4+5+17+poitSprite.getHeight()/2);
				tipsNode1.addChild(poitSprite);
			}
			
			// With tipPlayID 0, tipsNode1 enters from x=viewWidth to 0 in 1 s while tipsNode
			// leaves to -viewWidth; otherwise the roles swap. Only the incoming node's label gets
			// the new text.
			if(tipPlayID==0){
				tipsNode1.setPos(viewWidth, 0);
			}else{
				tipsNode.setPos(viewWidth, 0);
			}
			
			if (tipPlayID==0) {
				label1.setString(tipStrings[tipIndex]);
			}else{
				tipsLabel.setString(tipStrings[tipIndex]);
			}
			
			XMotionInterval moveIn=new XMoveTo(1, 0, 0);
			if(tipPlayID==0){
				tipsNode1.runMotion(moveIn);
			}else{
				tipsNode.runMotion(moveIn);
			}
			
			// Only the outgoing move has this layer as its delegate, so the next rotation is
			// scheduled when it ends.
			tipOut=new XMoveTo(1, -viewWidth, 0);
			tipOut.setDelegate(this);
			if(tipPlayID==0){
				tipsNode.runMotion(tipOut);
			}else{
				tipsNode1.runMotion(tipOut);
			}
		}else if(motion==tipOut){
			// Swaps the roles of the two tip nodes and restarts the 8 s wait.
			tipPlayID=(tipPlayID+1)%2;
			tipCD=new XDelayTime(8);
			tipCD.setDelegate(this);
			runMotion(tipCD);
		}else if(motion==scanDely){
			// Flips carID so that the image just revealed becomes the current one, fully visible
			// left of the light, which is reset to 268; it then sweeps again to -268.
			bScan=true;
			carID=(carID+1)%2;
			scanLight.setPos(268, 0);
			scanMove = new XMoveTo(5, -268, 0);
			scanMove.setDelegate(this);
			scanLight.runMotion(scanMove);
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if(cleanArr!=null){
			for(int i=0;i<cleanArr.size();i++){
				XTextureCache.getInstance().removeTexture(cleanArr.get(i));
			}
		}
	}
}
