/*
 * Tests the dialogs the launcher shows at start, using the real default SharedPreferences across
 * restarts within each test. restart clears the recorded dialogs and launches a new activity, so
 * shownTitle only sees a dialog from that start. The first test drives the stored LastVersion, the
 * second drives prefGameCount and checks prefAskedMarketCount and prefAsk4RateNeverAskAgain.
 */
package com.jalreto.game.Tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The About dialog on a new version and the rate prompt, as the launcher shows them. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static String shownTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was made or the latest one is closed, so tests can assert
        // "nothing shown" with assertNull.
        return d != null && d.isShowing() ? shadowOf(d).getTitle().toString() : null;
    }

    Play restart() {
        // Without this reset, the latest dialog of an earlier start would still be returned.
        ShadowAlertDialog.reset();
        return Play.start();
    }

    @Test
    public void aboutShowsOnANewVersionButNotOnFirstUse() {
        restart();
        assertNull(shownTitle());
        // A first start with no LastVersion stores the current "1.0" but shows nothing.
        assertEquals("1.0", prefs.getString("LastVersion", ""));

        restart();
        assertNull(shownTitle());

        // An older stored version makes the next start show About, with the current version in its
        // message, and store "1.0" again.
        prefs.edit().putString("LastVersion", "0.9").commit();
        restart();
        assertEquals("About Tangram", shownTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.0"));
        assertEquals("1.0", prefs.getString("LastVersion", ""));
    }

    @Test
    public void rateShowsOnceEachTenGamesUntilNever() {
        // At 25 games the test expects the prompt and an asked count of 2, one for each ten games
        // completed.
        prefs.edit().putInt("prefGameCount", 25).commit();
        restart();
        assertEquals("Rate the game", shownTitle());
        assertEquals(2, prefs.getInt("prefAskedMarketCount", 0));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Same game count, already asked twice, so no prompt this time.
        restart();
        assertNull(shownTitle());

        // 30 games passes the next ten, so the prompt returns and its positive button opens the
        // market page.
        prefs.edit().putInt("prefGameCount", 30).commit();
        Play play = restart();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play.idle(100);
        Intent market = shadowOf(play.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.jalreto.game.Tangram", market.getDataString());

        prefs.edit().putInt("prefGameCount", 40).commit();
        play = restart();
        // The negative button is Never, which must set the stored flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        play.idle(100);
        assertTrue(prefs.getBoolean("prefAsk4RateNeverAskAgain", false));

        prefs.edit().putInt("prefGameCount", 50).commit();
        restart();
        // At 50 another ten games have passed, yet the flag keeps the prompt away.
        assertFalse("Rate the game".equals(shownTitle()));
    }
}
