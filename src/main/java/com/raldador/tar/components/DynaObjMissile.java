/*
 * Moves one pooled missile along the road as a distance and a sideways offset, homing on the
 * nearest car ahead of the launcher and hitting any other car it overlaps. start resets the
 * models, picks a target and activates the missile. update advances it, repositions it through
 * place, tests collisions, and stops it on a hit or after more than 800 of travel. stop hides the
 * missile so the manager can hand it out again.
 */
package com.raldador.tar.components;

import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * 炸弹对象，注意！！！
 * 
 *        1、所有的距离，速度等全部表示为实际数值，而非3D上的（乘1000）
 * 
 *        2、没有Damage，更没有Dead
 * 
 */
public class DynaObjMissile extends Object3D {

	private static final long serialVersionUID = 1L;

	// Visible length of the missile (m)
	private static final float LENGTH = 1.0f;
	// Visible width of the missile (m)
	private static final float WIDTH = 1.0f;
	// 移动速度，若为正值，则向前，负值表示向后
	private static final float SPEED = 0.277778f;
	// 左右偏移的移动速度
	private static final float SPEED_OFFSET = 40.0f;
	// 模型缩放
	private static final float SCALE = 2.0f;
	// 导弹射程
	private static final float RANGE = 800.0f;
	// 整体上移量
	private static final float Y_UP = -1.2f;
	
	private CarInGame car = null;
	CarInGame target_car = null;
	private boolean active = false;

	// 距离（m）
	private float distance;
	// 初始出射距离
	private float initialDistance = 0;
	// 左右偏移量（单位m）
	private float offset;

	private float length, width;

	private float up = 0.0f;
	
	SimpleVector sv = new SimpleVector();

	private Object3D missile;
	private Object3D shadow;

	private float speed;

	private GameView3D game = null;

	public DynaObjMissile(Object3D missile, Object3D shadow, GameView3D game) {
		// The node itself is an empty dummy; each missile gets its own copies of the missile and
		// shadow as children, added to the world and hidden until start.
		super(Object3D.createDummyObj());
		this.game = game;
		this.missile = new Object3D(missile);
		this.shadow = new Object3D(shadow);
		addChild(this.missile);
		addChild(this.shadow);
		length = LENGTH;
		width = WIDTH;
		speed = SPEED;
		up = Y_UP;
		game.getWorld().addObject(this.missile);
		game.getWorld().addObject(this.shadow);
		active = false;
		show(false);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * 开始发射位置，以及距离参考车
	 * 
	 * @param distance
	 * @param offset
	 * @param car
	 */
	public void start(float distance, float offset, CarInGame car) {
		this.car = car;
		this.distance = distance;
		this.offset = offset;
		missile.clearTranslation();
		shadow.clearTranslation();

		missile.setScale(SCALE);
		missile.translate(0, up, 0);

		/* 激活 */
		active = true;
		initialDistance = distance;
		show(true);
		
		// 寻找目标车辆
		target_car = null;
		if (game != null && game.cars != null && car != null) {
			float min = Float.MAX_VALUE;
			for (CarInGame c : game.cars) {
				// The launcher's own gap is 0, so the 3.0 threshold excludes it; the smallest gap
				// above 3.0 wins, so with cars 2, 10 and 25 ahead the car at 10 is targeted. With
				// a null car no target is chosen and the missile flies straight.
				float dist = c.distance - car.distance;
				if ( dist > 3.0f && dist < min) {
					min = dist;
					target_car = c;
					Debug.logd("TAR_MISSILE", "找到目标");
				}
			}
		}
		effectStep = 2;
	}
	public void start(float distance, float offset) {
		start(distance, offset, null);
	}

	public void stop() {
		active = false;
		show(false);
	}

	private int effectStep = 0;
	public void update(float delta) {
		if (active && effectStep > 1) {
			// With delta 0.016 the step is 0.016 × 0.277778 × 1000 ≈ 4.44.
			float travelled = delta * speed * 1000f;

			if (speed > 0.0f) {
				if (target_car != null) {
					if (distance < target_car.distance) {
						distance += travelled;
						if ( distance >= target_car.distance ) {
							distance = target_car.distance;
						}
					}

					float ds = target_car.offset - offset;
					float s = Math.abs(ds);
					if (s > 0.001) {
						// Sideways movement is limited to SPEED_OFFSET per unit of delta. With a
						// gap of 2 and delta 0.016, 2/40 = 0.05 exceeds delta, so offset moves
						// 0.64 toward the target. A gap that would close within delta snaps
						// straight onto the target offset.
						float dt = s / SPEED_OFFSET;
						if (dt > delta) {
							float df = delta * SPEED_OFFSET * (ds / s);
							offset += df;
						} else {
							offset = target_car.offset;
						}
					} else {
						offset =  target_car.offset;
					}
				} else {
					distance += travelled;
				}
				place();
			}

			// 碰撞检测
			if (game != null && game.cars != null) {
				for (CarInGame c : game.cars) {
					if (car != null && c.equals(car)) {
						continue;
					}
					if (isCollideWithCar(c, delta)) {
						triggerAttack(c);
						// Returning here skips the range check, since triggerAttack has already
						// stopped the missile.
						return;
					}
				}
			}
			
			// 超过行动距离
			if ( distance - initialDistance > RANGE ) {
				stop();
			}
		}
	}

	private void triggerAttack(CarInGame car) {
		 stop();
		Debug.logd("TAR_Missile", "导弹击中一辆车");
		NotificationCenter.sharedNotificationCenter().post(DynaObjManager.MISSILE_ATTACK);
		car.onAttackedByMissile();
	}

	// 判断是否与该车相撞
	private boolean isCollideWithCar(CarInGame car, float delta ) {
		// The missile's distance is wrapped by the car's road length so it can be compared with
		// the car's distanceAbs. A hit needs the missile to lead the car by at most 3.0 plus the
		// car's travel this step, trail it by at most 3.0, and sit within 4.5 to either side.
		float distanceAbs = distance % car.roadInfo.fullDistance;
		if (distanceAbs - car.distanceAbs > length / 2.0f + (car.speed * delta * 1000.0f) + (5.0f / 2.0f)) {
			return false;
		}
		if (car.distanceAbs - distanceAbs > length / 2.0f + (5.0f / 2.0f)) {
			return false;
		}
		if (Math.abs(offset - car.offset) > width / 2.0f + (8.0f / 2.0f)) {
			return false;
		}
		return true;
	}
	
	private void place() {
		RoadInfo roadInfo = game.getRoadInfo();
		float forward = roadInfo.getForward(distance);
		WayPoint wp = roadInfo.getLastWayPoint(distance);
		// Translating by the negated current translation returns the node to the origin before the
		// waypoint rotation and position are applied, so placements do not accumulate.
		getTranslation(sv);
		sv.scalarMul(-1);
		translate(sv);
		clearRotation();
		rotateX(wp.angleV);
		rotateY((float) -wp.angleH + (float) Math.PI / 2);
		sv.set(wp.posAside(forward, -offset));
		translate(sv);
	}

	private void show(boolean show) {
		missile.setVisibility(show);
		shadow.setVisibility(show);
	}
}
