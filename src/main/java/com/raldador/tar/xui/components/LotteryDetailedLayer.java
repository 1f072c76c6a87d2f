/*
 * Pops up a reward panel for the role at index lotteryNum, then waits for the confirm button.
 * Building it has side effects: it records guide step 3 and stores the role in the first empty
 * driver slot. The panel scales in with an overshoot, and its end triggers the light's growth, the
 * name strip's slide-in and a sound. Pressing confirm counts unlocked roles, may record guide step
 * 6, stops the dim fill and forwards the event to the outer listener. cycle advances the button
 * group and the header animation.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class LotteryDetailedLayer extends XNode implements A5GameState, XActionListener,
        XMotionDelegate {
    /**
     * The pop-in scale of bg; its finish is the only motion onMotionFinish acts on.
     */
    private XSequence this_se;
    private XButtonGroup buttongroup;
    private XSprite bg, guang, namebg1;
    private XButton kankan_btn, queding_btn;
    private XNode clipNode;
    private XAnimationSprite fontAnim;
    /**
     * Index into RoleConfig roleInfos for the drawn role; init also writes it into an empty driver
     * slot.
     */
    private int lotteryNum;
    /**
     * 0 while the panel is open and 1 once confirm is pressed; draw reads it for the dim fill.
     */
    private int state;
    private XActionListener listener;

    public LotteryDetailedLayer(XActionListener listener, int lotteryNum) {
        this.listener = listener;
        this.lotteryNum = lotteryNum;
        init();
    }

    @Override
    public void init() {
        // Init
        super.init();
        float w_2 = ScreenManager.sharedScreenManager().getCenterX();
        float h_2 = ScreenManager.sharedScreenManager().getCenterY();

        // Main
        bg = new XSprite("UI/lottery_tankuang_bg.png");
        bg.setPos(w_2, h_2);
        addChild(bg);
        buttongroup = new XButtonGroup();

        // 确定Btn
        Bitmap[] queding = new Bitmap[1];
        // The image is chosen before this draw fills a slot below, so it reflects whether both
        // slots were already taken.
        if (UserDataNew.instance().driver_main_id != -1
                && UserDataNew.instance().driver_vice_id != -1) {
            queding[0] = XTextureCache.getInstance().getBitmap(
                    "UI/lottery_qd1_btn.png");
        } else {
            queding[0] = XTextureCache.getInstance().getBitmap(
                    "UI/lottery_ljxy_btn.png");
        }
        queding_btn = XButton.createImgsButton(queding);
        queding_btn.init();
        queding_btn.setActionListener(this);
        queding_btn.setCommand(4122);
        // The position is local to bg, which sits at the screen centre.
        queding_btn.setPos(-queding_btn.getWidth() / 2, 110 + 55);
        // The touch point is in screen coordinates: the same offset added to the centre where bg
        // sits, for example y = 165 + h_2.
        queding_btn.setCustomTouchPos((int) (w_2 - queding_btn.getWidth()
                / 2), (int) (165+h_2));
        bg.addChild(queding_btn);
        buttongroup.addButton(queding_btn);

        // 光芒
        guang = new XSprite("UI/lottery_guang.png");
        bg.addChild(guang);
        // Starts at scale 0; it spins from now on but only grows to full size after the pop-in
        // ends.
        guang.setScale(0);

        // 光芒持续旋转
        XMotionInterval rotate = new XRotateBy(4.5f, 360);
        XRepeatForever forevery = new XRepeatForever(rotate);
        guang.runMotion(forevery);
        // 人物Node
        clipNode = new XNode();
        clipNode.init();
        bg.addChild(clipNode);

        // The clip is in bg-local coordinates: x from -155 to 152, and y from the screen top (-h_2
        // from the centre) down to 160.
        clipNode.setClipRect(new Rect(-155, (int) -h_2, 152, 160));

        // 人物大图
        XSprite people = new XSprite("UI/"
                + RoleConfig.instance().roleInfos.get(lotteryNum).mainPic);
        // Anchored at its top centre, so the portrait hangs down from y -205.
        people.setAnchorPoint(0.5f, 0);
        people.setPos(0, -211 + 6);
        clipNode.addChild(people);
        // 名字底板
        XSprite namebg = new XSprite("UI/lottery_hei_bg.png");
        // Placed half its height above 157, so its bottom edge sits at 157, just inside the clip
        // bottom at 160.
        namebg.setPos(0, 157 - namebg.getHeight() / 2);
        clipNode.addChild(namebg);
        // 名字条
        namebg1 = new XSprite("UI/lottery_ming.png");
        // Starts three of its widths to the right, where the clip hides it until onMotionFinish
        // slides it in.
        namebg1.setPos(namebg1.getWidth() * 3, namebg.getPosY()
                - namebg1.getHeight() / 2);
        clipNode.addChild(namebg1);
        // 字
        XSprite name = new XSprite("UI/"
                + RoleConfig.instance().roleInfos.get(lotteryNum).namePic);
        namebg1.addChild(name);

        // 获取到
        AnimationFile file = new AnimationFile();
        file.load("UI/anim/huode.am");
        Bitmap[] map = { XTextureCache.getInstance().getBitmap(
                "UI/anim/huode.png"), };
        AnimationElement element = new AnimationElement(file, map);
        fontAnim = new XAnimationSprite(element);
        fontAnim.setPos(0, -170 + 2);
        bg.addChild(fontAnim);
        fontAnim.getAnimationElement().startAnimation(0);

        XMotionInterval scale1 = new XScaleTo(0.2f, 1.1f);
        XMotionInterval scale2 = new XScaleTo(0.1f, 1f);
        bg.setScale(0);
        // Scales bg from 0 to 1.1 in 0.2 s, then back to 1 in 0.1 s.
        this_se = new XSequence(scale1, scale2);
        this_se.setDelegate(this);
        bg.runMotion(this_se);

        // 将最后抽获的伙伴存盘更新
        if (UserDataNew.instance().guides[3] == 0) {
            // Guide step 3 is recorded and saved the first time this panel is built.
            UserDataNew.instance().guides[3] = 1;
            UserDataNew.instance().saveGuide(true);

        }

        // Fills the first empty driver slot, main before vice, with the drawn role; if both slots
        // are set, nothing is stored.
        if (UserDataNew.instance().driver_main_id == -1) {
            UserDataNew.instance().driver_main_id = lotteryNum;
            UserDataNew.instance().saveDiverMainID(true);
        } else if (UserDataNew.instance().driver_vice_id == -1) {
            UserDataNew.instance().driver_vice_id = lotteryNum;
            UserDataNew.instance().saveDiverViceID(true);
        }
        state = 0;
    }

    @Override
    public void cleanup() {
        super.cleanup();

        // Releases the two large textures this panel loaded.
        XTextureCache.getInstance().removeTexture("UI/lottery_tankuang_bg.png");
        XTextureCache.getInstance().removeTexture("UI/lottery_guang.png");
    }

    @Override
    public void actionPerformed(XActionEvent e) {
        Object ob = e.getSource();

        if (ob == queding_btn) {
            int sum = 0;
            // Counts unlocked roles and logs the running count on each pass.
            for (int i = 0; i < UserDataNew.instance().roleInfos.length; i++) {
                if (UserDataNew.instance().roleInfos[i].unlocked == 1) {
                    sum++;
                }
                Debug.loge("便利解锁的人物", ":::" + sum);
            }
            // Only exactly three unlocked roles marks guide step 6.
            if (sum == 3) {
                UserDataNew.instance().guides[6] = 1;
                UserDataNew.instance().saveGuide(true);
                Debug.loge("人物数量为3", "人物数量为3");
            }
            state = 1;
            // Forwards the original event, so the listener sees the same source as this method.
            listener.actionPerformed(e);
            return;
        }

    }

    @Override
    public void handleEvent(XMotionEvent event) {
        buttongroup.handleEvent(event);
    }

    @Override
    public void draw(Canvas c, Paint p) {
        super.draw(c, p);

        // The dim fill is drawn after the children until confirm is pressed.
        if (state == 0) {
            XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight,
                    Color.BLACK, 0.40f);
        }
    }

    @Override
    public void cycle() {
        buttongroup.cycle();
        if (fontAnim != null) {
            fontAnim.cycle();
        }
    }

    @Override
    public void onMotionFinish(XMotion source, XMotionNode info) {
        if (source == this_se) {

            // 旋转的光动起来
            XMotionInterval scaleto = new XScaleTo(0.2f, 1);
            // The light grows from 0 to full size while keeping its endless spin.
            guang.runMotion(scaleto);
            // 名字条移入到位
            XMotionInterval moveto = new XMoveTo(0.2f,
                    namebg1.getWidth() / 2, namebg1.getPosY());
            namebg1.runMotion(moveto);

            SoundManager.instance().playSound("jiangli");
        }
    }

}
