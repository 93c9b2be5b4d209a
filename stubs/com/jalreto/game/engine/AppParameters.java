/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

/** What the engine reads from the game: the buffer size at multiplier 1.5 and its pages. */
public abstract class AppParameters {
    public int bufferWidth, bufferHeight;
    public String facebookPage, privacyPolicy;
}
