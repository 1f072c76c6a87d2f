/*
 * Makes a panel and its child components blink, switching every sixth of a time unit between a
 * white tint and a blue-grey tint.
 */
package com.raldador.tar.components;

public class ShieldPanel extends SAnimPanel {
	private static float TICKET = 1/6.0f;
	private boolean state = true;
	private float ticket = TICKET;

	public ShieldPanel() {
		super(0, 0);
	}
	
	@Override
	public boolean update(float deltaTime) {
		
		if (ticket > 0) {
			ticket -= deltaTime;			
			if (ticket <= 0) {
				ticket = TICKET;
				state = !state;
				if (state) {
					this.setColor(255, 255, 255, 0);
				} else {
					this.setColor(156, 171, 188, 0);
				}
			}
		}
		
		return super.update(deltaTime);
	}
	
	@Override
	public void setColor(int r, int g, int b, int a) {
		super.setColor(r, g, b, a);
		// Children get the same color, so the whole panel blinks together.
		for (SAnimComponent component : components) {
			component.setColor(r, g, b, a);
		}

	}
}
