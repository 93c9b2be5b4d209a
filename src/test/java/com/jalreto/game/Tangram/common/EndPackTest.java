/*
 * Winning level index 99, the last of pack 3, opens the end-of-pack screen. That screen has
 * already saved pack 4, level 0 as the new position. Its rate, share and next-pack buttons start a
 * view intent for the store page, a share chooser, and the level chooser on pack 4.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.tangram.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndPackTest {
    @Test
    public void lastLevelOpensEndOfPackAndTheNextPack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("currentPack", 3).putInt("currentLevel", 99).commit();
        Play play = Play.start();
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).challenge);
        // Level 99 is the saved level, so it is open.
        ChooseLevelTest.tapLevel(play, 99);
        assertEquals(99, PackManager.currentLevel);
        play.idle(1500);
        new Player(play).solveLevel();
        // Waits for the win animation so the panel's Next button exists.
        play.idle(4500);
        play.tap(((WonChallenge) App.playStage.wonPuzzle.wonMode).next);
        EndPack end = (EndPack) play.stage();
        play.idle(1000);
        // The new position is already in preferences when the end screen shows.
        assertEquals(4, prefs.getInt("currentPack", 0));
        assertEquals(0, prefs.getInt("currentLevel", -1));

        play.tap(end.rate);
        // getNextStartedActivity removes the intent it returns, so each check reads the one
        // started by the tap just before.
        Intent rate = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalreto.game.Tangram", rate.getDataString());
        play.tap(end.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play.activity).getNextStartedActivity().getAction());
        play.tap(end.nextPack);
        assertEquals(4, ((ChooseLevel) play.stage()).currentWorld);
        // Pack 4, level 0 is now open.
        assertTrue(PackManager.setLevel(4, 0));
    }
}
