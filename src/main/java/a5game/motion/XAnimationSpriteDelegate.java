/*
 * Callback told when an XAnimationSprite's own animation finishes; it receives that sprite.
 */
package a5game.motion;

public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite aniSprite);
}
