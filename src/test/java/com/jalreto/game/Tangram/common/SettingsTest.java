/*
 * Checks that the sound and anti-aliasing boxes switch their pictures between ON and OFF.
 * Anti-aliasing changes the canvas's draw filter, and sound decides whether leaving the screen
 * plays a sound. Both choices survive a restart, and About shows its dialog. Played sounds are
 * counted through the Robolectric SoundPool shadow. ShadowFilter keeps the filter's clear flags so
 * smooth() can read them.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PaintFlagsDrawFilter;
import android.media.SoundPool;

import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.ui.Table;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Registers ShadowFilter, so every PaintFlagsDrawFilter made during these tests keeps its
 * clearBits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ShadowFilter.class)
public class SettingsTest {
    static int plays() {
        // Reads Sound's private static pool, then counts the shadow's playedSounds list, both by
        // reflection.
        SoundPool pool = ReflectionHelpers.getStaticField(Sound.class, "pool");
        return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
    }

    /** Keeps the flags a draw filter is made with (Robolectric's canvas ignores them). */
    @Implements(PaintFlagsDrawFilter.class)
    public static class ShadowFilter {
        int clearBits;

        @Implementation
        protected void __constructor__(int clearBits, int setBits) {
            // setBits is dropped; only clearBits decides smooth().
            this.clearBits = clearBits;
        }
    }

    /** Whether the game's canvas draws with anti-aliasing. */
    static boolean smooth() {
        // The canvas must be using the game's own filter object.
        assertSame(Game.dwfilter, Game.mCanvas.getDrawFilter());
        // A filter that clears no flags leaves anti-aliasing on.
        return ((ShadowFilter) Shadow.extract(Game.dwfilter)).clearBits == 0;
    }

    static Object picture(Table row) {
        // A row's picture is the private normal image of its right-hand button.
        return ReflectionHelpers.getField(row.right, "normal");
    }

    Settings open(Play play) {
        play.tap(((Home) play.stage()).settings);
        return (Settings) play.stage();
    }

    @Test
    public void boxesToggleApplyAndStay() {
        Play play = Play.start();
        Settings s = open(play);
        assertSame(Settings.setON, picture(s.sound));
        assertSame(Settings.setON, picture(s.antialiasing));
        assertTrue(smooth());

        play.tap(s.sound);
        play.tap(s.antialiasing);
        assertSame(Settings.setOFF, picture(s.sound));
        assertSame(Settings.setOFF, picture(s.antialiasing));
        assertFalse(smooth());
        // Counted with sound off: going Home and reopening Settings adds no play.
        int before = plays();
        play.back();
        assertTrue(play.stage() instanceof Home);
        open(play);
        assertEquals(before, plays());

        // A fresh start loads both choices from preferences.
        play = Play.start();
        s = open(play);
        assertSame(Settings.setOFF, picture(s.sound));
        assertSame(Settings.setOFF, picture(s.antialiasing));
        assertFalse(smooth());
        play.tap(s.sound);
        assertSame(Settings.setON, picture(s.sound));
        play.back();
        // With sound on again, leaving the screen plays a sound.
        assertTrue(plays() > before);
    }

    @Test
    public void aboutButtonShowsAbout() {
        Play play = Play.start();
        play.tap(open(play).about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("About Tangram", shadowOf(about).getTitle().toString());
    }
}
