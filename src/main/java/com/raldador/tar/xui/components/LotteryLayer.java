/*
 * Allocates sixteen LotteryIcon references in init; its input and per-frame hooks have no body.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;

public class LotteryLayer extends XNode implements A5GameState {
    private XActionListener listener;
    private LotteryIcon[] icon;
    /**
     * The length of the icon array created in init.
     */
    private int iconNum = 16;

    public LotteryLayer() {
        this.listener = listener;
        init();
    }

    @Override
    public void init() {
        super.init();
        icon = new LotteryIcon[iconNum];
        for (int i = 0; i < icon.length; i++) {
            
        }
    }

    @Override
    public void handleEvent(XMotionEvent event) {

    }

    @Override
    public void cycle() {

    }

}
