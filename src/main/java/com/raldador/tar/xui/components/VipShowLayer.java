/*
 * Shows a VIP daily-reward panel that scales in over a dimmed screen, offering either a claim
 * button or, once today's claim is taken, a sprite in its place. init picks the content from the
 * VIP level and from getVIPdailyTime, the next allowed claim time. Button input passes through
 * only while bTouch is set, which happens when the scale-in ends. Claiming grants items, moves
 * getVIPdailyTime to getNextDayTime, saves and closes; players with a VIP level below 1 are
 * instead forwarded to listener with event 4158. The end of the scale-out tells listener with
 * 4159.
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
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;

public class VipShowLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate{
	private XNode showNode;
    private XButtonGroup buttongroup;
    private XButton exitBtn, buyBtn;
    private XMotionInterval showScale, goOut;
    /**
     * Stays false until showScale finishes, so clicks during the scale-in are ignored.
     */
    private boolean bTouch;   
    private XActionListener listener;
    
    public VipShowLayer(XActionListener listener){
        this.listener = listener;
        init();
    }
    
    @Override
    public void init() {
        super.init();
        
 		// Set each time the layer is built, before any content is chosen.
 		UserDataNew.instance().layerPayId = 1005;
        
        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(),
                0xff000000);
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.55f);

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();


        buttongroup = new XButtonGroup();
        showNode = new XNode();
        showNode.init();
        showNode.setPos(centerX, centerY);
        addChild(showNode);

        XSprite bg = new XSprite("UI/vip_lingqu.png");
        showNode.addChild(bg);

        String imageName;
        boolean hasVip = false;
        // hasVip is true when the VIP level is below 1. In that case the button is shown
        // regardless of the claim time and uses vip_lingqu2, while a level of 1 or more whose
        // claim time has passed gets vip_lingqu3.
        if (UserDataNew.instance().getVipLevel() < 1) {
            hasVip = true;
        }
        if (hasVip || System.currentTimeMillis() > UserDataNew.instance().getVIPdailyTime) {
            if (!hasVip) {
                imageName = "UI/vip_lingqu3.png";
            } else {
                imageName = "UI/vip_lingqu2.png";
            }
            Bitmap[] bmt = new Bitmap[1];
            bmt[0] = XTextureCache.getInstance().getBitmap(imageName);
            buyBtn = XButton.createImgsButton(bmt);

            showNode.addChild(buyBtn);
            buyBtn.setPos(-buyBtn.getWidth() / 2, 160);
            buyBtn.setCustomTouchPos((int) (buyBtn.getPosX() + centerX), (int) (buyBtn.getPosY() + centerY));
            buttongroup.addButton(buyBtn);
            buyBtn.setActionListener(this);
        } else {
            // The claim is already taken today, so a plain sprite replaces the button and only the
            // exit button takes input.
            XSprite hasGetvip = new XSprite("UI/vip_yilingqu.png");
            hasGetvip.setPos(0, hasGetvip.getHeight() / 2 + 160);
            showNode.addChild(hasGetvip);
        }

        // Added to the layer itself, not to showNode, so it keeps its fixed screen position and
        // size while the panel scales.
        exitBtn = XButton.createNoImgButton(700, 28, 66, 47);
        exitBtn.init();
        addChild(exitBtn);
        buttongroup.addButton(exitBtn);
        exitBtn.setActionListener(this);
        bTouch = false;

        showTime();
    }

    public void showTime(){
        showNode.setScale(0.0f);
        showScale = new XScaleTo(0.2f, 1f);
        showScale.setDelegate(this);
        showNode.runMotion(showScale);
    }

    public void goOut(){
        goOut = new XScaleTo(0.2f, 0f);
        goOut.setDelegate(this);
        showNode.runMotion(goOut);
    }

    @Override
    public void handleEvent(XMotionEvent event) {
        if(bTouch){
            buttongroup.handleEvent(event);
        }
    }

    @Override
    public void cycle() {
        if(bTouch){
            buttongroup.cycle();
        }
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        Object ob = e.getSource();
        // Events are ignored until the scale-in has finished.
        if (bTouch) {
            if (ob == buyBtn) {

                // Level and claim time are checked again at tap time, so a claim time that passes
                // while the layer is open is honoured.
                if (UserDataNew.instance().getVipLevel() < 1) {									
                    listener.actionPerformed(new XActionEvent(4158));
                }  else if (System.currentTimeMillis() > UserDataNew.instance().getVIPdailyTime) {
                    buyVIPcallback();
                }else{						
					// The toast is posted through the handler so it is shown on that handler's
					// thread rather than on the game loop.
					XTool.getHandler().post(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "\u60a8\u4eca\u5929\u5df2\u7ecf\u9886\u53d6\u8fc7VIP\u793c\u5305\uff0c\u8bf7\u60a8\u660e\u5929\u518d\u9886\uff0c\u795d\u60a8\u6e38\u620f\u6109\u5feb\uff01", Toast.LENGTH_SHORT).show();
						}
					});
                }
            }else if(ob == exitBtn) {
                goOut();
            }
        }
    }

    /**
     * Grants the daily reward: clears indianaTime, adds one gold ticket, calls setGold(5000), adds
     * five each of racing, missile and shield, and sets the next claim time. The saves are chained
     * so that only the last call passes true. Closing starts before listener hears 4160.
     */
    public void buyVIPcallback(){
        UserDataNew.instance().indianaTime = 0L;
        UserDataNew.instance().goldTicketNum  += 1;
        UserDataNew.instance().setGold(5000);

        UserDataNew.instance().addRacing(5);
        UserDataNew.instance().addMissle(5);
        UserDataNew.instance().addShield(5);

        UserDataNew.instance().getVIPdailyTime = UserDataNew.instance().getNextDayTime();
        UserDataNew.instance().saveGoldNum(false).saveGoldTicketNum(false).saveIndianaTime(false).saveGetVIPDailyTime(true);

        goOut();
        listener.actionPerformed(new XActionEvent(4160));
    }



    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
        // The end of showScale enables touch; the end of goOut reports 4159, and the layer does
        // not remove itself.
        if(motion == showScale){
            bTouch = true;
        }else if(motion == goOut){
            listener.actionPerformed(new XActionEvent(4159));
        }
    }
}
