/*
 * Debounces taps through one lazily created instance: isRapidTap rejects a tap that comes within
 * 800 ms of the last accepted one, and skipNextTap lets the next check pass without moving the
 * reference time.
 */
package com.bridetra.starcraft.util;

public class ClickGuard {
    private static ClickGuard instance;

    private long lastTapTime;

    private static final int INTERVAL_MS = 800;
    private boolean skipNextCheck = false;

    private ClickGuard() {
    }

    public static ClickGuard getInstance() {
        if (instance == null) {
            instance = new ClickGuard();
        }

        return instance;
    }

    public synchronized boolean isRapidTap() {
        if (skipNextCheck) {
            skipNextCheck = false;
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long diff = (currentTime - lastTapTime);
        // A tap 500 ms after the last accepted one is rejected and the reference time stays put; a
        // zero or negative gap counts as accepted.
        if (0 < diff && diff < INTERVAL_MS) {
            return true;
        } else {
            lastTapTime = currentTime;
            return false;
        }
    }

    public synchronized void skipNextTap() {
        skipNextCheck = true;
    }
}
