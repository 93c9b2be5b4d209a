/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

/** Ad sizes in dp; a width of -1 spans the screen. */
public enum AdType {
    BANNER(320, 50), SMARTBANNER(-1, 50), SQUARE(300, 250);

    final int width, height;

    AdType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
