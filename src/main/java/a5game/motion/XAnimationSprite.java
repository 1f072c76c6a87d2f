/*
 * Wraps an AnimationElement as a sprite: cycle advances the animation, and draw paints it at the
 * element's static position with the sprite's alpha after the base sprite drawing. When a listener
 * is set, the sprite registers itself as the element's delegate. The element's finish callback
 * then arrives in onAnimationFinish and is passed on with this sprite as the argument. The
 * constructors either take a ready element or load an AnimationFile from a path, optionally
 * scaled, and combine it with the given bitmaps.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XAnimationSprite extends XSprite implements AnimationDelegate{

	
	AnimationElement anim_;
	
	int id;

	XAnimationSpriteDelegate delegate_;

	public XAnimationSprite(AnimationElement anim) {
		this.anim_ = anim;
	}

	public XAnimationSprite(String animationFilePath, Bitmap []imgs) {
		AnimationFile af = new AnimationFile();
		af.load(animationFilePath);
		anim_ = new AnimationElement(af, imgs);
	}

	public XAnimationSprite(String animationFilePath, Bitmap []imgs, float scale) {
		AnimationFile af = new AnimationFile(scale);
		af.load(animationFilePath);
		anim_ = new AnimationElement(af, imgs);
	}
	
	public XAnimationSprite(AnimationFile af, Bitmap []imgs) {
		anim_ = new AnimationElement(af, imgs);
	}

	/**
	 * The listener is kept even without an element; the sprite is only installed on the element
	 * when the element exists.
	 */
	public void setDelegate(XAnimationSpriteDelegate delegate) {
		this.delegate_ = delegate;
		if(anim_ != null)
			anim_.setDelegate(this);
	}

	public void removeDelegate() {
		this.delegate_ = null;
		if(anim_ != null)
			anim_.setDelegate(null);
	}

	@Override
	public void cycle() {
		if(anim_ != null){
			anim_.cycle();
		}
	}
	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		anim_.draw(c, anim_.staticPosX, anim_.staticPosY, 1,1,0,false,alpha);
	}

	public AnimationElement getAnimationElement() {
		return anim_;
	}

	/**
	 * Forwards only finish events from this sprite's own element, and only while a listener is
	 * set.
	 */
	@Override
	public void onAnimationFinish(AnimationElement animation) {
		if(animation == anim_
				&& delegate_ != null){
			delegate_.onAnimationFinish(this);
		}
	}

	/**
	 * Stores an integer that getId reads back; playback does not use it.
	 */
	public void setCmd(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

}
