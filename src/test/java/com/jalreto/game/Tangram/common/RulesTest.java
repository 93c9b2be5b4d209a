/*
 * Drives PackManager's Chrono clock and the Arcade total directly, without taps. The clock starts
 * at 63 s when the level is reset. A won level adds currentEstimation as bonus, time while paused
 * does not count, and the best level saved only rises.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void timeAttackClockAndBonus() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("maxLevel_timeAttack", 6).commit();
        Play play = Play.start();
        GameInfo infos = InGame.infos;
        // won false lets the clock run from onNewGame.
        App.playStage.won = false;
        PackManager.startTimeAttack();
        PackManager.currentLevel = 4;
        PackManager.currentEstimation = 30000;
        infos.onNewGame();
        play.idle(10000);
        // 63000 at the start minus 10 s gives 53000.
        assertEquals(53000, PackManager.remainingTime());
        infos.onPause(); // paused, the clock holds
        play.idle(5000);
        assertEquals(53000, PackManager.remainingTime());
        infos.onEndGame(); // won: the bonus is added once
        App.playStage.won = true;
        PackManager.wonLevel(0, 0);
        // 53000 + the 30000 estimation = 83000. The total time counts 10 s, not the 5 s paused.
        // The best level stays 6, as level 4 is lower.
        assertEquals(83000, PackManager.remainingTime());
        assertEquals(10000, PackManager.totalTime);
        assertEquals(6, modPreferences.getMaxLevelTimeAttack());

        // The clock runs out: it shows 0 and the level, solved by itself, gives no bonus.
        PackManager.currentLevel = 7;
        // 2000 ms left, then 3000 ms idle: the method shows 0 while the field holds -1000.
        PackManager.remainingTime = 2000;
        App.playStage.won = false;
        infos.onNewGame();
        play.idle(3000);
        assertEquals(0, PackManager.remainingTime());
        infos.solved = true;
        infos.onEndGame();
        PackManager.wonLevel(0, 0);
        assertEquals(-1000, PackManager.remainingTime);
        // 10000 + 3000 = 13000, and level 7 now beats the best of 6.
        assertEquals(13000, PackManager.totalTime);
        assertEquals(7, modPreferences.getMaxLevelTimeAttack());
    }

    @Test
    public void arcadeTotalAddsAndIsKept() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("bestScore_arcade", 500).commit();
        Play.start();
        modPreferences.setScoreArcade(120);
        modPreferences.setScoreArcade(80);
        // Saved 500 + 120 + 80 = 700.
        assertEquals(700, modPreferences.getScoreArcade());
        // A new start reloads the total from preferences.
        Play.start();
        assertEquals(700, modPreferences.getScoreArcade());
    }
}
