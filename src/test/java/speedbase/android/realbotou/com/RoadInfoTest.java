package speedbase.android.realbotou.com;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.SimpleVector;

import org.junit.Test;

/** The road queries that car placement, gold, items and missiles rest on. */
public class RoadInfoTest {

	/** A closed loop of 4 segments, 10 m each (the first climbs: 8 m across, 6 m in y), as in a level's .comp file. */
	static RoadInfo loop() {
		float[][] p = { { 0, 0, 0 }, { 8, 6, 0 }, { 8, 6, 10 }, { 0, 0, 10 } };
		RoadInfo road = new RoadInfo();
		float distance = 0;
		for (int i = 0; i < p.length; i++) {
			float[] a = p[i], b = p[(i + 1) % p.length];
			float dx = b[0] - a[0], dy = b[1] - a[1], dz = b[2] - a[2];
			float dxz = (float) Math.sqrt(dx * dx + dz * dz);
			WayPoint wp = new WayPoint();
			wp.index = i;
			wp.pos = new SimpleVector(a[0], a[1], a[2]);
			wp.length = (float) Math.sqrt(dxz * dxz + dy * dy);
			distance += wp.length;
			wp.distance = distance;
			wp.angleH = (float) Math.atan2(dz, dx);
			wp.angleV = (float) Math.atan2(dy, dxz);
			wp.cosH = dx / dxz;
			wp.sinH = dz / dxz;
			wp.cosV = dxz / wp.length;
			wp.sinV = dy / wp.length;
			wp.ratioLeft = 1.2f;
			wp.ratioRight = 0.8f;
			road.add(wp);
		}
		road.wpCount = road.size();
		road.setRoadWidth(8);
		road.fullDistance = distance;
		road.start = new SimpleVector(road.get(0).pos);
		return road;
	}

	@Test
	public void nearestWaypointIsTheSegmentHoldingTheDistance() {
		RoadInfo road = loop();
		assertEquals(1, road.getLastWayPoint(15).index);
		assertEquals(5, road.getForward(15), 1e-4);
		assertEquals(1, road.getLastWayPoint(10).index);
		assertEquals(0, road.getForward(10), 1e-4);
		assertEquals(0, road.getLastWayPoint(3).index);
		assertEquals(3, road.getLastWayPoint(39).index);
		// past the finish and behind the start wrap round the loop
		assertEquals(1, road.getLastWayPoint(55).index);
		assertEquals(5, road.getForward(55), 1e-4);
		assertEquals(3, road.getLastWayPoint(-5).index);
		assertEquals(5, road.getForward(-5), 1e-4);
	}

	@Test
	public void positionAsideFollowsSlopeAndHeading() {
		RoadInfo road = loop();
		// 5 m up the climbing segment, 2 m off its centre line
		SimpleVector v = road.getLastWayPoint(5).posAside(road.getForward(5), 2);
		assertEquals(4, v.x, 1e-4);
		assertEquals(3, v.y, 1e-4);
		assertEquals(-2, v.z, 1e-4);
		// 5 m along the second segment (heading +z from (8,6,0)), 2 m to the other side
		v = road.getLastWayPoint(15).posAside(road.getForward(15), -2);
		assertEquals(6, v.x, 1e-4);
		assertEquals(6, v.y, 1e-4);
		assertEquals(5, v.z, 1e-4);
	}

	@Test
	public void laneLengthGrowsOnTheOuterSideAndShrinksOnTheInner() {
		WayPoint wp = loop().get(0);
		assertEquals(10, wp.getLengthByOffset(0, 4), 1e-4);
		assertEquals(12, wp.getLengthByOffset(-4, 4), 1e-4);
		assertEquals(9, wp.getLengthByOffset(2, 4), 1e-4);
	}
}
