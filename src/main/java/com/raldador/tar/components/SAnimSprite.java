/*
 * Blits one rectangle of a texture atlas, scaled from the 854x480 layout to the screen, with an
 * optional alternate source origin, frame animation, horizontal clipping and animated scaling
 * inherited from SAnimComponent. update advances the frame timer and captures the scale axis, and
 * draw picks the source origin (animation frame, then alternate, then default). setDisplayFrame
 * then computes the destination rectangle and blits it. Animation frames take the source size
 * current when each is added, so the size should be set before frames are added.
 */
package com.raldador.tar.components;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.raldador.tar.data.Rect;
import com.raldador.tar.data.UI;
import com.raldador.tar.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class SAnimSprite extends SAnimComponent {
	private int srcX, srcY;
	/**
	 * Stays -1 until an alternate is set; draw uses the alternate only when showAlt is on and both
	 * coordinates are 0 or more.
	 */
	private int srcXAlt = -1, srcYAlt = -1;
	private int sourceWidth, sourceHeight;
	private int destWidth, destHeight;
	private boolean showAlt = false;
	private Texture tex;

	private ArrayList<Rect> frameAnimSrcRects = null;
	private float frameAnimInterval;
	/**
	 * -1 means no animation is running; frameAnimCurFrame at -1 makes draw use the static source
	 * origin.
	 */
	private float frameAnimTick = -1;
	private int frameAnimWrapMode;
	private int frameAnimCurFrame = -1;
	/**
	 * Scale axis read from the base class on each non-finishing update and passed to
	 * Utils.resizeRect when drawing.
	 */
	private int axis = -1;

	private float screenFitRatioInWidth = -1;
	private float screenFitRatioInHeight = -1;
	/**
	 * Negative means no clipping; 0.5 halves both the source and destination widths, so the left
	 * half is shown without stretching.
	 */
	private float clipPercentageH = -1f;

	public SAnimSprite(int srcX, int srcY, int srcWidth, int srcHeight,
			int dstX, int dstY, Texture texture) {
		this(srcX, srcY, srcWidth, srcHeight, dstX, dstY, srcWidth, srcHeight,
				texture);
	}

	public SAnimSprite(int srcX, int srcY, int srcWidth, int srcHeight,
			int dstX, int dstY, int dstWidth, int dstHeight, Texture texture) {
		super(dstX, dstY);
		this.srcX = srcX;
		this.srcY = srcY;

		this.sourceWidth = srcWidth;
		this.sourceHeight = srcHeight;
		this.destWidth = dstWidth;
		this.destHeight = dstHeight;

		this.tex = texture;

		// Layout is designed for an 854x480 screen
		float screenFitRatioXW = Utils.getScreenWidth()
				/ 854.0f;
		float screenFitRatioYH = Utils.getScreenHeight()
				/ 480.0f;
		// The fit also recomputes destWidth and destHeight from the source size, replacing the
		// dstWidth and dstHeight arguments: on a 1280x720 screen the ratios are about 1.499 and
		// 1.5, so a 100x40 source gives 150x60.
		enableAutoFitToScreen(true, screenFitRatioXW, screenFitRatioYH);
	}

	public SAnimSprite(String blitdataName, String texName) {
		this(BlitDataCache.get(blitdataName), TextureManager.getInstance()
				.getTexture(texName));
	}

	public SAnimSprite(int blitdataId, Texture texture) {
		this(UI.getBlit(blitdataId), texture);
	}

	public SAnimSprite(BlitData blitData, Texture texture) {
		this(blitData.srcX, blitData.srcY, blitData.sourceWidth,
				blitData.sourceHeight, blitData.destX, blitData.destY, texture);
		if (blitData.hasAlt) {
			setAltSourceLayout(blitData.srcXAlt, blitData.srcYAlt);
		}
	}

	public void setTexture(Texture texture) {
		tex = texture;
	}

	public void setBlitData(BlitData blitData) {
		this.srcX = blitData.srcX;
		this.srcY = blitData.srcY;
		this.sourceWidth = blitData.sourceWidth;
		this.sourceHeight = blitData.sourceHeight;
		// Destination size is reset to the source size and then rescaled by the fit call below.
		this.destWidth = blitData.sourceWidth;
		this.destHeight = blitData.sourceHeight;

		float screenFitRatioXW = Utils.getScreenWidth()
				/ 854.0f;
		float screenFitRatioYH = Utils.getScreenHeight()
				/ 480.0f;
		enableAutoFitToScreen(true, screenFitRatioXW, screenFitRatioYH);
	}

	public void reset(BlitData blitData, Texture texture) {
		setTexture(texture);
		setBlitData(blitData);
	}

	public void setSourceLayout(int srcX, int srcY, int srcWidth, int srcHeight) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = srcWidth;
		this.sourceHeight = srcHeight;
		// Destination size follows the fit ratios currently stored.
		this.destWidth = Math.round(sourceWidth * screenFitRatioInWidth);
		this.destHeight = Math.round(sourceHeight * screenFitRatioInHeight);
	}

	/**
	 * This will only affect final drawing result. The rendering area of the
	 * sprite will be clipped horizontally by the percentage.
	 * 
	 * @param percentage
	 */
	public void setClipPercentageH(float percentage) {
		this.clipPercentageH = percentage;
	}

	public void setAltSourceLayout(int srcX, int srcY) {
		this.srcXAlt = srcX;
		this.srcYAlt = srcY;
	}

	public void showHideAltImage(boolean showAltImage) {
		showAlt = showAltImage;
	}

	public void clearFrameAnimation() {
		frameAnimSrcRects = null;
		// Also needed to put frameAnimCurFrame back to -1; otherwise draw would index the list
		// that was just cleared.
		stopFrameAnimation();
	}

	public void addFrameAnimationSourceLayout(int srcX, int srcY) {
		if (frameAnimSrcRects == null) {
			frameAnimSrcRects = new ArrayList<Rect>();
		}
		// Only x and y of each frame rectangle are read by draw; width and height come from the
		// sprite's fields.
		Rect rc = new Rect(srcX, srcY, sourceWidth, sourceHeight);
		frameAnimSrcRects.add(rc);
	}

	/**
	 * Starts at frame 0 with the timer at 0, so frames must be added first, because update and
	 * draw index the list. The interval uses the same unit as update's argument.
	 */
	public void playFrameAnimation(float interval, int wrapMode) {
		frameAnimInterval = interval;
		frameAnimWrapMode = wrapMode;
		frameAnimTick = 0;
		frameAnimCurFrame = 0;
	}

	public void stopFrameAnimation() {
		frameAnimTick = -1;
		frameAnimCurFrame = -1;
	}

	public void enableAutoFitToScreen(boolean enable,
			float screenDiffRatio_width, float screenDiffRatio_height) {
		if (enable == true) {
			screenFitRatioInWidth = screenDiffRatio_width;
			screenFitRatioInHeight = screenDiffRatio_height;

			destWidth = Math.round(sourceWidth * screenDiffRatio_width);
			destHeight = Math.round(sourceHeight * screenDiffRatio_height);

		} else {
			screenFitRatioInWidth = -1;
			screenFitRatioInHeight = -1;

			destWidth = sourceWidth;
			destHeight = sourceHeight;
		}
	}

	public int getSrcWidth() {
		return sourceWidth;
	}

	public int getSrcHeight() {
		return sourceHeight;
	}

	@Override
	public boolean update(float interval) {
                if (visible == false) return false;

		boolean redrawnByCanvas = super.update(interval);

		boolean finish = false;
		if (frameAnimTick >= 0) {
			frameAnimTick += interval;
			// When the timer reaches the interval, it resets to 0 and any excess is dropped: with
			// an interval of 0.1 and steps of 0.06, the second step reaches 0.12 and moves to
			// frame 1 with the timer at 0.
			if (frameAnimTick >= frameAnimInterval) {
				frameAnimTick = 0;
				frameAnimCurFrame++;
				// 512: repeat the animation from the first frame
				if (frameAnimWrapMode == 512) {
					frameAnimCurFrame %= frameAnimSrcRects.size();
				} else {
					// Any other wrap mode passes the frame through Utils.clamp with bounds 0 and
					// the last index.
					frameAnimCurFrame = Utils.clamp(0,
							frameAnimSrcRects.size() - 1, frameAnimCurFrame);
					if (frameAnimCurFrame >= frameAnimSrcRects.size()) {
						finish = true;
					}
				}
			}
			// A redraw is requested on every update while animating, even between frame changes.
			redrawnByCanvas = true;
		}

		if (finish) {
			stopFrameAnimation();
		} else {
			axis = super.getAnimScaleAxis();
		}

		return redrawnByCanvas;
	}

	@Override
	public void draw(FrameBuffer fb) {
                if (visible == false) return;
                
		int srcXNew = srcX;
		int srcYNew = srcY;

		// A running animation frame takes priority over the alternate image.
		if (frameAnimCurFrame >= 0) {
			Rect rc = frameAnimSrcRects.get(frameAnimCurFrame);
			srcXNew = rc.x;
			srcYNew = rc.y;
		} else if (showAlt == true && srcXAlt >= 0 && srcYAlt >= 0) {
			srcXNew = srcXAlt;
			srcYNew = srcYAlt;
		}

		setDisplayFrame(fb, srcXNew, srcYNew);

	}

	/**
	 * The scale for each axis is the component's own scale times its animated scale.
	 * Utils.resizeRect is called once per axis, taking x and width from the first result and y and
	 * height from the second, so the two axes scale independently around the same axis code.
	 */
	protected void setDisplayFrame(FrameBuffer fb, int sx, int sy) {
		int sw = sourceWidth;
		int sh = sourceHeight;
		if (clipPercentageH >= 0) {
			sw = Math.round(sw * clipPercentageH);
		}

		int dx = super.getWorldPosX();
		int dy = super.getWorldPosY();

		if (screenFitRatioInWidth > 0) {
			dx = Math.round(dx * screenFitRatioInWidth);
		}
		if (screenFitRatioInHeight > 0) {
			dy = Math.round(dy * screenFitRatioInHeight);
		}

		int dw = destWidth;
		int dh = destHeight;
		if (clipPercentageH >= 0) {
			dw = Math.round(dw * clipPercentageH);
		}

		Rect finalDstRect_x = Utils.resizeRect(dx, dy, dw, dh, scalex
				* super.getAnimScaleX(), axis);
		Rect finalDstRect_y = Utils.resizeRect(dx, dy, dw, dh, scaley
				* super.getAnimScaleY(), axis);

		dx = finalDstRect_x.x;
		dw = finalDstRect_x.width;

		dy = finalDstRect_y.y;
		dh = finalDstRect_y.height;

		// The source width is clipped while the source height stays whole, so clipping only cuts
		// from the right.
		fb.blit(tex, sx, sy, dx, dy, sw, sh, dw, dh, alpha,
				transparency_add_mode, color);
	}

	/**
	 * Writes the alpha field inherited from SAnimComponent that the blit uses.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

}
