/*
 * Shows a plus sprite at 0.8 scale that drifts up 30 units while fading to transparent, with both
 * motions lasting 0.5 seconds. When the upward move ends, the node removes its sprite and detaches
 * itself from its parent. The caller only has to add it to a parent and position it.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XSprite;

public class PlusShow extends XNode implements  XMotionDelegate{
    private XMotionInterval moveTo;
    XSprite spr;
    public PlusShow(){
        init();
    }
    public void init(){
        super.init();
        spr=new XSprite("UI/plus.png");
        addChild(spr);
        spr.setScale(0.8f);
        XMotionInterval fade=new XFadeTo(0.5f,0);
        moveTo=new XMoveBy(0.5f,0,-30);
        // Only the move reports its end. The fade has the same 0.5 second length, so cleanup
        // happens as it completes.
        moveTo.setDelegate(this);
        spr.runMotion(moveTo);
        spr.runMotion(fade);
    }
    public void onMotionFinish(XMotion motion, XMotionNode node) {
        if(motion==moveTo){
            removeChild(spr, true);
            removeFromParent();
        }
    }

}
