/*
 * Shows the loading screen: a title that fades in, a three-segment animation, a percentage readout
 * and a full-screen button. Two delegate callbacks and setProgress each add one to loadingState,
 * and the caller polls that count. bStartLoading turns true at 2, once both the title fade and the
 * first animation segment have finished, in either order. After setProgress passes 99, the looping
 * middle segment gives way to the closing one, whose end makes bGotoNext true. Touches reach the
 * button only after loading has ended.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XBitmapLabel;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tools.ScreenManager;

public class LoadingLayer extends XNode implements A5GameState, XAnimationSpriteDelegate, XMotionDelegate {
    /**
     * Counts finished stages rather than naming them: the title fade and segment 0 add one each (2
     * in either order), progress above 99 adds one (3), and the closing segment adds one (4); the
     * two query methods test for exactly 2 and 4.
     */
    int loadingState;

    XMotionInterval tFadeTo;

    XSprite titleSprite, tipsSprite, baifenhao;
    XAnimationSprite loadingXASprite;
    XBitmapLabel percentLabel;

    XButtonGroup btnGroup;
    XButton gotoNextBTN;

    /**
     * Set once progress passes 99; it gates touch input, freezes the percentage and decides
     * whether segment 1 loops or segment 2 plays.
     */
    Boolean bLoadingEND;

    public LoadingLayer() {

        init();
    }

    @Override
    public void init() {
        super.init();
        loadRes();
    }

    public void loadRes() {
        float w = ScreenManager.sharedScreenManager().getWidth();
        float h = ScreenManager.sharedScreenManager().getHeight();

        // 加载完前不可点击
        bLoadingEND = false;

        loadingState = 0;

        // 淡入
        tFadeTo = new XFadeTo(0.4f, 1);
        tFadeTo.setDelegate(this);

        // 跳到下一状态
        btnGroup = new XButtonGroup();
        // The button area spans the whole screen and is centred, so a touch anywhere lands on it
        // once input is let through.
        gotoNextBTN = new XButton(0, 0, (int) w, (int) h);
        gotoNextBTN.init();
        gotoNextBTN.setPos(w / 2, h / 2);
        addChild(gotoNextBTN);
        btnGroup.addButton(gotoNextBTN);

        // 动画
        AnimationFile ldAF = new AnimationFile();
        ldAF.load("UI/LOADING/loading.am");
        Bitmap ldBMPs[] = {
                XTextureCache.getInstance().getBitmap("UI/LOADING/loading.png"),
                XTextureCache.getInstance().getBitmap("UI/LOADING/beijing.png")
        };
        AnimationElement amEle = new AnimationElement(ldAF, ldBMPs);
        loadingXASprite = new XAnimationSprite(amEle);
        float x = w / 2;
        float y = h / 2;
        loadingXASprite.setPos(x, y);
        loadingXASprite.setDelegate(this);
        addChild(loadingXASprite);
        // Only segment 0 starts here; onAnimationFinish chains the rest, and frames advance only
        // while cycle runs.
        loadingXASprite.getAnimationElement().startAnimation(0, false);

        // 游戏名称
        titleSprite = new XSprite("UI/LOADING/loading_logo.png");
        // The title is placed by its own height: a logo 100 pixels tall is centred 70 pixels from
        // the top.
        y = titleSprite.getHeight() / 10 * 7;
        titleSprite.setAlpha(0);
        titleSprite.setPos(x, y);
        addChild(titleSprite);

        // 游戏提示
        tipsSprite = new XSprite("UI/LOADING/loading_tips0.png");
        addChild(tipsSprite);
        tipsSprite.setPos(tipsSprite.getWidth() / 5 * 4, h / 4 * 3 + 1.7f * tipsSprite.getHeight());

        // 百分比数字
        percentLabel = new XBitmapLabel(0, XTextureCache.getInstance().getBitmap(
                "UI/LOADING/loading_shuzi.png"));
        // The label sits 14 of its current widths in from the right edge and 3 of its heights up
        // from the bottom.
        percentLabel.setPos((w - percentLabel.getWidth() * 14), (h - percentLabel.getHeight() * 3));
        addChild(percentLabel);

        // 百分号
        baifenhao = new XSprite("UI/LOADING/loading_baifenhao.png");
        // The percent sign starts one label width right of the label's x (13 widths in instead of
        // 14), then shifts by 1.1 of its own width.
        baifenhao.setPos((w - percentLabel.getWidth() * 13 + baifenhao.getWidth() * 1.1f),
                (h - percentLabel.getHeight() * 3 + baifenhao.getHeight() * 0.6f));
        addChild(baifenhao);

        // 淡入
        titleSprite.runMotion(tFadeTo);
    }

    @Override
    public void handleEvent(XMotionEvent e) {
        if (bLoadingEND)
            btnGroup.handleEvent(e);
    }

    @Override
    public void cycle() {
        btnGroup.cycle();
        // Advancing the animation here is what fires onAnimationFinish, and so what moves the
        // stage count forward.
        loadingXASprite.cycle();
    }

    public void setProgress(int progress) {
        // After loading has ended, further calls neither update the label nor count again, so the
        // end adds to loadingState a single time; 99 shows 99 and keeps loading, 100 shows 100 and
        // ends it.
        if (!bLoadingEND) {
            percentLabel.setNum(progress);
            if (progress > 99) {
                loadingState += 1;
                bLoadingEND = true;
            }
        }
    }

    @Override
    public void onAnimationFinish(XAnimationSprite sprite) {
        // Segment 1 restarts itself after each run until bLoadingEND is set, so segment 2 waits
        // for loading to end.
        if (sprite == loadingXASprite) {
            if (sprite.getAnimationElement().getCurAnimationIndex() == 0) {
                // 第一段结束后开始播放第二段
                loadingState += 1;
                loadingXASprite.getAnimationElement().startAnimation(1, false);
            } else if (sprite.getAnimationElement().getCurAnimationIndex() == 1) {
                // 第二段播放结束后
                if (bLoadingEND) {
                    // 装载结束则播放第三段动画
                    loadingXASprite.getAnimationElement().startAnimation(2, false);
                } else {
                    // 否则循环播放第二段
                    loadingXASprite.getAnimationElement().startAnimation(1, false);
                }
            } else if (sprite.getAnimationElement().getCurAnimationIndex() == 2) {
                // 动画播放结束可以进入下一状态
                loadingState += 1;
            }
        }
    }

    @Override
    public void onMotionFinish(XMotion source, XMotionNode info) {
        if (source == tFadeTo) {
            // 淡入结束后开始装载
            loadingState += 1;
        }
    }

    public Boolean bStartLoading() {
        // True only at exactly 2; it turns false as soon as progress passes 99.
        return (loadingState == 2);
    }

    public Boolean bGotoNext() {
        // Reached only after loading has ended and the closing segment has finished.
        return (loadingState == 4);
    }

}
