package a5game.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import a5game.motion.XMotionManager;
import a5game.motion.XMoveBy;
import a5game.motion.XSequence;

import com.raldador.tar.data.GameTables;
import com.raldador.tar.service.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buttons as the screens use them: moved by motions, pressed through Common's touch queue, firing on their cycle. */
@RunWith(RobolectricTestRunner.class)
public class XButtonTest {
    private final XMotionManager manager = XMotionManager.sharedActionManager();
    private final XButtonGroup group = new XButtonGroup();
    private final List<Integer> fired = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        manager.removeAllMotion();
        // the click sound reads the music setting of the saved data
        Activity activity = GameTables.install();
        SoundManager.instance().init(activity);
    }

    @After
    public void tearDown() throws Exception {
        Common.clearLastEvent();
        GameTables.newProcess();
    }

    private XButton button(int x, int y, int command) {
        XButton b = XButton.createNoImgButton(x, y, 80, 40);
        b.init();
        b.setCommand(command);
        b.setActionListener(new XActionListener() {
            public void actionPerformed(XActionEvent e) {
                fired.add(e.getId());
            }
        });
        group.addButton(b);
        return b;
    }

    // one frame of the game thread (XUIController): the queued touch to the screen, then its cycle
    private void frame(int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        Common.addMotionEvent(e, time);
        e.recycle();
        Common.processTouchEvent();
        XMotionEvent event = Common.getLastEvent();
        if (event != null) {
            group.handleEvent(event);
            Common.clearLastEvent();
        }
        group.cycle();
    }

    @Test
    public void motionsMoveAButtonByWholePixels() {
        XButton b = button(10, 20, 1);
        b.runMotion(new XSequence(new XMoveBy(0.5f, 2.5f, 0), new XMoveBy(0.5f, 2.5f, 5)));
        manager.update(0.25f);
        assertEquals(11, b.getX());
        manager.update(0.25f);
        assertEquals(12, b.getX());
        // the second move starts from the truncated 12, not 12.5
        manager.update(0.5f);
        assertEquals(14, b.getX());
        assertEquals(25, b.getY());
        // its touch area went with it
        frame(MotionEvent.ACTION_DOWN, 93, 64, 1000);
        frame(MotionEvent.ACTION_UP, 93, 64, 1100);
        assertEquals(1, fired.size());
    }

    @Test
    public void aTapThroughTheTouchQueueFiresTheCommandOnce() {
        button(100, 50, 3001);
        button(300, 50, 3002);
        frame(MotionEvent.ACTION_DOWN, 320, 60, 1000);
        assertEquals(XButton.S_PRESSED, group.getButtonAtIdx(1).getStatus());
        assertEquals(0, fired.size());
        frame(MotionEvent.ACTION_UP, 320, 60, 1100);
        assertEquals(1, fired.size());
        assertEquals(3002, (int) fired.get(0));
        frame(MotionEvent.ACTION_MOVE, 320, 60, 1200);
        assertEquals(1, fired.size());

        // pressed, then dragged off before the release: no command
        frame(MotionEvent.ACTION_DOWN, 120, 60, 2000);
        frame(MotionEvent.ACTION_MOVE, 250, 60, 2100);
        frame(MotionEvent.ACTION_UP, 250, 60, 2200);
        assertEquals(1, fired.size());
        assertEquals(XButton.S_NORAML, group.getButtonAtIdx(0).getStatus());
    }
}
