/*
 * Checks the Quit screen. No returns Home, and Back from Quit also returns Home. Other games
 * starts its activity without finishing the app. Yes finishes the activity and writes the
 * in-memory game count to preferences.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
    @Test
    public void noBackOtherGamesAndYes() {
        Play play = Play.start();
        play.back();
        Quit quit = (Quit) play.stage();
        play.tap(quit.no);
        assertTrue(play.stage() instanceof Home);
        // Back on Home opens Quit again, and Back there returns Home.
        play.back();
        play.back();
        assertTrue(play.stage() instanceof Home);
        // The taps keep using the quit object from the first opening.
        play.back();
        play.tap(quit.otherGames);
        assertEquals(MMUSIAMoreGamesActivity.class.getName(), play.started().getComponent().getClassName());
        assertFalse(play.activity.isFinishing());

        // Set in memory only, so the saved value of 7 can only come from Yes.
        modPreferences.prefGameCount = 7;
        play.tap(quit.yes);
        assertTrue(play.activity.isFinishing());
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(play.activity).getInt("prefGameCount", 0));
    }
}
