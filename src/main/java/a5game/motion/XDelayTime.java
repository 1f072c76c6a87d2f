package a5game.motion;

/**
 * 等待：什么也不改，只占用时间
 */
public class XDelayTime extends XMotionInterval {
	public XDelayTime(float duration) {
		init(duration);
	}
}
