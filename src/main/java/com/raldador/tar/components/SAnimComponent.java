/*
 * A 2D screen element with a position relative to an optional parent, plus visibility, scale and
 * tint. An optional Animator3D drives it. update advances the animator, copies its rounded
 * position while it moves, and drops it when finished, hiding the element if requested. draw draws
 * nothing itself beyond the visibility check.
 */
package com.raldador.tar.components;

import com.raldador.tar.effects.Animator3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class SAnimComponent {

	protected boolean visible = true;
	private Animator3D anim = null;
	private boolean hideAfterAnimation = false;
	protected int x;
	protected int y;
	protected SAnimComponent parent;
	/**
	 * Starts white with alpha 0.
	 */
	protected RGBColor color = new RGBColor(255, 255, 255, 0);
	protected boolean transparency_add_mode = false;
	protected int alpha = 255;
	protected float scalex = 1;
	protected float scaley = 1;
	

	protected SAnimComponent(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public void setScale(float scale)
	{
		scalex = scale;
		scaley = scale;
	}
	
	public void setScaleX(float scale)
	{
		scalex = scale;
	}
	
	public void setScaleY(float scale)
	{
		scaley = scale;
	}

	public void setParent(SAnimComponent parent) {
		this.parent = parent;
	}

	public int getWorldPosX() {
		// Adds only the parent's local position, not the parent's own world position, so just one
		// level of nesting is resolved.
		return parent != null ? parent.getX() + x : x;
	}

	public int getWorldPosY() {
		return parent != null ? parent.getY() + y : y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public Animator3D startAnimation(boolean hideAfterAnimation) {
		// Reuses an existing animator, so a running animation keeps its state and only the hide
		// flag changes.
		this.hideAfterAnimation = hideAfterAnimation;
		if (anim == null) {
			anim = new Animator3D();
		}
		return anim;
	}

	public boolean isAnimation() {
		return anim != null;
	}
	
	public void clearAnimation() {
		anim = null;
	}
	
	protected float getAnimScaleX() {
		// Scales fall back to 1, and the axis to -1, whenever no animator is zooming.
		return anim != null && anim.isZooming() ?  anim.getScaleX() : 1;
	}
	
	protected float getAnimScaleY() {
		return anim != null && anim.isZooming() ?  anim.getScaleY() : 1;
	}
	
	protected int getAnimScaleAxis() {
		return anim != null && anim.isZooming() ?  anim.getScaleAxis() : -1;
	}

	/**
	 * @return true if it is animating
	 */
	public boolean update(float diff) {
		boolean updated = false;
		if (visible && anim != null) {
			// The animator's update returns false when it has finished. The final position below
			// is still copied before the animator is dropped.
			boolean isEnd = !anim.update(diff);
			
			if (anim.isMoving()) {
				SimpleVector p = anim.getPos();
				// Animator positions are floats and are rounded to whole pixels.
				x = Math.round(p.x);
				y = Math.round(p.y);
			}
			
			if (isEnd) {
				anim = null;
				if (hideAfterAnimation) {
					visible = false;
				}
			}
			updated = true;
		}
		return updated;
	}

	public void draw(FrameBuffer fb) {
		if (!visible) {
			return;
		}
	}
	public void setColor(int r, int g, int b, int a)
	{
		color.setTo(r, g, b, a);
	}
}
