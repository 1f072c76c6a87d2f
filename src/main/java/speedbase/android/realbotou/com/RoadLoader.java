/*
 * Builds a closed-loop RoadInfo from a file of whitespace-separated v x y z lines. getRoad reads
 * the points and rotates the list so the point nearest the origin comes first. It then runs
 * calcRoad, optimizeRoad, calcRoad again and calcRoadLength before setting start and the minimap
 * coordinates. convertRoad resamples an existing road at even spacing through the same calcRoad
 * and optimizeRoad steps. An IOException or fewer than three points yields null.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class RoadLoader
{

	public static RoadInfo getRoad(String fileURL)
	{
		RoadInfo roadInfo = new RoadInfo();
		try
		{
			InputStreamReader inputreader = new InputStreamReader(new FileInputStream(fileURL));
			BufferedReader buffreader = new BufferedReader(inputreader);

			String line;
			int index = 0;
			boolean reverse = false;

			while (true)
			{
				line = buffreader.readLine();
				if (line == null)
					break;
				line.trim();
				if (line.length() == 0)
					continue;
				else if (line.startsWith("reverse"))
				{
					reverse = true;
				}
				else if (line.startsWith("v"))
				{
					String[] splits = line.split("\\s+");
					WayPoint wp = new WayPoint();
					wp.index = index;
					wp.pos = new SimpleVector(Float.parseFloat(splits[1]), Float.parseFloat(splits[2]), Float.parseFloat(splits[3]));
					roadInfo.add(wp);
					index++;
				}
			}

			roadInfo.wpCount = roadInfo.size();

			if (reverse)
				Collections.reverse(roadInfo);

			// calculate startIndex
			int wpStart = 0;
			float wpDist;
			float minDist = Float.MAX_VALUE;
			WayPoint wp;
			for (int i = 0; i < roadInfo.wpCount; i++)
			{
				wp = roadInfo.get(i);
				wpDist = (float) Math.sqrt(wp.pos.x * wp.pos.x + wp.pos.y * wp.pos.y + wp.pos.z * wp.pos.z);
				if (minDist > wpDist)
				{
					minDist = wpDist;
					wpStart = i;
				}
			}

			// reorder
			for (int i = 0; i < wpStart; i++)
			{
				roadInfo.add(roadInfo.get(i));
			}
			
			for (int i = wpStart - 1; i >= 0; i--)
			{
				roadInfo.remove(i);
			}

			roadInfo.wpCount = roadInfo.size();

			if (roadInfo.wpCount < 3)
				return null;

			// optimizeRoad deletes points, so calcRoad runs again to refresh lengths, angles,
			// distances and indices.
			calcRoad(roadInfo);
			optimizeRoad(roadInfo);
			calcRoad(roadInfo);
			
			calcRoadLength(roadInfo);
			

			// Shares the first waypoint's vector rather than copying it.
			roadInfo.start = roadInfo.get(0).pos;

			roadInfo.calcMap();
		}
		catch (IOException e)
		{
			roadInfo = null;
		}

		return roadInfo;
	}

	/**
	 * Each waypoint describes the segment to the next one, and the last waypoint closes back to
	 * the first; for dx 3, dy 0, dz 4 this gives length 5, cosH 0.6, sinH 0.8, cosV 1 and sinV 0.
	 * Distances then accumulate including each waypoint's own segment, so lengths 10, 10, 10 give
	 * 10, 20, 30 and fullDistance 30.
	 */
	private static void calcRoad(RoadInfo roadInfo)
	{
		WayPoint wpc;
		WayPoint wpn;
		float dx, dy, dz;
		float dxz;

		for (int i = 0; i < roadInfo.wpCount - 1; i++)
		{
			wpc = roadInfo.get(i);
			wpn = roadInfo.get(i + 1);
			dx = wpn.pos.x - wpc.pos.x;
			dy = wpn.pos.y - wpc.pos.y;
			dz = wpn.pos.z - wpc.pos.z;
			dxz = (float) Math.sqrt(dx * dx + dz * dz);

			wpc.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			wpc.angleH = (float) Math.atan2(dz, dx);
			wpc.angleV = (float) Math.atan2(dy, dxz);

			wpc.cosH = dx / dxz;
			wpc.sinH = dz / dxz;
			wpc.cosV = dxz / wpc.length;
			wpc.sinV = dy / wpc.length;
		}

		wpc = roadInfo.get(roadInfo.wpCount - 1);
		wpn = roadInfo.get(0);
		dx = wpn.pos.x - wpc.pos.x;
		dy = wpn.pos.y - wpc.pos.y;
		dz = wpn.pos.z - wpc.pos.z;
		dxz = (float) Math.sqrt(dx * dx + dz * dz);

		wpc.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		wpc.angleH = (float) Math.atan2(dz, dx);
		wpc.angleV = (float) Math.atan2(dy, dxz);

		wpc.cosH = dx / dxz;
		wpc.sinH = dz / dxz;
		wpc.cosV = dxz / wpc.length;
		wpc.sinV = dy / wpc.length;

		// calculate distance
		roadInfo.get(0).distance = roadInfo.get(0).length;
		for (int i = 1; i < roadInfo.wpCount; i++)
		{
			roadInfo.get(i).distance = roadInfo.get(i - 1).distance + roadInfo.get(i).length;
		}

		roadInfo.fullDistance = roadInfo.get(roadInfo.wpCount - 1).distance;

		for (int i = 0; i < roadInfo.wpCount; i++)
		{
			roadInfo.get(i).index = i;
		}
	}

	private static void optimizeRoad(RoadInfo roadInfo)
	{
		// A fresh RoadInfo has roadWidth 0, making hw 0, and the absolute value below is never
		// under 0, so no big turn is removed unless a width was set beforehand.
		float hw = roadInfo.roadWidth / 2f;
		// remove the zero length segments and big turns
		WayPoint wpc;
		WayPoint wpn;
		DebugLog.log("== roadInfo wpCount = " + roadInfo.wpCount);

		ArrayList<Integer> poses = new ArrayList<Integer>();

		for (int i = 0; i < roadInfo.wpCount; i++)
		{
			wpc = roadInfo.get(i);
			if (wpc.length < 0.01f)
				poses.add(i);
		}

		// Indices are removed from highest to lowest so earlier removals don't shift later ones.
		for (int i = poses.size() - 1; i >= 0; i--)
		{
			DebugLog.log("removing " + poses.get(i) + " ... too short!");
			roadInfo.remove((int) poses.get(i));
		}

		roadInfo.wpCount = roadInfo.size();
		
		DebugLog.log("== roadInfo wpCount = " + roadInfo.wpCount);
		poses.clear();
		float lengthMeet;

		// Only neighbouring pairs inside the list are checked, not the closing pair from the last
		// point to the first; the test uses angles from the earlier calcRoad and flags the current
		// point i.
		for (int i = 0; i < roadInfo.wpCount - 1; i++)
		{
			wpc = roadInfo.get(i);
			wpn = roadInfo.get(i + 1);

			lengthMeet = (float) Math.abs(wpc.length * Math.tan((float) Math.PI / 2f - wpc.angleH + wpn.angleH));
			if (lengthMeet < hw)
				poses.add(i);
		}

		// remove the big turns
		for (int i = poses.size() - 1; i >= 0; i--)
		{
			DebugLog.log("removing " + poses.get(i) + " ... big turn! ");
			roadInfo.remove((int) poses.get(i));
		}

		roadInfo.wpCount = roadInfo.size();
		DebugLog.log("== roadInfo wpCount = " + roadInfo.wpCount);
	}

	/**
	 * For each segment, the left-edge and right-edge lengths between points from posAside at half
	 * width are divided by the centre length, so an edge of 11 on a centre of 10 gives a ratio of
	 * 1.1.
	 */
	private static void calcRoadLength(RoadInfo roadInfo)
	{
		WayPoint wpc;
		WayPoint wpn;

		SimpleVector cl;
		SimpleVector cr;
		SimpleVector nl;
		SimpleVector nr;
		float distanceLeft;
		float distanceRight;

		for (int i = 0; i < roadInfo.wpCount - 1; i++)
		{
			wpc = roadInfo.get(i);
			wpn = roadInfo.get(i + 1);

			cl = wpc.posAside(0, -roadInfo.roadHalfWidth);
			cr = wpc.posAside(0, roadInfo.roadHalfWidth);
			nl = wpn.posAside(0, -roadInfo.roadHalfWidth);
			nr = wpn.posAside(0, roadInfo.roadHalfWidth);

			distanceLeft = cl.calcSub(nl).length();
			distanceRight = cr.calcSub(nr).length();

			wpc.ratioLeft = distanceLeft / wpc.length;
			wpc.ratioRight = distanceRight / wpc.length;
		}

		wpc = roadInfo.get(roadInfo.wpCount - 1);
		wpn = roadInfo.get(0);

		cl = wpc.posAside(0, -roadInfo.roadHalfWidth);
		cr = wpc.posAside(0, roadInfo.roadHalfWidth);
		nl = wpn.posAside(0, -roadInfo.roadHalfWidth);
		nr = wpn.posAside(0, roadInfo.roadHalfWidth);

		distanceLeft = cl.calcSub(nl).length();
		distanceRight = cr.calcSub(nr).length();

		wpc.ratioLeft = distanceLeft / wpc.length;
		wpc.ratioRight = distanceRight / wpc.length;

	}

	public static RoadInfo convertRoad(RoadInfo roadInfo, float step)
	{
		RoadInfo newRoadInfo = new RoadInfo();
		// Rounds the sample count to the nearest whole number: fullDistance 100 with step 3 gives
		// n 33 and spacing about 3.03.
		int n = (int) (roadInfo.fullDistance / step + 0.5f);
		float delta = roadInfo.fullDistance / n;
		float distance;
		float forward;

		for (int i = 0; i < n; i++)
		{
			distance = delta * i;
			WayPoint wp = roadInfo.getLastWayPoint(distance);
			// Same offset into the covering segment as RoadInfo.getForward, without wrapping,
			// since delta * i stays below fullDistance.
			forward = distance - (wp.distance - wp.length);

			WayPoint nwp = new WayPoint();
			nwp.pos = wp.posAside(forward, 0);
			newRoadInfo.add(nwp);
		}

		newRoadInfo.wpCount = newRoadInfo.size();

		if (newRoadInfo.wpCount < 3)
			return null;

		calcRoad(newRoadInfo);
		optimizeRoad(newRoadInfo);
		calcRoad(newRoadInfo);

		newRoadInfo.start = newRoadInfo.get(0).pos;

		return newRoadInfo;
	}
}
