/*
 * Stores a road as an ordered loop of waypoints and answers position queries along it. A
 * waypoint's distance is the cumulative length through the end of its own segment. getNearestIndex
 * binary-searches those values to find the segment covering a road distance, and getForward gives
 * the offset into that segment. The stream constructor and RoadLoader.getRoad both end by calling
 * calcMap, which fills normalized minimap coordinates, and instances can be written and read with
 * Java serialization.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

public class RoadInfo extends ArrayList<WayPoint> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int wpCount = 0;
	public float roadWidth = 0f;
	/**
	 * Derived from the initial roadWidth of 0, so this starts at -1 and the quarter width at -0.5;
	 * setRoadWidth recomputes both as plain halves, without the 1 subtracted.
	 */
	public float roadHalfWidth = roadWidth / 2f - 1f;
	public float roadQuarterWidth = roadHalfWidth / 2f;
	public float fullDistance = 0f;

	public SimpleVector start = null;

	int index = 0;
	boolean reverse = false;

	public RoadInfo()
	{
	}

	/**
	 * Reads one waypoint per tab-separated line starting with v: columns 1, 0 and 2 feed the
	 * position's x, y and z, columns 3 and 4 the segment length and cumulative distance, and
	 * columns 9 to 14 the angles with their cosines and sines; a line starting with reverse flips
	 * the final order.
	 */
	public RoadInfo(InputStream is)
	{
		InputStreamReader inputreader = new InputStreamReader(is);
		BufferedReader buffreader = new BufferedReader(inputreader);

		reverse = false;
		String line = null;
		try
		{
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
					this.reverse = true;
				}
				else if (line.startsWith("v"))
				{
					String[] splits = line.split("\t");
					WayPoint wp = new WayPoint();
					
					wp.index = this.index;
					wp.pos = new SimpleVector(Float.parseFloat(splits[1]), Float.parseFloat(splits[0]), Float.parseFloat(splits[2]));
					wp.length = Float.parseFloat(splits[3]);
					wp.distance = Float.parseFloat(splits[4]);

					wp.angleH = Float.parseFloat(splits[9]);
					wp.angleV = Float.parseFloat(splits[10]);
					wp.cosH = Float.parseFloat(splits[11]);
					wp.sinH = Float.parseFloat(splits[12]);
					wp.cosV = Float.parseFloat(splits[13]);
					wp.sinV = Float.parseFloat(splits[14]);

					this.add(wp);
					this.index++;
				}
			}
		}
		catch (IOException e)
		{
		}

		this.wpCount = this.size();
		if (this.reverse)
			Collections.reverse(this);

		// Needs at least one waypoint; an empty stream makes this get fail.
		this.fullDistance = this.get(this.wpCount - 1).distance;

		WayPoint wp = this.get(0);
		// A copy, so later edits to the first waypoint's vector do not move start.
		this.start = new SimpleVector(wp.pos.x, wp.pos.y, wp.pos.z);

		this.calcMap();
	}

	public void setRoadWidth(float roadWidth)
	{
		this.roadWidth = roadWidth;
		this.roadHalfWidth = this.roadWidth * 0.5f;
		this.roadQuarterWidth = this.roadHalfWidth * 0.5f;
	}

	/**
	 * Distances outside the loop wrap into range first, then the search returns the first waypoint
	 * whose distance exceeds the input, or the last index; with distances 10, 20, 30, an input of
	 * 70 wraps to 10 and returns index 1, and -5 becomes 25 and returns index 2.
	 */
	public int getNearestIndex(float distance)
	{
		int big = this.size() - 1;
		int small = 0;
		int mid;
		
		if(distance > this.fullDistance)
		{
			int mul = (int)(distance/this.fullDistance);
			distance -= this.fullDistance * mul;
		}
		else if(distance < 0)
		{
			int mul = (int)(-distance/this.fullDistance);
			distance += this.fullDistance * (mul + 1);
		}
		
		
		while (true)
		{
			if (small >= big)
				break;
			
			mid = (small + big) >> 1;

			if (this.get(mid).distance > distance)
				big = mid;
			else
				small = mid + 1;
		}
		
		return small;
	}

	public WayPoint getLastWayPoint(float distance)
	{
		return this.get(this.getNearestIndex(distance));
	}

	/**
	 * Offset from the start of the covering segment: 25 falls in index 2 (distance 30, length 10),
	 * so this returns 25 - 20 = 5.
	 */
	public float getForward(float distance)
	{
		if(distance > this.fullDistance)
		{
			int mul = (int)(distance/this.fullDistance);
			distance -= this.fullDistance * mul;
		}
		else if(distance < 0)
		{
			int mul = (int)(-distance/this.fullDistance);
			distance += this.fullDistance * (mul + 1);
		}
		
		WayPoint wp = this.getLastWayPoint(distance);
		return (distance - (wp.distance - wp.length));
	}

	public void serialize(String fileName)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(fileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this);
			oos.flush();
			oos.close();
			fos.close();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Returns null if reading or the cast throws; the stream is not closed here.
	 */
	public static RoadInfo deserialize(InputStream is)
	{
		RoadInfo roadInfo = null;
		try
		{
			ObjectInputStream ois = new ObjectInputStream(is);
			roadInfo = (RoadInfo) ois.readObject();
		}
		catch (Exception ex)
		{
		}

		return roadInfo;
	}
	
	public void log()
	{
		DebugLog.log("========  roadInfo: wpCount = " + this.wpCount + "  ========");
		
		for(int i=0;i<this.wpCount; i++)
		{
			this.get(i).log();
		}
	}
	
	public void logWP(String fileName)
	{
		StringBuilder sb = new StringBuilder();
		WayPoint wp;
		
		for(int i=0;i<this.wpCount; i++)
		{
			wp = this.get(i);
			sb.append(wp.pos.x);
			sb.append("\t");
			sb.append(wp.pos.y);
			sb.append("\t");
			sb.append(wp.pos.z);
			sb.append("\n");
		}
		
		try
		{
			Writer w = new OutputStreamWriter(new FileOutputStream(fileName));
			w.write(sb.toString());
			w.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes the x/z bounding box, grows the shorter side equally at both ends to make it square,
	 * then maps each waypoint into 0..1, flipped; for x 0..100 and z 0..50, bottom moves to -25,
	 * so z 50 gives 1 - 75/100 = 0.25.
	 */
	public void calcMap()
	{
		float left = Float.MAX_VALUE;
		float bottom = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE;
		float top = -Float.MAX_VALUE;

		for (WayPoint wp : this)
		{
			if (wp.pos.x < left)
				left = wp.pos.x;
			if (wp.pos.z < bottom)
				bottom = wp.pos.z;
			if (wp.pos.x > right)
				right = wp.pos.x;
			if (wp.pos.z > top)
				top = wp.pos.z;
		}

		float mapWidth = right - left;
		float mapHeight = top - bottom;
		float max = mapWidth;
		if (max < mapHeight)
			max = mapHeight;

		left -= Math.abs(max - mapWidth) / 2f;
		bottom -= Math.abs(max - mapHeight) / 2f;

		for(WayPoint wp : this)
		{
			wp.mapX = 1f - (wp.pos.x - left) / max;
			wp.mapZ = 1f - (wp.pos.z - bottom) / max;
		}
	}

}
