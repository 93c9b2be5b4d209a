/*
 * Runs Arcade at easy and taps the ? icon. While its dialog is open, the real elapsed time stops,
 * and closing it by a button or Back starts the clock again. Using Solve wins the level and starts
 * the hour. A later dialog lacks the Solve button and shows the minutes left. Moving the saved
 * lastTimeSolved stamp back by more than an hour brings Solve back.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.engine.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ? icon: the solution once an hour, otherwise a notice with the minutes left. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Reassigned by startArcade, so the second run works on a fresh Play.
     */
    Play play;

    void startArcade() {
        play = Play.start();
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).arcade);
        play.tap(((ChooseHardness) play.stage()).easy);
        play.idle(1500);
    }

    AlertDialog help() {
        // Taps the centre of a square, marginTop on each side, at the right end of the top bar.
        play.tap(Game.getBufferWidth() - HUD.marginTop / 2f, HUD.marginTop / 2f);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
        play.idle(100);
        // Every button used here closes the dialog.
        assertFalse(d.isShowing());
    }

    void assertClockStopped(boolean stopped) {
        // Compares the real elapsed time across one idle second: equal means the clock is stopped.
        long t = InGame.infos.realElapsedTime();
        play.idle(1000);
        assertEquals(stopped, t == InGame.infos.realElapsedTime());
    }

    @Test
    public void solutionOnceAnHour() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Saved level 3 of pack 0 unlocks Arcade.
        prefs.edit().putInt("currentLevel", 3).commit();
        startArcade();

        AlertDialog ask = help();
        assertNotNull(ask.findViewById(R.id.btnSolve));
        assertClockStopped(true);
        click(ask, R.id.btnDontSolve);
        assertClockStopped(false);
        // Back dismisses the dialog and restarts the clock, as its buttons do.
        help().onBackPressed();
        assertClockStopped(false);

        click(help(), R.id.btnSolve);
        // Waits for the solution to play out and the level to count as won.
        play.idle(4000);
        assertTrue(App.playStage.won);
        play.idle(4000);
        // Easy on the win panel starts another Arcade level.
        play.tap(((WonArcade) App.playStage.wonPuzzle.wonMode).easy);
        play.idle(1500);
        assertFalse(App.playStage.won);

        AlertDialog notice = help();
        assertNull(notice.findViewById(R.id.btnSolve));
        String info = ((TextView) notice.findViewById(R.id.txtSolveInfo)).getText().toString();
        // 59 or 60, depending on how the time passed since the solve rounds.
        assertTrue(info, info.matches(".* (59|60) more minutes\\."));
        assertClockStopped(true);
        click(notice, R.id.btnOk);
        assertClockStopped(false);

        // Puts the last solve 3601 s back, one second past the hour.
        prefs.edit().putLong("lastTimeSolved", System.currentTimeMillis() - 3601000).commit();
        startArcade();
        assertNotNull(help().findViewById(R.id.btnSolve));
    }
}
