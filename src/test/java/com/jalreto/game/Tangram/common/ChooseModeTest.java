/*
 * Checks the mode screen. Its rows show the saved challenge position, the arcade score and the
 * best chrono level. Arcade and Chrono raise the rule toast and stay locked until the saved
 * position reaches pack index 0, level index 3, and Back returns Home. The open helper seeds
 * preferences, starts the game and taps Play.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.ui.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChooseModeTest {
    /**
     * Expected text of the toast a locked mode shows.
     */
    static final String RULE = "Reach level 4 of pack 1 to unlock Arcade and Chrono.";

    static String row(Table t) {
        // Reads the private text of the row's two labels by reflection, joined by one space.
        return ReflectionHelpers.getField(t.left, "text") + " " + ReflectionHelpers.getField(t.right, "text");
    }

    static Play open(int pack, int level) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("currentPack", pack).putInt("currentLevel", level)
                .putLong("bestScore_arcade", 1234).putInt("maxLevel_timeAttack", 5).commit();
        Play play = Play.start();
        play.tap(((Home) play.stage()).play);
        return play;
    }

    @Test
    public void rowsLockedModesAndBack() {
        Play play = open(0, 2);
        ChooseMode mode = (ChooseMode) play.stage();
        // Saved indices pack 0, level 2 display as numbers one higher.
        assertEquals("Pack 1 Level 3", row(mode.scoreChallenge));
        assertEquals("Score 1234", row(mode.scoreArcade));
        assertEquals("Best level 5", row(mode.scoreTimeAttack));
        play.tap(mode.arcade);
        assertEquals(RULE, ShadowToast.getTextOfLatestToast());
        assertTrue(play.stage() == mode);
        play.tap(mode.timeAttack);
        // A second toast is counted, and the stage still does not change.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(play.stage() == mode);
        play.back();
        assertTrue(play.stage() instanceof Home);
    }

    @Test
    public void lockRuleOpensAtLevel4OfPack1() {
        // Any level of pack 1 is past the lock point, so Arcade opens at once.
        Play play = open(1, 0);
        ChooseMode mode = (ChooseMode) play.stage();
        play.tap(mode.arcade);
        assertTrue(play.stage() instanceof ChooseHardness);
        play.back();
        // Sets the in-memory position after start, and the unlock still follows: index 3 of pack 0
        // is the shown "level 4 of pack 1".
        modPreferences.currentPack = 0;
        modPreferences.currentLevel = 3;
        play.tap(mode.arcade);
        assertTrue(play.stage() instanceof ChooseHardness);
        play.back();
        play.tap(mode.timeAttack);
        assertTrue(play.stage() instanceof InGame);
        assertTrue(PackManager.isTimeAttack());
        // No toast appears at any step of this run.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
