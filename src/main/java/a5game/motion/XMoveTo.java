package a5game.motion;

public class XMoveTo extends XMoveBy {
	private float endX, endY;

	public XMoveTo(float duration, float x, float y) {
		super(duration, 0, 0);
		endX = x;
		endY = y;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		deltaX = endX - startX;
		deltaY = endY - startY;
	}
}
