/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

public abstract class GameStage implements IGameStage {
    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onRender() {
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public void onCall(int action) {
    }

    /** Runs onCall on the UI thread, where dialogs and toasts may be shown. */
    public void call(final int action) {
        Game.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCall(action);
            }
        });
    }
}
