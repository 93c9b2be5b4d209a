/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

public final class MathUtils {
    public static int maxi(int a, int b) {
        return Math.max(a, b);
    }
}
