package speedbase.android.realbotou.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

/** A level's .comp file: MapComponent written by its serialize and read back as GameView3D reads it. */
public class MapComponentTest {

	@Test
	public void levelFileRoundTrip() throws Exception {
		MapComponent mc = new MapComponent();
		mc.roadInfo = RoadInfoTest.loop();
		mc.ambientLightRed = 200;
		mc.level = new LevelData();
		mc.level.groups.add(new RoadItemGroupData(1, "speed_pad", 3, 4));
		mc.level.items.add(new RoadItemData(1, 15, -2));
		mc.addTerrain("terrain_mesh", "terrain_tex", 2);
		File f = File.createTempFile("map", ".comp");
		f.deleteOnExit();
		mc.serialize(f.getPath());

		InputStream in = new FileInputStream(f);
		MapComponent read = MapComponent.deserialize(in);
		in.close();
		assertEquals(200, read.ambientLightRed);
		assertEquals("speed_pad", read.level.getGroup(1).tex);
		assertNull(read.level.getGroup(2));
		assertEquals(15, read.level.items.get(0).distance, 0);
		assertEquals("terrain_tex", read.terrain.get(0).tex);
		RoadInfo road = read.roadInfo;
		assertEquals(4, road.wpCount);
		assertEquals(40, road.fullDistance, 1e-4);
		assertEquals(0, road.start.x, 0);
		// the road read back answers as the one written
		assertEquals(1, road.getLastWayPoint(15).index);
		assertEquals(4, road.get(0).posAside(5, 2).x, 1e-4);
		assertEquals(6, road.get(1).pos.y, 0);
	}

	@Test
	public void brokenLevelFileGivesNull() {
		assertNull(MapComponent.deserialize(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}
}
