/*
 * Turns a RoadInfo path into textured triangles and hands each one, with its texture coordinates,
 * a TriFaceObjType and a distance along the path, to the TriFaceObj held in tfo. Geometry comes
 * from walking the path either waypoint by waypoint or at an even spacing, placing points beside
 * it with WayPoint.posAside and emitting two triangles per quad. The low-level builders
 * (createRoad, createPlane, createPlaneOnGround and their tunnel, random-texture and crossing
 * variants) are combined by createRoadFence, createRoadEdgeStep, createTerrace and createTunnel
 * into larger pieces. The addDeco and addPlane methods scatter upright textured quads beside the
 * path. Heights are applied along DOWN, so a positive lift moves points toward negative y.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class RoadBuilder {
	/**
	 * Unit vector along +y; jPCT's y axis points down, so builders scale it by minus a height to
	 * lift points, e.g. above 3 gives (0, -3, 0).
	 */
	private static final SimpleVector DOWN = new SimpleVector(0, 1, 0);
	
	/**
	 * Path that every builder samples; set by the constructor and read for waypoints, counts, full
	 * length and forward offsets.
	 */
	public RoadInfo roadInfo = null;
	
	/**
	 * Receiver of every triangle built here; each add call passes a type, a distance, then three
	 * vertices each followed by its u and v.
	 */
	private TriFaceObj tfo = TriFaceObj.getInstance();
	
	/**
	 * Stores the path only; no geometry is produced until a create or add method runs.
	 */
	public RoadBuilder(RoadInfo roadInfo) {
		this.roadInfo = roadInfo;
	}
	
	/**
	 * Passing 0 as the interval makes the other overload use each waypoint as a sample.
	 */
	public void createRoad(SubTex subTex, float above) {
		createRoad(subTex, above, 0);
	}
	
	/**
	 * Lays the drivable surface as a strip reaching fw to each side of the path. With wpinterval 0
	 * each pair of neighbouring waypoints becomes one quad; with a positive interval the path is
	 * resampled evenly. The loop covers every segment but the last, and the block after it joins
	 * the final sample back to waypoint 0, so the strip closes on itself.
	 */
	public void createRoad(SubTex subTex, float above, float wpinterval) {
		// Half-width measured from the centre line; above widens each edge outward rather than
		// raising it.
		float fw = roadInfo.roadWidth/2 + above;
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			// The count is truncated and the interval recomputed so count times interval equals
			// fullDistance exactly: fullDistance 1000 with interval 30 gives 33 samples 30.303
			// apart, leaving no short piece before the wrap.
			wpLoopCount = (int) (roadInfo.fullDistance / wpinterval);
			wpinterval = roadInfo.fullDistance / wpLoopCount;
		}
		
		// Stops one short because the final segment, which wraps to the start, is built separately
		// below.
		for(int i=0; i<wpLoopCount-1; i++) {
			float dc, dn, fc, fn;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				// Waypoints are the samples themselves, so both forward offsets stay 0 and dn is
				// not needed.
				dc = wpc.distance; fc = 0; fn = 0;
			} else {
				dc = i*wpinterval; dn = dc+wpinterval; 
				// The waypoint and the forward offset for a distance come from getLastWayPoint and
				// getForward and are passed together to posAside, turning dc and dn into points on
				// the path.
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			// Negative side offset gives the left edge, positive the right; c marks the current
			// sample, n the next.
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fn, -fw);
			SimpleVector rn = wpn.posAside(fn, fw);
			
			// The two triangles share the lc-rn diagonal; u runs across the road (u0 left, u1
			// right) and v along it (v1 at the current sample, v0 at the next).
			tfo.add(TriFaceObjType.ROAD,dc, ln, subTex.u0, subTex.v0, lc, subTex.u0, subTex.v1, rn, subTex.u1, subTex.v0);
			tfo.add(TriFaceObjType.ROAD,dc, rn, subTex.u1, subTex.v0, lc, subTex.u0, subTex.v1, rc, subTex.u1, subTex.v1);
		}

		{
			// Closing segment from the last sample to waypoint 0 at forward offset 0; in waypoint
			// mode its triangles are given distance 0, not the last waypoint's distance.
			float dc, fc;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = 0; fc = 0;
			} else {
				// Last sample of the even spacing; the wrap to waypoint 0 covers the remaining
				// interval up to fullDistance.
				dc = (wpLoopCount-1)*wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.get(0);
				fc = roadInfo.getForward(dc);
			}
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(0, -fw);
			SimpleVector rn = wpn.posAside(0, fw);
			tfo.add(TriFaceObjType.ROAD,dc, ln, subTex.u0, subTex.v0, lc, subTex.u0, subTex.v1, rn, subTex.u1, subTex.v0);
			tfo.add(TriFaceObjType.ROAD,dc, rn, subTex.u1, subTex.v0, lc, subTex.u0, subTex.v1, rc, subTex.u1, subTex.v1);
		}
	}
	
	/**
	 * Builds a wall between d and e at lateral offset -fw (and +fw when mirror is 1), running from
	 * a line lifted by above down to the point GeometryUtils.getGroundPos returns for the unlifted
	 * side point. A non-positive e means the end of the path. Sampling matches createRoad, but the
	 * segment after the loop ends at e instead of wrapping to waypoint 0.
	 */
	public void createPlaneOnGround(TriFaceObjType type, Object3D ground, SubTex subTex, float d, float e, float wpinterval, float above, float fw, int mirror) {
		while(e<=0) {e=roadInfo.fullDistance;};
		// up is (0, -above, 0), the lift added to the wall's upper edge.
		SimpleVector up = new SimpleVector(DOWN);
		up.scalarMul(-above);
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			// Example: d=100, e=400, wpinterval=70 gives count (int)(300/70)=4 and interval 75, so
			// the loop emits segments starting at 100, 175 and 250 and the closing block the one
			// from 325 to 400.
			wpLoopCount = (int) ((e-d)/wpinterval);
			wpinterval = (e-d)/wpLoopCount;
		}
		
		for(int i=0; i<wpLoopCount-1; i++) {
			float dc, fc, fd;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				dc = wpc.distance; fc = 0; fd = 0;
				// Distance minus length is the base from which forward offsets are measured, i.e.
				// where a waypoint's stretch begins; waypoints beginning before d or ending past e
				// are left out.
				if(wpc.distance-wpc.length<d || wpc.distance > e) {continue;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				// When e falls inside the next waypoint's stretch, fd moves the far edge from that
				// stretch's base to e; a stretch starting at 380 with e=400 gives fd=20.
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fd = e - (wpn.distance-wpn.length);
				}
			} else {
				// Samples are offset from d, and dc is the distance passed with both triangles of
				// the segment.
				dc = d+i*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fd = roadInfo.getForward(dn);
			}
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fd, -fw);
			SimpleVector rn = wpn.posAside(fd, fw);
			{
				// Upper edge: each side point lifted by above.
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				// Lower edge: the ground position for each unlifted side point, so the wall's foot
				// follows the terrain mesh.
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				// Left wall at -fw: u along the path (u0 current, u1 next), v0 on the lifted edge
				// and v1 on the ground edge.
				tfo.add(TriFaceObjType.left(type), dc, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,lnd, subTex.u1, subTex.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subTex.u1, subTex.v1, lnu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
				
				if(mirror==1) {
					// Right wall lists the same corners in mirrored order, so its triangles wind
					// opposite to the left ones to match the swapped side.
					tfo.add(TriFaceObjType.right(type), dc, rcu, subTex.u0, subTex.v0, rnd, subTex.u1, subTex.v1,rcd, subTex.u0, subTex.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subTex.u1, subTex.v1, rcu, subTex.u0, subTex.v0,rnu, subTex.u1, subTex.v0);
				}
			}
		}

		{
			float dc, fc, fn;
			WayPoint wpc, wpn;
			// Cleared in waypoint mode when the last waypoint lies outside d..e, so no closing
			// wall is drawn.
			boolean isCont = true;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = wpc.distance; fc = 0; fn = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {isCont = false;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fn = e - (wpn.distance-wpn.length);
				}
			} else {
				// In interval mode dn lands exactly on e, so the closing wall ends at e rather
				// than wrapping to the start.
				dc = d+(wpLoopCount-1)*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			
			if(isCont) {
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fn, -fw);
			SimpleVector rn = wpn.posAside(fn, fw);

			{
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				tfo.add(TriFaceObjType.left(type), dc, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,lnd, subTex.u1, subTex.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subTex.u1, subTex.v1, lnu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type), dc, rcu, subTex.u0, subTex.v0, rnd, subTex.u1, subTex.v1,rcd, subTex.u0, subTex.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subTex.u1, subTex.v1, rcu, subTex.u0, subTex.v0,rnu, subTex.u1, subTex.v0);
				}
			}
			}
		}
	}

	/**
	 * Same wall as createPlaneOnGround, always typed TUNNEL, except that every lightInterval-th
	 * segment uses subTexLight in place of subTex.
	 */
	public void createTunnelPlaneOnGround(Object3D ground, SubTex subTex, SubTex subTexLight, int lightInterval, float d, float e, float wpinterval, float above, float fw, int mirror) {
		TriFaceObjType type = TriFaceObjType.TUNNEL;
		

		while(e<=0) {e=roadInfo.fullDistance;};
		SimpleVector up = new SimpleVector(DOWN);
		up.scalarMul(-above);
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			wpLoopCount = (int) ((e-d)/wpinterval);
			wpinterval = (e-d)/wpLoopCount;
		}
		SubTex subEdit = subTex;
		for(int i=0; i<wpLoopCount-1; i++) {
			// Light texture on i = lightInterval-1, 2*lightInterval-1, ...; with lightInterval 4
			// that is segments 3, 7 and 11. lightInterval must be nonzero, since integer % by zero
			// throws ArithmeticException.
			if(i%lightInterval==lightInterval-1) {
				subEdit = subTexLight;
			} else {
				subEdit = subTex;
			}
			float dc, fc, fd;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				dc = wpc.distance; fc = 0; fd = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {continue;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fd = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+i*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fd = roadInfo.getForward(dn);
			}
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fd, -fw);
			SimpleVector rn = wpn.posAside(fd, fw);
			{
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				tfo.add(TriFaceObjType.left(type), dc, lcu, subEdit.u0, subEdit.v0, lcd, subEdit.u0, subEdit.v1,lnd, subEdit.u1, subEdit.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subEdit.u1, subEdit.v1, lnu, subEdit.u1, subEdit.v0, lcu, subEdit.u0, subEdit.v0);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type), dc, rcu, subEdit.u0, subEdit.v0, rnd, subEdit.u1, subEdit.v1,rcd, subEdit.u0, subEdit.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subEdit.u1, subEdit.v1, rcu, subEdit.u0, subEdit.v0,rnu, subEdit.u1, subEdit.v0);
				}
			}
		}

		{
			float dc, fc, fn;
			WayPoint wpc, wpn;
			boolean isCont = true;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = wpc.distance; fc = 0; fn = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {isCont = false;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fn = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+(wpLoopCount-1)*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			
			if(isCont) {
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fn, -fw);
			SimpleVector rn = wpn.posAside(fn, fw);
			{
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				// The closing segment uses plain subTex, never the light texture.
				tfo.add(TriFaceObjType.left(type), dc, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,lnd, subTex.u1, subTex.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subTex.u1, subTex.v1, lnu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type), dc, rcu, subTex.u0, subTex.v0, rnd, subTex.u1, subTex.v1,rcd, subTex.u0, subTex.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subTex.u1, subTex.v1, rcu, subTex.u0, subTex.v0,rnu, subTex.u1, subTex.v0);
				}
			}
			}
		}
	}

	/**
	 * Wall like createPlaneOnGround with each segment's texture taken from subTexArray. The index
	 * starts at 0 and carries over between segments, changing only when GeometryUtils.rnd(0, 1)
	 * exceeds 0.9, so textures come in runs; subTexArray needs at least one entry for index 0 to
	 * exist.
	 */
	public void createPlaneOnGroundRandomTex(TriFaceObjType type, Object3D ground, SubTex[] subTexArray, float d, float e, float wpinterval, float above, float fw, int mirror) {
		while(e<=0) {e=roadInfo.fullDistance;};
		SimpleVector up = new SimpleVector(DOWN);
		up.scalarMul(-above);
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			wpLoopCount = (int) ((e-d)/wpinterval);
			wpinterval = (e-d)/wpLoopCount;
		}
		
		int subTexBefore = 0;
		for(int i=0; i<wpLoopCount-1; i++) {
			float dc, fc, fd;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				dc = wpc.distance; fc = 0; fd = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {continue;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fd = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+i*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fd = roadInfo.getForward(dn);
			}
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fd, -fw);
			SimpleVector rn = wpn.posAside(fd, fw);
			{
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				int newSubTex = subTexBefore;
				// The new index is GeometryUtils.rnd(0, length) truncated to int; storing it in
				// subTexBefore makes later segments keep it.
				if(GeometryUtils.rnd(0, 1)>0.9) {
					newSubTex = (int) GeometryUtils.rnd(0, subTexArray.length);
					subTexBefore = newSubTex;
				}
				SubTex subTex = subTexArray[newSubTex];
				
				tfo.add(TriFaceObjType.left(type), dc, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,lnd, subTex.u1, subTex.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subTex.u1, subTex.v1, lnu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type), dc, rcu, subTex.u0, subTex.v0, rnd, subTex.u1, subTex.v1,rcd, subTex.u0, subTex.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subTex.u1, subTex.v1, rcu, subTex.u0, subTex.v0,rnu, subTex.u1, subTex.v0);
				}
			}
		}

		{
			float dc, fc, fn;
			WayPoint wpc, wpn;
			boolean isCont = true;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = wpc.distance; fc = 0; fn = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {isCont = false;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fn = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+(wpLoopCount-1)*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			
			if(isCont) {
			SimpleVector lc = wpc.posAside(fc, -fw);
			SimpleVector rc = wpc.posAside(fc, fw);
			SimpleVector ln = wpn.posAside(fn, -fw);
			SimpleVector rn = wpn.posAside(fn, fw);

			{
				SimpleVector lcu = lc.calcAdd(up);
				SimpleVector rcu = rc.calcAdd(up);
				SimpleVector lnu = ln.calcAdd(up);
				SimpleVector rnu = rn.calcAdd(up);
				
				SimpleVector lcd = GeometryUtils.getGroundPos(ground, lc);
				SimpleVector rcd = GeometryUtils.getGroundPos(ground, rc);
				SimpleVector lnd = GeometryUtils.getGroundPos(ground, ln);
				SimpleVector rnd = GeometryUtils.getGroundPos(ground, rn);
				
				// The closing segment may pick a new index too but does not store it, since no
				// segment follows.
				int newSubTex = subTexBefore;
				if(GeometryUtils.rnd(0, 1)>0.9) {
					newSubTex = (int) GeometryUtils.rnd(0, subTexArray.length);
				}
				SubTex subTex = subTexArray[newSubTex];
				
				tfo.add(TriFaceObjType.left(type), dc, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,lnd, subTex.u1, subTex.v1);
				tfo.add(TriFaceObjType.left(type), dc, lnd, subTex.u1, subTex.v1, lnu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type), dc, rcu, subTex.u0, subTex.v0, rnd, subTex.u1, subTex.v1,rcd, subTex.u0, subTex.v1);
					tfo.add(TriFaceObjType.right(type), dc, rnd, subTex.u1, subTex.v1, rcu, subTex.u0, subTex.v0,rnu, subTex.u1, subTex.v0);
				}
			}
			}
		}
	}

	/**
	 * Builds a strip between two lines that follow the path: one at lateral offset fw1 lifted by
	 * above1, the other at fw2 lifted by above2. Equal offsets with different lifts give an
	 * upright band such as a fence; equal lifts with different offsets give a flat band such as a
	 * step top. The left strip uses -fw1/-fw2, the right +fw1/+fw2 when mirror is 1; sampling and
	 * the closing segment follow createPlaneOnGround.
	 */
	public void createPlane(TriFaceObjType type, SubTex subTex, float d, float e, float wpinterval, float above1, float above2, float fw1, float fw2, int mirror) {
		while(e<=0) {e=roadInfo.fullDistance;};
		SimpleVector up1 = new SimpleVector(DOWN);
		up1.scalarMul(-above1);
		SimpleVector up2 = new SimpleVector(DOWN);
		up2.scalarMul(-above2);
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			wpLoopCount = (int) ((e-d)/wpinterval);
			wpinterval = (e-d)/wpLoopCount;
		}
		
		for(int i=0; i<wpLoopCount-1; i++) {
			float dc, fc, fd;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				dc = wpc.distance; fc = 0; fd = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {continue;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fd = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+i*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fd = roadInfo.getForward(dn);
			}

			// Each point is placed beside the path and then lifted in place with add; the m suffix
			// marks the fw2/above2 line.
			SimpleVector lc = wpc.posAside(fc, -fw1);
			lc.add(up1);
			SimpleVector ln = wpn.posAside(fd, -fw1);
			ln.add(up1);
			SimpleVector lcm = wpc.posAside(fc, -fw2);
			lcm.add(up2);
			SimpleVector lnm = wpn.posAside(fd, -fw2);
			lnm.add(up2);
			SimpleVector rcm = wpc.posAside(fc, fw2);
			rcm.add(up2);
			SimpleVector rnm = wpn.posAside(fd, fw2);
			rnm.add(up2);
			SimpleVector rc = wpc.posAside(fc, fw1);
			rc.add(up1);
			SimpleVector rn = wpn.posAside(fd, fw1);
			rn.add(up1);
			{
				// u runs along the path (u0 current, u1 next); v1 sits on the fw1/above1 line and
				// v0 on the fw2/above2 line.
				tfo.add(TriFaceObjType.left(type),dc, ln, subTex.u1, subTex.v1, lnm, subTex.u1, subTex.v0, lcm, subTex.u0, subTex.v0);
				tfo.add(TriFaceObjType.left(type),dc, lcm, subTex.u0, subTex.v0, lc, subTex.u0, subTex.v1, ln, subTex.u1, subTex.v1);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type),dc, rnm, subTex.u1, subTex.v0, rc, subTex.u0, subTex.v1, rcm, subTex.u0, subTex.v0);
					tfo.add(TriFaceObjType.right(type),dc, rc, subTex.u0, subTex.v1, rnm, subTex.u1, subTex.v0, rn, subTex.u1, subTex.v1);
				}
			}
		}

		{
			float dc, fc, fn;
			WayPoint wpc, wpn;
			boolean isCont = true;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = wpc.distance; fc = 0; fn = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {isCont = false;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fn = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+(wpLoopCount-1)*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			
			if(isCont) {
			SimpleVector lc = wpc.posAside(fc, -fw1);
			lc.add(up1);
			SimpleVector ln = wpn.posAside(fn, -fw1);
			ln.add(up1);
			SimpleVector lcm = wpc.posAside(fc, -fw2);
			lcm.add(up2);
			SimpleVector lnm = wpn.posAside(fn, -fw2);
			lnm.add(up2);
			SimpleVector rcm = wpc.posAside(fc, fw2);
			rcm.add(up2);
			SimpleVector rnm = wpn.posAside(fn, fw2);
			rnm.add(up2);
			SimpleVector rc = wpc.posAside(fc, fw1);
			rc.add(up1);
			SimpleVector rn = wpn.posAside(fn, fw1);
			rn.add(up1);
			{
				tfo.add(TriFaceObjType.left(type),dc, ln, subTex.u1, subTex.v1, lnm, subTex.u1, subTex.v0, lcm, subTex.u0, subTex.v0);
				tfo.add(TriFaceObjType.left(type),dc, lcm, subTex.u0, subTex.v0, lc, subTex.u0, subTex.v1, ln, subTex.u1, subTex.v1);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type),dc, rnm, subTex.u1, subTex.v0, rc, subTex.u0, subTex.v1, rcm, subTex.u0, subTex.v0);
					tfo.add(TriFaceObjType.right(type),dc, rc, subTex.u0, subTex.v1, rnm, subTex.u1, subTex.v0, rn, subTex.u1, subTex.v1);
				}
			}
			}
		}
	}

	/**
	 * Tunnel-typed createPlane whose segments switch to subTexLight every lightInterval-th step,
	 * as in createTunnelPlaneOnGround; the closing segment keeps subTex and lightInterval must
	 * again be nonzero.
	 */
	public void createTunnelPlane(SubTex subTex, SubTex subTexLight, int lightInterval, float d, float e, float wpinterval, float above1, float above2, float fw1, float fw2, int mirror) {
		TriFaceObjType type = TriFaceObjType.TUNNEL;
		
		while(e<=0) {e=roadInfo.fullDistance;};
		SimpleVector up1 = new SimpleVector(DOWN);
		up1.scalarMul(-above1);
		SimpleVector up2 = new SimpleVector(DOWN);
		up2.scalarMul(-above2);
		int wpLoopCount = roadInfo.wpCount;
		if(wpinterval>0) {
			wpLoopCount = (int) ((e-d)/wpinterval);
			wpinterval = (e-d)/wpLoopCount;
		}
		
		// Reassigned at the top of every iteration, so this first value is only a default.
		SubTex subEdit = subTex;
		for(int i=0; i<wpLoopCount-1; i++) {
			if(i%lightInterval==lightInterval-1) {
				subEdit = subTexLight;
			} else {
				subEdit = subTex;
			}
			float dc, fc, fd;
			WayPoint wpc, wpn;
			if(wpinterval==0) {
				wpc = roadInfo.get(i);
				wpn = roadInfo.get(i+1);
				dc = wpc.distance; fc = 0; fd = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {continue;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fd = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+i*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fd = roadInfo.getForward(dn);
			}

			SimpleVector lc = wpc.posAside(fc, -fw1);
			lc.add(up1);
			SimpleVector ln = wpn.posAside(fd, -fw1);
			ln.add(up1);
			SimpleVector lcm = wpc.posAside(fc, -fw2);
			lcm.add(up2);
			SimpleVector lnm = wpn.posAside(fd, -fw2);
			lnm.add(up2);
			SimpleVector rcm = wpc.posAside(fc, fw2);
			rcm.add(up2);
			SimpleVector rnm = wpn.posAside(fd, fw2);
			rnm.add(up2);
			SimpleVector rc = wpc.posAside(fc, fw1);
			rc.add(up1);
			SimpleVector rn = wpn.posAside(fd, fw1);
			rn.add(up1);
			{
				tfo.add(TriFaceObjType.left(type),dc, ln, subEdit.u1, subEdit.v1, lnm, subEdit.u1, subEdit.v0, lcm, subEdit.u0, subEdit.v0);
				tfo.add(TriFaceObjType.left(type),dc, lcm, subEdit.u0, subEdit.v0, lc, subEdit.u0, subEdit.v1, ln, subEdit.u1, subEdit.v1);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type),dc, rnm, subEdit.u1, subEdit.v0, rc, subEdit.u0, subEdit.v1, rcm, subEdit.u0, subEdit.v0);
					tfo.add(TriFaceObjType.right(type),dc, rc, subEdit.u0, subEdit.v1, rnm, subEdit.u1, subEdit.v0, rn, subEdit.u1, subEdit.v1);
				}
			}
		}

		{
			float dc, fc, fn;
			WayPoint wpc, wpn;
			boolean isCont = true;
			if(wpinterval==0) {
				wpc = roadInfo.get(roadInfo.wpCount-1);
				wpn = roadInfo.get(0);
				dc = wpc.distance; fc = 0; fn = 0;
				if(wpc.distance-wpc.length<d || wpc.distance > e) {isCont = false;}
				if(wpc.distance-wpc.length<=d && wpc.distance > d) {
					fc = d - (wpc.distance-wpc.length);
				}
				if(wpn.distance-wpn.length<=e && wpn.distance > e) {
					fn = e - (wpn.distance-wpn.length);
				}
			} else {
				dc = d+(wpLoopCount-1)*wpinterval;
				float dn = dc+wpinterval;
				wpc = roadInfo.getLastWayPoint(dc);
				wpn = roadInfo.getLastWayPoint(dn);
				fc = roadInfo.getForward(dc);
				fn = roadInfo.getForward(dn);
			}
			
			if(isCont) {
			SimpleVector lc = wpc.posAside(fc, -fw1);
			lc.add(up1);
			SimpleVector ln = wpn.posAside(fn, -fw1);
			ln.add(up1);
			SimpleVector lcm = wpc.posAside(fc, -fw2);
			lcm.add(up2);
			SimpleVector lnm = wpn.posAside(fn, -fw2);
			lnm.add(up2);
			SimpleVector rcm = wpc.posAside(fc, fw2);
			rcm.add(up2);
			SimpleVector rnm = wpn.posAside(fn, fw2);
			rnm.add(up2);
			SimpleVector rc = wpc.posAside(fc, fw1);
			rc.add(up1);
			SimpleVector rn = wpn.posAside(fn, fw1);
			rn.add(up1);
			{
				tfo.add(TriFaceObjType.left(type),dc, ln, subTex.u1, subTex.v1, lnm, subTex.u1, subTex.v0, lcm, subTex.u0, subTex.v0);
				tfo.add(TriFaceObjType.left(type),dc, lcm, subTex.u0, subTex.v0, lc, subTex.u0, subTex.v1, ln, subTex.u1, subTex.v1);
				
				if(mirror==1) {
					tfo.add(TriFaceObjType.right(type),dc, rnm, subTex.u1, subTex.v0, rc, subTex.u0, subTex.v1, rcm, subTex.u0, subTex.v0);
					tfo.add(TriFaceObjType.right(type),dc, rc, subTex.u0, subTex.v1, rnm, subTex.u1, subTex.v0, rn, subTex.u1, subTex.v1);
				}
			}
			}
		}
	}
	
	/**
	 * Single quad across the path at distance d, from lateral offset fw1 to fw1+fw2, with its top
	 * lifted by above and its bottom at the ground position of each lifted corner. Unlike the wall
	 * builders it passes the lifted point to getGroundPos, and its triangles carry wpc.distance
	 * rather than d.
	 */
	public void createPlaneCrossingOnGround(TriFaceObjType type, Object3D ground, SubTex subTex, float d, float fw1, float fw2, float above) {
		SimpleVector up = new SimpleVector(DOWN);
		up.scalarMul(-above);
		

		float fc, dc;
		WayPoint wpc;
		dc = d;
		wpc = roadInfo.getLastWayPoint(dc);
		fc = roadInfo.getForward(dc);
		SimpleVector lc = wpc.posAside(fc, fw1);
		SimpleVector rc = wpc.posAside(fc, fw1 + fw2);
		
		{
			SimpleVector lcu = lc.calcAdd(up);
			SimpleVector rcu = rc.calcAdd(up);
			
			SimpleVector lcd = GeometryUtils.getGroundPos(ground, lcu);
			SimpleVector rcd = GeometryUtils.getGroundPos(ground, rcu);
			// Positive fw1 gives a left type, anything else right, so a call with negated widths
			// lands in the other group.
			TriFaceObjType typeR = fw1>0 ? TriFaceObjType.left(type) : TriFaceObjType.right(type);
			
			tfo.add(typeR, wpc.distance, lcu, subTex.u0, subTex.v0, lcd, subTex.u0, subTex.v1,rcd, subTex.u1, subTex.v1);
			tfo.add(typeR, wpc.distance, rcd, subTex.u1, subTex.v1, rcu, subTex.u1, subTex.v0, lcu, subTex.u0, subTex.v0);
		}
	}
	
	/**
	 * Single quad across the path at d, joining two edges given as lateral offset and lift: lc at
	 * (fw1, above1) and lcm at (fw2, above2), with rc and rcm adding the Conv values to those.
	 * Example: fw1=2, fw2=3, fw1Conv=fw2Conv=4 and zero lifts give lc-rc spanning 2..6 and lcm-rcm
	 * spanning 3..7.
	 */
	public void createPlaneCrossing(TriFaceObjType type, SubTex subTex, float d, float above1, float above2, float fw1, float fw2, float above1Conv, float above2Conv, float fw1Conv, float fw2Conv) {
		float fc;
		WayPoint wpc;
		wpc = roadInfo.getLastWayPoint(d);
		fc = roadInfo.getForward(d);
		SimpleVector lc  = wpc.posAside(fc, fw1);
		SimpleVector lcm = wpc.posAside(fc, fw2);
		SimpleVector rc  = wpc.posAside(fc, fw1 + fw1Conv);
		SimpleVector rcm = wpc.posAside(fc, fw2 + fw2Conv);

		// Lifts are subtracted from y because jPCT's y axis points down.
		lcm.y -= above2;
		lc.y  -= above1;
		rcm.y -= above2 + above2Conv;
		rc.y  -= above1 + above1Conv;
		
		{
			TriFaceObjType typeR = fw1>0 ? TriFaceObjType.left(type) : TriFaceObjType.right(type);
			tfo.add(typeR, wpc.distance, rc,subTex.u1,subTex.v1,rcm,subTex.u1,subTex.v0,lcm,subTex.u0,subTex.v0);
			tfo.add(typeR, wpc.distance, lcm,subTex.u0,subTex.v0,lc, subTex.u0,subTex.v1,rc, subTex.u1,subTex.v1);
		}
	}

	/**
	 * Upright fence band: the value passed as above becomes both lateral offsets, and the band
	 * rises from road level to height. Nothing is built when subTex is null.
	 */
	public void createRoadFence(SubTex subTex, float d, float e, float interval, float height, float above, int mirror) {
		if(subTex!=null) {
		float fw1 = above;
		float fw2 = above;
		createPlane(TriFaceObjType.FENCE, subTex, d, e, interval, 0, height, fw1, fw2, mirror);
		}
	}
	/**
	 * Wall at lateral offset above running from road level (lift 0) down to the ground; skipped
	 * when subTex is null.
	 */
	public void createRoadBase(Object3D ground, SubTex subTex, float d, float e, float interval, float above, int mirror) {
		if(subTex!=null) {
			createPlaneOnGround(TriFaceObjType.BASE, ground, subTex, d, e, interval, 0, above, mirror);
		}
	}
	/**
	 * Step built from three optional pieces, each skipped when its texture is null: sub2 is a flat
	 * band at lift above from width1 to width1+width2, sub1 the upright face at width1 from road
	 * level to above, and sub3 a wall from lift above down to the ground. Because sub3's fw is
	 * negated, its left-typed wall lands at +(width1+width2).
	 */
	public void createRoadEdgeStep(Object3D ground, SubTex sub1, SubTex sub2, SubTex sub3, float d, float e, float interval, float above, float width1, float width2, int mirror) {
		if(sub2!=null) {
			createPlane(TriFaceObjType.BASE, sub2, d, e, interval, above, above, width1, width1+width2, mirror);
		}
		if(sub1!=null) {
			createPlane(TriFaceObjType.BASE, sub1, d, e, interval, 0, above, width1, width1, mirror);
		}
		if(sub3!=null) {
			createPlaneOnGround(TriFaceObjType.BASE, ground, sub3, d, e, interval, above, -(width1+width2), mirror);
		}
	}

	/**
	 * Wraps the single wall texture in a one-entry array for the random-texture builder; height is
	 * passed on as the lift.
	 */
	public void createTerrace(Object3D ground, SubTex wall, SubTex subTexLeft, float d, float e, float interval, float height, float width, int mirror) {
		SubTex[] w = new SubTex[1];
		w[0] = wall;
		createTerrace(ground, w, subTexLeft, d, e, interval, height, width, mirror);
	}
	/**
	 * Terrace wall at offset width from lift above down to the ground, textures picked by
	 * createPlaneOnGroundRandomTex, plus, when subTexFront is given, an end face at d spanning
	 * width to 2*width and, with mirror 1, -width to -2*width.
	 */
	public void createTerrace(Object3D ground, SubTex[] subTexWall, SubTex subTexFront, float d, float e, float interval, float above, float width, int mirror) {
		createPlaneOnGroundRandomTex(TriFaceObjType.TERRACE, ground, subTexWall, d, e, interval, above, width, mirror);
		if(subTexFront!=null) {
			createPlaneCrossingOnGround(TriFaceObjType.TERRACE, ground, subTexFront, d, width, width, above);
			if(mirror==1) {
				createPlaneCrossingOnGround(TriFaceObjType.TERRACE, ground, subTexFront, d, -width, -width, above);
			}
		}
	}

	/**
	 * Builds a tunnel from d to e: ground walls at ±wallwidth up to wallAbove, shoulders from
	 * (wallwidth, wallAbove) to (topWidth, top) on both sides, and a roof band at lift top from
	 * -topWidth to topWidth built once with mirror 0. Each end, d and e, then gets the same five
	 * faces in subTexFront.
	 */
	public void createTunnel(Object3D ground, SubTex subTex, SubTex subTexFront, float d, float e, float interval, float wallAbove, float wallwidth, float top, float topWidth) {
		createPlaneOnGround(TriFaceObjType.TUNNEL, ground, subTex, d, e, interval, wallAbove, wallwidth, 1);
		createPlane(TriFaceObjType.TUNNEL, subTex, d, e, interval, wallAbove, top, wallwidth, topWidth, 1);
		createPlane(TriFaceObjType.TUNNEL, subTex, d, e, interval, top, top, topWidth, -topWidth, 0);

		// Faces at d: ground pieces beside each wall reaching four wallwidths further, the two
		// shoulder faces extended outward by 4*wallwidth, and a band over the roof.
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, d, wallwidth, Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, d, -wallwidth, -Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, wallAbove, top, wallwidth, topWidth, 0, 0, wallwidth*4, wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, wallAbove, top, -wallwidth, -topWidth, 0, 0, -wallwidth*4, -wallwidth*4);
		// Band over the roof, right-typed because fw1 is negative: with wallwidth 10, topWidth 6,
		// wallAbove 5 and top 8, one edge runs from -46 to 46 at lift 8 and the other from -42 to
		// 42 at lift 8+1+8-5 = 12.
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, top, top, -wallwidth*4-topWidth, wallwidth*4+topWidth, 1+top-wallAbove, 1+top-wallAbove, wallwidth-topWidth, -(wallwidth-topWidth));
		
		// The same five faces repeated at e.
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, e, wallwidth, Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, e, -wallwidth, -Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, wallAbove, top, wallwidth, topWidth, 0, 0, wallwidth*4, wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, wallAbove, top, -wallwidth, -topWidth, 0, 0, -wallwidth*4, -wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, top, top, -wallwidth*4-topWidth, wallwidth*4+topWidth, 1+top-wallAbove, 1+top-wallAbove, wallwidth-topWidth, -(wallwidth-topWidth));
	}


	/**
	 * Tunnel as in createTunnel, but walls, shoulders and roof use createTunnelPlaneOnGround and
	 * createTunnelPlane so every lightInterval-th segment gets subTexLight; the end faces are
	 * unchanged.
	 */
	public void createTunnel5AG(Object3D ground, SubTex subTex, SubTex subTexLight, int lightInterval,SubTex subTexFront, float d, float e, float interval, float wallAbove, float wallwidth, float top, float topWidth) {
		createTunnelPlaneOnGround(ground, subTex, subTexLight, lightInterval, d, e, interval, wallAbove, wallwidth, 1);
		createTunnelPlane(subTex, subTexLight, lightInterval, d, e, interval, wallAbove, top, wallwidth, topWidth, 1);
		createTunnelPlane(subTex, subTexLight, lightInterval, d, e, interval, top, top, topWidth, -topWidth, 0);

		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, d, wallwidth, Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, d, -wallwidth, -Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, wallAbove, top, wallwidth, topWidth, 0, 0, wallwidth*4, wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, wallAbove, top, -wallwidth, -topWidth, 0, 0, -wallwidth*4, -wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, d, top, top, -wallwidth*4-topWidth, wallwidth*4+topWidth, 1+top-wallAbove, 1+top-wallAbove, wallwidth-topWidth, -(wallwidth-topWidth));

		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, e, wallwidth, Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossingOnGround(TriFaceObjType.TUNNEL, ground, subTexFront, e, -wallwidth, -Math.abs(wallwidth*4), wallAbove);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, wallAbove, top, wallwidth, topWidth, 0, 0, wallwidth*4, wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, wallAbove, top, -wallwidth, -topWidth, 0, 0, -wallwidth*4, -wallwidth*4);
		createPlaneCrossing(TriFaceObjType.TUNNEL, subTexFront, e, top, top, -wallwidth*4-topWidth, wallwidth*4+topWidth, 1+top-wallAbove, 1+top-wallAbove, wallwidth-topWidth, -(wallwidth-topWidth));
	}

	

	/**
	 * Ground-following decoration without the inverted variant.
	 */
	public void addDecoPlane(Object3D ground, SubTex subTex,float distance, float lpos, float ypos, float width, float height, float angle) {
		addDecoPlane(ground, subTex, distance, lpos, ypos, width, height, angle, false);
	}
	/**
	 * Path-following decoration without the inverted variant.
	 */
	public void addDecoPlaneRoadBased(Object3D ground, SubTex subTex,float distance, float lpos, float ypos, float width, float height, float angle) {
		addDecoPlaneRoadBased(ground, subTex, distance, lpos, ypos, width, height, angle, false);
	}

	/**
	 * Places one upright decoration quad beside the path at distance, offset lpos sideways. Its
	 * base moves along y by ypos plus GeometryUtils.getHeight at that point, and its facing is
	 * angle plus the waypoint's angleH, so it turns with the road.
	 */
	public void addDecoPlane(Object3D ground, SubTex subTex,float distance, float lpos, float ypos, float width, float height, float angle, boolean invert) {
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		// Forward offset within the waypoint's stretch, measured from distance minus length, the
		// same base the wall builders use.
		float forward = distance - (wp.distance-wp.length);
		SimpleVector pos = wp.posAside(forward, lpos);
		float yhh = GeometryUtils.getHeight(ground, pos);
		float yposGrath = ypos+yhh;
		SimpleVector down = new SimpleVector(DOWN);
		down.scalarMul(yposGrath);
		pos.add(down);
		// Non-positive lpos, including exactly 0, counts as left.
		boolean isLeft = lpos>0 ? false : true;
		// Inverted copies switch side and face the mirrored direction: angle becomes pi minus
		// angle before angleH is added, so angle 0.5 with angleH 1.0 gives 3.1416-0.5+1.0 =
		// 3.6416.
		if(invert) {
			isLeft = isLeft ? false : true;
			float newAngle = 3.141592653589f - angle+wp.angleH;
			addDecoTri(distance, isLeft, pos, width, height, newAngle, subTex, true);
		} else {
			addDecoTri(distance, isLeft, pos, width, height, angle+wp.angleH, subTex, false);
		}
	}

	/**
	 * Like addDecoPlane but keeps the base at the posAside point with no ground sampling, so the
	 * quad follows the path surface.
	 */
	public void addDecoPlaneRoadBased(Object3D ground, SubTex subTex,float distance, float lpos, float ypos, float width, float height, float angle, boolean invert) {
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		float forward = distance - (wp.distance-wp.length);
		SimpleVector pos = wp.posAside(forward, lpos);
		boolean isLeft = lpos>0 ? false : true;
		if(invert) {
			isLeft = isLeft ? false : true;
			float newAngle = 3.141592653589f - angle+wp.angleH;
			addDecoTri(distance, isLeft, pos, width, height, newAngle, subTex, true);
		} else {
			addDecoTri(distance, isLeft, pos, width, height, angle+wp.angleH, subTex, false);
		}
	}

	/**
	 * Builds a width by height rectangle standing on pos: corners at x = ±width/2 and y = 0 or
	 * -height (above pos in jPCT's y-down space), each rotated about the Y axis by angle and then
	 * moved to pos. The type is DECO_LEFT or DECO_RIGHT from isLeft, passed through
	 * TriFaceObjType.invert when invert is set.
	 */
	public void addDecoTri(float distance, boolean isLeft, SimpleVector pos, float width, float height, float angle, SubTex subTex, boolean invert) {
		float hw = width * 0.5f;
		SimpleVector s = new SimpleVector(-hw, -height, 0);

		s.rotateY(angle);
		s.add(pos);
		// p00 and p10 are the raised corners, p01 and p11 the ones at pos height; the first digit
		// gives the x side.
		SimpleVector p00 = s;
		s = new SimpleVector(-hw, 0, 0);
		s.rotateY(angle);
		s.add(pos);
		SimpleVector p01=s;
		s = new SimpleVector(hw, 0, 0);
		s.rotateY(angle);
		s.add(pos);
		SimpleVector p11 = s;
		s = new SimpleVector(hw, -height, 0);
		s.rotateY(angle);
		s.add(pos);
		SimpleVector p10 = s;
		
		TriFaceObjType type = TriFaceObjType.DECO_RIGHT;
		if(isLeft) {
			type = TriFaceObjType.DECO_LEFT;
		}
		// Inverted quads swap u0 and u1 so the image is mirrored left to right, matching the copy
		// placed on the other side.
		if(invert) {
			type = TriFaceObjType.invert(type);
			tfo.add(type, distance, p10, subTex.u0, subTex.v0, p00, subTex.u1, subTex.v0, p01, subTex.u1, subTex.v1);
			tfo.add(type, distance, p10, subTex.u0, subTex.v0, p01, subTex.u1, subTex.v1, p11, subTex.u0, subTex.v1);
		} else {
			tfo.add(type, distance, p10, subTex.u1, subTex.v0, p00, subTex.u0, subTex.v0, p01, subTex.u0, subTex.v1);
			tfo.add(type, distance, p10, subTex.u1, subTex.v0, p01, subTex.u0, subTex.v1, p11, subTex.u1, subTex.v1);
		}
	}

	/**
	 * Places evenly spaced decorations from startD toward lastD, which means the full path when
	 * non-positive. isLR 1 adds an inverted copy at -lpos, and isRoadBased 0 selects the
	 * ground-following placement over the path-following one.
	 */
	public void addPlaneRepeatable(Object3D ground, SubTex subTex, float interval, float lpos, float ypos, float startD, float lastD, float width, float height, float angle, int isLR, int isRoadBased) {
		if(lastD<=0) lastD = roadInfo.fullDistance;
		float len = lastD-startD;
		int divide = (int) (len / interval);
		// The span is split into (int)(len/interval) equal pieces with one quad at the start of
		// each, so none lands on lastD: startD 0, lastD 1000, interval 300 gives 3 pieces of 333.3
		// at 0, 333.3 and 666.7.
		float unit = len / divide;
		for(int i=0; i<divide; i++) {
			float distance = startD+i*unit;
			if(isRoadBased==0) {
				addDecoPlane(ground, subTex, distance, lpos, ypos, width, height, angle, false);
				if(isLR==1) {
					addDecoPlane(ground, subTex, distance, -lpos, ypos, width, height, angle, true);
				}
			} else {
				addDecoPlaneRoadBased(ground, subTex, distance, lpos, ypos, width, height, angle, false);
				if(isLR==1) {
					addDecoPlaneRoadBased(ground, subTex, distance, -lpos, ypos, width, height, angle, true);
				}
			}
		}
	}

	/**
	 * Scatters decorations with irregular spacing: the first sits at startD plus
	 * GeometryUtils.rnd(0, 0.5f) times interval, each next one a further rnd(0.5f, 1.5f) times
	 * interval on, while the distance stays below lastD.
	 */
	public void addPlaneRandomRepeatable(Object3D ground, SubTex subTex, float interval, float lpos, float ypos, float startD, float lastD, float width, float height, float angle, int isLR) {
		if(lastD<=0) lastD = roadInfo.fullDistance;

		for(float distance = startD+GeometryUtils.rnd(0, 0.5f)*interval; distance<lastD;distance += GeometryUtils.rnd(0.5f, 1.5f)*interval) {
			addDecoPlane(ground, subTex, distance, lpos, ypos, width, height, angle, false);
			if(isLR==1) {
				addDecoPlane(ground, subTex, distance, -lpos, ypos, width, height, angle, true);
			}
		}
	}
	/**
	 * Two-sided scatter: each step places one quad at about lpos and an inverted one at about
	 * -lpos, each with its own texture, its lateral offset scaled by rnd(0.8f, 1.2f) and its
	 * distance shifted by rnd(-0.3f, 0.3f) times interval.
	 */
	public void addPlaneRandomRepeatable(Object3D ground, SubTex[] subTexArray, float interval, float lpos, float ypos, float startD, float lastD, float width, float height, float angle) {
		if(lastD<=0) lastD = roadInfo.fullDistance;

		for(float distance = startD+GeometryUtils.rnd(0, 0.5f)*interval; distance<lastD;distance += GeometryUtils.rnd(0.5f, 1.5f)*interval) {
			// Texture index is the truncated value of rnd(0, length), drawn separately for each
			// side.
			int subR = (int) GeometryUtils.rnd(0, subTexArray.length);
			float lp = lpos * GeometryUtils.rnd(0.8f, 1.2f);
			addDecoPlane(ground, subTexArray[subR], distance + GeometryUtils.rnd(-0.3f, 0.3f)*interval, lp, ypos, width, height, angle, false);
			subR = (int) GeometryUtils.rnd(0, subTexArray.length);
			lp = lpos * GeometryUtils.rnd(0.8f, 1.2f);
			addDecoPlane(ground, subTexArray[subR], distance + GeometryUtils.rnd(-0.3f, 0.3f)*interval, -lp, ypos, width, height, angle, true);
		}
	}
}
