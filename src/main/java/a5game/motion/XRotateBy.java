package a5game.motion;

/**
 * 旋转（角度）
 */
public class XRotateBy extends XMotionInterval {
	protected float startAngle;
	protected float angle;

	public XRotateBy(float duration, float deltaAngle) {
		init(duration);
		angle = deltaAngle;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startAngle = target.getRotation();
	}

	@Override
	public void update(float t) {
		if (target_ != null) {
			target_.setRotation(startAngle + angle * t);
		}
	}
}
