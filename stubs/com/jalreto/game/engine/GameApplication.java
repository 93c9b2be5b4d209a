/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.app.Application;

/** The game's application: it hands the engine its parameters, stages and ad places. */
public abstract class GameApplication extends Application {
    public abstract AppParameters onCreateParameters();

    public void onEngineInitialize() {
    }

    public abstract AdLayout onCreateAdBanner();

    public abstract AdLayout onCreateAdSquare();

    /** Stages are numbered 1..n in the order they are added. */
    public void addStage(GameStage stage) {
        StageManager.stages.add(stage);
    }

    public void setFirstStage(int n) {
        StageManager.firstStage = n;
    }
}
