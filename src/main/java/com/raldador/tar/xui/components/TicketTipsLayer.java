/*
 * Shows a dimmed modal panel with a live countdown to the next local midnight, plus a back button
 * and a get button. init builds the overlay and the panel sprite bg, with its buttons and
 * countdown label, then shrinks bg to scale zero and starts a pop-in motion. onMotionFinish sets
 * bTouch only when that motion ends, and cycle and handleEvent pass input to the button group only
 * while bTouch is set. cycle refreshes the countdown about once a second. Closing runs a shrink
 * motion whose end tells listener with event 30001; reaching midnight grants a gold ticket and
 * closes the panel.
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
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TicketTipsLayer extends XNode implements A5GameState,XActionListener,XMotionDelegate{
    private XSprite bg;
    private XButtonGroup buttongroup;
    private XButton backBtn,buyBtn;//按键
    private XMotionInterval beginMotion,endMotion;
    private XLabelAtlas time;
    /**
     * Gates all button input: it stays false until the opening motion finishes and is cleared as
     * soon as closing starts, so taps during either animation are dropped.
     */
    private boolean bTouch = false;
    private XActionListener listener;
    private XActionListener listener_im;
    /**
     * Time of the last countdown refresh in milliseconds; zero means cycle has not run yet.
     */
    private long timeNow = 0;
    public TicketTipsLayer(XActionListener listener,XActionListener listener_im){
        this.listener = listener;
        this.listener_im = listener_im;
        init();
    }
    @Override
    public void init() {
        super.init();

        //背景
        XColorRect bgColorRect = new XColorRect(0, 0,(int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);

        float centerX = ScreenManager.sharedScreenManager().getCenterX();
        float centerY = ScreenManager.sharedScreenManager().getCenterY();
        bg = new XSprite("UI/prop_bg.png");
        bg.setPos(centerX,centerY);
        addChild(bg);

        XSprite price = new XSprite("UI/select_piaojia.png");
        price.setPos(bg.getWidth()*0.5f - price.getWidth()*0.5f - 15,-bg.getHeight()*0.5f + price.getHeight()*0.5f + 10);
        bg.addChild(price);

        buttongroup = new XButtonGroup();

        Bitmap[] backImgs = new Bitmap[3];
        backImgs[0] = XTextureCache.getInstance().getBitmap("UI/select_back.png");
        backBtn = XButton.createImgsButton(backImgs);
        backBtn.setActionListener(this);
        backBtn.setPos(-backBtn.getWidth()-25, bg.getHeight()/4-5);
        // Buttons are children of bg, which sits at the screen center, so their local positions
        // are shifted by the center to give the screen coordinates used for touch hits.
        backBtn.setCustomTouchPos((int)(backBtn.getPosX() + centerX),(int)(backBtn.getPosY() + centerY));
        bg.addChild(backBtn);
        buttongroup.addButton(backBtn);


        Bitmap[] sureImgs = new Bitmap[3];
        sureImgs[0] = XTextureCache.getInstance().getBitmap("UI/select_huoqu.png");
        buyBtn = XButton.createImgsButton(sureImgs);
        buyBtn.setActionListener(this);
        buyBtn.setPos(28, backBtn.getPosY());
        buyBtn.setCustomTouchPos((int)(buyBtn.getPosX() + centerX),(int)(buyBtn.getPosY() + centerY));
        bg.addChild(buyBtn);
        buttongroup.addButton(buyBtn);

        XSprite cost = new XSprite("UI/select_shijian1.png");
        cost.setPos(0,-cost.getHeight());
        bg.addChild(cost);
        XSprite freeText = new XSprite("UI/select_shijian.png");
        freeText.setPos(-freeText.getWidth()/2 + 13,freeText.getHeight()/2+5);
        bg.addChild(freeText);
        //时间
        time = new XLabelAtlas(48, "UI/select_shuzi1.png", countDown(), 11);
        time.setPos(freeText.getPosX() + freeText.getWidth()/2 + 15 + time.getWidth()/2, freeText.getPosY());
        bg.addChild(time);
        // Starts collapsed so showTime can grow it from nothing; the touch positions above were
        // computed from unscaled positions.
        bg.setScale(0.0f);
        showTime();
    }

    public void showTime(){
        XMotionInterval scaleTo = new XScaleTo(0.2f, 1.1f);
        beginMotion = new XScaleTo(0.1f, 1f);
        beginMotion.setDelegate(this);
        // Grows to 1.1 first, then settles back to 1; the delegate is on the second step, so touch
        // is enabled only after the settle.
        XSequence se = new XSequence(scaleTo, beginMotion);
        bg.runMotion(se);
    }

    public String countDown(){
        long nowtime = System.currentTimeMillis();
        return count(nowtime);
    }

    /**
     * Builds the next local midnight by setting today's date plus one day at 00:00:00. It then
     * formats the gap to time as HH:mm:ss in GMT so the zone adds no offset. For example, at
     * 22:30:15 the gap is 5,385,000 ms, shown as 01:29:45. Calendar rolls a day past month end
     * over into the next month.
     */
    public String count(long time) {
        Calendar ca = Calendar.getInstance();
        ca.set(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),
                ca.get(Calendar.DATE)+1,0, 0, 0);
        long timeGoal = ca.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Etc/GMT0"));

        //使用给定的 long 类型毫秒数(相对于基准时间)设置此 Calendar 的时间
        Calendar c = Calendar.getInstance();
        c.set(0,0,0,0,0,0);
        c.setTimeInMillis(timeGoal-time);
        // A gap of zero or less grants one gold ticket, saves it and starts closing; the formatted
        // string is still returned.
        if(timeGoal-time<=0){
            UserDataNew.instance().goldTicketNum = 1;
            UserDataNew.instance().saveGoldTicketNum(true);
            exitThis();
        }
        return(format.format(c.getTime()));
    }

    public void exitThis(){
        // Touch is disabled first so the buttons cannot fire again while the panel shrinks.
        bTouch = false;
        endMotion = new XScaleTo(0.2f, 0f);
        endMotion.setDelegate(this);
        bg.runMotion(endMotion);
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        Object ob = e.getSource();

        if(ob == backBtn ){
            exitThis();
        }else if(ob == buyBtn ){
            // The get button notifies both listeners, listener_im first, and leaves this panel
            // open.
            listener_im.actionPerformed(new XActionEvent(4142));
            listener.actionPerformed(new XActionEvent(30002));
        }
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
        // The first cycle only records the start time. Later cycles refresh the label once at
        // least 1000 ms have passed, so the display steps about once per second even when frames
        // are irregular.
        if(timeNow == 0){
            timeNow = System.currentTimeMillis();
        }else{
            long dt = System.currentTimeMillis();
            if(dt - timeNow>=1000){
                timeNow = dt;
                time.setString(countDown());
            }
        }
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
        if(motion == beginMotion){
            bTouch = true;
        }else if(motion == endMotion){
            // Only the closing motion reports 30001; this layer does not remove itself.
            listener.actionPerformed(new XActionEvent(30001));
        }
    }

}
