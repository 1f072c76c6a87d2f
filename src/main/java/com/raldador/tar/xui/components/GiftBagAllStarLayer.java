/*
 * Shows a centred gift panel with a background, a title image, a looping title animation, four
 * text images, a star image and two buttons, drawn over a 67% black dimming of the whole screen.
 * The layer fades in when built and each time it is made visible. The get button sends its actions
 * straight to the outside listener. The exit button sends its action to this layer, which starts a
 * fade-out, keeps the event and passes it to the listener only when onMotionFinish reports that
 * the fade-out has ended. handleEvent and cycle feed only the button group and the title
 * animation.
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
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.ScreenManager;

public class GiftBagAllStarLayer extends XNode implements A5GameState, XActionListener, XMotionDelegate {
    XSprite bgSprite;
    XButton exitButton;
    XButton getButton;
    XSprite text1Sprite;
    XSprite text2Sprite;
    XSprite text3Sprite;
    XSprite text4Sprite;
    XSprite starShowSprite;
    XSprite titleBarSprite;
    XAnimationSprite titleBarXAS;
    XButtonGroup btnGroup;
    /**
     * The screen size is read once, when the object is built, and every position in init is worked
     * out from these values.
     */
    float screenWidth = ScreenManager.sharedScreenManager().getWidth();
    float screenHeight = ScreenManager.sharedScreenManager().getHeight();
    /**
     * Fixed at 3, so init always loads the background and title images that end in "_3".
     */
    int giftBagNum = 3;
    
    /**
     * Receives the get button's actions directly, and the exit event only after the fade-out has
     * finished.
     */
    XActionListener listener;
    
    public GiftBagAllStarLayer(XActionListener listener) {
        // listener must be assigned before init runs, because init hands it to the get button.
        this.listener = listener;
        init();
    }
    
    public void init() {
        super.init();
        float fX, fY;
        String s0 = "UI/", s1 = ".png";
        fX = screenWidth / 2.0f;
        fY = screenHeight / 2.0f;
        
        btnGroup = new XButtonGroup();
        
        bgSprite = new XSprite(s0 + "giftbag_bg_" + giftBagNum + s1);
        addChild(bgSprite);
        bgSprite.setPos(fX, fY);
        
        titleBarSprite = new XSprite(s0 + "giftbag_title_" + giftBagNum + s1);
        fX = screenWidth / 2.0f - 33;
        // The title sits near the top edge of the background: half the background height above the
        // screen centre, then 6 lower.
        fY = screenHeight / 2.0f - bgSprite.getHeight() / 2 + 6;
        addChild(titleBarSprite);
        titleBarSprite.setPos(fX, fY);
        
        Bitmap btn[] = new Bitmap[3];
        btn[0] = XTextureCache.getInstance().getBitmap(s0 + "achi_libao_getbtn0.png");
        getButton = XButton.createImgsButton(btn);
        getButton.init();
        getButton.setActionListener(listener);
        getButton.setCommand(4138);
        // The button is set in from the background's right and bottom edges. For example, with an
        // 800-wide screen, a 648-wide background and a 100-wide button, x = 400 + 324 - 100 - 30 =
        // 594.
        fX = screenWidth / 2.0f + bgSprite.getWidth() / 2 - getButton
                .getWidth() - 30;
        fY = screenHeight / 2.0f + bgSprite.getHeight() / 2 - getButton
                .getHeight() - 15;
        addChild(getButton);
        btnGroup.addButton(getButton);
        getButton.setPos(fX, fY);
        
        btn = new Bitmap[3];
        int num = 1;
        btn[0] = XTextureCache.getInstance().getBitmap(s0 + "giftbag_exitbtn0_" + num + s1);
        exitButton = XButton.createImgsButton(btn);
        exitButton.init();
        // The exit button lines up with the background's right edge, less its own width, and with
        // the background's top edge.
        fX = screenWidth / 2.0f + bgSprite.getWidth() / 2 - exitButton.getWidth();
        fY = screenHeight / 2.0f - bgSprite.getHeight() / 2;
        // The exit button is routed to this layer rather than to listener, so the fade-out can
        // play before the listener hears of it.
        exitButton.setActionListener(this);
        exitButton.setCommand(4107);
        addChild(exitButton);
        btnGroup.addButton(exitButton);
        exitButton.setPos(fX, fY);
        
        starShowSprite = new XSprite("UI/gift_allstar.png");
        addChild(starShowSprite);
        // Places the star image against the background's left edge: the left edge plus half the
        // star's width, less 1.
        fX = screenWidth / 2.0f - bgSprite.getWidth() / 2 + starShowSprite.getWidth() / 2 - 1.f;
        fY = screenHeight / 2.0f - 12;
        starShowSprite.setPos(fX, fY);
        
        text1Sprite = new XSprite("UI/gift_allstartext1.png");
        addChild(text1Sprite);
        fX = screenWidth / 3.0f * 2 + 15;
        fY = screenHeight / 2.0f - bgSprite.getHeight() / 6;
        text1Sprite.setPos(fX, fY);
        
        text2Sprite = new XSprite("UI/gift_allstartext2.png");
        addChild(text2Sprite);
        fX = screenWidth / 3.0f * 2 + 15;
        // text2 sits below text1 by text1's height plus a 5 gap, so moving text1 moves both.
        fY = screenHeight / 2.0f - bgSprite.getHeight() / 6 + text1Sprite.getHeight() + 5;
        text2Sprite.setPos(fX, fY);
        
        text3Sprite = new XSprite("UI/gift_allstartext3.png");
        addChild(text3Sprite);
        fX = screenWidth / 3.0f;
        fY = screenHeight / 2.0f + bgSprite.getHeight() / 2 - 65;
        text3Sprite.setPos(fX, fY);
        
        text4Sprite = new XSprite("UI/gift_allstartext4.png");
        addChild(text4Sprite);
        fX = screenWidth / 3.0f + 35;
        fY = screenHeight / 2.0f + bgSprite.getHeight() / 2 - 30;
        text4Sprite.setPos(fX, fY);
        
        Bitmap titleBarBitmaps[] = {
                XTextureCache.getInstance().getBitmap("UI/anim/btguang.png")
        };
        AnimationFile titleBarAF = new AnimationFile();
        titleBarAF.load("UI/anim/gifttittle.am");
        titleBarXAS = new XAnimationSprite(titleBarAF, titleBarBitmaps);
        fX = screenWidth / 2.0f - 33;
        // Same x as the title sprite, but 12 lower (+18 against +6).
        fY = screenHeight / 2.0f - bgSprite.getHeight() / 2 + 18;
        addChild(titleBarXAS);
        // Starts animation 0 here; it only advances because cycle calls titleBarXAS.cycle each
        // tick.
        titleBarXAS.getAnimationElement().startAnimation(0);
        titleBarXAS.setPos(fX, fY);
        
        // inOutIndex is 0 until the fade-in ends, then 1, and 2 once the fade-out ends;
        // onMotionFinish sets the later values.
        inOutIndex = 0;
        inTo = new XFadeTo(0.5f, 1);
        // This layer is the delegate of both fades, so onMotionFinish is called when either one
        // ends.
        inTo.setDelegate(this);
        outTo = new XFadeTo(0.3f, 0);
        outTo.setDelegate(this);
        
        UiInToEff();
    }
    
    XMotion inTo, outTo;
    int inOutIndex;
    
    void UiInToEff() {
        // Running motions are stopped first so that a fade-out still in progress cannot fight the
        // new fade-in. The alpha is then reset to 0 so the fade always starts from invisible.
        stopAllMotions();
        setAlpha(0.0f);
        runMotion(inTo);
    }
    
    void UiOutToEff() {
        stopAllMotions();
        // The alpha is not reset here, so the fade-out starts from whatever alpha the layer has
        // when exit is pressed.
        runMotion(outTo);
    }
    
    XActionEvent pendingEvent;
    
    public void actionPerformed(XActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // The event is cleared on every call and set only for the exit button, so the event
        // forwarded at the end of the fade-out is the one from the most recent action.
        pendingEvent = null;
        if (source == exitButton) {
            UiOutToEff();
            pendingEvent = actionEvent;
        }
    }
    
    public void handleEvent(XMotionEvent ev) {
        btnGroup.handleEvent(ev);
    }
    
    public void cycle() {
        btnGroup.cycle();
        titleBarXAS.cycle();
    }
    
    public void draw(Canvas c, Paint p) {
        // The dimming rectangle is filled before the children are drawn, so the panel appears over
        // a darkened screen.
        XTool.fillRect(c, 0, 0, screenWidth, screenHeight, Color.BLACK,
                0.67f);
        super.draw(c, p);
    }
    
    public void payCallBack() {
        UserDataNew userData = UserDataNew.instance();
        // Marks every entry in roleInfos as unlocked, then saves them with a single call.
        for (int i = 0; i < userData.roleInfos.length; i++) {
            userData.roleInfos[i].unlocked = 1;
        }
        UserDataNew.instance().saveRoleInfo(true);
    }
    
    public void cleanup() {
        super.cleanup();
        // The cache entry is removed after the base cleanup.
        XTextureCache.getInstance().removeTexture("gift_allstar.png");
    }
    
    public void setVisible(boolean visible0) {
        super.setVisible(visible0);
        // Showing the layer again replays the fade-in from alpha 0; hiding it starts no motion.
        if (visible0) {
            UiInToEff();
        }
    }
    
    public void onMotionFinish(XMotion xmotion0, XMotionNode xmotionnode) {
        if (xmotion0 == inTo) {
            inOutIndex = 1;
        }
        if (xmotion0 == outTo) {
            inOutIndex = 2;
            // Passes on the exit event kept by actionPerformed only now, after the fade-out has
            // completed.
            listener.actionPerformed(pendingEvent);
        }
    }
}
