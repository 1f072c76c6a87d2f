/*
 * Plays a scripted dialogue scene over the game screen, with a left side (0) and a right side (0
 * or 1, where 1 is right) for speakers. The constructor picks a fixed list of lines by id. loadRes
 * builds the portraits, text boxes and full-screen touch buttons, and cycle() advances a small
 * state machine once per frame. Portraits fade in and out through four shared fade motions, and
 * onMotionFinish moves the state on when a fade ends. The state runs START (decide what to show),
 * STORY (type the line), OVER (advance the index) and INIT (wait for a fade or a tap), then back
 * to START. flushButton and goOutButton send command 4109 to the outer listener, and init() sends
 * the same command at once when the id has no lines.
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
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.StoryData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

/**
 * Acts as its own action listener for the screen buttons and fastButton, and as delegate for its
 * fade and scale motions. The outer listener only receives what flushButton and goOutButton send,
 * plus the immediate event from init().
 */
public class StoryLayer extends XNode implements A5GameState, XActionListener ,XMotionDelegate{
	//剧情状态机的状态
	public static final byte STORY_STATEINIT=0;
	/**
	 * START decides the next portrait or text action for storyIndex, STORY types the current line
	 * and OVER advances storyIndex. INIT is value 0, which is also the default of story_state, and
	 * it waits for a fade to finish or for a tap on a screen button.
	 */
	public static final byte STORY_STATESTART=1;
	public static final byte STORY_STATESTORY=2;
	public static final byte STORY_STATEOVER=3;
	/**
	 * Written by cycle(), onMotionFinish and actionPerformed. handleEvent routes touches by it, so
	 * only INIT lets the screen buttons see events and only STORY lets fastButton see them.
	 */
	public byte story_state;
	public boolean bBeforeGameStory=true;
	public boolean bStoryOver=false;
	/**
	 * Alpha of the black overlay that visit() paints between the non-speaking portrait and the
	 * speaking one; the overlay is skipped entirely when id is 44.
	 */
	public float story_Alpha=0.5f;
	/**
	 * Mark the side whose portrait is drawn above the overlay, i.e. the current speaker. They are
	 * always set as a true/false pair when a line starts, so after the first line exactly one is
	 * true.
	 */
	public boolean bBlack0=false;
	public boolean bBlack1=false;
	/**
	 * Parallel arrays filled by initStoryDatas, one slot per line. Only the length of storyID is
	 * ever read, and it serves as the line count.
	 */
	int[] storyID;//剧情的顺序
	int[] location;//位置
	/**
	 * who holds role indices that index both nameStrings and superstarStr, so every role index in
	 * the script must be below the length of both.
	 */
	int[] who;//说话的人
	String[]storyStrings;//说话的内容
	/**
	 * Screen size read once when the object is built. Every layout rectangle and the overlay are
	 * computed from it.
	 */
	float width=ScreenManager.sharedScreenManager().getWidth();
	float height=ScreenManager.sharedScreenManager().getHeight();
	/**
	 * Index of the line being shown. Reaching storyID.length sends cycle() into its end-of-scene
	 * branch, and the flushButton branch of actionPerformed jumps straight there.
	 */
	public int storyIndex;//第几句剧情
	XMotionInterval fadeIn;
	XMotionInterval fadeOut;
	/**
	 * Display names indexed by role index: 17 entries, covering indices 0 to 16.
	 */
	String[] nameStrings=new String[]
	                                {"布莱恩","尼克","劳拉","乔安娜","阿SA","卢克","小倾城","米蒂","迈克尔","米娅","史提芬","宝强","刘易斯"
	                                ,"杰里米","妮基","科林","杰森"};
	/**
	 * Portrait paths by role index, one slot longer than the role count. loadRes fills the role
	 * slots from RoleConfig and puts a fixed image in the last slot.
	 */
	String[] superstarStr=new String[RoleConfig.instance().getCount()+1];
	/**
	 * One text box per side, both at the same position. Only the active side's box is started, and
	 * a change of side clears the other box.
	 */
	StoryTextTool contentText0,contentText1;
	/**
	 * Holds flushButton and the two screen buttons so that one btnGroup.cycle() call per frame
	 * updates all three.
	 */
	XButtonGroup btnGroup;
	XSprite locationSprite0,locationSprite1;//两个角色的图片
	XSprite contentRectSprite0;//内容框的背景
	XAnimationSprite touchXASprite;
	XLabel  nameLabel;//角色名称
	/**
	 * Scale motion of the dialogue box entry. Its finish is what first sets START, so the first
	 * line needs no tap.
	 */
	XMotion into;//剧情框入场的缩放动画
	XButton flushButton,goOutButton;
	/**
	 * These four fades are shared instances, and onMotionFinish tells them apart by identity. 0
	 * and 1 fade a portrait in; 2 and 3 fade it out.
	 */
	XMotionInterval locationmovetTo0;//位置0角色进来
	XMotionInterval locationmovetTo1;//位置1角色进来
	XMotionInterval locationmovetTo2;//位置0角色走
	XMotionInterval locationmovetTo3;//位置1角色走
	/**
	 * True once that side's portrait has finished fading in, false once it has faded out. On a
	 * side change this decides whether the text can start at once or the portrait must fade in
	 * first.
	 */
	boolean bLocation0had;//位置0有人
	boolean bLocation1had;//位置1有人
	boolean bDialogue;
	/**
	 * Role index shown, or about to be shown, on each side. initStoryDatas seeds it with the last
	 * speaker on that side, and it is updated whenever a portrait is swapped.
	 */
	int location0PNum,location1PNum;//位置0,1的人物编号；
	ArrayList<StoryData> storyDatas;
	/**
	 * A tap on either screen button during INIT sets the state to START, which is how the player
	 * moves on to the next line.
	 */
	XButton screenButton0;//屏幕的 鼠标事件拦截
	XButton screenButton1;//屏幕的 鼠标事件拦截
	/**
	 * Full-screen button that only receives events and cycles in STORY; pressing it finishes the
	 * typing of the current line.
	 */
	private XButton fastButton;	
	int id;
	XActionListener listener;
	/**
	 * Order matters here. The line arrays must exist before init(), because init() reads
	 * bBeforeGameStory and loadRes() reads the arrays, id and listener. The field initializers
	 * (screen size, name and portrait tables) have already run before this body starts.
	 */
	public StoryLayer(int id,XActionListener listener){
		initStoryDatas(id);				
		this.id = id;
		this.listener = listener;
		init();
	}	
	/**
	 * With no lines for this id, nothing is built and the outer listener gets command 4109 at
	 * once. From then on cycle() returns immediately.
	 */
	@Override
	public void init(){	
		super.init();
		if(bBeforeGameStory)
		{
			loadRes();
		}else{
			listener.actionPerformed(new XActionEvent(4109));
		}
	}
	/**
	 * Routes each touch by state: the screen buttons only in INIT, fastButton only in STORY, and
	 * flushButton and goOutButton whenever they exist. The null checks cover the case where
	 * loadRes never ran. fastButton needs no check, because story_state then stays INIT.
	 */
	@Override
	public void handleEvent(XMotionEvent event){		
		if(story_state==STORY_STATEINIT)
		{
			if(screenButton0!=null)screenButton0.handleEvent(event);
			if(screenButton1!=null)screenButton1.handleEvent(event);
		}
		if(flushButton!=null)flushButton.handleEvent(event);
		if(goOutButton!=null)goOutButton.handleEvent(event);
		if(story_state==STORY_STATESTORY)
		fastButton.handleEvent(event);

	}	
	/**
	 * Builds everything the scene draws and touches, then starts the dialogue box entry. The box's
	 * scale motion ends in onMotionFinish, which sets START and begins the first line.
	 */
	public void loadRes(){
		//判断是不是全部为0(左边)或1(右边)
		int sum=0;
		// Sums the sides so that bDialogue is true only when both sides speak. For sides 0,1,0,1
		// the sum is 2, strictly between 0 and 4; all-left gives 0 and all-right gives 4, both
		// false.
		for (int i = 0; i < location.length; i++) {
			sum+=location[i];
		}
		bLocation0had=false;
		bLocation1had=false;
 
		if(sum>0&&sum<location.length)bDialogue=true;
		else bDialogue=false;
		// Slots 0 to count-1 get each role's mainPic under UI/ and the last slot gets a fixed
		// image. This needs roleInfos to hold at least getCount() entries.
		for(int i=0;i<superstarStr.length;i++){
			if(i<superstarStr.length-1)
			superstarStr[i]="UI/"+RoleConfig.instance().roleInfos.get(i).mainPic;
			else
				superstarStr[i]="UI/role17.png";
		}
		// Reset so the scene starts from the first line in INIT; the dialogue box motion below
		// then moves the state to START.
		story_state=STORY_STATEINIT;
		storyIndex=0;

		fadeIn=new XFadeTo(0.1f, 1.0f);	
		fadeIn.setDelegate(this);
	
		fadeOut=new XFadeTo(0.1f, 0.0f);
		fadeOut.setDelegate(this);
//按钮		
		btnGroup=new XButtonGroup();
// 角色图片
	    locationSprite0=new XSprite(superstarStr[who[0]]);
		// Both portraits start with the first speaker's image and fully transparent. The tags 1000
		// and 1001 let visit() pick them out among the children.
		addChild(locationSprite0,0,1000);
	    locationSprite0.setPos(183, height/3*2-25);
		locationSprite0.setAlpha(0);
	    locationSprite1=new XSprite(superstarStr[who[0]]);
		addChild(locationSprite1,0,1001);
	    locationSprite1.setPos(width-183, height/3*2-25);
		locationSprite1.setAlpha(0);
		
		// The box's x starts half a box width left of screen centre, and the move below slides it
		// to width/2 at the same y. For example, width 800 and a 600-wide box start at x 100 and
		// end at x 400.
		contentRectSprite0=new XSprite("UI/story_0.png");
		addChild(contentRectSprite0);
		contentRectSprite0.setPos(width/2-contentRectSprite0.getWidth()/2,height-contentRectSprite0.getHeight()/2);
// 人物切换动画
		locationmovetTo0=new XFadeTo(0.1f, 1.0f);
		// Each fade runs over duration 0.1 and reports to onMotionFinish, which drives the rest of
		// the state machine.
		locationmovetTo0.setDelegate(this);
		locationmovetTo1=new XFadeTo(0.1f, 1.0f);
		locationmovetTo1.setDelegate(this);
		locationmovetTo2=new XFadeTo(0.1f, 0.0f);
		locationmovetTo2.setDelegate(this);
		locationmovetTo3=new XFadeTo(0.1f, 0.0f);
		locationmovetTo3.setDelegate(this);
		
		// Starts with the first speaker's name; cycle() updates it on every START pass.
		nameLabel=new XLabel(nameStrings[who[0]], 27);
		nameLabel.setColor(0xFEFF11);
		addChild(nameLabel);
		nameLabel.setPos(width/2-contentRectSprite0.getWidth()/2+16,height-contentRectSprite0.getHeight()/2-47);

		// Both boxes share one position. cycle() clears the other side's box whenever the speaker
		// changes sides.
		contentText0=new StoryTextTool();
		addChild(contentText0);
		contentText0.setPos(width/2-contentRectSprite0.getWidth()/2+32,height-contentRectSprite0.getHeight()/2-15);
		contentText1=new StoryTextTool();
		addChild(contentText1);
		contentText1.setPos(width/2-contentRectSprite0.getWidth()/2+32,height-contentRectSprite0.getHeight()/2-15);
//跳过本页
		Bitmap[] flushBtnBitmaps = new Bitmap[3];
		flushBtnBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/story_1_0.png");
		// Reports to the outer listener with command 4109 and sits in the top-right corner, 15
		// units from the right edge and 10 from the top. It is shown only for ids below 42.
		flushButton = XButton.createImgsButton(flushBtnBitmaps);
		flushButton.setActionListener(listener);
		flushButton.setCommand(4109);
		flushButton.setPos(width-flushButton.getWidth()-15,10);
		flushButton.setVisible((id<42));
		addChild(flushButton);
		btnGroup.addButton(flushButton);	
//屏幕触摸拦截	
		screenButton0=new XButtonBig(0, 0,(int)width-flushButton.getWidth()-20,(int)height);		
		// The two tap catchers both start at 0,0. screenButton0 spans the screen width minus the
		// flush button width and 20 more, at full height. screenButton1 spans the full width and
		// the height minus the flush button height and 15 more. For an 800x480 screen and a 60x40
		// button they are 720x480 and 800x425.
		screenButton0.init();
		screenButton0.setTouchRange(0, 0,(int)width-flushButton.getWidth()-20,(int)height);
		addChild(screenButton0);
		screenButton0.setDefaultClickSound(null);
		screenButton0.setPos(0, 0);
		screenButton0.setActionListener(this);
		btnGroup.addButton(screenButton0);
		screenButton1=new XButtonBig(0, 0,(int)width,(int)height-flushButton.getHeight()-15);		
		screenButton1.init();
		screenButton1.setTouchRange(0, 0,(int)width,(int)height-flushButton.getHeight()-15);
		screenButton1.setDefaultClickSound(null);
		addChild(screenButton1);
		screenButton1.setPos(0, 0);
		screenButton1.setActionListener(this);
		btnGroup.addButton(screenButton1);
		
		// Full-screen button with no image that sends command 4109 to the outer listener.
		// handleEvent feeds it every touch, but cycle() only cycles it in the end-of-scene branch.
		goOutButton=XButton.createNoImgButton(0, 0,(int)width,(int)height);
		goOutButton.init();
		addChild(goOutButton);
		goOutButton.setActionListener(listener);
		goOutButton.setCommand(4109);
		goOutButton.setTouchRange(0, 0,(int)width,(int)height);
		goOutButton.setDefaultClickSound(null);
		goOutButton.setPos(0, 0);
//跳过动画				
		fastButton=XButton.createNoImgButton(0, 0,(int)width,(int)height);
		// Full-screen button reporting to this layer; actionPerformed uses it to finish the
		// current line's typing at once.
		fastButton.init();
		addChild(fastButton);
		fastButton.setDefaultClickSound(null);
		fastButton.setActionListener(this);
		fastButton.setTouchRange(0, 0,(int)width,(int)height);
		fastButton.setPos(0, 0);
//触摸动画		
		AnimationFile animationFile=new AnimationFile();
		// The touch hint is one texture driven by an animation file, started on animation 0.
		// cycle() ticks it every frame.
		animationFile.load("UI/anim/touch.am");
		Bitmap[] imgs={XTextureCache.getInstance().getBitmap("UI/anim/touch.png")};
		touchXASprite=new XAnimationSprite(animationFile, imgs);
		addChild(touchXASprite);
		touchXASprite.setPos(width/2+contentRectSprite0.getWidth()/2-touchXASprite.getWidth()-100,contentRectSprite0.getPosY()-contentRectSprite0.getHeight()/2+touchXASprite.getHeight()+20);
		touchXASprite.getAnimationElement().startAnimation(0);
//对话框入场
		XMotion motion;
		// The box slides to x = width/2 while its X scale starts at 0 and grows to 1 over 0.2.
		// Only the scale motion has this layer as delegate, so its end alone sets START.
		motion=new XMoveTo(0.2f, width/2,contentRectSprite0.getPosY());
		contentRectSprite0.runMotion(motion);			
		contentRectSprite0.setScaleX(0);		
		into=new XScaleTo(0.2F, 1, 1);
		into.setDelegate(this);
		contentRectSprite0.runMotion(into);	
	}
	/**
	 * Per-frame step. Once storyIndex is past the last line it runs the end branch and returns;
	 * otherwise it acts on story_state. INIT has no case here, so the machine waits until a fade
	 * ends or a screen-button tap sets START.
	 */
	@Override
	public void cycle(){	
		if(!bBeforeGameStory)return;
		touchXASprite.cycle();
		btnGroup.cycle();
		if(story_state==STORY_STATESTORY)
			fastButton.cycle();
		// Reached after the last line, either by advancing past it or via flushButton's branch
		// setting storyIndex to the length. The START-only part clears the text and fades out
		// whichever portraits are shown. When locationmovetTo3 finishes, onMotionFinish sets START
		// again, so this part repeats after each fade and goOutButton is cycled each time.
		if(storyIndex>=storyID.length)
		{
			if(story_state==STORY_STATESTART){
				screenButton0.runMotion(locationmovetTo3);
				if(bLocation0had){
					contentText0.cleanContent();
					locationSprite0.runMotion(locationmovetTo2);
				}
				if(bLocation1had){
					contentText1.cleanContent();
					locationSprite1.runMotion(locationmovetTo3);
				}
				goOutButton.cycle();
			}
			// With flushButton hidden and the state at INIT, touches now reach only the screen
			// buttons and goOutButton.
			flushButton.setVisible(false);
			story_state=STORY_STATEINIT;
			return;//剧情结束
		}
//判断是左说话还是右说话，左0，右1
		switch(story_state){
		case STORY_STATESTART:
			switch(location[storyIndex])
			{
			case 0:
				// The first line has no previous line to compare with, so the portrait is textured
				// and faded in, and the text waits for the fade's end in onMotionFinish.
				if(storyIndex==0){//初始状态
					Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[0]]);
					locationSprite0.setTexture(map);
					Debug.logd("storydbg", "story layer,sprite0");
					locationSprite0.runMotion(locationmovetTo0);
					story_state=STORY_STATEINIT;
				}
				else if(location[storyIndex]==location[storyIndex-1]){//先前的位置一样，是否为同一人				
					if(who[storyIndex]==location0PNum){
						if(locationSprite0.getAlpha()<1.0f){
							Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
							locationSprite0.setTexture(map);
							locationSprite0.runMotion(locationmovetTo0);
							story_state=STORY_STATEINIT;
							// This break leaves only the inner switch, so the name label below is
							// still updated.
							break;
						}
						contentText0.startShowContent(storyStrings[storyIndex]);
						bBlack0=true;
						bBlack1=false;
						story_state=STORY_STATESTORY;
					}else{
						locationSprite0.runMotion(locationmovetTo2);
						location0PNum=who[storyIndex];
						story_state=STORY_STATEINIT;
					}
				}else{
					// Side change: the other side's text is cleared. The portrait here is reused
					// if it already shows this speaker, faded out and swapped if it shows someone
					// else, or textured and faded in if the side is empty.
					contentText1.cleanContent();
					if(bLocation0had){
						if(who[storyIndex]==location0PNum){
							contentText0.startShowContent(storyStrings[storyIndex]);
							bBlack0=true;
							bBlack1=false;
							story_state=STORY_STATESTORY;
						}else{
							locationSprite0.runMotion(locationmovetTo2);
							story_state=STORY_STATEINIT;
						}
					}
					else{
						 Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
						 locationSprite0.setTexture(map);
						 locationSprite0.runMotion(locationmovetTo0);
						 story_state=STORY_STATEINIT;
					}
				}					
				break;
			// Mirror of side 0, using locationSprite1, contentText1, location1PNum, fade 1 to show
			// and fade 3 to hide.
			case 1:
				if(storyIndex==0){
					Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[0]]);
					locationSprite1.setTexture(map);
Debug.logd("storydbg", "story layer,sprite1");
                    locationSprite1.runMotion(locationmovetTo1);
					story_state=STORY_STATEINIT;
				}
				else if(location[storyIndex]==location[storyIndex-1]){				
					if(who[storyIndex]==location1PNum){
						if(locationSprite1.getAlpha()<1.0f){
							Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
							locationSprite1.setTexture(map);
							locationSprite1.runMotion(locationmovetTo1);
							story_state=STORY_STATEINIT;
							break;
						}
						contentText1.startShowContent(storyStrings[storyIndex]);
						bBlack1=true;
						bBlack0=false;
						story_state=STORY_STATESTORY;
					}else{
						locationSprite1.runMotion(locationmovetTo3);
						location1PNum=who[storyIndex];
						story_state=STORY_STATEINIT;
					}
				}else{
					contentText0.cleanContent();
					if(bLocation1had){
						if(who[storyIndex]==location1PNum){
							contentText1.startShowContent(storyStrings[storyIndex]);
							bBlack1=true;
							bBlack0=false;
							story_state=STORY_STATESTORY;
						}else{
							locationSprite1.runMotion(locationmovetTo3);
							story_state=STORY_STATEINIT;
						}
					}
					else{
						 Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
						 locationSprite1.setTexture(map);
						 locationSprite1.runMotion(locationmovetTo1);
						 story_state=STORY_STATEINIT;
					}
				}					
				break;
			}
			// Runs on every START pass, including passes that only begin a fade, so the name
			// switches to the new speaker before the text appears.
			nameLabel.setString(nameStrings[who[storyIndex]]);
			break;
		// Ticks only the active side's text box, and moves to OVER once that box reports its text
		// fully shown.
		case STORY_STATESTORY:
			switch(location[storyIndex])
			{
			case 0:
				contentText0.cycle();	
				if(contentText0.isbTextShowOver())story_state=STORY_STATEOVER;
				break;
			case 1:
				contentText1.cycle();	
				if(contentText1.isbTextShowOver())story_state=STORY_STATEOVER;
				break;
			}			
			break;
		// Moves to the next line and waits in INIT for a tap. storyIndex may now equal the line
		// count, which the end branch catches on the next frame.
		case STORY_STATEOVER:
			storyIndex++;
			story_state=STORY_STATEINIT;
			break;
		}
	}	
	/**
	 * Builds the fixed script for one id. Each entry has a sequential storyID, a role index, a
	 * side (0 or 1) and the text, where a newline escape breaks a line. Ids without a block get an
	 * empty list, which turns the scene off.
	 */
	void initStoryDatas(int id){
		storyDatas=new ArrayList<StoryData>();
		if(id==0){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=0;
			s0.location=0;
			s0.content="高手云集，看来比赛会很激烈";
			storyDatas.add(s0);
			
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=12;
			s0.location=1;
			s0.content="勇往直前，极速加油1";
			storyDatas.add(s0);
			
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=0;
			s0.location=0;
			s0.content="哈哈，小样！\n让你们见识一下我布莱恩的手段！";
			storyDatas.add(s0);
			
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=12;
			s0.location=1;
			s0.content="好啊！我在终点等你！";
			storyDatas.add(s0);
		}
		if(id==1){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="干得不错！你顺利完成了第一个任务！\n在正式比赛前，先来一把免费的黄金联赛吧！";
			storyDatas.add(s0);            
		}
		if(id==3){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=0;
			s0.location=0;
			s0.content="前面总有车挡路，怎么办？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=1;
			s0.location=1;
			s0.content="超车啊布莱恩！超车！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=0;
			s0.location=0;
			s0.content="超车很危险的，这样不好。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=1;
			s0.location=1;
			s0.content="输了杀死你！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=0;
			s0.location=0;
			s0.content="超就超啦！不要这么暴力好不好。\n看我撞翻这些挡路的！";
			storyDatas.add(s0);
		}
		if(id==4){			
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=3;
			s0.location=0;
			s0.content="劳拉你看，我开车时多迷人…\n哎呀！被超车了！";
			storyDatas.add(s0);            
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=2;
			s0.location=1;
			s0.content="不怕，我们是智慧与美貌并存…\n啊！又超我们的车！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=2;
			s0.location=1;
			s0.content="前面的像布莱恩，只有他们这种贼人才会开车这么猛。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=3;
			s0.location=0;
			s0.content="这是侮辱我的车技！看我超过他们！";
			storyDatas.add(s0);
		}
		if(id==5){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=7;
			s0.location=0;
			s0.content="哇呀！这是谁开的车，好猛！\n被超过去了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=6;
			s0.location=1;
			s0.content="是劳拉姐！她对我做鬼脸！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=7;
			s0.location=0;
			s0.content="那不是鬼脸，是挑衅！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=6;
			s0.location=1;
			s0.content="迈克尔你快加速呀！我也要挑衅！";
			storyDatas.add(s0);
		}
		if(id==6){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=15;
			s0.location=0;
			s0.content="这些人太疯狂了，一个一个都超车。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=14;
			s0.location=1;
			s0.content="是啊，咱不学他们。\n刚好体现出了我稳稳的车技。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=15;
			s0.location=0;
			s0.content="所以咱们垫底了…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=14;
			s0.location=1;
			s0.content="我明白了，你是说人生总要疯狂一次。\n现在就是需要疯狂的时候。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=15;
			s0.location=0;
			s0.content="悟性不错，快加速！加速！";
			storyDatas.add(s0);
		}
		if(id==7){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=4;
			s0.location=0;
			s0.content="我的天啊，为什么其他车都堵在我们周围！\n这样下去我们会落后的。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=5;
			s0.location=1;
			s0.content="是因为咱们队里有美女，把其他司机都吸引过来了。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=4;
			s0.location=0;
			s0.content="所以你现在是在抱怨我吗？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=5;
			s0.location=1;
			s0.content="我哪有啊，这明明是赞美。囧";
			storyDatas.add(s0);
		}
		if(id==8){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=6;
			s0.location=0;
			s0.content="太糟糕了，我们总被超车…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=7;
			s0.location=1;
			s0.content="别担心，我们要像鼻涕一样，让他们甩也甩不掉。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=6;
			s0.location=0;
			s0.content="迈克尔，你好恶心！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=7;
			s0.location=1;
			s0.content="是劳拉姐先这么比喻的！";
			storyDatas.add(s0);
		}
		if(id==9){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=3;
			s0.location=0;
			s0.content="快！快！快！后面有人追上来啦！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=2;
			s0.location=1;
			s0.content="哎呀真讨厌！谁追的这么勤呀。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=0;
			s0.location=0;
			s0.content="让开让开！第一名由我们来征服！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=1;
			s0.location=1;
			s0.content="布莱恩，是劳拉哎。你不让让她吗？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=0;
			s0.location=0;
			s0.content="现在我们是对手，不能放水。\n劳拉你加油！我们先走啦，加速前进！GOGOGO~";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=2;
			s0.location=1;
			s0.content="布莱恩！你够了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=3;
			s0.location=0;
			s0.content="他是GO了…";
			storyDatas.add(s0);
		}
		if(id==11){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="各位观众朋友，欢迎回到极速漂移现场！经过…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=15;
			s0.location=1;
			s0.content="喂喂！快看！西部牛仔！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=16;
			s0.location=0;
			s0.content="咳咳。经过上一站的精彩角逐，我们终于来到了新的起点，德克萨…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=12;
			s0.location=1;
			s0.content="快来快来，我们和牛仔拍张照。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=16;
			s0.location=0;
			s0.content="呃…德克萨斯州如今仍然保留了大量跟牛仔有关的人文景观和…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=12;
			s0.location=1;
			s0.content="大家一起！1！2！3！茄子！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=15;
			s0.location=1;
			s0.content="yeee ha！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=7;
			s0.roleID=16;
			s0.location=0;
			s0.content="我觉得你们两个今天拿不到第一。";
			storyDatas.add(s0);
		}
		if(id==15){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=10;
			s0.location=0;
			s0.content="我都不知道在这里有这么多人认识我，要跟我拍照。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=11;
			s0.location=1;
			s0.content="拜托，老爸！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=10;
			s0.location=0;
			s0.content="怎么？事实嘛！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=11;
			s0.location=1;
			s0.content="我觉得他们只是认出了EXCITING RACE。";
			storyDatas.add(s0);
		}
		if(id==17){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="各位观众朋友大家好！\n这里是印度新德里…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=0;
			s0.location=1;
			s0.content="森哥啊，不要再念台词了，快让我们开始比赛啦。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=1;
			s0.location=1;
			s0.content="就是嘛，我们是要拿第一的。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=16;
			s0.location=0;
			s0.content="呃…这个…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=9;
			s0.location=1;
			s0.content="太自信了吧你们，第一是我和我老哥的！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=4;
			s0.location=0;
			s0.content="什么啊，你还不是一样自信过头。\n第一应该是我和卢克的。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=16;
			s0.location=0;
			s0.content="好！既然各位充满了自信！我们就立刻开始比赛！\n所有选手预备！在繁闹的新德里飞驰起来吧！";
			storyDatas.add(s0);
		}
		if(id==21){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=8;
			s0.location=0;
			s0.content="好样的！前面一个队伍都看不到，看来我们是第一了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=9;
			s0.location=1;
			s0.content="拜托老哥，我后面也没有队伍啊。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=8;
			s0.location=0;
			s0.content="其他人落后我们这么多吗？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=9;
			s0.location=1;
			s0.content="是我们落后别人太多了吧？\n老哥你真是我的男神！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=8;
			s0.location=0;
			s0.content="哈哈，我知道你想说男神经。\n别急，看我现在就追上去！";
			storyDatas.add(s0);
		}
		if(id==23){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="观众朋友们，欢迎来到玫瑰之城，斋…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=0;
			s0.location=1;
			s0.content="真的是玫瑰之城啊，一片粉红！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=16;
			s0.location=0;
			s0.content="没错！斋普尔不仅有宏伟的建筑，还有…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=15;
			s0.location=1;
			s0.content="看啊！大象！猴子！好多动物！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=16;
			s0.location=0;
			s0.content="没错，这是一座充满梦幻…";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=0;
			s0.location=1;
			s0.content="我都等不及了，快出发吧！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=16;
			s0.location=0;
			s0.content="你们是该出发了。";
			storyDatas.add(s0);
		}
		if(id==28){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=15;
			s0.location=0;
			s0.content="到了到了，终于到了。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=14;
			s0.location=1;
			s0.content="还不行，加速加速！迈克尔他们从后面追上来了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=7;
			s0.location=0;
			s0.content="啊哈哈，我们的速度无人能及！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=15;
			s0.location=1;
			s0.content="迈克尔，你太猖狂了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=7;
			s0.location=0;
			s0.content="怎么样，不服来战啊！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=14;
			s0.location=1;
			s0.content="科林，咱们也冲！第一名不能轻易让给他们！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=16;
			s0.location=0;
			s0.content="各位观众，刚刚我们看到的是两队间的精彩对决！\n现在我们将镜头从排名最后的两队移开，去看看别处的情况。";
			storyDatas.add(s0);
		}
		if(id==29){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=6;
			s0.location=0;
			s0.content="咦？这次怎么不见森哥哥主持呢？";
			storyDatas.add(s0);
			
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=5;
			s0.location=1;
			s0.content="森哥可能受打击了，哈哈。";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=0;
			s0.location=0;
			s0.content="打击？谁打击他了？";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=2;
			s0.location=0;
			s0.content="还不是你们，每次打断森哥说话！";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=5;
			s0.location=1;
			s0.content="不如我来替他主持一段吧。各位观众大家好…";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=16;
			s0.location=0;
			s0.content="各位观众大家好！我是极速漂移不可替代主持人，森哥！";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=12;
			s0.location=1;
			s0.content="哇，森哥出现…";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=7;
			s0.roleID=16;
			s0.location=0;
			s0.content="经过四站角逐，比赛已到白热化。那么，究竟是谁能赢得冠军呢？";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=8;
			s0.roleID=16;
			s0.location=0;
			s0.content="现在，我们来到夏季的迪拜，让赛事继续升温！\n出发吧！在这个满是跑车的国家冲冲冲！";
			storyDatas.add(s0);

			s0=new StoryData();
			s0.storyID=9;
			s0.roleID=5;
			s0.location=1;
			s0.content="森哥，你终于报仇了。";
			storyDatas.add(s0);
		}
		if(id==33){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=5;
			s0.location=0;
			s0.content="天啊，这里太热了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=4;
			s0.location=1;
			s0.content="所以应该冲起来啊，极速漂移！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=5;
			s0.location=0;
			s0.content="那样不是会更热吗？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=4;
			s0.location=1;
			s0.content="你看宝强，开的那么快。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=10;
			s0.location=1;
			s0.content="哈哈哈，这种速度才够爽！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=5;
			s0.location=0;
			s0.content="真的好像很COOL的样子啊。\n那我们也开足马力！冲冲冲！";
			storyDatas.add(s0);
		}
		if(id==36){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="欢迎回到极速漂移现场，这里是新的一站阿布扎比。\n在这里，选手们将告别滨海风景，进入无边沙漠！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=16;
			s0.location=0;
			s0.content="现在，他们已经蓄势待发，准备好了迎接全新的挑战！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=7;
			s0.location=1;
			s0.content="森哥哥等等，我还没准备好！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=3;
			s0.roleID=12;
			s0.location=1;
			s0.content="稍等，我也没准备好。";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=4;
			s0.roleID=16;
			s0.location=0;
			s0.content="好！所有队员注意！比赛开始！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=5;
			s0.roleID=15;
			s0.location=1;
			s0.content="糟糕！怎么这么快就开始了？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=6;
			s0.roleID=0;
			s0.location=0;
			s0.content="森哥，你这是报复啊！";
			storyDatas.add(s0);
		}
		if(id==41){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您来到这里！\n什么？其他人都被你甩在后面了？";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=1;
			s0.roleID=16;
			s0.location=0;
			s0.content="别急，比赛才进行到一半。\n已经有一部分选手去往下一个国家了！";
			storyDatas.add(s0);
			s0=new StoryData();
			s0.storyID=2;
			s0.roleID=16;
			s0.location=0;
			s0.content="来吧！继续拿出你的热情，穿越沙漠，向下一个站点前进！";
			storyDatas.add(s0);
		}
		if(id==42){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="大家好，欢迎来到极速漂移！\n在比赛之前，先让我们来确认一下明星身份吧！";
			storyDatas.add(s0);
		}
		if(id==43){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=1;
			s0.content="欢迎你新选手，点击第一个图标开始美妙的极速漂移之旅吧！";
			storyDatas.add(s0);
		}
		if(id==44){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=1;
			s0.content="火爆的全民夺宝活动开始了！快来试试手气吧！";
			storyDatas.add(s0);
		}
		if(id==45){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得40000金币！\n快去挥霍吧！";
			storyDatas.add(s0);
		}
		if(id==46){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得126000金币！\n您离人生巅峰又近一步！";
			storyDatas.add(s0);
		}
		if(id==47){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得220000金币！\n您才是我们的VIP客户！";
			storyDatas.add(s0);
		}
		if(id==48){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得345000金币！\n您可以站在巅峰傲视群星了！";
			storyDatas.add(s0);
		}
		if(id==49){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得720000金币！\n您已经可以在人生巅峰驰骋飙车了！";
			storyDatas.add(s0);
		}
		if(id==51){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得A级赛车——飓风 R8！\n以及20000金币、10个飞弹、3个极速漂移和1张点名卡！";
			storyDatas.add(s0);
		}
		if(id==52){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得A级赛车——魅影 LFA！\n以及20000金币、10个飞弹、3个极速漂移和1张点名卡！";
			storyDatas.add(s0);
		}
		if(id==53){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得A级赛车——SLR 722！\n以及20000金币、10个飞弹、3个极速漂移和1张点名卡！";
			storyDatas.add(s0);
		}
		if(id==54){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得A级赛车——天际 12C！\n以及20000金币、10个飞弹、3个极速漂移和1张点名卡！";
			storyDatas.add(s0);
		}
		if(id==55){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得S级赛车——Aventador！\n以及60000金币、20个飞弹、5个极速漂移和1张点名卡！";
			storyDatas.add(s0);
		}
		if(id==56){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您解锁了全部明星！\n赶快选择心仪的明星做队友吧！";
			storyDatas.add(s0);
		}
		if(id==57){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得道具——飞弹！\n看来又有人要被爆菊了！";
			storyDatas.add(s0);
		}
		if(id==58){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得道具——极速漂移！\n风骚的驰骋吧！我的冠军！";
			storyDatas.add(s0);
		}
		if(id==59){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="你已拥有三名队友！\n点击左侧人物选择一起参赛的明星吧！";
			storyDatas.add(s0);
		}
		if(id==60){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="点击左侧明星，可以更换驾驶员。";
			storyDatas.add(s0);
		}
		if(id==61){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="这里是驾驶员选择界面。\n点击明星左右的箭头可以切换人物。";
			storyDatas.add(s0);
		}
		if(id==62){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="点击人物下方“选择”按钮可确认选择当前驾驶员。";
			storyDatas.add(s0);
		}
		if(id==63){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="尊敬的选手，本关尚未解锁。\n您需要在上一关卡获得三星才能继续前进。";
			storyDatas.add(s0);
		}
		if(id==64){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得4张黄金联赛门票！\n门票在手，天下我有！快去淘金吧！";
			storyDatas.add(s0);
		}
		if(id==65){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得明星搭档一位！\n同时领取到8000金币、2个飞弹道具！";
			storyDatas.add(s0);
		}
		if(id==66){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得明星搭档一位！\n同时领取到8000金币、2个极速漂移道具！";
			storyDatas.add(s0);
		}
		if(id==67){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得1280000金币！\n您已经拥有了一座金库，世界为您而存在！";
			storyDatas.add(s0);
		}
		if(id==68){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得最强赛车——炽焰流光！\n去吧！在争霸赛中极速漂移吧！";
			storyDatas.add(s0);
		}
		if(id==69){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得A级赛车——飓风R8！\n它属于你！冠军也属于你！";
			storyDatas.add(s0);
		}
		if(id==70){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您获得腾讯专享礼包！\n50000金币、飞弹*2、极速漂移*2、护盾*2";
			storyDatas.add(s0);
		} 
		if(id==71){
			StoryData s0=new StoryData();
			s0.storyID=0;
			s0.roleID=16;
			s0.location=0;
			s0.content="恭喜您领取了今天的VIP特权礼包！\n黄金赛门票*1、5000金币、极速漂移*5、飞弹*5、护盾*5！";
			storyDatas.add(s0);
		}

		// The arrays are created even when empty, so later length checks and the cleanup loop work
		// with zero lines.
		storyID=new int[storyDatas.size()];
		location=new int[storyDatas.size()];
		who=new int[storyDatas.size()];
		storyStrings=new String[storyDatas.size()];
		// Still the initial true here, because this runs from the constructor before anything else
		// touches the field.
		if(bBeforeGameStory)
		{
			if(storyDatas.size()==0)
			{
				bBeforeGameStory=false;
			}else{
				// Copies the list into the parallel arrays and leaves location0PNum and
				// location1PNum holding the last role on each side. For id 4 (roles 3,2,2,3 on
				// sides 0,1,1,0) they end as 3 and 2.
				for(int i=0;i<storyDatas.size();i++)
				{
					storyID[i]=storyDatas.get(i).storyID;
					location[i]=storyDatas.get(i).location;
					who[i]=storyDatas.get(i).roleID;
					storyStrings[i]=storyDatas.get(i).content;
					if(location[i]==1)
						location1PNum=who[i];
					if(location[i]==0)
						location0PNum=who[i];
				}
			}
		}
	}
	/**
	 * Continues the state machine when a shared motion ends, matching by instance. A fade-in marks
	 * its side occupied and starts that side's text in STORY. A fade-out marks the side empty,
	 * loads the current speaker's texture and role if a line remains, and returns to START.
	 */
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {		
		if(motion==locationmovetTo0){
			bLocation0had=true;
			contentText0.startShowContent(storyStrings[storyIndex]);
			bBlack0=true;
			bBlack1=false;
			story_state=STORY_STATESTORY;
		}
		else if(motion==locationmovetTo1){
			bLocation1had=true;
			contentText1.startShowContent(storyStrings[storyIndex]);
			bBlack1=true;
			bBlack0=false;
			story_state=STORY_STATESTORY;
		}
		else if(motion==locationmovetTo2){
			bLocation0had=false;
			// The bound check matters at the end of the scene, where the fade-outs finish with
			// storyIndex equal to the line count.
			if(storyIndex<who.length)
			{
				Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
				locationSprite0.setTexture(map);
				location0PNum=who[storyIndex];
			}
			story_state=STORY_STATESTART;
		}
		else if(motion==locationmovetTo3){
			bLocation1had=false;
			if(storyIndex<who.length)
			{
				Bitmap map=XTextureCache.getInstance().getBitmap(superstarStr[who[storyIndex]]);
				locationSprite1.setTexture(map);
				location1PNum=who[storyIndex];
			}
			story_state=STORY_STATESTART;
		}
		// This is a separate if because into is none of the four fades; it fires only when the
		// dialogue box scale ends and starts the first line.
		if(motion==into)story_state=STORY_STATESTART;
	}
	/**
	 * Tap catcher used for the screen buttons. It ignores every action except code 1, which sets
	 * status 2 and consumes the event. While invisible, or in status 2 or 3, it refuses all
	 * events.
	 */
	class XButtonBig extends XButton{

		public XButtonBig(int x, int y, int w, int h) {
			super(x, y, w, h);
		}	
		@Override
		public boolean handleEvent(XMotionEvent event){
			if(!bVisible||getStatus()==3||getStatus()==2)return false;
			switch(event.getAction())
			{	
			case 1:
				setStatus((byte)2);
				return true;
			default:
				return false;		
				}
			}
	}
	/**
	 * Handles this layer's own buttons. A screen-button tap turns INIT into START for the next
	 * line, and the flushButton branch jumps storyIndex to the end so cycle() runs its end branch.
	 * fastButton forces the current side's text to finish; it only gets here in STORY, where
	 * storyIndex is still a valid index.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		Object object = e.getSource();
		if (object == screenButton0||object == screenButton1) {
			if(story_state!=STORY_STATESTART)
			story_state=STORY_STATESTART;
		}
		if(object == flushButton){
			story_state=STORY_STATESTART;
			storyIndex=storyID.length;
		}
		if (object == fastButton) {
			switch(location[storyIndex])
			{
			case 0:
				contentText0.setShowOver();
				Debug.loge("跳过按钮！！！！", "故事0000000");
				break;
			case 1:
				contentText1.setShowOver();
				Debug.loge("跳过按钮！！！！", "故事1111111");
				break;
			}
			
			
		}
	}
	/**
	 * Plain delegation; all the layering work happens in visit().
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}
	/**
	 * Paints in layers: first the non-speaking portrait, then the black overlay at story_Alpha
	 * (skipped for id 44), then the other children in order. The speaking portrait is drawn in the
	 * tagged portrait slots, so it appears above the overlay. Before any line starts both flags
	 * are false, so both portraits sit under the overlay.
	 */
	@Override
	public void visit( Canvas canvas,Paint paint){
		if(!bBlack0)
			locationSprite0.visit(canvas, paint);
		if(!bBlack1)
			locationSprite1.visit(canvas, paint);
		if(id!=44)
		XTool.fillRect(canvas, 0, 0, width, height, 0xff000000,story_Alpha);
			// Children tagged 1000 and 1001 are the portraits. They are left out of the normal
			// pass, and the flagged portrait is drawn in their place.
			for(int i = 0; i < getChildren().size(); i++){
				if(getChildren().get(i) != getChild(1000)&&getChildren().get(i) != getChild(1001)){
					((XNode) getChildren().get(i)).visit(canvas, paint);
				}
				else{
					if(bBlack0)
						locationSprite0.visit(canvas, paint);
					if(bBlack1)
						locationSprite1.visit(canvas, paint);
				}
			}
	}
	
	/**
	 * False when the id had no lines; in that case the scene built nothing and has already sent
	 * command 4109.
	 */
	public boolean getBeforeGameStory(){
		return bBeforeGameStory;
	}
	// 回收资源 
	@Override
	public void cleanup(){
		// Removes every speaker's portrait texture and the box background from the shared cache.
		// With no lines, who has length 0, so the loop never touches the superstarStr slots that
		// loadRes left unfilled.
		super.cleanup();
		if(who!=null)
			{
			for(int i=0;i<who.length;i++)
				{
				XTextureCache.getInstance().removeTexture(superstarStr[who[i]]);
				}
			XTextureCache.getInstance().removeTexture("UI/story_0.png");
			}
	}
}
