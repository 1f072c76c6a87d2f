/*
 * Draws two road effects: skid marks behind one car, and animated fence-scrape sparks for any
 * number of prepared cars. startTireMark records the car's road-space position as (distance along
 * track, height, lateral offset). While the mark is running, update lays one flat quad pair from
 * the last recorded position to the current one every fifth call. prepareFenseClashEffect must run
 * for a car before playFenseClashEffect has any effect on it; it builds a hidden left and right
 * plane, each with a frame animation. One fire particle emitter is shared by both sides of every
 * car and is re-parented to whichever plane played last.
 */
package com.raldador.tar.effects;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.tar.components.CarInGame;
import com.raldador.tar.components.GameView3D;
import com.raldador.tar.components.ParticleEmitor;
import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadEffectManager 
{
	public static final String KTexClashFenseEffectName = "effect_clash_fense.png";	
	public static final int KTexClashFenseEffectFrameCount = 3;
	
	private static final float KTireMarkSegmentWidth = 0.5f;
	/**
	 * Sideways gap between the two strips of a mark: each strip's centre sits half of this (1.0)
	 * to either side of the car's offset.
	 */
	private static final float KTireMarkSegmentParallelInterval = 2.0f;
	private static final String TEX_TIRE_MARK = null;	
	
	private GameView3D game;
	private boolean tireMarkBegin = false;
	/**
	 * Both positions hold road-space values (distanceAbs, y, offset), not world coordinates;
	 * createOneMarkSegment turns them into world points.
	 */
	private SimpleVector lastTireMarkPos = new SimpleVector();
	private SimpleVector curTireMarkPos = new SimpleVector();
	private ArrayList<Object3D> tireMarks;
	/**
	 * Counts update calls; a segment is laid when it reaches tireMarkTickCount.
	 */
	private int tireMarkTick = 0;
	private int tireMarkTickCount = 5;
	
	private CarInGame player;

	private ParticleEmitor fire_light = null;
	
	/**
	 * Keys in insertion order, so update can walk the SparseArray without iterating it directly.
	 */
	private ArrayList<Integer> clashFenseCars;
	private SparseArray<Object[]> clashFenseEffects; 	// [0] frontLeft3DObj [1]frontLeftTextureAnim 
														// [2]frontRight3DObj [3] frontRightTextureAnim
	
	public RoadEffectManager(GameView3D game)
	{
		this.game = game;

		// Textures are registered in the global manager only when missing, so building a second
		// manager does not load them again.
		TextureManager texMgr = TextureManager.getInstance();
		{	
					
			if (TEX_TIRE_MARK != null && !texMgr.containsTexture(TEX_TIRE_MARK))
			{	

				Texture tex = new Texture(Utils.rawIS(TEX_TIRE_MARK), true);
				tex.enable4bpp(true);
				texMgr.addTexture(TEX_TIRE_MARK, tex);
			}	

			if (!texMgr.containsTexture("fire_light.png") )
			{	

				texMgr.addTexture("fire_light.png", new Texture(Utils.rawIS("fire_light.png"), true));
			}	
			
		}
				
		tireMarks = new ArrayList<Object3D>();
				
		
		clashFenseCars = new ArrayList<Integer>();
		clashFenseEffects = new SparseArray<Object[]>();
		
		// A single emitter serves both sides of every car; playFenseClashEffectWithCar moves it
		// onto the plane being played.
		fire_light = ParticleEmitor.createEmitor( game.particleManager , "fire_light.png",-1,	0.3f,0.5f, 0.25f, 0.4f, 50, 50,new SimpleVector(0.2f,0.2f, 0f),
				0.0f,false,	1.0f );

		fire_light.setGrowSize(0.5f);
		fire_light.setTangentVelocity(new SimpleVector(1f,1f,1f));		

		fire_light.setVelocityInfo(new SimpleVector( 0, 0, 0 ), new SimpleVector( 0, 0, -17 ), new SimpleVector( 0.5f, 0.5f, 0.5f ) );
		game.particleManager.addEmitor(fire_light);
	}
	
	public void cleanup()
	{
		// Only the list is emptied; each segment was also added to the world in
		// createOneMarkSegment.
		tireMarks.clear();
	}
	public void startTireMark(CarInGame targetCar)
	{
		player = targetCar;
		tireMarkBegin = true;
		tireMarkTick = 0;
		// Seeds the start point so the first segment begins where the skid began. With the tick
		// reset, that segment appears on the fifth update.
		lastTireMarkPos.set(targetCar.distanceAbs, targetCar.getPos().y, targetCar.offset );
	}
	
	public void stopTireMark()
	{
		// Segments already laid stay in place; only new ones stop.
		tireMarkBegin = false;
	}
	
	public boolean isTireMarkRunning()
	{
		return tireMarkBegin;
	}
	
	public void prepareFenseClashEffect(CarInGame targetCar)
	{
		//clash fense effect
		TextureManager texMgr = TextureManager.getInstance();
		if (!texMgr.containsTexture(KTexClashFenseEffectName) )
		{	
			Texture tex = new Texture(Utils.rawIS(KTexClashFenseEffectName), true);
			texMgr.addTexture(KTexClashFenseEffectName, tex);
		}	

		// Effects are found by the car's hashCode, so play calls must pass the same car instance.
		int key = targetCar.hashCode();
		// A repeated call for the same car creates nothing new.
		if (clashFenseEffects.indexOfKey( key) == -1)
		{
			clashFenseCars.add( key );
			Object[] frontLeft = createFenseClashEffect(game.getWorld());
			Object[] frontRight = createFenseClashEffect(game.getWorld());
			// Flattens both pairs into the four-slot layout that the play, stop and update methods
			// index into.
			clashFenseEffects.put(key,new Object[]{frontLeft[0], frontLeft[1], frontRight[0], frontRight[1]});
		}
	}
	
	/**
	 * @param targetCar
	 * @param frontLeft 0:no change  1:forceplay  -1:stop
	 * @param frontRight 0:no change  1:forceplay  -1:stop
	 */public void playFenseClashEffect(CarInGame targetCar, int frontLeft, int frontRight)
	{		
		// A car that was never prepared gets null, and the call does nothing.
		Object[] objs = clashFenseEffects.get(targetCar.hashCode());
		if (objs != null)
		{
			// Left is handled before right, so when both sides play, the shared emitter ends up
			// attached to the right plane.
			if (frontLeft > 0)//force play
			{
				playFenseClashEffectWithCar(targetCar, true, objs);
			}
			else if( frontLeft < 0) // force stop 
			{
				stopFenseClashEffect(true, objs);
			}
			
			if (frontRight > 0)
			{
				playFenseClashEffectWithCar(targetCar, false, objs);
			}
			else if( frontRight < 0)
			{
				stopFenseClashEffect(false, objs);
			}
		}
	}
	
	public void update(float timeElasped)
	{		
		// update tire-mark & clash-fense
		if (tireMarkBegin)
		{
			// Pre-increment with a count of 5 lays a segment on the 5th, 10th, 15th… call while
			// running.
			if (++tireMarkTick >= tireMarkTickCount)
			{
				tireMarkTick = 0;
				curTireMarkPos.set(player.distanceAbs, player.getPos().y, player.offset );
				Object3D segment = createOneMarkSegment(lastTireMarkPos, curTireMarkPos);
				tireMarks.add(segment);
				
				lastTireMarkPos.set(curTireMarkPos);
			}
		}
		
		// Animations advance every frame whether or not they play; a stopped TextureFrameAnimation
		// ignores update.
		int cc = clashFenseCars.size();
		for (int i = 0; i < cc; i++)
		{
			int key = clashFenseCars.get(i);
			Object[] objs = clashFenseEffects.get(key);
			updateFenseClashEffect(objs, timeElasped);
		}
	}
	
	private Object3D createOneMarkSegment(SimpleVector startPos, SimpleVector endPos)
	{
		Log.v("ROAD EFFECT", "Tire Mark, From: " + startPos.toString() + ", To: " + endPos.toString());
		RoadInfo roadInfo = game.getRoadInfo();
		
		// Both lookups take the distance along the track, held in the x slot of the road-space
		// vector.
		float startForward = roadInfo.getForward(startPos.x);
		WayPoint sPoint = roadInfo.getLastWayPoint(startPos.x);
		
		float endForward = roadInfo.getForward(endPos.x);
		WayPoint ePoint = roadInfo.getLastWayPoint(endPos.x);
		
		// kZoff is half a strip's width (strips are 0.5 wide); kPlaneYOff shifts the mark by -0.5
		// in y.
		float kZoff = -0.25f;
		float kPlaneYOff = -0.5f;
		
		// The lateral argument is the negated car offset. For offset z = 3, the s strip spans
		// -4.25 to -3.75 and the e strip spans -2.25 to -1.75 aside from the waypoint.
		SimpleVector s00 = sPoint.posAside(startForward, -startPos.z - KTireMarkSegmentParallelInterval / 2.0f - kZoff);
		s00.y += kPlaneYOff;
		SimpleVector s01 = sPoint.posAside(startForward, -startPos.z - KTireMarkSegmentParallelInterval / 2.0f + kZoff);				
		s01.y += kPlaneYOff;
		SimpleVector s10 = ePoint.posAside(endForward, -endPos.z - KTireMarkSegmentParallelInterval / 2.0f - kZoff);				
		s10.y += kPlaneYOff;
		SimpleVector s11 = ePoint.posAside(endForward, -endPos.z - KTireMarkSegmentParallelInterval / 2.0f + kZoff);				
		s11.y += kPlaneYOff;
		
		SimpleVector e00 = sPoint.posAside(startForward, -startPos.z + KTireMarkSegmentParallelInterval / 2.0f - kZoff);				
		e00.y += kPlaneYOff;
		SimpleVector e01 = sPoint.posAside(startForward, -startPos.z + KTireMarkSegmentParallelInterval / 2.0f + kZoff);				
		e01.y += kPlaneYOff;
		SimpleVector e10 = ePoint.posAside(endForward, -endPos.z + KTireMarkSegmentParallelInterval / 2.0f - kZoff);				
		e10.y += kPlaneYOff;
		SimpleVector e11 = ePoint.posAside(endForward, -endPos.z + KTireMarkSegmentParallelInterval / 2.0f + kZoff);				
		e11.y += kPlaneYOff;
		
		// Four triangles form two quads, one per strip, each mapped over the full 0..1 texture
		// range.
		Object3D plane = new Object3D(4);
		plane.addTriangle(s10, 1.0f, 0f, s00, 0f, 0f, s01, 0f, 1f);
		plane.addTriangle(s10, 1.0f, 0f, s01, 0f, 1f, s11, 1f, 1f);

		plane.addTriangle(e10, 1.0f, 0f, e00, 0f, 0f, e01, 0f, 1f);
		plane.addTriangle(e10, 1.0f, 0f, e01, 0f, 1f, e11, 1f, 1f);
		// Culling is off so the flat mark shows from either side.
		plane.setCulling(false);
		plane.setTransparency(255);		
		plane.getMesh().compress();		
		plane.build();
		
		plane.setTexture(TEX_TIRE_MARK);
		
		game.getWorld().addObject(plane);
		return plane;
	}
	
	private Object[] createFenseClashEffect(World world)
	{
		// Local quad is 5 long along z, centred on the origin, spanning y from 0 to -2.
		float length = 5.0f;
		float yOff = 2.0f;
		
		SimpleVector s00h = new SimpleVector( 0, -yOff, length*0.5f);
		SimpleVector s01h = new SimpleVector(  0,  0, length*0.5f);	
		
		SimpleVector s11h = new SimpleVector(  0,  0, -length*0.5f);
		SimpleVector s10h = new SimpleVector( 0, -yOff, -length*0.5f);
		
		Object3D plane = new Object3D(2);
		plane.addTriangle(s10h, 1.0f, 0f, s00h, 0f, 0f, s01h, 0f, 1f);
		plane.addTriangle(s10h, 1.0f, 0f, s01h, 0f, 1f, s11h, 1f, 1f);
		
		plane.setCulling(false);
		plane.setTransparency(255);		
		plane.getMesh().compress();		
		plane.build();
		plane.setTexture(KTexClashFenseEffectName);
		
		// A 2×2 tile grid holds the 3 frames; each frame lasts 0.05 in update's time units,
		// looping.
		TextureFrameAnimation effetFrame = new TextureFrameAnimation(2, 2, KTexClashFenseEffectFrameCount, 0.050f, true);
		effetFrame.attachToObject(plane);
		// Hidden until playFenseClashEffectWithCar shows it.
		plane.setVisibility(false);
		world.addObject(plane);
		
		return new Object[]{plane, effetFrame};
	}
	

	//play fenss-clash startTick
	private void playFenseClashEffectWithCar(CarInGame targetCar , boolean fronLeft, Object[] objs)
	{
		RoadInfo roadInfo = game.getRoadInfo();
		// Places the plane 0.12 inside the road edge; dir picks the side, +1 for left and -1 for
		// right.
		float offInside = roadInfo.roadHalfWidth - 0.12f;
		float dir = fronLeft ? 1.0f:-1.0f;
		

		WayPoint wayPoint = roadInfo.getLastWayPoint(targetCar.distanceAbs);
		float forward = roadInfo.getForward(targetCar.distanceAbs);
		SimpleVector pos = wayPoint.posAside(forward ,  dir * (offInside));

		Object3D obj;
		TextureFrameAnimation effetFrame;
		if (fronLeft)
		{
			obj = (Object3D) objs[0];//frontLeft3DObj
			effetFrame = (TextureFrameAnimation) objs[1];//frontLeftTextureAnim
		}
		else
		{
			obj = (Object3D) objs[2];//frontRight3DObj
			effetFrame = (TextureFrameAnimation) objs[3];//frontRightTextureAnim
		}
		
		obj.setVisibility(true);
		// Transforms are cleared first so repeated plays set the pose instead of adding to it.
		obj.clearTranslation();
		obj.clearRotation();
		// Turns the plane to the waypoint heading, plus a quarter turn.
		obj.rotateY(- wayPoint.angleH + (float) Math.PI * 0.5f);
		obj.translate( pos.x, pos.y, pos.z );

			//remove parent
			Object3D[] oParates = fire_light.getParents();
			for (Object3D o : oParates) 
			{
				o.removeChild(fire_light);
			}			
			
			obj.addChild(fire_light);
			
			fire_light.clearTranslation();
			// This offset is relative to the parent plane.
			fire_light.translate(0, -1f, 2f);
		
		// An animation already running is left alone, so calling play every frame does not keep
		// resetting it to frame 0.
		if (!effetFrame.isAnimating())
		{
			effetFrame.start();
		}

			fire_light.enable();
		game.shakeScreen(true);
	}
	
	/**
	 * The emitter and screen shake are shared, so stopping either side switches them off for both.
	 */
	private void stopFenseClashEffect(boolean fLeft, Object[] objs)
	{
		Object3D obj;
		TextureFrameAnimation effetFrame;
		if (fLeft)
		{
			obj = (Object3D) objs[0];
			effetFrame = (TextureFrameAnimation) objs[1];
		}
		else
		{
			obj = (Object3D) objs[2];
			effetFrame = (TextureFrameAnimation) objs[3];
		}
		obj.setVisibility(false);

			fire_light.disable();
			
		effetFrame.stop();
		
		game.shakeScreen(false);
	}
	
	private void updateFenseClashEffect(Object[] objs, float timeElapsed)
	{
		// Slots 1 and 3 hold the left and right animations in the layout built by
		// prepareFenseClashEffect.
		TextureFrameAnimation afLeft = (TextureFrameAnimation) objs[1];//frontLeftTextureAnim
		afLeft.update(timeElapsed);
		
		TextureFrameAnimation afRight = (TextureFrameAnimation) objs[3];//frontRightTextureAnim
		afRight.update(timeElapsed);
	}
}
