package a5game.motion;

public class XMoveBy extends XMotionInterval {
	protected float startX, startY;
	protected float deltaX, deltaY;

	public XMoveBy(float duration, float dx, float dy) {
		init(duration);
		deltaX = dx;
		deltaY = dy;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target.getPosX();
		startY = target.getPosY();
	}

	@Override
	public void update(float t) {
		if (target_ != null) {
			target_.setPosX(startX + deltaX * t);
			target_.setPosY(startY + deltaY * t);
		}
	}
}
