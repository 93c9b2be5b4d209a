/*
 * Goes through Settings' Backup as a player does: backup opens the menu and picks an item, and
 * restore pastes text into the field and presses the positive button. The first test exports,
 * clears storage, restores and checks the values in storage and in modPreferences. The second
 * feeds an empty text and a JSON object with no backup group and expects a refusal that changes
 * nothing.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings' Backup: the saved progress and settings exported as text and restored from it. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    Play play;

    void backup(int choice) {
        play = Play.start();
        play.tap(((Home) play.stage()).settings);
        play.tap(((Settings) play.stage()).backup);
        // Item 0 is Export, item 1 is Restore.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        play.idle(100);
    }

    void restore(String text) {
        backup(1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        play.idle(100);
    }

    @Test
    public void exportThenRestoreBringsBackProgressAndSettings() {
        prefs.edit().putInt("currentPack", 2).putInt("currentLevel", 7).putLong("level1_3", 88).putBoolean("sound", false).commit();
        backup(0);
        Intent chooser = shadowOf(play.activity).getNextStartedActivity();
        // The started activity is the chooser; the send intent the game built sits inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);

        // Clearing storage first shows that the values come from the pasted text, not from what
        // was left behind.
        prefs.edit().clear().commit();
        restore(text);
        assertEquals("Your progress and settings are restored.", ShadowToast.getTextOfLatestToast());
        // The in-memory fields match too, so the restore reaches modPreferences as well as
        // storage.
        assertEquals(2, modPreferences.currentPack);
        assertEquals(7, modPreferences.currentLevel);
        assertEquals(88, modPreferences.getScore(1, 3));
        assertFalse(modPreferences.sound);
        assertEquals(7, prefs.getInt("currentLevel", 0));
        // Leaving Settings after a restore must leave SettingsTest.plays() unchanged.
        int plays = SettingsTest.plays();
        play.back();
        assertEquals(plays, SettingsTest.plays());
    }

    @Test
    public void wrongTextIsRefusedAndChangesNothing() {
        prefs.edit().putInt("currentLevel", 5).commit();
        // The empty text fails to parse and the second lacks the backup key; both throw before
        // anything is committed.
        for (String text : new String[] { "", "{\"level\": 3}" }) {
            restore(text);
            assertEquals("This text is not a backup: nothing was changed.", ShadowToast.getTextOfLatestToast());
            assertEquals(5, prefs.getInt("currentLevel", 0));
            assertEquals(5, modPreferences.currentLevel);
        }
    }
}
