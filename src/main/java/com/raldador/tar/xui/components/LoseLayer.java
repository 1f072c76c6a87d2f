/*
 * Draws a defeat overlay: a 75% black screen fill, three images centred horizontally and two image
 * buttons that both report to the listener given to the constructor. handleEvent and cycle only
 * forward to the button group holding those two buttons.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldador.tools.ScreenManager;

public class LoseLayer extends XNode implements A5GameState {

    private XButton again;
    private XButton update;
    private XButtonGroup buttongroup;
    private XActionListener listener;

    public LoseLayer(XActionListener listener) {
        this.listener = listener;
        init();
    }

    @Override
    public void init() {
        super.init();
        float w_2 = ScreenManager.sharedScreenManager().getCenterX();
        float h_2 = ScreenManager.sharedScreenManager().getCenterY();

        // 背景
        XColorRect bgColorRect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager()
                .getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
        addChild(bgColorRect);
        bgColorRect.setAlpha(.75f);

        XSprite goal = new XSprite("UI/gov_2.png");
        goal.setPos(w_2, h_2);
        addChild(goal);

        XSprite lose = new XSprite("UI/gov_1.png");
        // A fixed y of 170 from the top, whatever the screen height.
        lose.setPos(w_2, 120 + 50);
        addChild(lose);

        XSprite gold = new XSprite("UI/gov_3.png");
        // Gold's centre goes half of each height plus 10 below goal's centre, leaving a 10 pixel
        // gap between the two images.
        gold.setPos(w_2, goal.getPosY() + goal.getHeight() / 2 + gold.getHeight() / 2 + 10);
        addChild(gold);
        buttongroup = new XButtonGroup();

        // 再来一次按钮
        Bitmap map[] = new Bitmap[3];
        map[0] = XTextureCache.getInstance().getBitmap("UI/gov_5_0.png");
        map[1] = XTextureCache.getInstance().getBitmap("UI/gov_5_1.png");
        // The third state reuses the normal image, so each button loads only two bitmaps.
        map[2] = map[0];
        again = XButton.createImgsButton(map);
        // Only the second button gets an explicit command (4112); this one keeps its default.
        again.setActionListener(listener);
        // Placed left of centre by its own width plus 40, and 20 above three quarters of the
        // screen height.
        again.setPos(w_2 - again.getWidth() - 40, ScreenManager.sharedScreenManager().getHeight()
                * 3 / 4 - 20);
        addChild(again);
        buttongroup.addButton(again);

        // 提升战斗力
        map = new Bitmap[3];
        map[0] = XTextureCache.getInstance().getBitmap("UI/gov_4_0.png");
        map[1] = XTextureCache.getInstance().getBitmap("UI/gov_4_1.png");
        map[2] = map[0];
        update = XButton.createImgsButton(map);
        update.setActionListener(listener);
        update.setCommand(4112);
        // Starts 30 right of centre and 35 above three quarters of the height, 15 higher than the
        // first button.
        update.setPos(30 + w_2,
                (0 + ScreenManager.sharedScreenManager().getHeight() * 3 / 4 - 35));
        addChild(update);
        buttongroup.addButton(update);
    }

    @Override
    public void handleEvent(XMotionEvent event) {
        buttongroup.handleEvent(event);

    }

    @Override
    public void cycle() {

        buttongroup.cycle();
    }
}
