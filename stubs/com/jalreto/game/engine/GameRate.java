/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

public enum GameRate {
    fast(16);

    final int millis;

    GameRate(int millis) {
        this.millis = millis;
    }
}
