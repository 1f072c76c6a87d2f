/*
 * Settings overlay with three tabs (a help text, an about text taken from RaldadorPay, and a music
 * on/off switch) drawn over a dimmed screen. Everything except the dim rect hangs off worldNode,
 * which showTime slides in from y -200 while fading it in. Only when that move finishes does
 * onMotionFinish set bTouch, letting handleEvent and cycle act. handleEvent hit-tests the tab
 * cells, the music box and a close corner by hand. Closing runs outShowTime, and when that slide
 * ends the listener receives an XActionEvent built with 123. The type passed in picks the tab
 * shown first.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Color;
import android.util.Log;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.ScreenManager;

public class SetupLayer  extends XNode implements A5GameState,XActionListener,XMotionDelegate
{
	private XSprite bg;
	private XActionListener listener;
	private int type;
	
	private XButtonGroup buttongroup;
	
	private XNode[] showNode;
	private XNode worldNode ; 
	private XSprite[] fontSpr;
	private XSprite music_bg;
	private XSprite yinyue;
	private XSprite[] music_icon;
	private XSprite music_tiao;
	private SetupMenuCell[] menuCell;
	
	private Boolean canHandleSound;
	private XMotionInterval move;
	private Boolean bTouch; //执行动画，不接受点击
	private XButton  exitBtn;
	/**
	 * Music state as 1 (on) or 0 (off), read from UserDataNew's music flag and used to drive
	 * handleMusic.
	 */
	private int bsound;
	private XMotionInterval moveout;	
