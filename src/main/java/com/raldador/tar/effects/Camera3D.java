/*
 * Wraps the World camera, keeping a stored look-at point and up to two Animator3D tweens, one for
 * the camera position and one for that point. Each move method replaces its tween with a fresh
 * one, and update, called each frame, steps both, applies the results to the camera and drops any
 * tween that has finished.
 */
package com.raldador.tar.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Camera3D {
	private Camera    camera;
	private SimpleVector lookingPoint;
	
	private Animator3D   animMoveCamera;
	private Animator3D   animMoveLookingPoint;
	
	public Camera3D(World world) {
		camera  = world.getCamera();
		lookingPoint = new SimpleVector();
	}
	
	public Camera entity() {
		return camera;
	}

	public void reset() {
		setLookingPoint(SimpleVector.ORIGIN);
		
		animMoveCamera       = null;
		animMoveLookingPoint = null;
	}

	public void setPosition(SimpleVector vPos) {
		camera.setPosition(vPos);
	}
	
	/**
	 * The point is copied into the stored field before lookAt, so later changes to the argument do
	 * not move it.
	 */
	public void setLookingPoint(SimpleVector vLookingPoint) {
		lookingPoint.set(vLookingPoint);
		camera.lookAt(lookingPoint);
	}

	public SimpleVector getLookingPoint() {
		return lookingPoint;
	}

	public void tiltToTargetSmoothly(float fTiltAngle){
		
	}
	
	/**
	 * animType here is one of the Animator3D ease constants.
	 */
	public void moveCameraWithAnim(SimpleVector startPos, SimpleVector endPos, float duration, int animType, int wrapMode) {
		animMoveCamera = new Animator3D();
		animMoveCamera.move(startPos, endPos, duration, animType, wrapMode);
	}
	
	public void moveLookingPointWithAnim(SimpleVector startPos, SimpleVector endPos, float duration, int animType, int wrapMode) {
		animMoveLookingPoint = new Animator3D();
		animMoveLookingPoint.move(startPos, endPos, duration, animType, wrapMode);
	}
	
	public boolean isLookingPointAnimating() {
		return animMoveLookingPoint != null && animMoveLookingPoint.isAnimating();
	}

	/**
	 * Returns true whenever a tween was present this frame, including the frame it finishes, whose
	 * final value is still applied. When only the position moves, lookAt is reapplied to the
	 * stored point so the camera keeps aiming at it.
	 */
	public boolean update(float di){
		boolean updated = false;

		SimpleVector cameraPos    = camera.getPosition();
		SimpleVector lookingPoint = this.lookingPoint;
		
		if(animMoveCamera != null) {
			updated = true;
			boolean finished = animMoveCamera.update(di) == false;
			cameraPos = animMoveCamera.getPos();
			
			if(finished) {
				animMoveCamera = null;
			}
		}
		
		if(animMoveLookingPoint != null) {
			updated = true;
			boolean finished = animMoveLookingPoint.update(di) == false;
			lookingPoint = animMoveLookingPoint.getPos();
			
			if(finished) {
				animMoveLookingPoint = null;
			}
		}
		
		if(updated) {
			camera.setPosition(cameraPos);
			setLookingPoint(lookingPoint);
		}
		
		return updated;
	}
}
