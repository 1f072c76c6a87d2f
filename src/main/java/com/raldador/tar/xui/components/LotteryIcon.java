/*
 * Builds one lottery tile: a background sprite with a role portrait over it, scaled to 60% and
 * clipped to a 110 by 320 box centred on the node.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

public class LotteryIcon extends XNode {
    private XSprite bg;
    private int sum;

    public LotteryIcon(int sum) {
        this.sum = sum;
        init();
    }

    @Override
    public void init() {
        super.init();

        bg = new XSprite("UI/lottery_ren1_bg.png");
        bg.setPos(0, 0);

        // 角色图片按7个循环选取
        int roleIndex=sum%7;
        XSprite people = new XSprite("UI/role" + roleIndex+ ".png");
        people.setScale(0.6f);
        addChild(bg);
        addChild(people);
        people.setClipRect(new Rect(-55, -160, (int) (-55 + 110), (int) (-160 + 320)));
    }
}
