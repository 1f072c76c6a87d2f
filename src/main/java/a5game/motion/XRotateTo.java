package a5game.motion;

/**
 * 从当前角度线性转到给定角度，不取360的模（可当作持续的慢转使用）
 */
public class XRotateTo extends XRotateBy {
	private float endAngle;

	public XRotateTo(float duration, float angle) {
		super(duration, 0);
		endAngle = angle;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		angle = endAngle - startAngle;
	}
}
