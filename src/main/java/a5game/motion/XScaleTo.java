package a5game.motion;

public class XScaleTo extends XMotionInterval {
	private float startX, startY;
	private float endX, endY;

	public XScaleTo(float duration, float scale) {
		this(duration, scale, scale);
	}

	public XScaleTo(float duration, float sx, float sy) {
		init(duration);
		endX = sx;
		endY = sy;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getScaleX();
		startY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		if (target_ != null) {
			target_.setScaleX(startX + (endX - startX) * t);
			target_.setScaleY(startY + (endY - startY) * t);
		}
	}
}
