/*
 * Tweens a position, a two-axis scale and a single rotation angle independently over time, each
 * with its own duration, easing, start delay and wrap behaviour. Calling move, zoom or rotate
 * stores a channel's endpoints, sets its bit in animType and sets its elapsed time to zero, which
 * is what marks the channel as running. Each update call advances every running channel by the
 * time step, works the new value out in locals, and writes it back only for channels that actually
 * stepped. Callers read results through the getters after update; once no channel is running, all
 * channel state is cleared.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.SimpleVector;

public class Animator3D {
	/**
	 * Wrap modes sit in the high byte so zoom can carry a repeat count in the low byte; with
	 * Default or Once a channel simply stops when it reaches its end.
	 */
	public static final int Wrap_Default       = 0x00;
	public static final int Wrap_Once          = 0x100;
	public static final int Wrap_Loop          = 0x200;
	public static final int Wrap_ClampForever = 0x300;

	/**
	 * Easing codes are handed to Utils.interpolate as they are; update itself branches only on
	 * BackAndForth, which snaps the value back to the start when the channel ends, and, for move
	 * alone, on Iterative.
	 */
	public static final int Ease_Linear        = 0;
	public static final int Ease_SlowDown      = 1;
	public static final int Ease_Elastic       = 3;
	public static final int Ease_Bounce        = 4;
	public static final int Ease_Back          = 5;
	public static final int Ease_Back_In       = 6;
	public static final int Ease_BackAndForth  = 7;
	public static final int Ease_Iterative     = 8;

	/**
	 * Bit flags OR-ed into animType so several channels can run at once; a set bit only gates
	 * update, while the elapse fields decide whether a channel is still running.
	 */
	private static final int Anim_Type_None    = 0x0;
	private static final int Anim_Type_Move    = 0x1;
	private static final int Anim_Type_Scale   = 0x2;
	private static final int Anim_Type_Rotate  = 0x4;

	/**
	 * Current animated values read by the getters; they keep their last values after a channel
	 * ends or the animation is cleared.
	 */
	private SimpleVector curPos             = new SimpleVector();
	private float        curRotate          = 0.0f;
	private int          animType           = Anim_Type_None;

	/**
	 * An elapse of -1 means the channel is idle; zero or more means it is running and holds the
	 * time spent since its delay ran out.
	 */
	private float        moveElapse         = -1.0f;
	private SimpleVector moveStartPos;
	private SimpleVector moveEndPos;
	private float        moveDuration;
	private int          moveEaseType;
	private int          moveWrapMode;
	private SimpleVector moveEaseParam;
	private float        moveDelay;

	private int          zoomAxis           = -1;
	private float        zoomElapse         = -1.0f;
	private float        curScaleX          = 1.0f;
	private float        curScaleY          = 1.0f;
	private float        zoomStartScaleX;
	private float        zoomEndScaleX;
	private float        zoomStartScaleY;
	private float        zoomEndScaleY;
	private float        zoomDuration;
	private int          zoomEaseType;
	private int          zoomWrapMode;
	/**
	 * Remaining extra runs for a Wrap_Loop zoom, taken from the low byte of the wrap argument.
	 */
	private int          zoomWrapParam;
	private float        zoomEaseParam;
	private float        zoomDelay;

	private float        rotateElapse = -1.0f;
	private float        rotateStartAngle;
	private float        rotateEndAngle;
	private float        rotateDuration;
	private int          rotateEaseType;
	private int          rotateWrapMode;
	private float        rotateEaseParam;
	private float        rotateDelay;

	public Animator3D() {
	}

	public void move(SimpleVector startPos, SimpleVector endPos, float duration, int easeType, int wrapMode) {
		move(startPos, endPos, duration, easeType, wrapMode, SimpleVector.ORIGIN, 0);
	}

	/**
	 * The start and end vectors are stored by reference, so changing them later changes the
	 * running tween; curPos instead receives a copy of the start values, so the position jumps to
	 * the start at once.
	 */
	public void move(SimpleVector startPos, SimpleVector endPos, float duration, int easeType, int wrapMode, SimpleVector easeParam, float delay) {
		moveStartPos     = startPos;
		moveEndPos       = endPos;
		moveDuration     = duration;
		moveEaseType     = easeType;
		moveWrapMode     = wrapMode;
		moveEaseParam    = easeParam;
		moveDelay        = delay;

		animType        |= Anim_Type_Move;
		moveElapse       = 0;

		curPos.set(moveStartPos);
	}

	public void zoom(float startScale, float endScale, float duration, int easeType, int wrapMode) {
		zoom(-1, startScale, endScale, duration, easeType, wrapMode, 0, 0);
	}

	public void zoom(int axisToScale, float startScale, float endScale, float duration, int easeType, int wrapMode, float easeParam, float delay) {
		zoom(axisToScale, startScale, endScale, startScale, endScale, duration, easeType, wrapMode, easeParam, delay);
	}

	public void zoom(int axisToScale, float startScalex, float endScalex, float startScaley, float endScaley, float duration, int easeType, int wrapMode, float easeParam, float delay) {
		zoomAxis              = axisToScale;
		zoomStartScaleX       = startScalex;
		zoomEndScaleX         = endScalex;
		curScaleX             = zoomStartScaleX;
		zoomStartScaleY       = startScaley;
		zoomEndScaleY         = endScaley;
		curScaleY             = zoomStartScaleY;
		zoomDuration          = duration;
		zoomEaseType          = easeType;
		// high byte holds the wrap mode, low byte the remaining loop count
		zoomWrapMode          = wrapMode & 0xFF00;
		zoomWrapParam         = wrapMode & 0x00FF;
		zoomEaseParam         = easeParam;
		zoomDelay             = delay;

		animType             |= Anim_Type_Scale;
		zoomElapse            = 0;
	}

	public void rotate(float startAngle, float endAngle, float duration, int easeType, int wrapMode) {
		rotate(startAngle, endAngle, duration, easeType, wrapMode, 0, 0);
	}

	public void rotate(float startAngle, float endAngle, float duration, int easeType, int wrapMode, float easeParam, float delay) {
		rotateStartAngle  = startAngle;
		rotateEndAngle    = endAngle;
		rotateDuration    = duration;
		rotateEaseType    = easeType;
		rotateWrapMode    = wrapMode;
		rotateEaseParam   = easeParam;
		rotateDelay       = delay;

		animType         |= Anim_Type_Rotate;
		rotateElapse      = 0;

		curRotate         = rotateStartAngle;
	}

	public SimpleVector getPos() {
		return curPos;
	}

	public float getScaleX() {
		return curScaleX;
	}

	public float getScaleY() {
		return curScaleY;
	}

	public int getScaleAxis() {
		return zoomAxis;
	}

	public float getRotation() {
		return curRotate;
	}

	public boolean isAnimating() {
		return moveElapse >= 0 || zoomElapse >= 0 || rotateElapse >= 0;
	}

	public boolean isMoving() {
		return moveElapse >= 0;
	}

	public boolean isZooming() {
		return zoomElapse >= 0;
	}

	public boolean isRotating() {
		return rotateElapse >= 0;
	}

	public void clearAnimation() {
		animType           = Anim_Type_None;
		
		moveElapse         = -1.0f;
		moveDuration       = 0;
		moveDelay          = 0;
		
		zoomElapse         = -1.0f;
		zoomDuration       = 0;
		zoomDelay          = 0;
		
		rotateElapse       = -1.0f;
		rotateDuration     = 0;
		rotateDelay        = 0;
	}

	/**
	 * Advances all running channels by di and returns whether any is still running afterward. A
	 * channel first spends its delay; the frame that brings the delay to zero or below does not
	 * change the value, and only later frames add di to the elapsed time.
	 */
	public boolean update(float di) {
		if(isAnimating()) {
			// Working copies start at the current values, so a channel that does not step this
			// frame leaves its value unchanged.
			SimpleVector animPos = new SimpleVector(curPos);
			float animScaleX     = curScaleX;
			float animScaleY     = curScaleY;
			float animRotate     = curRotate;
			
			boolean needTransformCurObj = false;
			boolean needScaleCurObj = false;
			boolean needRotateCurObj = false;
			// apply animation
			if((animType & Anim_Type_Move) == Anim_Type_Move && moveDuration > 0) {
				if(moveDelay > 0) {
					moveDelay -= di;
				} else {
					needTransformCurObj = true;
					moveElapse += di;
					
					// Example: a duration of 2.0 after 0.5 of elapsed time gives progress 0.25,
					// which the easing maps before the lerp.
					float progress = moveElapse / moveDuration;
					if(progress >= 1.0f) {
						// The whole wrap value is compared, so only a plain Wrap_Loop restarts a
						// move; calling move again resets elapse to zero and puts curPos at the
						// start. The delay passed back has already been spent, so later loops
						// start without waiting.
						if(moveWrapMode == Wrap_Loop) {
							animPos.set(moveStartPos);
							move(moveStartPos, moveEndPos, moveDuration, moveEaseType, moveWrapMode, moveEaseParam, moveDelay);
						} else {
							// Without ClampForever or BackAndForth the position stays at the last
							// interpolated frame rather than being forced to the end point.
							if(moveWrapMode == Wrap_ClampForever) {
								animPos.set(moveEndPos);
							}
							
							if(moveEaseType == Ease_BackAndForth) {
								animPos.set(moveStartPos);
							}
							
							moveElapse = -1;
							moveDuration = 0;
						}
					} else {
						// Iterative mode gives Utils.lerp the current position, the end point and
						// elapse times easeParam.x, so each frame starts from where the last one
						// left off; this is the only read of moveEaseParam, as the other move
						// easings pass 0.
						if(moveEaseType == Ease_Iterative) {
							animPos = Utils.lerp(curPos, moveEndPos, moveElapse * moveEaseParam.x);
						} else {
							animPos.x = Utils.lerp(moveStartPos.x, moveEndPos.x, Utils.interpolate(progress, moveEaseType, 0));
							animPos.y = Utils.lerp(moveStartPos.y, moveEndPos.y, Utils.interpolate(progress, moveEaseType, 0));
							animPos.z = Utils.lerp(moveStartPos.z, moveEndPos.z, Utils.interpolate(progress, moveEaseType, 0));
						}
					}
				}
			}
			
			if((animType & Anim_Type_Scale) == Anim_Type_Scale && zoomDuration > 0) {
				if(zoomDelay > 0) {
					zoomDelay -= di;
				} else {
					needScaleCurObj = true;
					zoomElapse += di;
					
					float progress = zoomElapse / zoomDuration;
					if(progress >= 1.0f) {
						if(zoomWrapMode == Wrap_Loop) {
							animScaleX = zoomStartScaleX;
							animScaleY = zoomStartScaleY;
							
							// Example with Wrap_Loop | 2: the first finish leaves a count of 1 and
							// restarts with Wrap_Loop | 1, the second leaves 0 and restarts with
							// Wrap_Once, and the third finish ends the zoom, giving three runs. A
							// zero count loops without end.
							if(zoomWrapParam > 0) {
								zoomWrapParam --;
								zoom(zoomAxis, zoomStartScaleX, zoomEndScaleX, zoomStartScaleY, zoomEndScaleY, zoomDuration, zoomEaseType, (zoomWrapParam > 0 ? zoomWrapMode | zoomWrapParam : Wrap_Once), zoomEaseParam, zoomDelay);
							} else {
								zoom(zoomAxis, zoomStartScaleX, zoomEndScaleX, zoomStartScaleY, zoomEndScaleY, zoomDuration, zoomEaseType, Wrap_Loop, zoomEaseParam, zoomDelay);
							}
						} else {
							if(zoomWrapMode == Wrap_ClampForever) {
								animScaleX = zoomEndScaleX;
								animScaleY = zoomEndScaleY;
							}
							
							if(zoomEaseType == Ease_BackAndForth) {
								animScaleX = zoomStartScaleX;
								animScaleY = zoomStartScaleY;
							}
							
							zoomElapse = -1;
							zoomDuration = 0;
						}
					} else {
						// One eased factor drives both axes, so X and Y stay in step.
						float dx = Utils.interpolate(progress, zoomEaseType, zoomEaseParam);
						animScaleX = Utils.lerp(zoomStartScaleX, zoomEndScaleX, dx);
						animScaleY = Utils.lerp(zoomStartScaleY, zoomEndScaleY, dx);
					}
				}
			}
			
			if((animType & Anim_Type_Rotate) == Anim_Type_Rotate && rotateDuration > 0) {
				if(rotateDelay > 0) {
					rotateDelay -= di;
				} else {
					needRotateCurObj = true;
					rotateElapse += di;
					
					float progress = rotateElapse / rotateDuration;
					if(progress >= 1.0f) {
						if(rotateWrapMode == Wrap_Loop) {
							animRotate = rotateStartAngle;
							rotate(rotateStartAngle, rotateEndAngle, rotateDuration, rotateEaseType, rotateWrapMode, rotateEaseParam, rotateDelay);
						} else {
							if(rotateWrapMode == Wrap_ClampForever) {
								animRotate = rotateEndAngle;
							}
							
							if(rotateEaseType == Ease_BackAndForth) {
								animRotate = rotateStartAngle;
							}
							
							rotateElapse = -1;
							rotateDuration = 0;
						}
					} else {
						animRotate = Utils.lerp(rotateStartAngle, rotateEndAngle, Utils.interpolate(progress, rotateEaseType, rotateEaseParam));
					}
				}
			}
			
			if(needTransformCurObj) {
				curPos.set(animPos);
			}
			
			if(needScaleCurObj) {
				curScaleX = animScaleX;
				curScaleY = animScaleY;
			}
			
			if(needRotateCurObj) {
				curRotate = animRotate;
			}

			// Clearing resets channel bits, durations and delays but leaves the current position,
			// scale and rotation in place.
			if(!isAnimating()) {
				clearAnimation();
			}
		}
		
		return isAnimating();
	}
}
