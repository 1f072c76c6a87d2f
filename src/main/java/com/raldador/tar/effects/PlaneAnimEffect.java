/*
 * Holds a single unculled textured quad in 3D whose texture can run a frame animation, either from
 * numbered files or from a grid in one texture, and whose scale can be tweened. The quad is hidden
 * until play or startScaleAnimation activates it and shows it. After that, update advances both
 * animators on each call. Once neither animator is running and any dismiss delay has run out,
 * update calls stop, which hides the quad and clears both animators. Texture set-up registers
 * images in the shared TextureManager before attaching an animation in its stopped state.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class PlaneAnimEffect extends Object3D {

	private static final long serialVersionUID = 7859659166890811961L;
	
	private TextureFrameAnimation animFrame;
	private Animator3D animTransform;
	
	private boolean active;
	private float dismissDelay;
	
	public PlaneAnimEffect(float width, float height, float x, float y, float z) {
		super(2);
		// A negative delay means "no delay": update's dismissDelay < 0 test passes at once.
		dismissDelay = -1.0f;
		// Quad centred on (x, y, z) in the plane at depth z, width by height in size.
		SimpleVector s0 = new SimpleVector(x - width * 0.5f, y + height * 0.5f, z);
		SimpleVector s1 = new SimpleVector(x - width * 0.5f, y - height * 0.5f, z);
		SimpleVector s2 = new SimpleVector(x + width * 0.5f, y - height * 0.5f, z);
		SimpleVector s3 = new SimpleVector(x + width * 0.5f, y + height * 0.5f, z);
		addTriangle(s2, 1.0f, 0.0f, s1, 0.0f, 0.0f, s0, 0.0f, 1.0f);
		addTriangle(s2, 1.0f, 0.0f, s0, 0.0f, 1.0f, s3, 1.0f, 1.0f);
		setTransparency(255);
		setCulling(false);
		build();
		setVisibility(false);
	}
	
	public void setSingleTexture(String texName) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(texName)) {
			Texture tex = new Texture(Utils.rawIS(texName), true);
			tm.addTexture(texName, tex);
		}
		this.setTexture(texName);
	}
	
	public void setTextureAnimation(String texKeyName, int frames, float interval, boolean loop) {
		TextureManager tm = TextureManager.getInstance();
		
		for (int i = 0; i < frames; ++i) {
			// Registers frames 0 to frames-1 under the names returned by
			// Utils.getSequenceFileName; each is loaded only if it is missing.
			String name = Utils.getSequenceFileName(texKeyName, i);
			if (!tm.containsTexture(name)) {
				Texture tex = new Texture(Utils.rawIS(name), true);
				tm.addTexture(name, tex);
			}
		}
		
		animFrame = new TextureFrameAnimation(texKeyName, frames, interval, loop);
		animFrame.attachToObject(this);
		// Left stopped so nothing plays until play is called.
		animFrame.stop();
	}
	
	public void setTextureAnimation(String texName, int col, int row, int frames, float interval, boolean loop) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(texName)) {
			Texture tex = new Texture(Utils.rawIS(texName), true);
			tm.addTexture(texName, tex);
		}
		setTexture(texName);
		
		// Grid variant: all frames come from the one texture, laid out in col by row cells.
		animFrame = new TextureFrameAnimation(col, row, frames, interval, loop);
		animFrame.attachToObject(this);
		animFrame.stop();
	}
	
	public void startScaleAnimation(float from, float to, float duration, int ease, int wrap) {
		// The animator is created once and reused by later calls.
		if (animTransform == null) {
			animTransform = new Animator3D();
		}
		animTransform.zoom(from, to, duration, ease, wrap);
		
		// set to true to start
		active = true;
		setVisibility(true);
	}
	
	public void setDismissDelay(float dismissDelay) {
		this.dismissDelay = dismissDelay;
	}
	
	public void play() {
		active = true;
		setVisibility(true);
		if (animFrame != null) {
			animFrame.start();
		}
	}
	
	public void stop() {
		active = false;
		setVisibility(false);
		if (animFrame != null) {
			animFrame.stop();
		}
		if (animTransform != null) {
			animTransform.clearAnimation();
		}
	}
	
	public boolean isPlaying() {
		// Reports visibility, not the active flag.
		return getVisibility();
	}
	
	public void update(float delta) {
		if (active) {
			boolean animF = false;
			boolean animT = false;
			if (animFrame != null) {
				animFrame.update(delta);
				if (animFrame.isAnimating()) {
					animF = true;
				}
			}
			if (animTransform != null) {
				animTransform.update(delta);
				if (animTransform.isAnimating()) {
					animT = true;
				}
				// Negative scales from the animator are clamped to 0 so the quad collapses instead
				// of being mirrored.
				float scale = animTransform.getScaleX();
				if (scale < 0.0f)
					scale = 0.0f;
				this.setScale(scale);
			}
			// The delay counts down from activation, not from the end of the animations, and only
			// while active; e.g. 0.5 with delta 0.2 goes 0.3, 0.1, -0.1.
			if (this.dismissDelay >= 0.0f) {
				this.dismissDelay -= delta;
			}
			// stop does not restore dismissDelay, so after a delay has run out, a later play ends
			// as soon as the animations finish.
			if (!animF && !animT && this.dismissDelay < 0.0f) {
				stop();
			}
		}
	}
}
