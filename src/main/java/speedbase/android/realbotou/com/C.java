/*
 * Central table of game constants: car speed limit, road sizes, computer car count, camera
 * offsets, precomputed radian angles, fixed axis vectors and starting spots for every car.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

public class C {
	
	public static final float CAR_MAX_SPEED			= 0.04f;
	
	public static final float ROAD_WIDTH			= 12f;
	/**
	 * CAR_START_POS scales this by 0.7 to put side-lane cars at ±2.8 across the road.
	 */
	public static final float ROAD_HALF_WIDTH		= 4f;
	
	public static final int   NPC_CAR_NUM			= 5;
	
	public static final float CAM_MOVEOUT			= 9f;
	public static final float CAM_MOVEUP			= 3f;
	
	// angles in radians
	public static final float D120               	= 2.0943952f;
	public static final float D90             		= 1.5707964f;
	public static final float D60               	= 1.0471976f;
	public static final float D45             		= 0.7853982f;
	public static final float D30             		= 0.5235988f;
	public static final float D10           		= 0.17453294f;
	public static final float D05           		= 0.08726647f;
	public static final float D04            		= 0.06981317f;
	public static final float D03            		= 0.05235988f;
	public static final float D02            		= 0.034906585f;
	public static final float D01            		= 0.017453292f;

	/**
	 * GeometryUtils.norm uses these two bounds to wrap angles into the range -D180..D180.
	 */
	public static final float D180           		= 3.1415927f;
	public static final float D360           		= 6.2831855f;
	
	/**
	 * Each vector is one shared mutable instance, so changing its fields in place changes it for
	 * every reader.
	 */
	public static final SimpleVector POS_ORIGIN         = new SimpleVector(0,0,0);
	public static final SimpleVector ORIENTATION_RIGHT  = new SimpleVector(1,0,0);
	/**
	 * Up is negative y here, which is why GeometryUtils probes for ground along positive y.
	 */
	public static final SimpleVector ORIENTATION_UP     = new SimpleVector(0,-1,0);
	public static final SimpleVector ORIENTATION_FORWARD = new SimpleVector(0,0,1);
	
	/**
	 * Row 0 is the player car; each later row raises the first value by 8 and cycles the second
	 * through right, left and centre.
	 */
	public static final float[][] CAR_START_POS = new float[][]{
		{0, 0},					// PC
		{8, ROAD_HALF_WIDTH * 0.7f},			// 道路右侧
		{16, -ROAD_HALF_WIDTH * 0.7f},			// 道路左侧
		{24, 0},					// 道路中间
		{32, ROAD_HALF_WIDTH * 0.7f},			// 道路右侧
		{40, -ROAD_HALF_WIDTH * 0.7f},			// 道路左侧
		{48, 0},					// 道路中间
		{56, ROAD_HALF_WIDTH * 0.7f},			// 道路右侧
		{64, -ROAD_HALF_WIDTH * 0.7f},			// 道路左侧
		{72, 0},					// 道路中间
		{80, ROAD_HALF_WIDTH * 0.7f},			// 道路右侧
	};
}
