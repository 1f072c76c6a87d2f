/*
 * Lets XScrollHandler read and move an object's scroll position on each axis.
 */
package a5game.common;

public interface XScrollNode {
	public float getScrollX();
	public void setScrollX(float x);
	public float getScrollY();
	public void setScrollY(float y);
}
