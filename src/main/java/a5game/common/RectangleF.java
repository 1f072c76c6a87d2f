package a5game.common;

public class RectangleF {
	public float x, y;
	public float width, height;

	/**
	 * Returns center x of this rectangle.
	 * 
	 */
	public float getCenterX() {
		return x + (width / 2);
	}

	/**
	 * Returns center y of this rectangle.
	 * 
	 */
	public float getCenterY() {
		return y + (height / 2);
	}
}
