package a5game.common;

public class XPoint {
	private float x, y;

	public XPoint() {
	}

	public XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * @return 与x轴的夹角（弧度）
	 */
	public float getAngle() {
		return (float) Math.atan2(y, x);
	}

	/**
	 * 变为单位长度
	 */
	public void normalize() {
		float len = getLength();
		if (len != 0) {
			x /= len;
			y /= len;
		}
	}
}
