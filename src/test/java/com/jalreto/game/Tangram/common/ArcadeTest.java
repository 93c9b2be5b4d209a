/*
 * Plays arcade mode by touches: Home, mode, hardness, then Player wins levels. win checks the
 * piece count, solves the level, waits for the win panel and checks its time format and that its
 * score was added to the arcade total. freshStart puts PackManager's static mode and current level
 * back to their initial values, since statics keep their values between tests in one JVM.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.Play;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.tangram.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ArcadeTest {
    Play play;
    Player player;

    /** Checks the level's size, wins it by touches and returns the win panel. */
    WonArcade win(int minPieces) {
        assertTrue(play.stage() instanceof InGame);
        int n = player.pieces();
        // A level may have one piece more than the minimum; easy allows 4 or 5.
        assertTrue(n + " pieces", n == minPieces || n == minPieces + 1);
        play.idle(1500);
        // Read before solving so that the panel's score must equal exactly the increase of the
        // total.
        long total = modPreferences.getScoreArcade();
        player.solveLevel();
        play.idle(500);
        assertTrue(App.playStage.won);
        // Waits long enough for the win panel to be in place.
        play.idle(4000);
        WonArcade panel = (WonArcade) App.playStage.wonPuzzle.wonMode;
        // Two digits, a colon, two digits, such as 01:07.
        assertTrue(panel.time, panel.time.matches("\\d\\d:\\d\\d"));
        assertTrue(Long.parseLong(panel.score) > 0);
        assertEquals(total + Long.parseLong(panel.score), modPreferences.getScoreArcade());
        return panel;
    }

    /** Sets PackManager's mode and level as a fresh start has them, whatever tests ran before in this JVM. */
    static void freshStart() throws Exception {
        byte[] code;
        // Reads PackManager's compiled bytes from the classpath.
        try (InputStream in = PackManager.class.getResourceAsStream("PackManager.class")) {
            code = in.readAllBytes();
        }
        // defineClass on this child loader makes a second, separate PackManager class whose static
        // initializers run anew; its mode and currentLevel are then copied onto the class the game
        // uses.
        Class<?> fresh = new ClassLoader(PackManager.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(PackManager.class.getName(), code, 0, code.length);
            }
        }.define();
        PackManager.mode = (PackManager.Mode) fresh.getField("mode").get(null);
        PackManager.currentLevel = fresh.getField("currentLevel").getInt(null);
    }

    @Test
    public void difficultiesWinAndPanel() throws Exception {
        freshStart();
        // The stored challenge level 3 must not affect arcade, which still starts at Level 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("currentLevel", 3).commit();
        play = Play.start();
        player = new Player(play);
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).arcade);
        play.tap(((ChooseHardness) play.stage()).easy);
        assertEquals("Level 1", App.hud.right);
        WonArcade panel = win(4);
        // Choosing Hard from the panel moves on to Level 2 with at least 8 pieces.
        play.tap(panel.hard);
        assertEquals("Level 2", App.hud.right);
        panel = win(8);
        // Back leaves the game for ChooseHardness; Medium then gives 6 or 7 pieces.
        play.back();
        assertTrue(play.stage() instanceof ChooseHardness);
        play.tap(((ChooseHardness) play.stage()).medium);
        assertTrue(play.stage() instanceof InGame);
        int n = player.pieces();
        assertTrue(n + " pieces", n == 6 || n == 7);
    }
}
