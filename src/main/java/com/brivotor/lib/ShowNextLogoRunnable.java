/*
 * Posted with a delay by A5StartActivity to show the next logo, or to move on once the queue is
 * empty.
 */
package com.brivotor.lib;

class ShowNextLogoRunnable implements Runnable {
	final A5StartActivity activity;
	
	ShowNextLogoRunnable(A5StartActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showNextLogo();
	}
};
