/*
 * Checks PackManager and modPreferences rules: which levels open for a saved position, what
 * happens past level 99, and the star counts drawn from stored pack totals. The start helper seeds
 * preferences before Play.start, so these rules read the seeded values.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackRulesTest {
    /**
     * Robolectric's default preferences, the same store the game loads and saves.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    Play start(int pack, int level) {
        prefs.edit().putInt("currentPack", pack).putInt("currentLevel", level).commit();
        return Play.start();
    }

    @Test
    public void levelsOpenUpToTheSavedOne() {
        start(2, 10);
        assertTrue(PackManager.setLevel(2, 10));
        // setLevel stores one less than the level asked for. The following nextLevel then moves
        // onto it, as winLastLevel shows with 99.
        assertEquals(9, PackManager.currentLevel);
        assertFalse(PackManager.setLevel(2, 11));
        assertFalse(PackManager.setLevel(3, 0));
        // Every level of a pack before the saved one is open.
        assertTrue(PackManager.setLevel(1, 99));
        // A negative pack is accepted: the pack becomes 0 and the level -1.
        assertTrue(PackManager.setLevel(-1, -5));
        assertEquals(0, PackManager.currentPack);
        assertEquals(-1, PackManager.currentLevel);
        // The call is refused, and the mode stays Challenge throughout.
        assertFalse(PackManager.setLevel(70, 200));
        assertEquals(PackManager.Mode.CHALLENGE, PackManager.mode);
    }

    /** Plays the last level of a pack: its win is saved, then the next level ends the pack. */
    void winLastLevel(int pack) {
        assertTrue(PackManager.setLevel(pack, 99));
        // Moves from the stored 98 onto 99.
        PackManager.nextLevel(App.playStage);
        assertEquals(99, PackManager.currentLevel);
        // Records the win of level 99: score 50, time 1000.
        modPreferences.setScore(pack, 99, 50, 1000);
        try {
            // A second nextLevel first moves to the next pack's level 0, then throws "end of
            // pack".
            PackManager.nextLevel(App.playStage);
            fail();
        } catch (RuntimeException e) {
            assertEquals("end of pack", e.getMessage());
        }
        // The modulo wraps from the last pack back to the first.
        assertEquals((pack + 1) % PackManager.nbPacks, PackManager.currentPack);
        assertEquals(0, PackManager.currentLevel);
    }

    @Test
    public void level100OpensTheNextPack() {
        Play play = start(5, 99);
        winLastLevel(5);
        assertEquals(6, prefs.getInt("currentPack", 0));
        assertEquals(0, prefs.getInt("currentLevel", -1));
        // Finishing an earlier pack leaves the saved position at 6, 0 and does not move it back.
        winLastLevel(2);
        assertEquals(6, modPreferences.currentPack);
        assertEquals(0, modPreferences.currentLevel);

        // Sets the in-memory position so that setLevel(69, 99) inside winLastLevel passes.
        modPreferences.currentPack = 69;
        modPreferences.currentLevel = 99;
        winLastLevel(69);
        // After the wrap to the first pack, pack 69 is still open, and the chooser opens on it.
        assertTrue(PackManager.setLevel(69, 99));
        App.setStage(App.Stage.ChooseLevel);
        play.idle(1000);
        assertEquals(69, ((ChooseLevel) play.stage()).currentWorld);
    }

    @Test
    public void packStarsFollowTheAverageScore() {
        // Stored score totals for packs 5, 4, 3 and 2; pack 6 has none.
        prefs.edit().putLong("pack5", 4 * 60).putLong("pack4", 100 * 101).putLong("pack3", 100 * 70)
                .putLong("pack2", 100 * 33).commit();
        start(5, 4);
        modPreferences.setScore(5, 4, 60, 1000);
        // setScore adds the level's 60 to the stored 240, giving 300.
        assertEquals(300, prefs.getLong("pack5", 0));
        assertEquals(1, modPreferences.getStars(5));
        assertEquals(3, modPreferences.getStars(4));
        assertEquals(2, modPreferences.getStars(3));
        assertEquals(0, modPreferences.getStars(2));
        assertEquals(0, modPreferences.getStars(6));
    }
}
