package a5game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches as XUIView hands them on: Common's queue, read once a frame by the game thread. */
@RunWith(RobolectricTestRunner.class)
public class CommonTouchTest {

    private static void touch(int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        Common.addMotionEvent(e, time);
        e.recycle();
    }

    @After
    public void resetScale() {
        Common.viewScaleX = 1;
        Common.viewScaleY = 1;
        Common.clearLastEvent();
    }

    @Test
    public void oneEventPerFrameInGameCoordinates() {
        Common.viewScaleX = 2;
        Common.viewScaleY = 2;
        touch(MotionEvent.ACTION_DOWN, 200, 100, 1000);
        Common.processTouchEvent();
        XMotionEvent down = Common.getLastEvent();
        assertEquals(MotionEvent.ACTION_DOWN, down.getAction());
        assertEquals(100, down.getX(), 0);
        assertEquals(50, down.getY(), 0);
        assertEquals(1000, down.getTime());
        Common.clearLastEvent();

        // a move less than 50 ms after the last is dropped; a later one snaps within 5 px
        touch(MotionEvent.ACTION_MOVE, 206, 140, 1020);
        Common.processTouchEvent();
        assertNull(Common.getLastEvent());
        touch(MotionEvent.ACTION_MOVE, 206, 140, 1060);
        Common.processTouchEvent();
        assertEquals(100, Common.getLastEvent().getX(), 0);
        assertEquals(70, Common.getLastEvent().getY(), 0);

        // a release wins over a move of the same frame
        touch(MotionEvent.ACTION_UP, 300, 140, 1100);
        touch(MotionEvent.ACTION_MOVE, 400, 140, 1200);
        Common.processTouchEvent();
        assertEquals(MotionEvent.ACTION_UP, Common.getLastEvent().getAction());
        assertEquals(150, Common.getLastEvent().getX(), 0);
    }

    private static XMotionEvent at(int action, float y) {
        XMotionEvent e = new XMotionEvent(action, 0);
        e.setX(100);
        e.setY(y);
        return e;
    }

    // a list flung by XScrollHandler moves at the speed of the finger's last move
    @Test
    public void flingSpeedComesFromTheTimeOfTheLastMove() throws Exception {
        final float[] scrollY = { 0 };
        XScrollHandler h = new XScrollHandler(new XScrollNode() {
            public float getScrollX() { return 0; }
            public void setScrollX(float x) { }
            public float getScrollY() { return scrollY[0]; }
            public void setScrollY(float y) { scrollY[0] = y; }
        }, -1000, 0);
        h.setTouchRage(0, 0, 800, 480);
        h.handleEvent(at(MotionEvent.ACTION_DOWN, 300));
        h.handleEvent(at(MotionEvent.ACTION_MOVE, 290));
        Thread.sleep(200);
        h.handleEvent(at(MotionEvent.ACTION_UP, 280));
        // 10 px in at least 200 ms: at most 50 px/s, not 10 px in one 33 ms frame (303 px/s)
        assertTrue("speed " + h.speed, h.speed < 0 && h.speed >= -51);
    }
}
