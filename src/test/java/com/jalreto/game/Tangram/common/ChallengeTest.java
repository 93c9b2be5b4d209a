/*
 * Plays the first challenge level: the tutorial shows and needs two taps to close, Player solves
 * the level, and the win panel's score and time must match what modPreferences saved. Retry
 * replays the same level, and Next moves to level 1 with no tutorial.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.tangram.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    @Test
    public void firstLevelShowsTutorialIsWonAndSaved() throws Exception {
        Play play = Play.start();
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).challenge);
        ChooseLevelTest.tapLevel(play, 0);
        InGame game = App.playStage;
        assertTrue(play.stage() == game);
        assertNotNull(game.tutorial);
        // The first tap leaves the tutorial open; only the second removes it.
        play.tap(50, 100);
        assertNotNull(game.tutorial);
        play.tap(50, 100);
        assertNull(game.tutorial);
        play.idle(1500);

        Player player = new Player(play);
        assertEquals(90, player.turnOn(0));
        player.solveLevel(3, 2);
        play.idle(500);
        assertTrue(game.won);
        // The solved pieces must sit less than 1 from their places, as Player measures it.
        assertTrue(player.worstOffset() < 1);
        play.idle(4000);
        WonChallenge panel = (WonChallenge) game.wonPuzzle.wonMode;
        long score = modPreferences.getScore(0, 0);
        assertTrue(score > 0);
        assertEquals("" + score, panel.score);
        assertEquals(GameInfo.getTime(modPreferences.getTime(0, 0)), panel.time);
        // Winning level 0 stores 1 as the saved level, while PackManager.currentLevel stays 0
        // until Next.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("currentLevel", 0));

        play.tap(panel.retry);
        // Retry removes the win panel and keeps the same level.
        assertNull(game.wonPuzzle);
        assertEquals(0, PackManager.currentLevel);
        player.solveLevel();
        play.idle(4500);
        // Next after a second win moves on to level 1, which shows no tutorial.
        play.tap(((WonChallenge) game.wonPuzzle.wonMode).next);
        assertEquals(1, PackManager.currentLevel);
        assertNull(game.tutorial);
        assertNull(game.wonPuzzle);
    }
}
