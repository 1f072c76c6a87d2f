package a5game.motion;

public class XFadeTo extends XMotionInterval {
	private float startAlpha, endAlpha;

	public XFadeTo(float duration, float alpha) {
		init(duration);
		endAlpha = alpha;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startAlpha = target.getAlpha();
	}

	@Override
	public void update(float t) {
		if (target_ != null) {
			target_.setAlpha(startAlpha + (endAlpha - startAlpha) * t);
		}
	}
}
