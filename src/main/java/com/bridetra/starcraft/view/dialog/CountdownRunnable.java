/*
 * Waits 3000 ms on its own thread, then sends message 100 to the result dialog's handler. If
 * interrupted, it prints the trace and sends nothing.
 */
package com.bridetra.starcraft.view.dialog;

class CountdownRunnable implements Runnable {
	final PkStartCallback owner;

	CountdownRunnable(PkStartCallback pkStartCallback) {
		this.owner = pkStartCallback;
	}

	public void run() {
		try {
			Thread.sleep(3000);
			owner.parent.parent.owner.handler.sendEmptyMessage(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
