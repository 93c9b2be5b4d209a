/*
 * Checks pause in Arcade and then in Chrono. Back pauses, and both the real elapsed time and the
 * time remaining hold. Continue unpauses and the clock runs again. Quit level leaves Arcade for
 * the hardness choice and Chrono for the same mode screen it came from.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    Play play;

    /** Back pauses and stops the clock, Continue runs it again, Quit level leaves for the mode's screen. */
    void pauseContinueQuit() {
        // Waits for the intro so Back pauses play rather than something else.
        play.idle(4000);
        long left = PackManager.remainingTime();
        play.back();
        assertTrue(InGame.paused);
        long clock = InGame.infos.realElapsedTime();
        play.idle(2000);
        assertEquals(clock, InGame.infos.realElapsedTime());
        assertEquals(left, PackManager.remainingTime());
        play.tap(InGame.pause.play);
        assertFalse(InGame.paused);
        // The tap runs frames, so the unpaused clock has already moved on.
        assertTrue(InGame.infos.realElapsedTime() > clock);
        play.back();
        play.tap(InGame.pause.exit);
        assertFalse(InGame.paused);
    }

    @Test
    public void arcadeAndChrono() {
        // Saved level 3 of pack 0 unlocks both modes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("currentLevel", 3).commit();
        play = Play.start();
        play.tap(((Home) play.stage()).play);
        ChooseMode mode = (ChooseMode) play.stage();
        play.tap(mode.arcade);
        play.tap(((ChooseHardness) play.stage()).easy);
        pauseContinueQuit();
        assertTrue(play.stage() instanceof ChooseHardness);
        // Back from the hardness choice returns to the same mode object tapped before.
        play.back();
        play.tap(mode.timeAttack);
        pauseContinueQuit();
        assertTrue(play.stage() == mode);
    }
}
