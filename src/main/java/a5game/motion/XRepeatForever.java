package a5game.motion;

/**
 * 无限重复，只能被stopMotion/stopAllMotions/cleanup移除
 */
public class XRepeatForever extends XMotion {
	private XMotionInterval inner_;

	public XRepeatForever(XMotionInterval motion) {
		inner_ = motion;
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		inner_.startWithTarget(target);
	}

	@Override
	public void step(float dt) {
		inner_.step(dt);
		if (inner_.isDone()) {
			// 重新开始，把超出的时间带到下一轮
			float over = inner_.getElapsed() - inner_.getDuration();
			inner_.startWithTarget(target_);
			if (inner_.getDuration() > 0) {
				inner_.step(over % inner_.getDuration());
			}
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void stop() {
		inner_.stop();
		super.stop();
	}
}
