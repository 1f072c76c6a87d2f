package a5game.motion;

/**
 * 区间动作：step(dt)累计时间，把进度0..1交给update(t)。
 * 子类在startWithTarget里记下起始值，在update(t)里按进度算出绝对值，
 * 所以同一个动作可以多次启动，也可以放进XSequence/XRepeatForever。
 */
public class XMotionInterval extends XFiniteTimeMotion {
	protected float elapsed_;

	public void init(float duration) {
		duration_ = duration;
		elapsed_ = 0;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		elapsed_ = 0;
	}

	@Override
	public void step(float dt) {
		elapsed_ += dt;
		update(duration_ > 0 ? Math.min(1.0f, elapsed_ / duration_) : 1.0f);
	}

	@Override
	public boolean isDone() {
		return elapsed_ >= duration_;
	}

	public float getElapsed() {
		return elapsed_;
	}
}
