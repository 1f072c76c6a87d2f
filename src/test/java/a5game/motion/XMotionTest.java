package a5game.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Motions as the game runs them: node.runMotion, then XMotionManager.update(dt) once a frame. */
@RunWith(RobolectricTestRunner.class)
public class XMotionTest {
    private static final float E = 1e-3f;
    private final XMotionManager manager = XMotionManager.sharedActionManager();
    private final List<Object> finished = new ArrayList<Object>();
    private final XMotionDelegate recorder = new XMotionDelegate() {
        public void onMotionFinish(XMotion motion, XMotionNode target) {
            finished.add(motion);
            finished.add(target);
        }
    };

    @Before
    public void clearManager() {
        manager.removeAllMotion();
    }

    private static XNode node(float x, float y) {
        XNode n = new XNode();
        n.init();
        n.setPos(x, y);
        return n;
    }

    @Test
    public void moveFadeScaleAndEndlessRotateOnATree() {
        XNode root = node(0, 0);
        XNode child = node(10, 0);
        root.addChild(child);
        root.runMotion(new XMoveTo(1, 100, 50));
        root.runMotion(new XFadeTo(1, 0));
        root.runMotion(new XScaleTo(1, 2));
        child.runMotion(new XRepeatForever(new XRotateBy(1.5f, -360)));

        manager.update(0.5f);
        assertEquals(50, root.getPosX(), E);
        assertEquals(25, root.getPosY(), E);
        assertEquals(0.5f, child.getAlpha(), E);
        assertEquals(1.5f, root.getScaleX(), E);
        assertEquals(-120, child.getRotation(), E);

        manager.update(0.5f);
        manager.update(1.0f);
        assertEquals(100, root.getPosX(), E);
        assertEquals(110, child.getToWorldPosX(), E);
        assertEquals(0, root.getAlpha(), E);
        assertEquals(2, root.getScaleY(), E);
        // 2 s of a 1.5 s turn: one full turn, then a third of the next
        assertEquals(-480, child.getRotation(), E);
        assertEquals(null, manager.getMotion(XMotion.XACTION_TAG_INVALID, root));
    }

    @Test
    public void sequencesRepeatFromWhereTheyStartAndTellTheirDelegate() {
        XNode arrow = node(200, 300);
        arrow.runMotion(new XRepeatForever(new XSequence(new XMoveBy(0.5f, 0, 10), new XMoveBy(0.5f, 0, -10))));
        float[] ys = { 305, 310, 305, 300, 305 };
        for (float y : ys) {
            manager.update(0.25f);
            assertEquals(y, arrow.getPosY(), E);
        }

        XNode label = node(0, 0);
        label.setAlpha(0);
        XMotion in = new XSequence(new XFiniteTimeMotion[] { new XDelayTime(0.25f), new XFadeTo(0.5f, 1) });
        in.setDelegate(recorder);
        label.runMotion(in);
        manager.update(0.25f);
        assertEquals(0, label.getAlpha(), E);
        manager.update(0.25f);
        assertEquals(0.5f, label.getAlpha(), E);
        manager.update(0.25f);
        assertEquals(1, label.getAlpha(), E);
        assertEquals(2, finished.size());
        assertSame(label, finished.get(1));
    }

    @Test
    public void oneMotionReusedOnTwoNodesStartsFromEachNode() {
        XNode a = node(0, 0);
        XNode b = node(300, 0);
        XMotionInterval fadeIn = new XFadeTo(0.25f, 1);
        fadeIn.setDelegate(recorder);
        XMotionInterval moveTo = new XMoveTo(0.5f, 100, 0);
        a.setAlpha(0);
        b.setAlpha(0);
        a.runMotion(fadeIn);
        a.runMotion(moveTo);
        manager.update(0.5f);
        assertEquals(1, a.getAlpha(), E);
        assertEquals(100, a.getPosX(), E);

        b.runMotion(fadeIn);
        b.runMotion(moveTo);
        manager.update(0.125f);
        assertEquals(0.5f, b.getAlpha(), E);
        assertEquals(250, b.getPosX(), E);
        assertEquals(1, a.getAlpha(), E);
        manager.update(0.125f);
        assertEquals(4, finished.size());
        assertSame(a, finished.get(1));
        assertSame(b, finished.get(3));
    }

    @Test
    public void easesShapeTheInnerMotionAndFinishIt() {
        XNode panel = node(0, -400);
        XMotionInterval move = new XMoveTo(1, 0, 0);
        move.setDelegate(recorder);
        panel.runMotion(new XEaseIn(move, 4));
        XNode card = node(0, 0);
        card.runMotion(new XEaseOut(new XMoveBy(1, 100, 0), 2));

        manager.update(0.25f);
        assertEquals(50, card.getPosX(), E);
        manager.update(0.25f);
        assertEquals(-375, panel.getPosY(), E);
        manager.update(0.5f);
        assertEquals(0, panel.getPosY(), E);
        assertEquals(100, card.getPosX(), E);
        assertSame(move, finished.get(0));
        assertSame(panel, finished.get(1));
    }

    @Test
    public void rotateToIsASlowSpinAndZeroDurationsJump() {
        XNode halo = node(0, 0);
        halo.runMotion(new XRotateTo(100000.0f, 1.8E06f));
        XNode bar = node(0, 0);
        bar.runMotion(new XMoveTo(0, 427, 0));
        manager.update(1);
        assertEquals(18, halo.getRotation(), E);
        assertEquals(427, bar.getPosX(), E);
    }

    // text wider than its line wraps each character once
    @Test
    public void wrappedTextKeepsEachCharacterOnce() {
        int w = new a5game.common.XFont1(20).stringWidth("aaa");
        XStringSprite text = new XStringSprite("aaaaaaaaa", -1, 20, w);
        assertEquals(3, text.s_text.getLineNum());
        assertEquals(w, text.s_text.getLineWidth(2));
    }

    // a shaded label lays its shade under the text
    @Test
    public void shadeIsDrawnBeforeTheText() {
        XLabel label = new XLabel("ab", 20);
        label.setStrokeMode(XLabel.STROKE_MODE_SHADE);
        final List<Integer> colors = new ArrayList<Integer>();
        label.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colors.add(paint.getColor());
            }
        }, new Paint());
        assertEquals(Arrays.asList(Color.BLACK, Color.WHITE), colors);
    }
}
