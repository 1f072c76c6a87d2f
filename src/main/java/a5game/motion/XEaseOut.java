package a5game.motion;

/**
 * 缓动：进度按t^(1/rate)交给内部动作，即XEaseIn取倒数的幂；stop时内部动作的delegate也会收到结束
 */
public class XEaseOut extends XEaseIn {

	public XEaseOut(XMotionInterval motion, float rate) {
		super(motion, 1 / rate);
	}
}
