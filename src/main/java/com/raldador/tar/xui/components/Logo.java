/*
 * Plays a splash sequence: logo text and a divider fade in, an animation plays, then the whole
 * node fades out and notifies a listener. The divider's fade ending sets startAS, which lets cycle
 * advance the animation. The animation's end starts the node fade-out and a second segment. The
 * fade-out's end sends an XActionEvent carrying the id passed to the constructor.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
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

import com.raldador.tools.ScreenManager;

public class Logo extends XNode implements A5GameState, XAnimationSpriteDelegate, XMotionDelegate {
    /**
     * Copied into event in init, so the constructor must set it before calling init.
     */
    int eventID = 0;

    XSprite lineSprite, gamelaySprite;
    XAnimationSprite skyGameXAS;
    float w, h;
    XActionListener listener;
    // 消息
    XActionEvent event;
    // 分隔线淡入
    XMotion inToMotion;
    // 整体淡出
    XMotion outToMotion;
    // 动画开始播放
    boolean startAS;

    /**
     * Screen size and id are stored first because init reads w, h and eventID.
     */
    public Logo(XActionListener listener, int id) {
        w = ScreenManager.sharedScreenManager().getWidth();
        h = ScreenManager.sharedScreenManager().getHeight();
        this.listener = listener;
        this.eventID = id;
        init();
    }

    @Override
    public void init() {
        super.init();
        // 动画开始标志
        startAS = false;
        // 消息
        event = new XActionEvent(eventID);

        // LOGO文字
        gamelaySprite = new XSprite("UI/gamelay.png");
        addChild(gamelaySprite);
        gamelaySprite.setAlpha(0);
        // The text sits left of centre by half its width plus 10, leaving room for the animation
        // placed to the right.
        gamelaySprite.setPos(w / 2 - gamelaySprite.getWidth() / 2 - 10, h / 2);
        // 分隔线
        lineSprite = new XSprite("UI/logoline.png");
        addChild(lineSprite);
        lineSprite.setPos(w / 2, h / 2);
        lineSprite.setAlpha(0);

        // 动画
        AnimationFile af = new AnimationFile();
        af.load("UI/anim/logo.am");
        Bitmap[] bs = {
                XTextureCache.getInstance().getBitmap("UI/anim/skygame.png")
        };
        skyGameXAS = new XAnimationSprite(af, bs);
        addChild(skyGameXAS);
        // The animation's x mirrors the text: centre plus half the text width plus 10; its y drops
        // by half the text height.
        skyGameXAS.setPos(w / 2 + gamelaySprite.getWidth() / 2 + 10, h / 2
                + gamelaySprite.getHeight() / 2);
        skyGameXAS.setDelegate(this);
        // Started now, but its frames only advance once startAS lets cycle run it.
        skyGameXAS.getAnimationElement().startAnimation(0, false);

        // 动画
        inToMotion = new XFadeTo(1.1f, 1);
        inToMotion.setDelegate(this);
        // Runs on the node itself, so every child fades out together.
        outToMotion = new XFadeTo(1.0f, 0);
        outToMotion.setDelegate(this);

        // LOGO文字
        gamelaySprite.runMotion(new XFadeTo(1, 1));
        lineSprite.runMotion(inToMotion);
    }

    @Override
    public void handleEvent(XMotionEvent e) {

    }

    @Override
    public void cycle() {

        // Holds the animation still until the divider fade has finished.
        if (skyGameXAS != null && startAS) {
            skyGameXAS.cycle();
        }
    }

    @Override
    public void onMotionFinish(XMotion source, XMotionNode info) {
        if (source == inToMotion) {
            // 分隔线淡入完毕后开始播放动画
            startAS = true;
        }

        if (source == outToMotion) {
            // 淡出结束后发消息
            listener.actionPerformed(event);
        }
    }

    @Override
    public void onAnimationFinish(XAnimationSprite sprite) {
        if (sprite == skyGameXAS) {
            // 播放完LOGO动画之后再隐藏LOGO
            runMotion(outToMotion);
            skyGameXAS.getAnimationElement().startAnimation(1);
        }
    }

    @Override
    public void draw(Canvas c, Paint p) {

        super.draw(c, p);
        // 填充屏幕背景
        XTool.fillRect(c, 0, 0, w, h, Color.WHITE, 1);
    }
}
