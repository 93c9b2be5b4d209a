/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

/** The touch of the current frame, in buffer pixels; the flags last one frame. */
public final class TouchScreen {
    public static int x, y;
    public static boolean eventDown, eventMoving, eventUp;
}
