/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Velocity of buffer points, handed on to Android's VelocityTracker. */
public final class VelocityTracker {
    final android.view.VelocityTracker tracker = android.view.VelocityTracker.obtain();
    final long downTime = SystemClock.uptimeMillis();
    long lastTime;

    public static VelocityTracker obtain() {
        return new VelocityTracker();
    }

    public void addMovement(float x, float y) {
        // A test's clock starts again, which a device's never does: older points are dropped.
        if (SystemClock.uptimeMillis() < lastTime) {
            tracker.clear();
        }
        lastTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, lastTime, MotionEvent.ACTION_MOVE, x, y, 0);
        tracker.addMovement(event);
        event.recycle();
    }

    public void computeCurrentVelocity(int units) {
        tracker.computeCurrentVelocity(units);
    }

    public float getYVelocity() {
        return tracker.getYVelocity();
    }
}
