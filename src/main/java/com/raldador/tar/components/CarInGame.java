/*
 * Represents one race car as a jPCT dummy Object3D whose 3D pose is derived from its position
 * along a waypoint road: round, waypoint index, distance into the current segment (forward),
 * lateral offset, and heading relative to the road (theta). Each frame, update() moves speed
 * toward targetSpeed, turns speed into forward and sideways travel, and rolls across waypoints and
 * laps. It then clamps the car inside the fences, and moveObj() rebuilds the transform and the
 * distance used for ranking. For the player, update() also handles car collisions, item, gold and
 * speed-pad pickups, and drifting. npcRobot steers opponents, and npcAttackedByItem puts
 * non-player cars out of control until update() applies a queued nextStatus. The status field
 * packs a primary state in the high byte and a sub state in the low byte.
 */
package com.raldador.tar.components;

import com.raldador.tar.ai.AIControlBase;
import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.ConfigDebug;
import com.raldador.tar.data.DriftData;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.ItemBody;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tar.effects.Animator3D;
import com.raldador.tar.effects.CarSpeedLineEffect;
import com.raldador.tar.effects.CarSpeedTrailEffect;
import com.raldador.tar.effects.PlaneAnimEffect;
import com.raldador.tar.effects.Shield3D;
import com.raldador.tar.service.AIEventCallback;
import com.raldador.tar.service.AIProfile;
import com.raldador.tar.service.SharedResources;
import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.InputStream;
import java.util.ArrayList;

import speedbase.android.realbotou.com.GeometryUtils;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * CarInGame - Represents a car object displayed in game
 * Extends JPCT Object3D, support update along with road way.
 */
public class CarInGame extends Object3D implements AIEventCallback ,Comparable<CarInGame>{

	
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 8799996927110464631L;
	/**
	 * Car kinds stored in type. The class tests type against these values by equality, and
	 * player-only behaviour such as pickups, drifting and fence slowdown hangs on kPlayer.
	 */
	public static final int kPlayer = 1;
	public static final int kOpponent = 2;
	public static final int kPasserby = 4;
	public static final int kBoss = 8;
	
	// Effect textures
	public static final String KTexLightningEffectName = "effect_lightning.png";
	public static final int KTexLightningEffectFrameCount = 7;
	public static final String KTexBombEffectName = "effect_bomb.png";
	public static final int KTexBombEffectFrameCount = 7;
	public static final String KTexPickGoldEffectNameA = "effect_pick_gold_a.png";
	public static final String KTexPickItemEffectNameA = "effect_pick_item_a.png";
	public static final String KTexPickItemEffectNameB = "effect_pick_item_b.png";
	
	// Sub Status
	protected static final int STATUS_SUB_MASK       = 0x00FF;
	/**
	 * Sub states live in the low byte (STATUS_SUB_MASK) and are combined with a primary state by
	 * OR, for example STATUS_SUB_OOC_MISSILE|STATUS_PRIM_OOC.
	 */
	protected static final int STATUS_SUB_ACC_BOOST = 0x0001;	// ACC after got ACC Item
	protected static final int STATUS_SUB_ACC_GAS =   0x0002;   // Release Gas
	protected static final int STATUS_SUB_OOC_MISSILE = 0x0005;	// Out of Control status, after got Missile
	protected static final int STATUS_SUB_OOC_LIGHTNING = 0x0006; // After got Lightning attack
	protected static final int STATUS_SUB_OOC_GAS = 0x0007;		  // Knocked away by a collision
	
	// Primary Status
	protected static final int STATUS_PRIM_MASK = 0xFF00;
	/**
	 * Primary states live in the high byte (STATUS_PRIM_MASK). Out of control (OOC) skips
	 * updateMovingStatus in update, so targetSpeed keeps whatever the attack set.
	 */
	protected static final int STATUS_PRIM_NORMAL = 0x0000;		// Normal status
	protected static final int STATUS_PRIM_ACC = 0x0100;		// ACC
	protected static final int STATUS_PRIM_OOC = 0x0200;		// Out of Control
	
	/**
	 * One of kPlayer, kOpponent, kPasserby or kBoss, set by the factory methods before reset()
	 * runs, because reset() and addEffects() branch on it.
	 */
	public int type = 0;
	
	// Moving speed
	public float speed = 0.0f;
	
	// Car specific max speed
	protected float initBaseMaxSpeed = 0;

	// Car specific max speed
	public float baseMaxSpeed = 0;
	
	// Target Speed(Maybe modified by speed item
	protected float targetSpeed = 0;
	
	// Acceleration
	public float acceleration;

	// Steering control factor
	protected float ctrl;

	protected int level_cond_count = 0;
	
	// Car type
	public CarInfo carType;
	
	/**
	 * Root visual mesh and direct child of this dummy object; the wheels, shadow, speed trail,
	 * smoke emitter and opponent header hang below it, so body rotations carry them along.
	 */
	protected Object3D body;
	protected Object3D wheelFront, wheelFront_l, wheelFront_r, wheelBack;
	/**
	 * Kept at a fixed local translation; moveObj re-applies it every frame for the player.
	 */
	protected Object3D shadow;
	
	/**
	 * Owning game view, used for sounds, UI, road managers, the list of all cars and the player
	 * reference; the factories set it before reset() dereferences it.
	 */
	public GameView3D game= null;
	
	// Acitve or not
	public boolean active = true;
	
	/**
	 * Packed primary|sub state. nextStatus is copied into it once nextStatusTick counts down to
	 * zero in update(); a tick of -1 means nothing is pending.
	 */
	protected int status = 0;
	protected int nextStatus = 0;
	protected float nextStatusTick = -1.0f;
	
	// Round ID ( 0/1/2/. . . /round No. - 1 )
	public int round = 0;
	
	// Current registered waypoint id within current round
	public int wpIndex = 0;
	
	// Distance from last waypoint
	public float forward = 0.0f;
	
	// Offset aside 
	public float offset = 0;
	
	// Simple position vector
	protected SimpleVector pos;
	
	// Angles in local view(Rotation along x and y axes)
	protected float angleH, angleV;
	
	// Car's angle against road direction
	protected float theta;
	
	// Car in moving status
	private boolean moving = true;
	
	public boolean autoMode = false;
	
	public int rank = 0;
	/**
	 * Total distance travelled including completed laps, recomputed in moveObj; compareTo sorts on
	 * it.
	 */
	public float distance = 0.0f;
	// 当前圈内的距离
	public float distanceAbs = 0.0f;
	/**
	 * Road the car follows; fullDistance is one lap, wpCount the number of waypoints, and
	 * roadHalfWidth bounds offset on both sides.
	 */
	public RoadInfo roadInfo = null;
	
	/**
	 * Per-NPC flags written by the player's checkNPCStatus, not by the NPC itself; they gate the
	 * "be careful" voice to once per overtake.
	 */
	private boolean npcOvertakePlayer = false;
	private boolean npcBehindPlayer = false;
	private boolean playerAutoDrive = false;
	private boolean playerStrengthBoost = false;
	
	// Cool-down before picking road items again
	private float eventPickItemTick = 0.0f;
	
	/**
	 * Effects are built in addEffects. The bomb, lightning and speed trail exist for every car,
	 * while the pick, speed-line and shield effects are only created for the player and stay null
	 * otherwise.
	 */
	private PlaneAnimEffect effectBomb = null;
	
	private PlaneAnimEffect effectPickItem = null;
	
	private PlaneAnimEffect effectLightning= null;
	
	private CarSpeedTrailEffect effectSpeedTrail = null;	
	
	private CarSpeedLineEffect effectSpeedLine = null;
	
	private Shield3D effect_shield = null;
	
	// Effect for picking items or powerups
	private PlaneAnimEffect effectPickGoldA;
	
	private PlaneAnimEffect effectPickItemA;
	
	private PlaneAnimEffect effectPickItemB;
	
	// Smoothing factor for angle interpolation
	private static final float KAngleSmoothRate = 0.2f;
	
	// Minimum drifting angle
	private static final float KDriftAngleThreshold = 0.01f;
	
	// Drift current turn angle
	private float driftCurAngle = 0.0f;
	
	// Drift target turn angle( Reach it by interpolation from current angle)
	private float driftTargetAngle = 0.0f;
	
	// Drift Prepare
	static final float driftTiming = 0.3f; 
	
	// Drift prepare angle
	private float driftPrepareAngle;
	
	// Drift prepare timeout
	private float driftPrepareTick = -1.0f;
	
	// Normal smoke emitor
	private ParticleEmitor emitorNormalSmoke;
	
	// Pick item effect duration
	private long emitorItemPickTick = 600;
	
	// Tick for last show the item pick emitor
	private long lastEmitorItemPickTime = 0;
	
	// 吸铁石 状态
	private boolean magnet_enabled = false;
	/**
	 * Seconds of magnet left; counted down only in the player's branch of update, and
	 * magnet_enabled drops when it reaches zero.
	 */
	private float magnet_during_time = 0;
	
	// NPC Attack by item animator
	private Animator3D animNPCAttackedByItem;
	
	/**
	 * Billboard marker attached only to opponents. It bobs vertically, reversing direction every
	 * second, and is hidden while its car is just behind the player.
	 */
	protected Object3D header = null;
	protected int head_move_direction = -1 ;
	protected float head_anim_time = 1.0f;
	
	/**
	 * Cool-down after a road item is picked; checkRoadItems is not called again until
	 * eventPickItemTick has counted down past zero.
	 */
	private static final float KPickItemDisableDuration = 0.5f;
	
	/**
	 * Missiles and lightning in sequence mode share the same scheme: a tick that counts down and a
	 * remaining count, both driven from update().
	 */
	private static final float KSequenceLaunchMissileInterval = 0.5f;
	
	private float sequenceLaunchMissileTick = -1;
	
	private float sequenceLaunchMissileCount;
	
	// Interval to launch lightning in sequence mode
	private static final float KSequenceLaunchLightningInterval = 0.5f;
	
	private float sequenceLaunchLightningTick = -1;
	
	// Remaining count to launch lightning
	private float sequenceLaunchLightningCount;
	
	// Power/Acc Item event
	private PowerItemEventAcc eventAcc;
	
	// Gas release event
	private PowerItemEventGas eventGas;
	
	// Get drift index
	private int m_drift_index = 0;
	
