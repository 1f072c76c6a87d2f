/*
 * Shows a modal notice panel over the screen. A full-screen black rectangle at 0.75 alpha dims
 * what lies behind it, while worldNode holds the background sprite, the acknowledge button and a
 * NoticeHandlerCell. worldNode starts one screen height above the view and eases down to the
 * origin over one second. Input is ignored until onMotionFinish sees that slide end and sets
 * bTouch. After that, handleEvent feeds events to the button group, the cell and a close area.
 * cycle must be called each frame to drive the button group and the cell.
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
import a5game.motion.XColorRect;
import a5game.motion.XEaseIn;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.util.Log;

import com.raldador.tools.ScreenManager;

public class NoticeLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate{
    private XSprite bg;
    private XButtonGroup buttongroup;
    NoticeHandlerCell cell;
    private XButton know_btn;
    private XNode worldNode;
    private XMotionInterval move;
    /**
     * Gate for all input. It stays false until the slide-in motion finishes, and both
     * actionPerformed and handleEvent check it.
     */
    private Boolean bTouch;
    
    public NoticeLayer(){
    	init();
    }
		
	public void init(){
		super.init();
			
	float centerx=ScreenManager.sharedScreenManager().getCenterX();
    float centery=ScreenManager.sharedScreenManager().getCenterY();
	XColorRect bgColorRect = new XColorRect(0, 0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
	addChild(bgColorRect);
	bgColorRect.setAlpha(0.75f);
	worldNode=new XNode();
	worldNode.init();
	// Starting one full screen height up keeps the panel off screen until the XMoveTo to (0,0)
	// brings it down.
	worldNode.setPos(0,-ScreenManager.sharedScreenManager().getHeight());
	addChild(worldNode);
	
	//背景
	bg=new XSprite("UI/set_bg.png");
	bg.setPos(centerx, centery);
	worldNode.addChild(bg);
	

	buttongroup = new XButtonGroup();
	
    Bitmap btnImgs[] = new Bitmap[3];
	btnImgs[0] = XTextureCache.getInstance().getBitmap("UI/set_know1_btn.png");
    btnImgs[1] = XTextureCache.getInstance().getBitmap("UI/set_know2_btn.png");
    // The third button state reuses the first bitmap instead of loading another image.
    btnImgs[2] = btnImgs[0];
    
	know_btn = XButton.createImgsButton(btnImgs);
	know_btn.setActionListener(this);
	// Centers the button horizontally and places it a quarter screen height below center, less 15.
	// On an 800-high screen, centery is 400, so y = 200 + 400 - 15 = 585.
	know_btn.setPos(centerx-know_btn.getWidth()/2,ScreenManager.sharedScreenManager().getHeight()/4+centery-15);
	worldNode.addChild(know_btn);
	buttongroup.addButton(know_btn);
    
    cell = new NoticeHandlerCell();
	worldNode.addChild(cell);
    // slide the panel in from above; touches are enabled once it arrives
    move=new XMoveTo(1,0,0);
    move.setDelegate(this);
    // The eased wrapper is what runs, but the delegate sits on the inner move. That is why
    // onMotionFinish compares against move.
    XMotionInterval speed=new XEaseIn(move,4);
    worldNode.runMotion(speed);
    bTouch=false;
	
	}
    public void actionPerformed(XActionEvent e) {
        Object ob = e.getSource();
        if(bTouch){
	        if(ob==know_btn){
				Log.e("公告界面","做退出公告处理");
	        }
        }
    }
    public void handleEvent(XMotionEvent event){
    	if(bTouch){
			float x=event.getX();
			float y=event.getY();
			buttongroup.handleEvent(event);	
			cell.handleEvent(event);
			// 50x50 close area at the top-right corner of the background
			if(XTool.isPointInRect(x, y, bg.getPosX()+bg.getWidth()/2-50, bg.getPosY()-bg.getHeight()/2, 50, 50) && event.getAction()==0)
				Log.e("设置界面", "关闭按钮~~~");
							
			}
	}
	public void cycle() {
		buttongroup.cycle();
		cell.cycle();
		
	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if(motion==move){
			bTouch=true;
		}
	}
}