/**************       Methods      ***********/
	public SetupLayer(XActionListener listener,int type)
	{
		this.listener = listener;
		this.type = type;
		init();
	}	
	public void init()
	{
		super.init();
		float w = ScreenManager.sharedScreenManager().getCenterX();
		float h = ScreenManager.sharedScreenManager().getCenterY();
		
		// Full-screen black rect at 0.75 alpha, added to this layer directly so it stays still
		// while worldNode slides.
		XColorRect bg_zhed = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),Color.BLACK);
		addChild(bg_zhed);
		bg_zhed.setAlpha(0.75f);
		
		
		//整体动画节点
		worldNode = new XNode();
		worldNode.init();
		// Overwritten by showTime at the end of init, which starts the slide from y -200.
		worldNode.setPos(0,-ScreenManager.sharedScreenManager().getHeight());
		addChild(worldNode);
		
		
		//背景
		bg = new XSprite("UI/set_bg.png");
		bg.setPos(w, h);
		worldNode.addChild(bg);
		
		//按钮组
		buttongroup = new XButtonGroup();
		
		

		
		//字体
		fontSpr = new XSprite[3];
		// Shared y for the three tab titles: a third of the screen height above centre, plus 5.
		// For example, height 480 gives 240 - 160 + 5 = 85.
		float miaoy = h-ScreenManager.sharedScreenManager().getHeight()/3+5;
		fontSpr[0] = new XSprite("UI/set_zi_help.png");
		fontSpr[0].setPos(w, miaoy);
		worldNode.addChild(fontSpr[0]);
		
		fontSpr[1] = new XSprite("UI/set_zi_kefu.png");
		fontSpr[1].setPos(w, miaoy);
		worldNode.addChild(fontSpr[1]);
		
		fontSpr[2] = new XSprite("UI/set_zi_game.png");
		fontSpr[2].setPos(w, miaoy);
		worldNode.addChild(fontSpr[2]);
		
		
		//按钮
		menuCell = new SetupMenuCell[3];
		for(int i=0;i<menuCell.length;i++)
		{
			menuCell[i] = new SetupMenuCell(i);
			// Cells sit side by side with 10 px gaps: i = 0 at w - cellWidth, i = 1 at w + 10, i =
			// 2 at w + cellWidth + 20, all a third of bg's height below centre plus 20.
			menuCell[i].setPos(w+(i-1)*menuCell[i].getCellWidth()+i*10, h+bg.getHeight()/3+20);
			worldNode.addChild(menuCell[i]);
		}
		
		
		//说明
		showNode = new XNode[3];
		showNode[0] = new XNode();
		showNode[0].init();
		worldNode.addChild(showNode[0]);
		String help = "操作说明：\n倒计时结束后，赛车自动加速前进\n重力模式下,摇摆机身控制赛车方向\n触控模式下,点击左右按键控制赛车方向\n通过操作技巧、使用道具、占道等途径来获得胜利";
		XStringSprite helpspr = new XStringSprite(help, Color.WHITE, 20, 560);
		helpspr.setPos(w-bg.getWidth()/2+25,h-bg.getHeight()/4);
		showNode[0].addChild(helpspr);
		
		//客服
		showNode[1] = new XNode();
		showNode[1].init();
		worldNode.addChild(showNode[1]);
		String str = RaldadorPay.getInstance().getAbout();
		XStringSprite strspr = new XStringSprite(str, Color.WHITE, 20, 560);
		strspr.setPos(w-bg.getWidth()/2+20,h-bg.getHeight()/4-20);
		showNode[1].addChild(strspr);
		
		//游戏音效设置
		showNode[2] = new XNode();
		showNode[2].init();
		worldNode.addChild(showNode[2]);
		yinyue= new XSprite("UI/set_music.png");
		yinyue.setPos(w-yinyue.getWidth(), h );
		showNode[2].addChild(yinyue);
		
		music_bg = new XSprite("UI/set_kuang.png");
		music_bg.setPos(w+music_bg.getWidth()/2,h);
		showNode[2].addChild(music_bg);
		
		XSprite kai = new XSprite("UI/set_kai.png");
		// kai and guan sit at music_bg's left and right quarters, and handleMusic moves music_tiao
		// over one half or the other.
		kai.setPos(-music_bg.getWidth()/4, 0);
		music_bg.addChild(kai);
		
		XSprite guan = new XSprite("UI/set_guan.png");
		guan.setPos(music_bg.getWidth()/4, 0);
		music_bg.addChild(guan);
		
		music_tiao = new XSprite("UI/set_kuang2.png");
		music_tiao.setMirror(true);
		music_bg.addChild(music_tiao);
		
		music_icon = new XSprite[2];
		music_icon[0] = new XSprite("UI/set_musiclight.png");
		music_tiao.addChild(music_icon[0]);
		music_icon[1] = new XSprite("UI/set_musicdark.png");
		music_tiao.addChild(music_icon[1]);
		
		if(UserDataNew.instance().music)
		{
			bsound = 1;
		}
		else
		{
			bsound = 0;
		}
		// Must come after music_tiao and music_icon are created, since handleMusic positions and
		// toggles them.
		handleMusic(bsound);
		
		handleNodeVisible(type);
		canHandleSound = true;
		// showTime sets bTouch to false, so input stays off until the slide-in finishes.
		showTime();
	}
	
	public void showTime()
	{
		// Slides from y -200 to 0 over 0.2 s while fading from 0 to 1. Only move has this layer as
		// its delegate, so its finish is what enables touch.
		worldNode.setPos(0,-200);
		move = new XMoveTo(0.2f, 0,0);
		move.setDelegate(this);
		worldNode.runMotion(move);
		bTouch = false;
		worldNode.setAlpha(0);
		XMotionInterval ttt = new XFadeTo(0.2f,1);
		worldNode.runMotion(ttt);
	}
	public void outShowTime()
	{
		// Mirror of showTime: slides to y -200 and fades to 0, and the listener is told only once
		// moveout finishes.
		moveout = new XMoveTo(0.2f, 0,-200);
		moveout.setDelegate(this);
		worldNode.runMotion(moveout);
		XMotionInterval fade = new XFadeTo(0.2f, 0);
		worldNode.runMotion(fade);
	}
	public void handleMusic(int musicIndex)
	{
		//slider
		if(musicIndex ==1)
		{
			music_tiao.setScale(-1);
			music_icon[0].setScale(-1);
			music_tiao.setPos(-music_tiao.getWidth()/2+2,-0.5f);
			music_icon[0].setVisible(true);
			music_icon[1].setVisible(false);	
		}
		else if(musicIndex ==0 )
		{
			music_tiao.setScale(1);
			music_tiao.setPos(music_tiao.getWidth()/2-1,-1);	
			music_icon[0].setVisible(false);
			music_icon[1].setVisible(true);
		}
	}
	
	//处理功能界面的可见性
	public void handleNodeVisible(int num)
	{
		// One index picks the visible content node, the visible title and the highlighted cell. An
		// index outside 0–2 hides every node and title and darkens every cell.
		setNodeVisible(num);
		setFontVisible(num);
		setMenuCellVisible(num);
	}
	
	//设置节点的可见性
	public void setNodeVisible(int nodeNum)
	{
		for(int i=0;i<showNode.length;i++)
		{
			if(i ==nodeNum)
			{
				showNode[i].setVisible(true);
			}
			else
			{
				showNode[i].setVisible(false);
			}
		}
	}
	//根据选择条目设置显示字体
	public void setFontVisible(int fontNum)
	{
		for(int i=0;i<fontSpr.length;i++)
		{
			if(i ==fontNum)
			{
				fontSpr[i].setVisible(true);
			}
			else
			{
				fontSpr[i].setVisible(false);
			}
		}
	}
	
	//根据选择条目设置按钮图片第明暗度
	public void setMenuCellVisible(int cellNum)
	{
		for(int i=0;i<menuCell.length;i++)
		{
			if(i ==cellNum)
			{
				menuCell[i].setLight();
			}
			else
			{
				menuCell[i].setDark();
			}
		}
	}
	
	public void actionPerformed(XActionEvent e)
	{
		Object ob = e.getSource();
		// Acts only while touch is enabled, and clears bTouch so the slide-out starts once.
		if(bTouch)
		{
			if(ob == exitBtn)
			{
				Log.e("退出退出","退出退出");
				outShowTime();
				bTouch= false;
			}
		}
	}
		
	public void handleEvent(XMotionEvent event)
	{
		// Input is ignored until the slide-in ends and again once closing starts.
		if(bTouch)
		{
			buttongroup.handleEvent(event);
			float px = event.getX();
			float py = event.getY();	
			
			// Each cell's rectangle is its centre minus half its size, and only events with action
			// 0 act. The branches are exclusive, so a touch on a cell never also reaches the music
			// box or the close corner.
			if(XTool.isPointInRect(px, py, menuCell[0].getPosX()-menuCell[0].getCellWidth()/2f, menuCell[0].getPosY()-menuCell[0].getCellHeight()/2f, menuCell[0].getCellWidth(), menuCell[0].getCellHeight()))
			{
				if(event.getAction() == 0)
				{
					handleNodeVisible(0);
					// canHandleSound follows the tab: off for tabs 0 and 1, on for tab 2, so taps
					// where the hidden music box sits do nothing.
					canHandleSound = false;
					SoundManager.instance().playSound("button");
				}
			}
			else if(XTool.isPointInRect(px, py, menuCell[1].getPosX()-menuCell[0].getCellWidth()/2f, menuCell[1].getPosY()-menuCell[0].getCellHeight()/2f, menuCell[1].getCellWidth(), menuCell[1].getCellHeight()))
			{
				if(event.getAction() == 0)
				{
					handleNodeVisible(1);
					canHandleSound = false;
					SoundManager.instance().playSound("button");
				}
			}
			else if(XTool.isPointInRect(px, py, menuCell[2].getPosX()-menuCell[0].getCellWidth()/2f, menuCell[2].getPosY()-menuCell[0].getCellHeight()/2f, menuCell[2].getCellWidth(), menuCell[2].getCellHeight()))
			{
				if(event.getAction() == 0)
				{
					handleNodeVisible(2);
					canHandleSound = true;
					SoundManager.instance().playSound("button");
				}
			}
			else if(canHandleSound&&XTool.isPointInRect(px, py, music_bg.getPosX()-music_bg.getWidth()/2, music_bg.getPosY()-music_bg.getHeight()/2, music_bg.getWidth(), music_bg.getHeight()))
			{
				if(event.getAction() == 0)
				{
					// Toggles 0 to 1 and 1 to 0.
					bsound = (1-bsound)%2;
					handleMusic(bsound);
					// The click sound plays only after music is switched on.
					if(bsound ==0)
					{
						UserDataNew.instance().setMusicEnabled(false);
					}
					else if(bsound ==1)
					{
						UserDataNew.instance().setMusicEnabled(true);
						SoundManager.instance().playSound("button");
					}
				}
			}else if(XTool.isPointInRect(px, py, bg.getPosX()+bg.getWidth()/2-50, bg.getPosY()-bg.getHeight()/2, 50, 50))
			{
				// The close area is a 50 by 50 square at bg's top-right corner. bg's local
				// position matches the screen here because input is only live once worldNode has
				// reached (0, 0).
				if(event.getAction() == 0)
				{
					outShowTime();
					// Clearing bTouch stops a second tap from restarting the slide-out.
					bTouch= false;
					SoundManager.instance().playSound("button");
					Log.e("设置界面", "关闭按钮~~~");
				}
			}
		}
	}
	public void cycle()
	{
		if(bTouch)
		{
			buttongroup.cycle();
		}
	} 
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		if(motion == move)
		{
			bTouch = true;
		}
		if(motion == moveout)
		{
			// 123 is the id the listener receives once the slide-out has finished.
			listener.actionPerformed(new XActionEvent(123));
		}
	}
}
