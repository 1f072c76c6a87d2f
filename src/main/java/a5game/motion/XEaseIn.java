package a5game.motion;

/**
 * 缓动：进度按t^rate交给内部动作；stop时内部动作的delegate也会收到结束
 */
public class XEaseIn extends XMotionInterval {
	private XMotionInterval inner_;
	private float rate_;

	public XEaseIn(XMotionInterval motion, float rate) {
		init(motion.getDuration());
		inner_ = motion;
		rate_ = rate;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner_.startWithTarget(target);
	}

	@Override
	public void update(float t) {
		inner_.update((float) Math.pow(t, rate_));
	}

	@Override
	public void stop() {
		inner_.stop();
		super.stop();
	}
}
