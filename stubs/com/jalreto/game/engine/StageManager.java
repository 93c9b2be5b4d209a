/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import java.util.ArrayList;
import java.util.List;

/** The stages, kept for the whole process, and the current one. */
public final class StageManager {
    static final List<IGameStage> stages = new ArrayList<IGameStage>();
    static int firstStage = 1;
    static IGameStage current;

    public static int getStageCount() {
        return stages.size();
    }

    public static IGameStage getCurrentStage() {
        return current;
    }
}
