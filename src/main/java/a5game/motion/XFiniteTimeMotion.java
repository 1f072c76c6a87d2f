package a5game.motion;

/**
 * 有固定时长的动作（秒）
 */
public class XFiniteTimeMotion extends XMotion {
	protected float duration_;

	public float getDuration() {
		return duration_;
	}
}
