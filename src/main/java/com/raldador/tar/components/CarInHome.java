/*
 * Builds one car for the home screen's 3D garage as a jPCT object tree. A dummy root holds a
 * cloned body, the wheels and the shadow hang from the body, and a speed-trail effect hangs from
 * the root. One factory takes a shared model resource with separate left and right front wheels
 * and steers them. The other takes a single front-wheel mesh and scales the car to 0.81. Parenting
 * only links transforms, so addToWorld must register every part with the World, and show sets each
 * part's visibility one by one.
 */
package com.raldador.tar.components;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.effects.CarSpeedTrailEffect;
import com.raldador.tar.service.SharedResources;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class CarInHome extends Object3D {
	private static final long serialVersionUID = -6422411531244308020L;

	public CarInfo carType;

	public CarView3D parent = null;

	private Object3D body;

	private Object3D wheelFront;
	private Object3D wheelFront_l;
	private Object3D wheelFront_r;
	private Object3D wheelBack;

	private Object3D shadow;

	private CarSpeedTrailEffect effectSpeedTrail = null;

	/**
	 * The root is an empty dummy, so rotation and scale applied to the root carry the body and
	 * everything under it. The body passed in is cloned once more here.
	 */
	private CarInHome(Object3D bodyObj) {
		super(Object3D.createDummyObj());

		body = bodyObj.cloneObject();
		addChild(body);
	}

	/**
	 * On this path wheelFront stays null and the split front wheels are used instead, which is why
	 * addToWorld and show check both.
	 */
	public static CarInHome createFromModel(CarView3D p, CarInfo t,
			SharedResources.CarModelResource m) {
		Object3D body = m.getBody().cloneObject();
		CarInHome mObj = new CarInHome(body);

		mObj.carType = t;

		mObj.wheelBack = m.getRWheel().cloneObject();
		mObj.wheelFront_l = m.getFrontLeftWheel().cloneObject();
		mObj.wheelFront_r = m.getFrontRightWheel().cloneObject();
		mObj.shadow = m.getShadow().cloneObject();

		mObj.body.addChild(mObj.wheelFront_r);
		mObj.body.addChild(mObj.wheelFront_l);
		mObj.body.addChild(mObj.wheelBack);
		mObj.body.addChild(mObj.shadow);

		// Puts the shadow 0.01 below the body's origin plane.
		mObj.shadow.translate(0.0f, -0.01f, 0.0f);
		// The front wheels start turned 0.5 radians about Y.
		mObj.setFrontWheelRotate(0.5f);

		// Offsets the body inside the root by a per-type X/Z amount, so the root keeps its pivot.
		mObj.body.translate(t.offset_x, 0, t.offset_z);
		mObj.addEffects();

		return mObj;
	}
	
	/**
	 * Rotations add up: each call turns the wheels a further theta. Only the left wheel is
	 * null-checked, because both are set together.
	 */
	public void setFrontWheelRotate(float theta)
	{
		if (wheelFront_l != null) {
			wheelFront_l.rotateY(theta);
			wheelFront_r.rotateY(theta);
		}
	}

	/**
	 * Clones the wheels and shadow here, while the body is cloned in the constructor.
	 */
	public static CarInHome createFromModel(final CarView3D p,
			final CarInfo type, Object3D body, Object3D wheelFront,
			Object3D wheelBack, Object3D shadow) {
		Object3D fw = wheelFront.cloneObject();
		Object3D rw = wheelBack.cloneObject();
		Object3D sh = shadow.cloneObject();
		return createFromModelEx(p, type, body, fw, rw, sh);
	}

	private static CarInHome createFromModelEx(CarView3D p, final CarInfo type,
			Object3D body, Object3D wheelFront, Object3D wheelBack,
			Object3D shadow) {
		
		CarInHome mObj = new CarInHome(body);
		mObj.carType = type;

		mObj.wheelFront = wheelFront;
		mObj.wheelBack = wheelBack;
		mObj.shadow = shadow;

		mObj.body.addChild(mObj.wheelFront);
		mObj.body.addChild(mObj.wheelBack);
		mObj.body.addChild(mObj.shadow);

		mObj.shadow.translate(0.0f, -0.01f, 0.0f);
		// Scales the root to 0.81, and update applies the same scale again every frame.
		mObj.setScale(0.81f);
		mObj.addEffects();

		return mObj;
	}

	public void update(float deltaTime) {
		setScale(0.81f);
		effectSpeedTrail.update(deltaTime);
	}

	/**
	 * The name is ignored; this only advances the trail.
	 */
	public void updateForEffect(String name, float deltaTime) {
		effectSpeedTrail.update(deltaTime);
	}

	private void addEffects() {
		
		effectSpeedTrail = new CarSpeedTrailEffect(carType);
		this.addChild(effectSpeedTrail);
	}

	public void addToWorld(World w)
	{
		w.addObject(this);
		w.addObject(body);
		if (wheelFront != null)
			w.addObject(wheelFront);
		if (wheelFront_l != null){
			w.addObject(wheelFront_l);
			w.addObject(wheelFront_r);
		}
		w.addObject(wheelBack);
		w.addObject(shadow);
		if (effectSpeedTrail != null) {
			w.addObject(effectSpeedTrail);
		}
	}

	public void show(boolean r) {
		setVisibility(r);
		body.setVisibility(r);
		if (wheelFront != null)
			wheelFront.setVisibility(r);
		if (wheelFront_l != null) {
			wheelFront_l.setVisibility(r);
			wheelFront_r.setVisibility(r);
		}
		wheelBack.setVisibility(r);
		shadow.setVisibility(r);
		if (effectSpeedTrail != null) {
			// Showing the car leaves the trail's current visibility as it is, while hiding the car
			// always hides the trail.
			effectSpeedTrail.setVisibility(r
					&& effectSpeedTrail.getVisibility());
		}
	}

	/**
	 * True plays the trail effect and false stops it.
	 */
	public void showHideSpeedTrailEffect(boolean isDown) {
		if (isDown) {
			effectSpeedTrail.play();
		} else {
			effectSpeedTrail.stop();
		}
	}
}
