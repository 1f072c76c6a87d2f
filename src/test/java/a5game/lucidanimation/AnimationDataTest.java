package a5game.lucidanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

/** One animation of an .am file: its frame records (layout in AnimationFrame) and their timing. */
public class AnimationDataTest {

    @Test
    public void framesResolveAndTimeAddsUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0); // attack range
        out.writeShort(2); // frames
        int[][] frames = { { 1, 3 }, { 0, 5 } };
        for (int[] f : frames) {
            out.writeShort(f[0]);
            out.writeShort(f[1]);
            out.writeBoolean(false);
            out.writeFloat(0);
            out.writeBoolean(f[0] == 0);
            out.writeFloat(2.5f);
            out.writeFloat(0);
            out.writeFloat(0.5f);
        }
        Vector<FrameData> frameSet = new Vector<FrameData>();
        frameSet.add(new FrameData(0));
        frameSet.add(new FrameData(1));

        AnimationData anim = new AnimationData(0);
        anim.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), AnimationFile.VERSION_CODE, frameSet);
        assertEquals(8, anim.getAnimationTime());
        assertSame(frameSet.get(1), anim.getAnimationFrameAtTime(2).getFrameData());
        AnimationFrame second = anim.getAnimationFrameAtTime(3);
        assertSame(frameSet.get(0), second.getFrameData());
        assertTrue(second.bModifyVY);
        assertEquals(2.5f, second.vY, 0);
        assertEquals(0.5f, second.aY, 0);
    }
}
