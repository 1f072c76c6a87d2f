/*
 * Jitters a target around the position it had at start. On each update, once interval milliseconds
 * have passed (or always when it is -1), the target is moved to a random offset. stop puts it back
 * at the recorded start.
 */
package a5game.motion;

/**
 * Shake 抖动
 *
 */
public class XShake extends XMotionInterval {

	private float minDis;
	private float maxDis;

	private int index;

	private float startX;
	private float startY;

	private long lastTime;

	private long interval;

	public XShake(float duration) {
		this(duration, 3, 3, -1);
	}

	public XShake(float duration, float minDis, float maxDis) {
		this(duration, minDis, maxDis, -1);
	}


	/**
	 * 参照蓝图进行抖动个事件
	 * @param duration 总共的抖动时间
	 * @param minDis 最小移动距离
	 * @param maxDis 最大移动距离
	 * @param interval 移动后停顿的事件 -1等于不停顿 毫秒
	 */
	public XShake(float duration, float minDis, float maxDis, long interval) {
		this.minDis = minDis;
		this.maxDis = maxDis;
		index		= 0;
		lastTime	= System.currentTimeMillis();
		this.interval = interval;
		init(duration);
	}

	@Override
	public void init(float duration) {
		super.init(duration);
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		// Each offset is measured from this saved position, so offsets never build up.
		startX = target_.getPosX();
		startY = target_.getPosY();
	}

	@Override
	public void update(float percent) {
		if(target_ == null)
			return;
		//检测状态
		if(interval == -1 || System.currentTimeMillis() - lastTime >= interval) {
			index++;
			// The offset size is in [minDis, maxDis). As index goes 1, 2, 3, 4, the signs cycle
			// (+x, +y), (-x, -y), (+x, -y), (-x, +y), visiting the four diagonal directions.
			float _offX = (float) (Math.random() * (maxDis - minDis) + minDis) * ((index % 4) % 2 == 0 ? -1 : 1);
			float _offY = (float) (Math.random() * (maxDis - minDis) + minDis) * ((index % 4) >= 2 ? -1 : 1);
			target_.setPosX(startX + _offX);
			target_.setPosY(startY + _offY);
			lastTime = System.currentTimeMillis();
		}
	}

	@Override
	public void stop() {
		target_.setPosX(startX);
		target_.setPosY(startY);
		super.stop();
	}

}
