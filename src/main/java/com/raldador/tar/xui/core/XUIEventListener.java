/*
 * Callbacks the UI raises for button presses, startup and sub-state changes.
 */
package com.raldador.tar.xui.core;

public interface XUIEventListener {
	void onXUIButtonEvent(int buttonId);
	
	void onXUIInitialized();
	
	void onXUISubStateChanged(int subState);
}
