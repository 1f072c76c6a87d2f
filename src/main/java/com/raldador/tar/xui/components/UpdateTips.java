/*
 * Plays a one-off upgrade animation, with a sound, over a half-transparent black overlay, and
 * removes itself from its parent when the animation finishes. The animation is advanced from draw
 * rather than cycle, and advancing stops once onAnimationFinish clears tips.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.service.SoundManager;
import com.raldador.tools.ScreenManager;

public class UpdateTips extends XNode implements XAnimationSpriteDelegate{
    private XAnimationSprite tips;
	private int type;


    public UpdateTips(int type){
        this.type = type;
        init();
    }

    @Override
    public void init() {
        super.init();

        XColorRect bgColorRect = new XColorRect(0, 0,(int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
        addChild(bgColorRect);
        bgColorRect.setAlpha(0.5f);

        AnimationFile tipsAnim = new AnimationFile();
        tipsAnim.load("UI/anim/carport_qianghua.am");
        Bitmap[] mapImg = new Bitmap[2];
        mapImg[0] = XTextureCache.getInstance().getBitmap("UI/anim/carport_shengji.png");
        mapImg[1] = XTextureCache.getInstance().getBitmap("UI/anim/carport_shengji1.png");
        

        // The loaded animation data is combined with the two bitmaps, in mapImg order, to make the
        // sprite's element.
        AnimationElement tipsEle = new AnimationElement(tipsAnim, mapImg);
        tips = new XAnimationSprite(tipsEle);
        tips.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
        addChild(tips);
        // The delegate is set before the animation starts so the finish callback cannot be missed.
        tips.setDelegate(this);
        tips.getAnimationElement().startAnimation(0, false);
        SoundManager.instance().playSound("jiangli");
    }

    @Override
    public void onAnimationFinish(XAnimationSprite anim) {
        // The reference is dropped before detaching so draw stops calling cycle on a finished
        // sprite.
        if (anim == tips) {
            removeChild(tips);
            tips = null;
            removeFromParent();
        }
    }

    @Override
    public void draw(Canvas c, Paint p) {
        super.draw(c, p);
        // Advances the animation once per drawn frame, after the node tree has been drawn.
        if (tips != null)
            tips.cycle();
    }
}
