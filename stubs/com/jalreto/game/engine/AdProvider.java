/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

public enum AdProvider {
    ADMOBMEDIATION
}