	// Current drift
	public DriftData m_current_drift = null;
	
	// 车体数据
	private ItemBody m_body = new ItemBody();


	//道路中心点
	SimpleVector m_road_center_point = new SimpleVector();
    /**
     * Makes the first moveObj after reset seed the last angles with the current ones, so smoothing
     * does not blend with a heading left from an earlier run.
     */
    private boolean initialStatus = true;
    private float lastAngleH;
    private float lastAngleV;
    
    // Interpolated angles applied to the object
    private float iAngleH;
    /**
     * Smoothed angles actually applied to the transform; angleH/angleV keep the raw values.
     */
    private float iAngleV;

    /**
     * Lightning range unit: doLightning hits cars from 20 behind to 200 ahead of this car's lap
     * distance.
     */
    public static final float KOVERTAKINGLENGTH = 10.0f;
    
    public boolean is_drifting = false;
	/**
	 * Constructor
	 */
	protected CarInGame(Object3D dummy) {
		// The dummy passed in becomes the invisible root; factories create it with
		// Object3D.createDummyObj().
		super(dummy);
	}
	
	/**
	 * Create a car object, used to display in game 3d world
	 * 
	 * @param carInfo
	 * @param game
	 * @param road
	 * @return always null
	 */
	public static CarInGame createFromModel( CarInfo carInfo, GameView3D game, RoadInfo road, int CAR_TYPE, SharedResources.CarModelResource model )
	{
		return null;
	}
	
	/**
	 * create a car mode from object3d model
	 * 
     * @param carType
     * @param game
     * @param road
     * @param body
     * @return single car instance
	 */
	public static CarInGame createFromModel(CarInfo carType, GameView3D game, RoadInfo road, int CAR_TYPE, 
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow)
	{
		// Delegates with no NPC profile and a factor of 0.
		return createFromModel(carType, game, road, CAR_TYPE, body, fwheel, rwheel, shadow, null, 0.0f);
	}
	
	/**
	 * Clones each model so every car owns separate Object3D instances, and attaching or
	 * transforming them leaves the shared source models untouched.
	 */
	public static CarInGame createFromModel(CarInfo carType, GameView3D game, RoadInfo road, int CAR_TYPE, 
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow, 
			AIProfile.NPC npcAI, float npcAIFactor)
	{
		Object3D bdy, fwl, rwl, shw;
		bdy = body.cloneObject();
		fwl = fwheel.cloneObject();
		rwl = rwheel.cloneObject();
		shw = shadow.cloneObject();
		
		return createFromModelEx(carType, game, road, CAR_TYPE, bdy, fwl, rwl, shw, npcAI, npcAIFactor);
	}

	/**
	 * Builds the hierarchy before addEffects and reset. addEffects attaches effects to body and,
	 * for the player, prepares the fence-clash effect that reset() then calls, so this order must
	 * stay.
	 */
	private static CarInGame createFromModelEx(CarInfo carType, GameView3D game, RoadInfo road, int CAR_TYPE, 
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow, 
			AIProfile.NPC npcAI, float npcAIFactor)
	{
		//载入汽车模型
		Object3D obj = Object3D.createDummyObj();
		
		CarInGame car = new CarInGame(obj);
		
		car.carType = carType;
		car.body = body;
		car.wheelFront = fwheel;
		car.wheelBack = rwheel;
		car.shadow = shadow;
		car.addChild(car.body);
		car.body.addChild(car.wheelFront);
		car.body.addChild(car.wheelBack);
		car.body.addChild(car.shadow);
		// Same local shadow offset that moveObj restores for the player.
		car.shadow.translate(0, -0.01f, -0.2f);
		
		// Length and width feed checkCollisionWithNPC, where half the sum of two cars' sizes is
		// the overlap limit.
		car.m_body.setCarLength(carType.carLength);
		car.m_body.setCarWidth(carType.carWidth);

		car.type = CAR_TYPE;
		car.game = game;
		
		car.roadInfo = road;
		car.addEffects();
		
		// Only opponents get the header marker; its visibility is later driven by the distance
		// check in update().
		if ( car.type == CarInGame.kOpponent )
		{
			car.header = SharedResources.instance().getHeaderModel();
			car.header.setBillboarding(true);
			car.body.addChild(car.header);
		}
		
		car.reset();
		return car;
	}
	
	/**
	 * Create a passer-by car
	 */
	public static CarInGame createPasserCar(CarInfo carType, GameView3D game, RoadInfo road, 
			Object3D body, Object3D fwheel, Object3D rwheel, Object3D shadow)
	{
		// Unlike createFromModel, the passed models are attached as given without cloning.
		CarInGame car = new CarInGame(Object3D.createDummyObj());
		
		car.type = kPasserby;
		car.carType = carType;
		car.body = body;
		car.wheelFront = fwheel;
		car.wheelBack = rwheel;
		car.shadow = shadow;
		car.addChild(car.body);
		car.body.addChild(car.wheelFront);
		car.body.addChild(car.wheelBack);
		car.body.addChild(car.shadow);
		car.shadow.translate(0, -0.01f, -0.2f);
		
		car.setAI(new AIProfile.NPC(), 0.5f);
		car.game = game;
		car.roadInfo = road;
		car.addEffects();
		
		car.reset();
		return car;
	}

	/**
	 * Puts the car back at the road start with zero speed and no movement until moveStart(). It
	 * needs roadInfo, carType and game already set, and is safe to call again when a car is
	 * reused.
	 */
	public void reset() {
		body.clearTranslation();
		body.clearRotation();
		
		enableCollision = true;
		active = true;
		
		//出生点
		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;
		//设置出生点
		m_body.setDistance(0);
		m_body.setOffset(0);

		// With theta 0 this matches the heading formula in update: atan2(0, cosV) is 0 for a
		// positive cosV, so angleH equals wp.angleH, and it is PI for a negative cosV.
		WayPoint wp = (WayPoint)roadInfo.get(0);
		// Calculate direction angles at this way point
		angleH = (float)Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float)Math.asin(wp.sinV);
		theta = 0;
		
		round = 0;
		wpIndex = 0;
		forward = 0;
		offset = 0;
		speed = 0;
		targetSpeed = this.carType.maxSpeed;
		acceleration = 0;
		
		this.moving = false;
		
		// Steering factor derived from the car's offset stat; for example carType.offset 10 gives
		// 10/20 + 1 = 1.5. npcRobot uses it in its sideways-move timing.
		ctrl = (float)(carType.offset/20.0f + 1.0f);
		
		npcOvertakePlayer = false;
		npcBehindPlayer = false;
		playerAutoDrive = false;
		playerStrengthBoost = false;
		
		status = STATUS_PRIM_NORMAL;
		clearNextStatus();
		
		// Events are recreated on every reset, so any running boost or gas timer is dropped. For
		// the player the boost lasts (acc_time + 1) * 2, for example acc_time 1 gives 4.0.
		eventAcc = new PowerItemEventAcc(this);
		eventGas = new PowerItemEventGas(this);
		if(this.type == kPlayer) {
			this.eventAcc.setDuration((float) ((carType.role.acc_time + 1) * 2.0f));
		}
		eventPickItemTick = 0.0f;
		
		//车子生产特效之前，停播别的特效
		if (effectLightning != null)
		{
			effectLightning.stop();
		}
		
		if (effectBomb != null)
		{
			effectBomb.stop();
		}
		
		if ( effectSpeedTrail != null)
		{
			effectSpeedTrail.stop();
		}
		
		if (effectSpeedLine != null )
		{
			effectSpeedLine.stop();
		}
		
		// Called for every car type, with the same -1, -1 arguments that update passes when the
		// car is clear of both fences.
		game.getRoadEffectManager().playFenseClashEffect(this, -1, -1);
		
		//dirft info
		driftTargetAngle = 0.0f;
		driftCurAngle  = 0.0f;
		driftPrepareTick = -1.0f;
		
		// Remove Attcked by Item Animation
		animNPCAttackedByItem = null;
		
		if(effectPickGoldA != null) {
			effectPickGoldA.stop();
		}
		
		if(effectPickItemA != null) {
			effectPickItemA.stop();
		}
		
		if(effectPickItemB != null) {
			effectPickItemB.stop();
		}
		
		// Restores baseMaxSpeed from initBaseMaxSpeed for non-player cars; the player's
		// baseMaxSpeed is set in update each frame instead.
		if(type != kPlayer) {
			aiReset();
		}
		
		sequenceLaunchMissileTick = -1;
		sequenceLaunchLightningTick = -1;
		
		
		// Re-places the smoke emitter at z = -1.8 relative to body, then disableAllEmitor switches
		// it off.
		if(emitorNormalSmoke != null){
			emitorNormalSmoke.clearTranslation();
			emitorNormalSmoke.translate(0,0,-1.8f);
		}
		
