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

    public static VelocityTracker obtain() {
        return new VelocityTracker();
    }

    public void addMovement(float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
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
