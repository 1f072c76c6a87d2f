/*
 * Groups child components under one parent: addChild makes the panel each child's parent, and
 * update and draw forward to the children in insertion order. A hidden panel neither updates nor
 * draws any child.
 */
package com.raldador.tar.components;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

public class SAnimPanel  extends SAnimComponent { 
	protected ArrayList<SAnimComponent> components = null;
	
	public SAnimPanel(int destX, int destY) {
		super(destX, destY);
		components = new ArrayList<SAnimComponent>();
	}

	
	public void addChild(SAnimComponent component) {
		components.add(component);
                component.setParent(this);
	}
	
	@Override
	public boolean update(float interval) {
                if (visible == false) return false;

		// Returns true if the panel's own update or any child's update asks for a redraw; every
		// child is still updated after one reports true.
		boolean redrawnByCanvas = super.update(interval);
		for (int i = 0; i < components.size(); i++) {
			SAnimComponent com = components.get(i);
			if (com.update(interval) ) {
				redrawnByCanvas = true;
			}
		}
		return redrawnByCanvas;
	}

	@Override
	public void draw(FrameBuffer fb) {
                if (visible == false) return;

		for (int i = 0; i < components.size(); i++) {
			SAnimComponent com = components.get(i);
			com.draw(fb);
		}
	}

}
