/*
 * Full-screen waiting overlay: a 75% black rectangle covers the screen, and a loading image at its
 * centre turns 360 degrees every 0.5 and repeats forever. handleEvent and cycle are empty, so the
 * spin relies on the motion started on the sprite.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.tools.ScreenManager;

/**
 * 网络读取数据时给用户的提示界面
 */
public class HttpPostLayer extends XNode implements A5GameState
{
    private XColorRect bgColorRect;
    private XSprite loadingSprite;
    
    public HttpPostLayer()
    {
        init();
    }
    
    public void init()
    {
        super.init();
        int screenWidth = (int)ScreenManager.sharedScreenManager().getWidth();
        int screenHeight = (int)ScreenManager.sharedScreenManager().getHeight();
        bgColorRect = new XColorRect(0, 0, screenWidth, screenHeight,
                Color.BLACK);
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.75f);
        loadingSprite = new XSprite("UI/http_loading.png");
        // The shifts halve the integer width and height to find the centre, for example 800 → 400.
        loadingSprite.setPos(screenWidth >> 1, screenHeight >> 1);
        addChild(loadingSprite);
        XMotionInterval rotate = new XRotateBy(0.5f, 360);
        XRepeatForever forevery = new XRepeatForever(rotate);
        // The rotation runs on the sprite, not on the layer, so only the loading image turns.
        loadingSprite.runMotion(forevery);
    }

    public void handleEvent(XMotionEvent ev)
    {
    }

    public void cycle()
    {
    }

}
