/*
 * Animation sprite with no finish listener: cycle advances the wrapped AnimationElement, and draw
 * paints it with the element's own default draw call after the base sprite drawing. It can wrap an
 * existing element or load one from an animation file path with the given bitmaps.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XAnimationSprite2 extends XSprite{

	
	AnimationElement anim_;
	

	public XAnimationSprite2(AnimationElement anim) {
		this.anim_ = anim;
	}

	public XAnimationSprite2(String animationFilePath, Bitmap []imgs) {
		AnimationFile af = new AnimationFile();
		af.load(animationFilePath);
		anim_ = new AnimationElement(af, imgs);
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
		anim_.draw(c);
	}

	public AnimationElement getAnimationElement() {
		return anim_;
	}


}
