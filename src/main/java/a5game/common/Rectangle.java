package a5game.common;

public class Rectangle {
	public int x, y;
	public int width, height;

	/**
	 * Returns center x of this rectangle.
	 * 
	 * @return an int representing the x value of the center.
	 */
	public int getCenterX() {
		return x + (width / 2);
	}

	/**
	 * Returns center y of this rectangle.
	 * 
	 * @return an int representing the y value of the center.
	 */
	public int getCenterY() {
		return y + (height / 2);
	}
}