		//for pool use
		disableAllEmitor();
	}
	
	/**
	 * Speed restarts from 0 and update() begins integrating movement; until then only effects,
	 * events and timers advance.
	 */
	public void moveStart() {
		speed = 0;
		this.moving = true;
	}
	
	public void moveStop() {
		this.moving = false;
	}
	
	/**
	 * Returns the field itself, not a copy; update() and place() replace it with a new vector from
	 * posAside.
	 */
	public SimpleVector getPos() {
		return pos;
	}
	

	/**
	 * Turn the car aside
	 * @param dTheta
	 */
	public void turn(float dTheta) {
		
		// Ignored unless the game is in racing state. theta is clamped to plus or minus PI/2, so
		// the car can never face backwards relative to the road.
		if(!game.isStatusRacing())
			return;
		theta += ConfigDebug.car_turn_scale*dTheta;
		if(theta > (float)Math.PI/2)
			theta = (float)Math.PI/2;
		if(theta < (float)-Math.PI/2)
			theta = (float)-Math.PI/2;
		
		// Offset also moves directly, scaled by carType.control and slightly by speed; for example
		// dTheta 0.1, speed 0.05 and control 1 give df of about 0.1000005.
		float df = (float)(dTheta*(1.0f+speed/10000.0f))*this.carType.control;
		
		offset += df;
	}
	
	// Get travelled distance
	private float travelledDistance() {
		float d = 0;
		if(wpIndex > 0) {
			WayPoint wp0 = (WayPoint)roadInfo.get(wpIndex - 1);
			// Distance to starting/finish point
			d = wp0.distance;
		}
		return round*roadInfo.fullDistance + d + forward;
	}
	
	// ---------------------------------Movement----------------------------------
	private void updateMovingStatus() {
		float factorMS = 1.0f;
		float factorAcc = 1.0f;

		if(Utils.isStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK)) {
			if(Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK))
			{
				factorMS *= 1.1f;
				factorAcc *= 1.1f;
			}
			
			if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
				factorMS *= getGasReleaseFactor();
				factorAcc *= getGasReleaseFactor();
			}
		}
		
		// 漂移状态 降速
		float factorRoadCurve = 1.0f;
		float factorDrifting = 1.0f;
		
		// Drifting at 5 degrees or more
		if(Math.abs(driftCurAngle) >= 0.08726647f)
		{
			// 漂移降速
			factorDrifting = carType.driftSpeedFactor;
		}
			
		targetSpeed = baseMaxSpeed * factorMS * factorDrifting * factorRoadCurve;
		acceleration = (float)(carType.accSpeed*factorAcc);
	}
	
	/**
	 * Update position
	 * delta: seconds
	 */
	public void update(float delta/*seconds*/,ArrayList<CarInGame> cars) {
		
		// Effects below are updated even if not moving
		if(moving) {
			// Movement runs only after moveStart(). OOC cars keep the targetSpeed set by
			// npcAttackedByItem because updateMovingStatus is skipped, so they coast down toward
			// 0.
			if( ! Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK))
				updateMovingStatus();
			// Get waypoint of this car
			WayPoint wp = (WayPoint)roadInfo.get(wpIndex);
			
			// Guards the player against a zero targetSpeed, for example after a baseMaxSpeed of 0,
			// by falling back to the car's maxSpeed.
			if(type == kPlayer) {
				if(targetSpeed <= 0)
					targetSpeed = this.carType.maxSpeed;
			}
			
			// Updated car speed
			if(speed < targetSpeed) {
				// Linear acceleration toward the target; it can overshoot in one frame, and the
				// check below then pulls speed back.
				speed += acceleration*delta;
			}
			// Deceleration is proportional to the excess: speed 2, target 1, delta 0.02 and f 2
			// give 2 - 1*0.02*2 = 1.96. OOC cars brake five times harder (f 10), except after a
			// collision knock (f 1).
			if(speed > targetSpeed) {
				float f = 2.0f;
				if(Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK))
				{
					if(Utils.isStatus(status, STATUS_SUB_OOC_GAS, STATUS_SUB_MASK))
					{
						f = 1.0f;
					}
					else
					{
						f = 10.0f;
					}
				}
				
				speed -= (speed - targetSpeed) *delta *f;

			}
		
			
			
			// Forward distance and dOffset for elapsed time
			float cosT = (float)Math.cos(theta);
			float sinT = (float)Math.sin(theta);
			// Speed is in distance per millisecond; for example speed 0.05 over delta 0.016
			// travels 0.8 units, split by theta into forward and sideways parts.
			float dL = speed*delta*1000;	// milliseconds
			float dForward = dL*cosT;
			float dOffset = dL*sinT;
			
			// Forward progress is never negative from movement, so forward only drops below zero
			// through place().
			if (dForward < 0)
			{
				dForward = 0;
			}
			
			// Get current progress by distance
			forward += dForward;
			//添加应对 倒车的情况
			if (forward < 0)
			{
				// Adds whole laps until forward is non-negative; -30 with fullDistance 1000
				// becomes 970.
				while (true)
				{
					forward += roadInfo.fullDistance;
					if (forward >= 0)
					{
						break;
					}
					
				}
			}
			
			// Segment length measured at the car's lateral position (offset is negated, as in
			// posAside), so inside and outside lines on a curve have different lengths.
			float ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			
			// Check for way point change
			while(forward > ol) {
				// Forward to next way point
				// Keep moving distance
				forward -= ol;
				// Keeps the leftover distance and steps to the next waypoint; the loop can cross
				// several short segments in one frame.
				wpIndex ++;
				// Passing the last waypoint wraps to waypoint 0 and counts a lap.
				if(wpIndex >= roadInfo.wpCount) {
					//通过重点 更新圈数
					round ++;
					wpIndex = 0;
					if(type == kPlayer) {
						// Get all level related Info
						LevelInfo linfo = game.getLevelInfo();
						// level_type 1 plays lap cues, a special one on the last lap; level_type 0
						// asks the game to check for the end; other values do neither.
						if(linfo.level_type == 1) {
							// Final round?
							if(round == game.total_round - 1 )
							{
								game.doUI(117, null);
			
								final String[] final_round = { "vfx_game_flap_1" };	
				                game.doSound(final_round[0]);
							}
							else if(round < game.total_round - 1 )
							{
								final String[] rage_en = { "game_appraise_1", "game_appraise_2" };	
								// Any result other than 0 picks the second clip.
								final int rage_en_sel = Utils.randomInRange(0, 2);
								game.doSound( rage_en_sel == 0 ? rage_en[0] : rage_en[1] );
							}
						}
						
						if(linfo.level_type == 0) {
							game.checkAndExecuteGameEnd();
						}
					}
				}
				
				// theta is relative to the road, so the change in road heading between segments is
				// subtracted to keep the world heading. For example the road turning by 0.2 with
				// theta 0.1 leaves theta -0.1.
				float oldH = wp.angleH;
				// Get current way point
				wp = (WayPoint)roadInfo.get(wpIndex);

				float dT = wp.angleH - oldH;
				
				theta -= dT;
				theta = GeometryUtils.norm(theta);
				// If normalising pushes theta past plus or minus PI/2, it is clamped to the limit
				// on the side of the turn.
				if(theta > (float)Math.PI/2) {
					if(dT > 0) theta = (float)Math.PI/2;
					else theta = (float)-Math.PI/2;
				}
				if(theta < (float)-Math.PI/2) {
					if(dT < 0) theta = (float)-Math.PI/2;
					else theta = (float)Math.PI/2;
				}
				
				// After a waypoint change, the sideways step is recomputed from the leftover
				// distance only, with the new theta.
				float dL1 = forward;
				cosT = (float)Math.cos(theta);
				sinT = (float)Math.sin(theta);
				dForward= dL1*cosT;
				dOffset = dL1*sinT;
				
				ol = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			}
			
			// Update offset
			offset += dOffset;
			if(type == kPlayer) {
				if( magnet_during_time > 0 )
				{
					// Magnet timer only runs for the player.
					magnet_during_time -= delta;
					if( magnet_during_time <= 0 )
					{
						magnet_enabled = false;
					}
				}
				
				// Return value is not used; the call updates m_current_drift, which picks the
				// speed cap on the next lines.
				isDriftZone();
				if (m_current_drift != null)
				{
					baseMaxSpeed = carType.speedAddition;
				}
				else
				{
					baseMaxSpeed = carType.maxSpeed;
				}
				
				
				
			}
			
			
			// Half the body diagonal projected sideways with the drift yaw added, so a car at an
			// angle keeps its corners inside the fence. For example diagonal_angle 0.4, no drift
			// and diagonal 4 give sin(0.4) * 2 ≈ 0.78.
			float turn_offset  = (float)Math.sin(m_body.diagonal_angle + Math.abs(driftCurAngle)) * m_body.diagonal_length * 0.5f;
			// Clamp margin
			if(offset < -roadInfo.roadHalfWidth+turn_offset) {
				// Clamped to the fence minus the corner margin; clashFense then slows the player
				// and starts the spark effect on that side.
				offset = -roadInfo.roadHalfWidth+turn_offset;
				// Slow down the speed
				clashFense(true);
			} else if(offset > roadInfo.roadHalfWidth-turn_offset) {
				offset = roadInfo.roadHalfWidth-turn_offset;
				// Slow down the speed
				clashFense(false);
			}else
            {
                // Clears the fence effect whenever the car is clear of both sides.
                startStopClashFenseEffect(-1, -1);
            }

			// Collision, overtake voice and pickups are evaluated only from the player's update,
			// which then writes into the other cars.
			if(type == kPlayer && game.isStatusRacing()) {
				// Check if clashing with other NPC car
				checkCollisionWithNPC(cars, delta);
				
				// Check whether behind player or not
				checkNPCStatus(cars);
				
				// Check item occur Or not
				if( eventPickItemTick <= 0)
				{
					// Items are only picked when the cool-down has run out; otherwise it counts
					// down.
					checkRoadItems();
				}
				else
				{
					eventPickItemTick -= delta;
				}
				
				// Check if pickup gold
				checkRoadGolds();
			}
			
			
			
			
			// Synchronize position with waypoint object
			pos = wp.posAside(forward, -offset);
			// pos includes the lateral offset; the centre point uses offset 0 and is read through
			// getRoadCenterPoint.
			m_road_center_point.set(wp.posAside(forward, 0));
			
			// Angle by car orientation
			angleH = GeometryUtils.norm((float)Math.atan2(sinT, wp.cosV*cosT) + wp.angleH);
			// Heading combines road heading and theta; pitch scales the road slope by cos(theta),
			// so driving across a slope tilts less.
			angleV = GeometryUtils.norm((float)Math.asin(wp.sinV*cosT));
			
			moveObj();
			
			// update driift effect, ONLY FOR PLAYER
			if(type == kPlayer)
			{
				// A prepared drift waits driftTiming (0.3 s) before its angle is applied, unless
				// startTurnAction already switched directly.
				if(driftPrepareTick > 0)
				{
					driftPrepareTick -= delta;
					if( driftPrepareTick <= 0)
					{
						driftPrepareTick = -1.0f;
						// Update drift target angle
						setDriftTargetAngle(driftPrepareAngle);
					}
				}
				// Moves a fraction 0.2 * 20 * delta of the remaining angle each frame, for example
				// 0.2 of it at delta 0.05, and snaps when within 0.01 so the comparison can become
				// equal.
				if( driftCurAngle != driftTargetAngle )
				{
					// 平滑效果
					driftCurAngle = Utils.lerpSafe(driftCurAngle, driftTargetAngle, KAngleSmoothRate * 20.0f * delta);
					if(Math.abs(driftTargetAngle - driftCurAngle) <= KDriftAngleThreshold  )
					{
						driftCurAngle = driftTargetAngle;
					}
					
				}
				// Drift yaw is applied to body only; the root keeps following the road heading.
				body.clearRotation();
				body.rotateY(driftCurAngle);
				if ( this.driftTargetAngle != 0 )
				{
					game.onPlayerDriftRunning(this);
				}
			}
			
			// Update animation of attack by item ONLY FOR OPPONENT OR NPC ================================
			if( type != kPlayer && animNPCAttackedByItem != null )
			{
				// Knock animation for non-player cars; it stays referenced until Animator3D.update
				// returns false.
				boolean animating = animNPCAttackedByItem.update(delta);
				if (animNPCAttackedByItem.isRotating())
				{
					float r = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					// Knocked away by a collision
					if(Item_Type == 1)
					{
						// Item_Type 1 (collision) tumbles about X and moves the whole car along
						// the animator's path; missile and lightning only spin about Y.
						body.rotateX(r);
						SimpleVector v = animNPCAttackedByItem.getPos();
						clearTranslation();
						this.translate(v.x, v.y, v.z);
					}
					else
					{
						body.rotateY(r);
					}
				}
				
				if( !animating )	// Remove when done
				{
					animNPCAttackedByItem = null;
				}
			}
			
		}
		
		
		// Runs even when not moving, so a stationary car on a speed pad still starts the boost
		// event.
		checkSpeedItems(delta);
		
		// eventAcc and eventGas are created in reset(), so reset must have run before the first
		// update.
		eventAcc.update(delta);
		eventGas.update(delta);
		
		// NPC : update AI
		updateNpcAI(cars, delta);
		
		// Rotate Wheels
		updateWheelsRunning(speed*1000*delta);
	
		// Update effect which is always played
		effectLightning.update(delta);
		effectBomb.update(delta);
		effectSpeedTrail.update(delta);
		if (effectSpeedLine != null)
		{
			effectSpeedLine.update(delta);
		}
		
		if(effectPickGoldA != null) {
			effectPickGoldA.update(delta);
		}
		
		if(effectPickItemA != null){
			effectPickItemA.update(delta);
		}
		
		if(effectPickItemB != null){
			effectPickItemB.update(delta);
		}
		
		if( effect_shield != null )
		{
			effect_shield.update(delta);
		}
		
		if( header != null )
		{
			// Header direction flips every second, moving 0.5 units per second, so it bobs 0.5 up
			// and 0.5 down.
			if( head_anim_time > 0 )
			{
				head_anim_time -= delta;
				if( head_anim_time <= 0 )
				{
					head_move_direction = -head_move_direction;
					head_anim_time = 1.0f;
				}
			}
			
			header.translate( 0, delta * 0.5f * head_move_direction, 0);
			
			
			// Lap distance of this car minus the player's, with one lap added when the gap is
			// below a full negative lap. A gap between 0 and -10, this car just behind the player,
			// hides the header.
			float deltaDis = this.distanceAbs - game.player.distanceAbs;
			while (deltaDis < -roadInfo.fullDistance)
			{
				deltaDis += roadInfo.fullDistance;
			}
			
			boolean is_head_visiable = ( deltaDis < 0 && deltaDis > -10 );
			header.setVisibility( !is_head_visiable );
		}
		
		if (effectPickItem != null)
		{
			effectPickItem.update(delta);
		}
		
		// Check if to launch lightning
		if(sequenceLaunchLightningTick > 0) {
			sequenceLaunchLightningTick -= delta;
			if(sequenceLaunchLightningTick <= 0 && sequenceLaunchLightningCount > 0) {
				sequenceLaunchLightningCount --;
				doLightning();
				sequenceLaunchLightningTick = KSequenceLaunchLightningInterval;
			}
		}
		
		// Check if to launch missile in sequence mode
		if(sequenceLaunchMissileTick > 0) {
			sequenceLaunchMissileTick -= delta;
			if(sequenceLaunchMissileTick <= 0 && sequenceLaunchMissileCount > 0) {
				sequenceLaunchMissileCount --;
				// Count after decrement picks the side: 1 gives +2, then 0 gives -2, so the second
				// and third missiles flank the first.
				doMissileWithOffset(sequenceLaunchMissileCount % 2 == 0 ? -2 : 2);
				sequenceLaunchMissileTick = KSequenceLaunchMissileInterval;
			}
		}
		
		// Check next status
		if(nextStatusTick >= 0) {
			nextStatusTick -= delta;
			if(nextStatusTick <= 0) {
				status = nextStatus;
				enableCollision = true;
				clearNextStatus();
				
				// Remove status
				if(type != kPlayer) {
					npcRestoreFromOOC();
				}
			}
		}
		
		// Keeps the collision body in step with the lap distance and offset computed this frame.
		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
	}
	
	/**
	 * Advances only the speed trail by delta.
	 */
	public void updateForEffect(String type, float delta)
	{
		effectSpeedTrail.update(delta);
	}
	
	// 获取道路中心点
	public SimpleVector getRoadCenterPoint()
	{
		return m_road_center_point;
	}
	/**
	 * Place to another place
	 * @param distance
	 * @param offset
	 * @param theta
	 */
	public void place(float distance, float offset, float theta) {
		// Teleports the car. Distances over a lap set round from whole laps, for example 2500 with
		// fullDistance 1000 gives round 2 at 500; negative ones wrap, so -300 becomes 700. The
		// nearest waypoint is then found and forward becomes the remainder past that segment's
		// start.
		forward = distance;
		this.distance = 0;
		// Move palce 
		this.offset = offset;
		this.theta = theta;
		
		int multiple = 0;
		if(distance > roadInfo.fullDistance)
		{
			//计算圈数
			multiple = (int)(distance/roadInfo.fullDistance);
			distance = distance - ( roadInfo.fullDistance * multiple );
			round = multiple;
		}
		else if( distance < 0 )
		{
			multiple = (int)( ( - distance ) / roadInfo.fullDistance );
			distance += ( multiple + 1 ) * roadInfo.fullDistance;
			this.distance = distance;
		}
		
		wpIndex = roadInfo.getNearestIndex(distance);
		
		WayPoint wp = roadInfo.get(wpIndex);
		// Segment start as cumulative distance: waypoint distance minus its length.
		float tmp = wp.distance - wp.length;
		
		this.distance = roadInfo.fullDistance * multiple + tmp;
		
		this.forward = distance - tmp;
		
		
		// Lets npcRobot's target_offset start from the placed lane.
		this.target_offset = offset;
		
		// Update position
		pos = wp.posAside(forward, -offset);
		
		// Rotate Angle
		float cosT = (float)Math.cos(theta);
		float sinT = (float)Math.sin(theta);
		
		// Angle by car orientation
		angleH = GeometryUtils.norm((float)Math.atan2(sinT, wp.cosV*cosT) + wp.angleH);
		angleV = GeometryUtils.norm((float)Math.asin(wp.sinV*cosT));
		
		moveObj();
		
		m_body.setOffset(offset);
		m_body.setDistance(distance);
		
	}

	// -------------------------Coordinate-----------------------------
	/**
	 * Interpolate between two angles, correcting wrap-around beyond PI
	 * @param a
	 * @param b
	 * @return
	 */
	private float smoothAngle(float a, float b) {
		// Weights the new angle 0.2 and the previous 0.8. Across the plus or minus PI seam,
		// negative values get 2*PI added first: 3.1 and -3.1 become 3.1 and 3.18, blending to
		// about 3.17 before GeometryUtils.norm.
		float sm = 0.2f;
		float sn = 1 - sm;
		// Check and correct
		if(Math.abs(a - b) > (float)Math.PI) {
			if(a < 0) a += (float)Math.PI*2;
			if(b < 0) b += (float)Math.PI*2;
		}
		return GeometryUtils.norm(sm * a + sn * b);
	}
	
	/**
	 * Move and rotate 3d object
	 */
	private void moveObj() {
		
		// On the first frame after reset both inputs equal the current angle, so smoothing has no
		// effect.
		if (initialStatus) {
            lastAngleV = angleV;
            lastAngleH = angleH;
            initialStatus = false;
        }

		//车辆朝向 平滑处理
		iAngleV = smoothAngle(angleV, lastAngleV);
		iAngleH = smoothAngle(angleH, lastAngleH);
		
		// Rebuilds the transform from scratch each frame: pitch, then yaw offset by PI/2 to map
		// road heading onto the model, then position lowered by 0.1.
		clearTranslation();
		clearRotation();
		rotateX(iAngleV);
		rotateY(-iAngleH+(float)Math.PI/2);
		translate(pos.x, pos.y - 0.1f, pos.z);
		
		if(type == kPlayer) {
			shadow.clearTranslation();
			shadow.translate(0, -0.01f, -0.2f);
		}

		// Stores the raw angles, so each frame blends current and previous raw headings rather
		// than accumulating a filtered value.
		lastAngleH = angleH;
		lastAngleV = angleV;
		
		// Refreshes distance and lap distance after every move; ranking, collisions and pickups
		// read these.
		distance = travelledDistance();
		distanceAbs = distance % roadInfo.fullDistance;
	}
	
	
	// --------------------------Operation----------------------------------
	
	/**
	 * Set player auto drive
	 * @param enabled
	 */
	public void enablePlayerAutoDrive(boolean enabled) {
		playerAutoDrive = enabled;
	}
	
	/**
	 * Enable player to boost speed(Collide immunity)
	 * @param enabled
	 */
	public void enablePlayerStrengthBoost(boolean enabled) {
		// The flag is set before stopAccEffect runs, because stopAccEffect returns early while a
		// player strength boost is still on.
		playerStrengthBoost = enabled;
		
		// Start strength boost
		if(playerStrengthBoost)
			startAccEffect();
		else
			stopAccEffect();
	}
	
	/**
	 * Set header
	 * @param texKey
	 */
	public void setHeader(String texKey) {
		// Loads the texture from raw resources on first use; if no stream is found the header is
		// hidden instead.
		if(texKey == null || texKey.length() <= 0 || header == null)
			return;
		
		if( !TextureManager.getInstance().containsTexture(texKey) ) {
			InputStream in = Utils.rawIS(texKey);
			if(in == null)
				texKey = null;
			else
				TextureManager.getInstance().addTexture(texKey, new Texture(in, false));
		}
		
		if(texKey != null) {
			header.setTexture(texKey);
			header.setVisibility(true);
		}else {
			header.setVisibility(false);
		}
	}
	
	/**
	 * Player car drive 
	 * @param delta
	 */
	public void playerDrive(float delta) {
		// Auto drive keeps the car 0.5 inside each fence and halves theta each call. Manual
		// driving decays theta toward 0: a fixed 5% per call while gas is active, otherwise in
		// proportion to delta.
		if(playerAutoDrive) {
			offset = Utils.clamp(-this.roadInfo.roadHalfWidth + 0.5f, this.roadInfo.roadHalfWidth - 0.5f, offset);
			theta *= 0.5f;
		} else {
            float dTheta;
            if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
                dTheta = -theta*0.05f;
            } else {
                dTheta = -theta*0.550045f*delta;
            }
    		theta += dTheta;
		}
	}
	
	//-----------------------------------AI---------------------------------------
	private void aiReset() {
		// Get baseMaxSpeed modified by active AI
		baseMaxSpeed = this.initBaseMaxSpeed;
	}
	
	/**
	 * Links both ways, so the controller can reach this car.
	 */
	public void setAI(AIControlBase ai)
	{
		ai_controller = ai;
		ai.setParent(this);
		
	}
	
	//---------------------------------Racing needed methods--------------------------
	public void stopTurn()
	{
		turn_dirtion = 0;
	}
	
	/**
	 * Seconds left of an automatic sideways move in npcRobot; turn_dirtion gives its sign (+1, -1,
	 * or 0 after stopTurn).
	 */
	float turn_time = 0.0f;
	
	int turn_dirtion = 0;
	
	private boolean enableCollision = true;
	
	/**
	 * Seconds until the next random lane change, starting between 1 and 6.
	 */
	float auto_turn_time = (float) (Math.random() * 5.0 + 1.0);
	
	float target_offset;
	
	/**
	 * While positive, npcRobot skips the AI controller and counts down instead; collisions and
	 * hits set it.
	 */
	float ai_block_time = -1;
	
	AIControlBase ai_controller = null;
	
	/**
	 * Steers opponents only; theta is forced to 0 so NPC sideways motion comes from offset
	 * changes, not heading.
	 */
	public void npcRobot(float dt,CarInGame player)
	{
        theta=0;
        checkDeath();
		if ( type == kOpponent )
		{

			if ( ai_controller != null )
			{
				// AI is frozen while ai_block_time is positive.
				if (ai_block_time <= 0)
				{
					ai_controller.update(dt, player);
				}
				else
				{
					ai_block_time -= dt;
				}
			}
			

            // Within 0.2 of a fence the target lane is pinned to the current offset.
            if( offset>= roadInfo.roadHalfWidth -0.2 ||
                    offset<= -roadInfo.roadHalfWidth +0.2)
            {
                //像边缘走
                target_offset = offset;
                theta=0;
            }

            isDriftZone();
            // New turn decisions are made only when no turn is running and after 200 units of
            // distance.
            if( turn_time <= 0 && distance > 200)
            {
                // Finds the closest car ahead on the same road section; ds stays at
                // Float.MAX_VALUE when there is none.
                float ds = Float.MAX_VALUE;
                boolean inSameRoad = false;
                CarInGame target_car =null;
                //查找车辆前方最近的车辆
                for( CarInGame c : game.cars )
                {
                	if ( this != c )
                	{
                		 if ( c.m_body.isInSameRoad(m_body) )
                		 {
                			 float min_ds = c.distance - distance;
                			 if ( min_ds > 0 && min_ds < ds)
                			 {
                				 target_car = c;
                				 ds = min_ds;
                				 inSameRoad = true;
                			 }
                		 }
                	}
                }
                

                if ( ds > 0 && ds<Float.MAX_VALUE)
                {
                	// Remembers that the car directly ahead is the player.
                	if ( target_car == player )
                	{
                		//NPC Lane
                		block_road_check = true;
                	}
                    // A car ahead within 50 triggers a 0.5 to 3.5 s move toward the road centre:
                    // positive offset moves by -1, otherwise +1.
                    if ( ds < 50 && inSameRoad )
                    {
                        turn_time = (float)(Math.random()*3 + 0.5);
                        // turn dirtion
                        turn_dirtion = offset > 0  ? -1 : 1;
                        
                    }
                    
                    
                }
                else if ( inSameRoad && block_road_check &&
                		ds < 0 &&
                		(ai_controller.getFlag() & 1) > 0)
                {
                	//平移
                	//计算改变的方向
                	float df  = player.offset - offset;
                	turn_time = df/
                			(ConfigDebug.npc_ai_turn_control*
                    				ctrl *
                    				ConfigDebug.car_turn_scale*
                    				type);
                    turn_dirtion = 1;
                	if (turn_time < 0)
                	{
                		turn_time = -turn_time;
                		turn_dirtion = -1;
                	}
                	auto_turn_time = 3  + turn_time;
                	block_road_check = false;
                }
                // ai randome drift
                else if ( auto_turn_time > 0 )
                {
                	// Otherwise a random lane change lasts 0.5 to 1.5 s every 3 to 5 s; within 1
                	// of a fence the direction is forced inward.
                	auto_turn_time -= dt;
                	if (auto_turn_time <= 0)
                	{

                		auto_turn_time = (float) (Math.random()*2 + 3.0);
                		turn_time = (float)(Math.random() + 0.5);
                		turn_dirtion = Math.random() > 0.5 ? 1 : -1;
                		
                		if (offset < (0.0f - roadInfo.roadHalfWidth + 1.0f))
                		{
                			turn_dirtion = 1;
                		}
                		else if (offset > (roadInfo.roadHalfWidth - 1.0f))
                		{
                			turn_dirtion = -1;
                		}
                	
                	}
                }
            }

			// Automatic turn
			if(turn_time > 0) {
                // When the player is more than 5 ahead, the sideways speed is a fixed 7 per second
                // instead of the configured NPC rate.
                if(player.distanceAbs> distanceAbs+5.0f){
                    offset += (7.0f* dt)*turn_dirtion;
                }else{
                    offset += (ConfigDebug.npc_ai_turn_control * dt) * turn_dirtion;
                }
				turn_time -= dt;
			}
		}
	}
	
	//--------------------------Collide with road ------------------------------------
	private void clashFense(boolean leftSide) {
		// Player slowdown: 10% plus a cos(theta) factor, floored at 70% of baseMaxSpeed. Speed 1,
		// theta 0.3 gives about 0.86; theta 1.2 would give 0.33, so it is raised to 0.7. Gas
		// release skips it.
		if(type == kPlayer) {
			if(!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
				speed *= 0.9f;
				speed *= Math.cos(theta);
				if(speed < baseMaxSpeed * 0.7f)
					speed = baseMaxSpeed * 0.7f;
			}
		}
		
		// Start clash effect
		if(leftSide)
			startStopClashFenseEffect(1, 0);
		else
			startStopClashFenseEffect(0, 1);
	}
	
	
	
	//-------------------------- Effect, sound, UI Updates -------------------------------
	
	// Do load resources before game start
	protected void addEffects() {
		
		// Projection pos
		effectLightning = new PlaneAnimEffect(8.0f, 16.56f, 0.0f, -6.78f, 0.0f);
		effectLightning.setTextureAnimation(KTexLightningEffectName, 4, 2, KTexLightningEffectFrameCount, 0.08f, false);
		effectLightning.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		addChild(effectLightning);
		
		// Projection pos
				effectBomb = new PlaneAnimEffect(12.0f, 9.0f, 0.0f, -2.5f, -1.0f);
				effectBomb.setTextureAnimation(KTexBombEffectName, 2, 4, KTexBombEffectFrameCount, 0.08f, false);
				effectBomb.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
				addChild(effectBomb);

				// Trail is a child of body, so it follows the drift yaw.
				effectSpeedTrail = new CarSpeedTrailEffect(this.carType);
				body.addChild(effectSpeedTrail);
				
				// For player only
				if(type == kPlayer) {
					// Prepares the fence effect that reset() and startStopClashFenseEffect later
					// play; only the player uses it.
					game.getRoadEffectManager().prepareFenseClashEffect(this);
				
					// Speed line effect
					effectSpeedLine = new CarSpeedLineEffect();
					body.addChild(effectSpeedLine.getContainer());
					effectSpeedLine.onViewModeChanged(GameSettings.instance().getViewMode());
					
					effectPickGoldA = new PlaneAnimEffect(2.0f, 2.0f, 0.0f, -0.5f, 1.0f);
					effectPickGoldA.setSingleTexture(KTexPickGoldEffectNameA);
					effectPickGoldA.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
					addChild(effectPickGoldA);
					
					effectPickItemA = new PlaneAnimEffect(2.0f, 2.0f, 0.0f, -0.5f, 1.0f);
					effectPickItemA.setSingleTexture(KTexPickItemEffectNameA);
					addChild(effectPickItemA);
					
					effectPickItemB = new PlaneAnimEffect(4.0f, 4.0f, 0.0f, -0.5f, 1.01f);
					effectPickItemB.setSingleTexture(KTexPickItemEffectNameB);
					addChild(effectPickItemB);
					
					// Load textures
					effectPickItem = new PlaneAnimEffect(1.5f, 1.5f, 2.0f, -1.5f, 1.0f);
					addChild(effectPickItem);
					effectPickItem.setSingleTexture("daoju_1.png");
					effectPickItem.setSingleTexture("daoju_2.png");
					effectPickItem.setSingleTexture("daoju_3.png");

					playPickItemEffect();
			// Shield exists for the player only; its visibility is the shield's on/off state.
			this.effect_shield = new Shield3D();
			addChild( this.effect_shield );

				}

	}
	
	/**
	 * Bomb boom
	 */
	public void onAttackedByMissile() {
		// Non-player cars spin out. The player loses the shield if it is visible, otherwise speed
		// drops to 0.
		effectBomb.play();
		if(type != kPlayer) {
			// Also disable collison
			npcAttackedByItem(2);
		}
		else
		{
			// 使用护盾
			if( effect_shield != null && effect_shield.getVisibility() )
			{
				game.getUI().showPerfectShield( true );  // 显示完美护盾
				game.getUI().showPerfectDrift( false, 0 );
				game.doSound("jiangli");
				
				effect_shield.setVisibility( false );
				effect_shield.playHideAnim();
				
			}
			else
			{
				speed = 0;
				game.doSound("collision_car");
			}
		}
		
	}
	
	/**
	 * Lightning strike, only affects non-player cars
	 */
	private void onAttackedByLightning() {
		// The player is never affected.
		if(type != kPlayer) {
			// Also disable collison
			npcAttackedByItem(3);
			
			// Play lightening effect
			effectLightning.play();
			
			game.doSound("game_hit_lightning");
		}
	}

	public void onSettingViewModeChanged(int viewMode) {
		// Only the player has a speed-line effect.
		if( type == kPlayer) {
			effectSpeedLine.onViewModeChanged(viewMode);
		}
	}
	
	public void npcDestroy(int dir)
	{
		// Only passers-by are changed; other types keep collisions enabled.
		if(type == kPasserby)
		{
			enableCollision = false;
		}
	}
				
	@Override
	public void onAIEvent(int info) {
		// Event 100 starts a gas release as if used manually (pick false).
		if(info == 100) {
			releaseGas( false );
		}
	}
	
	// Current Item in Use for npc
	protected int Item_Type;
	
	/**
	 * NPC car is hit: 1 collision, 2 missile, 3 lightning
	 * @param type
	 */
	protected void npcAttackedByItem(int type) {
		// Stores the hit kind, turns collisions off and queues a return to normal; ai_block_time
		// matches the out-of-control duration. The spin is 180 to 540 degrees in a random
		// direction, converted with PI/180.
		this.Item_Type = type;
		this. enableCollision = false;
		if(type == 2) {
			targetSpeed = 0;
			// Missile: 1 s out of control, then nextStatus is applied by update().
			status = STATUS_SUB_OOC_MISSILE|STATUS_PRIM_OOC;
			nextStatus = STATUS_PRIM_NORMAL;
			nextStatusTick = 1.0f;
			this.ai_block_time = nextStatusTick;
			
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0.0f, (Utils.randomInRange(0, 2)==0?1.0f:-1.0f)*0.017453292f*Utils.randomInRange(180.0f, 540.0f), 1.0f, 1, 768);
			
			
			game.doSound(  Math.random() > 0.5f ? "vfx_game_missile_1" : "vfx_game_missile_2");
		}
		else if(type == 3) {
			targetSpeed = 0;
			status = STATUS_SUB_OOC_LIGHTNING|STATUS_PRIM_OOC;
			nextStatus = 0;
			// Lightning length comes from the player's role, thunder_time + 1 seconds.
			nextStatusTick = game.player.carType.role.thunder_time + 1.0f;
			ai_block_time = nextStatusTick;
			
			// Use alternative rotation to do the same job
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0.0f, (Utils.randomInRange(0, 2)==0?1.0f:-1.0f)*0.017453292f*Utils.randomInRange(180.0f, 540.0f), 1.0f, 1, 768);
		}else if ( type == 1){
			targetSpeed = 0;
			status = STATUS_SUB_OOC_GAS|STATUS_PRIM_OOC;
			nextStatus = 0;
			nextStatusTick = 1.0f;
			this.ai_block_time = nextStatusTick;
			
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0.0f, (Utils.randomInRange(0, 2)==0?1.0f:-1.0f)*0.017453292f*Utils.randomInRange(180.0f, 540.0f), 0.5f, 1, 768);
			
			// Knock-away path: the horizontal direction from the player to this car scaled to 3,
			// ending 20 lower. A car at (0,0,4) hit by a player at the origin moves toward
			// (0,-20,7) over 0.7 s.
			SimpleVector v = new SimpleVector ( pos );
			
			//计算方向向量
			SimpleVector S = new SimpleVector();
			S = v.calcSub(game.player.getPos() );
			S.y = 0;
			S.normalize();
			S.scalarMul(3);
			v = v.calcAdd( S );
			
			animNPCAttackedByItem.move( new SimpleVector ( pos )  , new SimpleVector(  v.x ,  v.y  - 20.0f , v.z ) , 0.70f, 1, 768);
			// Shadow is hidden while airborne; npcRestoreFromOOC shows it again.
			shadow.setVisibility(false);
			
			game.doSound("collision_car");
		}
	}
	
	/**
	 * Called when the queued status expires or a boost starts; it stops the knock animation and
	 * clears the body's own pose.
	 */
	private void npcRestoreFromOOC() {
		shadow.setVisibility(true);
		animNPCAttackedByItem = null;
		
		body.clearTranslation();
		body.clearRotation();
	}
	
	public void addToWorld(World world) {
		// Each part is added to the world individually; the header is reset and added only when it
		// is currently visible.
		world.addObject(body);
		world.addObject(wheelFront);
		world.addObject(wheelBack);
		world.addObject(shadow);
		if( header != null && header.getVisibility())
		{
			world.addObject( header );
			header.clearTranslation();
			header.translate(0, -2, 0);
			header.setBillboarding(true);
			header.setVisibility(true);
		}
		if (effectLightning != null)
		{
			world.addObject(effectLightning);
		}
		if (effectBomb != null)
		{
			world.addObject(effectBomb);
		}
		if ( effectSpeedTrail != null)
		{
			world.addObject(effectSpeedTrail);
		}
		if ( effectSpeedLine != null )
		{
			// Speed lines are made visible for one forced render, then hidden again.
			effectSpeedLine.addToWorld(world);
			
			// Show up effect speedLine & force render
			effectSpeedLine.setVisibility(true);
			game.forceRender();
			effectSpeedLine.setVisibility(false);
		}
		
		if(effectPickGoldA != null) {
			world.addObject(effectPickGoldA);
		}
		
		if(effectPickItemA != null) {
			world.addObject(effectPickItemA);
		}
		
		if(effectPickItemB != null) {
			world.addObject(effectPickItemB);
		}
		
		if( effectPickItem != null )
		{
			world.addObject( effectPickItem );
		}
		
		if( effect_shield != null )
		{
			effect_shield.addToWorld(world);
		}
		
	}
	
	/**
	 * Plays every created effect and advances it 0.5 s, shows the shield and both fence sparks;
	 * stopAllEffect reverses each of these.
	 */
	public void startAllEffect() {
		
		if (effectLightning != null)
		{
			effectLightning.play();
			effectLightning.update(0.5f);
		}
		if (effectBomb != null)
		{
			effectBomb.play();
			effectBomb.update(0.5f);
		}
		if ( effectSpeedTrail != null)
		{
			effectSpeedTrail.play();
			effectSpeedTrail.update(0.5f);
		}
		if(effectPickGoldA != null) {
			effectPickGoldA.play();
			effectPickGoldA.update(0.5f);
		}
		
		if(effectPickItemA != null) {
			effectPickItemA.play();
			effectPickItemA.update(0.5f);
		}
		
		if(effectPickItemB != null) {
			effectPickItemB.play();
			effectPickItemB.update(0.5f);
		}
		if( effectPickItem != null )
		{
			effectPickItem.play();
			effectPickItem.update(0.5f);
		}
		if ( effectSpeedLine != null )
		{
			effectSpeedLine.play();
			effectSpeedLine.setVisibility(true);
			effectSpeedLine.update(0.5f);
		}
		if ( effect_shield != null)
		{
			effect_shield.setVisibility(true);
			
		}
		// Start clash effect
		startStopClashFenseEffect(1, 1);

		
	}
	
	public void stopAllEffect() {
		
		// Stop clash effect if have
		startStopClashFenseEffect(0, 0);
		if (effectLightning != null)
		{
			effectLightning.stop();
		}
		if (effectBomb != null)
		{
			effectBomb.stop();
		}
		if ( effectSpeedTrail != null)
		{
				effectSpeedTrail.stop();
		}
		if(effectPickGoldA != null) {
			effectPickGoldA.stop();
		}
		
		if(effectPickItemA != null) {
			effectPickItemA.stop();
		}
		
		if(effectPickItemB != null) {
			effectPickItemB.stop();
		}
		if( effectPickItem != null )
		{
			effectPickItem.stop();
		}
		if ( effectSpeedLine != null )
		{
			effectSpeedLine.setVisibility(false);
		}
		
		if ( effect_shield != null )
		{
			effect_shield.setVisibility(false);
		}
		
	}
	
	public void removeFromWorld(World world) {
		// Any exception while removing is caught and ignored, so a failure skips the remaining
		// removals in the block.
		try {
		world.removeObject(body);
		world.removeObject(wheelFront);
		world.removeObject(wheelBack);
		world.removeObject(shadow);
		if (effectLightning != null)
		{
			world.removeObject(effectLightning);
		}
		if (effectBomb != null)
		{
			world.removeObject(effectBomb);
		}
		if (effectSpeedTrail != null)
		{
			world.removeObject(effectSpeedTrail);
		}
		if ( effectSpeedLine != null )
		{
			effectSpeedLine.addToWorld(world);
		}
		
		if(effectPickGoldA != null) {
			world.removeObject(effectPickGoldA);
		}
        
        if(effectPickItemA != null) {
            world.removeObject(effectPickItemA);
        }
        
        if(effectPickItemB != null) {
            world.removeObject(effectPickItemB);
        }
        
        if( header != null )
		{
			world.removeObject( header );
		}
		if( effectPickItem != null )
		{
			world.removeObject( effectPickItem );
		}
		} catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Wheel spin per frame uses the same travel length as movement (speed*1000*delta) as the
	 * rotation angle.
	 */
	private void updateWheelsRunning(float s) {
		wheelFront.rotateX(s);
		wheelBack.rotateX(s);
	}
	
	// Visibility for overall object
	public void show(boolean visible) {
		// Effects are only ever turned off here: show(true) keeps their current visibility because
		// of the AND with it.
		body.setVisibility(visible);
		wheelFront.setVisibility(visible);
		wheelBack.setVisibility(visible);
		shadow.setVisibility(visible);
		
		if( header != null )
		{
			header.setVisibility( visible );
		}
		
		if( effectLightning != null )
			effectLightning.setVisibility(visible  &&  effectLightning.getVisibility());
		if( effectBomb != null )
			effectBomb.setVisibility(visible  &&  effectBomb.getVisibility());
		if( effectSpeedTrail != null )
			effectSpeedTrail.setVisibility(visible  &&  effectSpeedTrail.getVisibility());
		
	}
	
	// Clash with fense
    private void startStopClashFenseEffect(int showLeft, int showRight) {
        // Fence sparks are shown only for the player; arguments are left and right flags.
        if(type == kPlayer) {
            game.getRoadEffectManager().playFenseClashEffect(this, showLeft, showRight);
        }
    }
	
	/**
	 * Check if player collide with other NPC car
	 */
	private void checkCollisionWithNPC(ArrayList<CarInGame> cars, float elapsed) {
		// Skipped during auto drive. Passes over the player, cars with collisions disabled and
		// cars already out of control.
		if(type != kPlayer || playerAutoDrive)
			return;
		
		boolean _collision_side = false;
		float tolerance;
		
		// Gas doubles the lateral reach, so near side-by-side cars are knocked away.
		if(Utils.hasStatus(this.status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK))
			tolerance = 2.0f;
		else
			tolerance = 1;
		
		for(CarInGame c : cars) {
			if(c == this || c.type == kPlayer) continue;
			
            if( !c.enableCollision ) continue;
            if(Utils.isStatus(c.status, STATUS_PRIM_OOC, STATUS_PRIM_MASK))
               continue;
            boolean protect = false;
            // Rolled per car per frame: with impact_Invincible_percent 0.2, about one in five
            // checks knocks the NPC away instead of slowing the player.
            if( Math.random() < this.carType.role.impact_Invincible_percent) {
                protect = true;
            }
            //计算碰撞
            float cl = ( this.m_body.getCarLength() + c.m_body.getCarLength() ) * 0.5f;
            float cw = ( this.m_body.getCarWidth() + c.m_body.getCarWidth() ) * 0.5f;
            float dl = c.distanceAbs - this.distanceAbs;
            float dw = c.offset - this.offset ;
			// Check right distance
			if(Math.abs(dl) <= cl && Math.abs(dw) <= cw * tolerance) {
                // Gas or strength boost knocks the NPC away without affecting the player.
                if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || playerStrengthBoost) {
                    c.npcAttackedByItem(1);
                }else{
                    // The gap ratio against cl/cw splits end-on from side contact. With cl 4 and
                    // cw 2 the limit is 2; dl 3 and dw 1 give 3, so it is end-on with the NPC
                    // ahead. The NPC then takes the average speed (at least 20% of its max), and
                    // the player keeps at least 80% of its speed or 60% of its max.
                    if( dl >= 0 && ((Math.abs(dl)/Math.abs(dw) >= cl / cw) ) ){

                        if(!protect){
                            _collision_side = true;
                            // Slow down
                            c.speed = Math.max(c.baseMaxSpeed * 0.2f, (speed + c.speed) * 0.5f);
                            speed = Math.max(speed * 0.8f, baseMaxSpeed * 0.6f);
                        }else{
                            c.npcAttackedByItem(1);
                        }
                    }else if (dl < 0 && ( (Math.abs(dl)/Math.abs(dw) >= cl / cw) ) ){
                        //NPC车辆和车尾相撞
                        if(speed < baseMaxSpeed+0.002777778f){
                            // NPC is behind the player: the player gets a tiny speed bump up to
                            // about baseMaxSpeed, and the NPC stops with its AI frozen for 1 s.
                            speed += 0.000278f;
                        }
                        c.speed = 0;
                        c.ai_block_time = 1.0f;

                    }else if( dw <= 0 && ( Math.abs(dl)/Math.abs(dw) < cl / cw) ){
                        if(!protect) {
                            // Side contact pushes the player to exactly cw from the NPC and
                            // cancels the NPC's turn.
                            offset = c.offset + cw;
                            _collision_side = true;
                            c.stopTurn();
                        }else{
                            c.npcAttackedByItem(1);
                        }
                    } else if( dw > 0 && ( Math.abs(dl)/Math.abs(dw) < cl / cw) ){
                        if(!protect) {
                            _collision_side = true;
                            offset = c.offset - cw;
                            c.stopTurn();
                            c.ai_block_time = 0.5f;
                        }else{
                            c.npcAttackedByItem(1);
                        }
                    }
					
					// Only one car is handled per check
					break;
				}
			}
		}
		
		
		// Plays the crash sound once per contact; it re-arms after a frame with no side collision.
		if(_collision_side) {
			if(!hit_sound_play)
			{
				hit_sound_play = true;
				game.doSound("collision_car");
			}
		}else{
			hit_sound_play = false;
		}
	}
	
	
	

	public int getGameCond(){
		return level_cond_count;
	}
	
	boolean last_hit_item = false;
	
	boolean hit_sound_play = false;
	
	
	
	boolean block_road_check = false;
	
	/**
	 * Check road  items and impact 
	 */
	private void checkRoadItems() {
		// Pickups are skipped during player auto drive. A positive item id is used at once and
		// starts the cool-down.
		if(type == kPlayer && !playerAutoDrive ) {
				RoadItemManager r = game.getRoadItemManager();
				if( r != null )
				{
					int item = r.checkPickPowerupItem(this);
					if(item > 0) {
						playPickItemEffect();
						
						game.usePowerItemImmediately(item, true);

						eventPickItemTick = KPickItemDisableDuration;
					}
				}
		}
	}

	/**
	 * Check gold pickup
	 */
	private void checkRoadGolds() {
		// A positive amount means gold was collected this frame.
		if(type == kPlayer && !playerAutoDrive ) {
			RoadGoldManager r = game.getRoadGoldManager();
			if( r != null ) {
				int amount = r.checkGoldAndPick(this);
				if(amount > 0) {
					playPickGoldEffect();
					game.onPlayerPickGold( amount );
				}
			}
		}
	}
	
	
	public boolean isMagnetEnabled()
	{
		return magnet_enabled;
	}
	
	public boolean isShieldEnabled()
	{
		if( effect_shield != null )
			return effect_shield.getVisibility();
		else
			return false;
	}
	
	/**
	 * Lasts 6 seconds; update() counts it down for the player.
	 */
	public void doMagnet()
	{
		magnet_enabled = true;
		magnet_during_time = 6.0f ;
	}
	
	/**
	 * Texture name comes from the item type, for example 2 gives "daoju_2.png"; the effect hides
	 * itself after 1.2 s.
	 */
	public void playPickItemAnim(int itemType)
	{
		if ( effectPickItem != null )
		{
			effectPickItem.setSingleTexture( "daoju_" + itemType + ".png" );
			effectPickItem.startScaleAnimation(0, 1, 0.6f, 3, 256);
			
			effectPickItem.setDismissDelay(1.2f);
			
		}
		
	}
	
	
	
	/**
	 * Check speed-up pads on the road
	 */
	private void checkSpeedItems(float elapsed ) {
		
		// Hits speed pads by lap distance and offset. The window ahead also covers this frame's
		// travel: group length 4, speed 0.05 and elapsed 0.02 give 2 + 1 + 2.5 = 5.5 ahead, 4.5
		// behind, and group.width/2 + 1 sideways.
		LevelData mlevel = game.getMapLevelData();
		if(mlevel == null || mlevel.items == null)
			return;
		
		if(type == kPlayer && playerAutoDrive )
			return;
		
		float mdistance = this.distance;
		float moffset = -offset;
		
		// Reduces distance to the current lap.
		while( mdistance > roadInfo.fullDistance)
		{
			mdistance -= roadInfo.fullDistance;
		}
		
		boolean flag = false;
		RoadItemGroupData group;
		for(RoadItemData item : mlevel.items) {
			
			group = mlevel.getGroup(item.gid);
			
			if( ( item.distance - mdistance ) > ( ( group.length / 2.0f ) + speed * elapsed * 1000 + 2.5 ) )
			{
				continue;
			}
		
			if( mdistance - item.distance  > ( ( group.length / 2.0f ) + 2.5 ) )
			{
				continue;
			}
			
			if( ( Math.abs(item.offset - moffset)  >  group.width / 2.0f + 1.0f) )
			{
				continue;
			}
			// Only group 1 is a speed pad. last_hit_item makes the boost start once per pad entry,
			// while speed snaps to targetSpeed every frame on the pad.
			if(group.gid == 1 ) {
				flag = true;
				if(!last_hit_item) {
					if(type == kPlayer) {
						// Player boost lasts 2 * (1 + acc_time) and is skipped during gas; other
						// cars get 2.0.
						if(!isGasReleasing()) {
							// 无条件加速， 并锁住
							eventAcc.start(2.0f * (1.0f + this.carType.role.acc_time) );
							
						}
					}else{
						eventAcc.start(2.0f );
					}
				}
				speed = targetSpeed;
			}
		}
		
		if(flag) {
			last_hit_item = true;
		} else
			last_hit_item = false;
	}
	
	
	
	/**
	 * An NPC behind the player that is at least 5% faster and within 10 triggers the voice once.
	 * Cars ahead are pre-flagged, so one dropping behind only warns after first being slower.
	 */
	private void checkNPCStatus(ArrayList<CarInGame> cars) {
		if(type == kPlayer) {
			// Traverse all cars
			for(CarInGame c : cars) {
				// Ignore myself
				if( c != this) {
					c.npcBehindPlayer = c.distanceAbs < distanceAbs;
					if(c.npcBehindPlayer) {
						// If over-take player, play voice
						if(c.speed >= speed * 1.05f) {
							if(!c.npcOvertakePlayer) {
								if(c.distanceAbs >= distanceAbs -10 ) {
									c.npcOvertakePlayer = true;
									// Play "be careful voice"
									
									final int idx = Utils.randomInRange(1, 4);
									game.doSound( "game_be_careful_" + idx);
								}
							}
						} else
							c.npcOvertakePlayer = false;
					} else {
						c.npcOvertakePlayer= true;
					}
				}
			}
		}
	}
	
	/**
	 * Strike other cars near this car with lightning
	 */
	public void doLightning() {
		
		// Strikes every other car from 20 behind to 200 ahead by lap distance.
		for(CarInGame c : game.cars) {
			if(c != this) {
				if(c.distanceAbs > distanceAbs - KOVERTAKINGLENGTH*2 && c.distanceAbs < distanceAbs + KOVERTAKINGLENGTH*20) {
					c.onAttackedByLightning();
				}
			}
		}
		
	}
	
	/**
	 * Launch lightning three times in sequence
	 */
	public void doLightning3() {
		doLightning();
		
		// three in total sequence
		sequenceLaunchLightningTick = KSequenceLaunchLightningInterval;
		sequenceLaunchLightningCount = 2;
		
	}
	
	/**
	 * Launch a missile
	 */
	public void doMissile() {
		doMissileWithOffset(0);
	}
	
	/**
	 * Fires one missile now and two more from update() at 0.5 s intervals.
	 */
	public void doMissile3() {
		doMissile();
		
		// Three missiles in sequence mode
		sequenceLaunchMissileTick = KSequenceLaunchMissileInterval;
		sequenceLaunchMissileCount = 2;
	}
	
	
	private void doMissileWithOffset(float offset) {
		// Missile starts 1 ahead of this car at its offset plus the side shift; nothing happens
		// without a dynamic object manager.
		if( game.dynaObjManager != null )
			game.dynaObjManager.startMissile(distance + 1, this.offset + offset, this);
	}
	
	public void doShield()
	{
		if( effect_shield != null )
		{
			effect_shield.setVisibility(true);
			game.doSound("jiangli");
		}
	}
	
	/**
	 * Cancels any queued status, then sets primary ACC with sub GAS. For the player it ends any
	 * drift and snaps speed to targetSpeed; an NPC also recovers from a knock.
	 */
	public void startTurboEffect(boolean pick) {
		// Start
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_GAS;
		showHideSpeedTrailEffect(true);
		
		if(type == kPlayer) {
			stopTurnAction();
			game.startStopAccEffect( true, true);
			speed = targetSpeed;
			game.startStopNosEffect( true );
			game.sendGameEvent(3);
			if(!pick)	// Show UI Title only if pick manually
				game.doUI(119, Boolean.valueOf(true));
		}
		else {
			npcRestoreFromOOC();
		}
	}
	
	/**
	 * Speed trail stays while a boost is still active; the player's acceleration overlay is kept
	 * for the same reason.
	 */
	public void stopTurboEffect() {

		status = Utils.clearStatus(status,  STATUS_SUB_ACC_GAS);
		if(!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK))
			showHideSpeedTrailEffect(false);
		
		if(type == kPlayer) {
			game.startStopNosEffect( false );
			if(!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK))
				game.startStopAccEffect( false, true );
		}
	}
	
	/**
	 * Sets primary ACC with sub BOOST after cancelling a queued status.
	 */
	public void startAccEffect() {
		// Start
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_BOOST;
		showHideSpeedTrailEffect(true);
		if(type == kPlayer) {
			game.startStopAccEffect( true, false );
		}
		else {
			npcRestoreFromOOC();
		}
	}
	
	public void stopAccEffect() {
		// While the player's strength boost is on, the boost state cannot be stopped here.
		if(type == kPlayer && this.playerStrengthBoost)
		{
			return;
		}
		status = Utils.clearStatus(status,  STATUS_SUB_ACC_BOOST);
		if(!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK))
			showHideSpeedTrailEffect(false);
		
		if(type == kPlayer && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			game.startStopAccEffect( false, true );
		}
	}
	
	
	
	public void showHideSpeedTrailEffect(boolean show) {
		
		if( show )
		{
			effectSpeedTrail.play();
		}
		else
		{
			effectSpeedTrail.stop();
		}
		
	}
	
	public void showHideSpeedLineEffect(boolean show) {
		if ( type == kPlayer )
		{
			if (effectSpeedLine != null)
			{
				if(show)
					effectSpeedLine.play();
				else
					effectSpeedLine.stop();
			}
		}
	}
	
	
	

	public void playPickGoldEffect() {
		// Effect
		if(effectPickGoldA != null) {
			effectPickGoldA.startScaleAnimation(1, 2.0f, 0.3f, 0, 256);
			effectPickGoldA.rotateZ( Utils.randomInRange(-3.14f, 3.14f) );
		}
	}
	
	private void playPickItemEffect() {
				
		// Effect
		if(effectPickItemA != null) {
            // A running scale animation is not restarted, while the B layer always restarts.
            if(!effectPickItemA.isPlaying())
			    effectPickItemA.startScaleAnimation(1, 4.0f, 0.45f, 0, 256);
		}
		if(effectPickItemB != null) {
			effectPickItemB.startScaleAnimation(1, 4.0f, 0.3f, 0, 256);
		}
		
	}
	
	// For picking from road
	public void releaseGas(boolean pick) {
		
		// Duration is gasReleasePlayer * (1 + race_time) and does not depend on pick; pick only
		// changes the voice and UI title.
		eventGas.start(getGasReleaseDuration(pick));
		
		// Start gas released effect
		startTurboEffect(pick);
		
		// Sound
		if(type == kPlayer) {
			game.doSound("game_item_acc");
			if(!pick)
				game.doSound("game_item_gas_voice");
		}
		
	}
	
	public boolean isGasReleasing() {
		return this.eventGas.active;
	}
	
	public void setAI(AIProfile.NPC npcAI, float factor) {
		
	}
	
	public void enableNPCAI(boolean enable) {
		
	}
	
	private void updateNpcAI(ArrayList<CarInGame> cars, float delta) {
		
	}
	
	/**
	 * -1 marks no pending status for the check in update().
	 */
	private void clearNextStatus() {
		nextStatus = 0;
		nextStatusTick = -1.0f;
	}
	
	private float getGasReleaseFactor() {
		return carType.gasFactorPlayer;
	}
	
	private float getGasReleaseDuration(boolean pick) {
		return carType.gasReleasePlayer * (1.0f + this.carType.role.race_time);
	}

	public void setBaseMaxSpeed(float base, float Boosted, boolean missiletalent) {
		baseMaxSpeed = base;
	}
	
	
	/**
	 * Checks the cached zone first, then scans game.drift_info starting at the last match and
	 * wrapping, so consecutive zones are found at once. Below 80% of baseMaxSpeed it returns false
	 * but keeps m_current_drift; for example speed 0.7 against base 1.0.
	 */
	public boolean isDriftZone() {
		boolean bRet = false;
		
		if (m_current_drift != null) {
			//是否还在当前的漂移内
			if ( distanceAbs > m_current_drift.getStart() && distanceAbs < m_current_drift.getEnd() )
			{
				bRet = true;
				
			}
			else
			{
				m_current_drift = null;
			}
		}
		if (!bRet) {
			int i = 0;
			ArrayList<DriftData> drifts = game.drift_info;
			for ( i = 0; i<drifts.size(); i++)
			{
				DriftData d = drifts.get( (m_drift_index + i) % drifts.size() );
				if ( distanceAbs > d.getStart() && distanceAbs < d.getEnd() )
				{
					m_current_drift = d;
					bRet = true;
					
					m_drift_index  = ( m_drift_index + i) % drifts.size();
					break;
				}
			}
		}
		
		if ( bRet == true && (speed/baseMaxSpeed) < 0.80f )
		{
			bRet = false;
		}
		
		
		return bRet;
	}
	
	@Override
	public SimpleVector getTransformedCenter() {
		return body.getTransformedCenter();
	}
	

	/**
	 * Ignored during gas; b true means a negative angle. If already drifting at least a quarter of
	 * the target angle it switches immediately, otherwise it waits driftTiming.
	 */
	public void startTurnAction(boolean b) {
		if(!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
			if(Math.abs(driftCurAngle) >= carType.driftTargetAngle* 0.25f) {
				// Drift immediately
				driftPrepareTick = -1;
				setDriftTargetAngle(b ? -carType.driftTargetAngle : carType.driftTargetAngle);
			}else{
				driftPrepareTick = driftTiming;
				driftPrepareAngle = b ? -carType.driftTargetAngle:carType.driftTargetAngle;
			}
		}
	}
	
	public void stopTurnAction() {
		driftPrepareTick = -1;
		setDriftTargetAngle(0);
	}
	
	/**
	 * Only changes between zero and non-zero notify the game and toggle the smoke, so
	 * setNormalSmokeEmitor must run before the player's first drift.
	 */
	private void setDriftTargetAngle(float angle) {
		float prev = driftTargetAngle;
		driftTargetAngle = angle;
		if(type == kPlayer) {
			if(prev == 0 && driftTargetAngle != 0) {
				game.onPlayerDriftBegin(this);
				is_drifting = true;
				if (!emitorNormalSmoke.getActive())
				{
					emitorNormalSmoke.enable();
				}
			}
			else if(prev != 0 && Float.compare(driftTargetAngle, 0) == 0) {
				game.onPlayerDriftBreak(this);
				is_drifting = false;
				emitorNormalSmoke.disable();
			}
		}
	}
	
	/**
	 * Only lengthens a running boost, and never during gas.
	 */
	public void startAccEffect(float dur) {
		if( eventAcc.getLeftTime() <  dur && !isGasReleasing() ) {
			eventAcc.start(dur);
		}
	}
	
	
	public void driveToOffset(float offset) {
		this.offset = offset;
	}
	
	
	//粒子效果
	public void setItemPickEmitor(ParticleManager particleManager) {
		
	}
	
	//粒子效果
	public void setNormalSmokeEmitor(ParticleManager particleManager) {
		
		// Smoke is attached to body so it follows the drift yaw; reset() later re-places it and
		// disables it.
		emitorNormalSmoke = ParticleEmitor.createEmitor(particleManager, "particle_normalsmoke",
                -1f, 2f, 3f, .25f,
                .40f, 40, 50, new SimpleVector(0.85f,0.0f,0),
                0, false, 1f);
		
		emitorNormalSmoke.setVelocityInfo(new SimpleVector(0, 0, 0), new SimpleVector(0, 3.5f, -15f), new SimpleVector(0, 0.75f, 0));
		emitorNormalSmoke.setTangentVelocity(new SimpleVector(0.0f, 0.0f, 1));
		emitorNormalSmoke.setGrowSize(1.5f);
		body.addChild(emitorNormalSmoke);
		particleManager.addEmitor(emitorNormalSmoke);
	}
	
	public void disableAllEmitor() {
		if (emitorNormalSmoke != null) {
			emitorNormalSmoke.disable();
		}
	}

	/**
	 * Descending by distance, so sorting puts the leader first; equal distances compare as 0.
	 */
	@Override
	public int compareTo(CarInGame arg0) {
		int ret = 0;
		if ( this.distance > arg0.distance)
		{
			ret = -1;
		}
		else if ( this.distance < arg0.distance )
		{
			ret = 1;
		}
		return ret;
	}
	
	public ItemBody getCarBody()
	{
		return m_body;
	}
	protected boolean is_death = false;
	private void checkDeath()
	{
		
	}
	public boolean isDeath()
	{
		return is_death;
	}
	public void setDeath(boolean death)
	{
		this.is_death = death;
	}
}
