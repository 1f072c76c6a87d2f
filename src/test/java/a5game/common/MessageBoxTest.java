package a5game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message box's texts, wrapped to the width of its frame. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    @Test
    public void aLineWiderThanTheFrameIsWrapped() throws Exception {
        MessageBox.messageGirlImg = MessageBox.messageRectImg = MessageBox.messageSkipImg = Bitmap.createBitmap(300, 100,
                Bitmap.Config.ARGB_8888);
        final MessageBox box = new MessageBox("");
        XFont font = new XFont(20);
        StringBuilder line = new StringBuilder();
        while (font.stringWidth(line.toString()) <= 600)
            line.append("漂移");
        Thread wrap = new Thread(() -> box.setTexts(new String[] { line.toString() }));
        wrap.setDaemon(true);
        wrap.start();
        wrap.join(10000);
        assertFalse("still wrapping", wrap.isAlive());
        assertTrue(box.text.length > 2);
        assertEquals(line.toString(), String.join("", box.text));
        for (String piece : box.text)
            assertTrue(font.stringWidth(piece) < 300 - 40);
    }
}
