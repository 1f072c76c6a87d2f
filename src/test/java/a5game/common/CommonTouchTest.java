package a5game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
