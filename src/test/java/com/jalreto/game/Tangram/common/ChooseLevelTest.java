/*
 * Plays the level chooser by simulated touches under Robolectric, with saved progress placing the
 * player at pack 69, level 2. It checks that a locked level only raises the unlock toast and that
 * the arrows and sideways drags move between packs and stop at both ends. It also checks that
 * vertical drags scroll the list, with a fast drag carrying on past the finger, and that tapping
 * an open level of pack 0 starts play. Each helper ends with idle so animations settle before the
 * next assertion.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.engine.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelTest {
    /** Taps the row of a level of the pack Choose level shows. */
    static void tapLevel(Play play, int level) {
        ChooseLevel c = (ChooseLevel) play.stage();
        // Rows start 100 scaled units down and are 80 tall, and +0.5 aims at the middle of the
        // row. Subtracting the pack's scroll maps the list position to the screen; for example,
        // level 3 unscrolled is hit at 100 + 3.5 × 80 = 380 scaled units.
        play.tap(Game.getBufferWidth() / 2f, App.scaleInt(100) + (level + 0.5f) * App.scaleInt(80) - c.scrollY[c.currentWorld]);
        play.idle(1500);
    }

    static void drag(Play play, float x1, float y1, float x2, float y2) {
        play.touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps give the chooser intermediate positions, so it sees a
            // real drag rather than a jump.
            play.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        play.touch(MotionEvent.ACTION_UP, x2, y2);
        play.idle(500);
    }

    static void arrow(Play play, com.jalreto.game.engine.Button b, int times) {
        for (int i = 0; i < times; i++) {
            play.tap(b.getX() + b.getW() / 2f, b.getY() + b.getH() / 2f);
        }
        play.idle(500);
    }

    @Test
    public void packsAreBrowsedAndOnlyUnlockedLevelsStart() throws Exception {
        // Written before Play.start so the game loads this progress and a score for pack 69, level
        // 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("currentPack", 69).putInt("currentLevel", 2)
                .putLong("level69_0", 80).putLong("level69_0_time", 9000).putLong("pack69", 80).commit();
        Play play = Play.start();
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).challenge);
        ChooseLevel c = (ChooseLevel) play.stage();
        assertEquals(69, c.currentWorld);
        play.savePng("target/chooselevel.png");

        // Level 3 lies past the saved level 2, so the stage stays and only the rule toast appears.
        tapLevel(play, 3);
        assertTrue(play.stage() == c);
        assertEquals(Game.getResString(R.string.puzzle_level_unlock_rule), ShadowToast.getTextOfLatestToast());

        // Pack 69 is the last one, so Right leaves it there, and 70 taps of Left end clamped at
        // pack 0.
        arrow(play, c.goRight, 1);
        assertEquals(69, c.currentWorld);
        arrow(play, c.goLeft, 70);
        assertEquals(0, c.currentWorld);
        int w = Game.getBufferWidth(), h = Game.getBufferHeight();
        // Dragging leftward across 70% of the width moves to the next pack; of the two rightward
        // drags, the second finds pack 0 already reached.
        drag(play, w * 0.8f, h / 2f, w * 0.1f, h / 2f);
        assertEquals(1, c.currentWorld);
        drag(play, w * 0.1f, h / 2f, w * 0.8f, h / 2f);
        drag(play, w * 0.1f, h / 2f, w * 0.8f, h / 2f);
        assertEquals(0, c.currentWorld);

        // While the finger is still down, the scroll follows it within 2 px: a rise of 0.2h gives
        // scrollY 0.2h.
        play.touch(MotionEvent.ACTION_DOWN, w / 2f, h * 0.7f);
        play.touch(MotionEvent.ACTION_MOVE, w / 2f, h * 0.6f);
        play.touch(MotionEvent.ACTION_MOVE, w / 2f, h * 0.5f);
        assertEquals(h * 0.2f, c.scrollY[0], 2);
        // Holding still before lifting leaves the release with no speed, so the scroll stops where
        // the finger did.
        play.idle(500);
        play.touch(MotionEvent.ACTION_UP, w / 2f, h * 0.5f);
        play.idle(1000);
        float held = c.scrollY[0];
        drag(play, w / 2f, h * 0.7f, w / 2f, h * 0.5f);
        // The quick drag covers the same 0.2h, yet the scroll goes on more than twice that far.
        assertTrue(c.scrollY[0] - held > h * 0.4f);

        // This is the row at the top of the view plus 2, so a visible row; for example, scrollY
        // 400 scaled units gives 400 / 80 + 2 = level 7. Pack 0 comes before the saved pack 69, so
        // this level is open.
        int level = (int) (c.scrollY[0] / App.scaleInt(80)) + 2;
        tapLevel(play, level);
        assertTrue(play.stage() instanceof InGame);
        assertEquals(0, PackManager.currentPack);
        assertEquals(level, PackManager.currentLevel);
    }
}
