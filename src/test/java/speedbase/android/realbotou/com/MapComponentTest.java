package speedbase.android.realbotou.com;

import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A level's .comp file as GameView3D reads it. */
public class MapComponentTest {

	@Test
	public void brokenLevelFileGivesNull() {
		assertNull(MapComponent.deserialize(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}
}
