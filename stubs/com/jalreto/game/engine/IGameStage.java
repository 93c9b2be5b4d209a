/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

public interface IGameStage {
    void onEnter();

    void onLeave();

    void onAction();

    void onRender();

    void onBackButton();

    void onCall(int action);
}
