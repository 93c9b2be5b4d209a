/*
 * Plays Chrono mode through touches: the 3-2-1 countdown, two won levels with their bonus panels,
 * the clock running out, the end panel and Retry. The fields play and player are set in the test
 * and used by the countdown and win helpers.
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

@RunWith(RobolectricTestRunner.class)
public class ChronoTest {
    Play play;
    Player player;

    /** The clock runs down from 63 s during 3-2-1-Go, then a 2-piece level begins with about 60 s. */
    void countdown() {
        play.idle(1500);
        // After 1.5 s the countdown animation is under way; animTimeAttack is the elapsed fraction
        // of its 3 s.
        assertTrue(App.playStage.animTimeAttack < 1 && App.playStage.animIntro == 0);
        // For example, a fraction of 0.5 means 1500 ms have gone, so 61500 ms should remain;
        // idling the other 1500 ms brings it to 60000.
        float countdown = 3000 * App.playStage.animTimeAttack;
        assertEquals(63000 - countdown, PackManager.remainingTime(), 50);
        play.idle(3000 - (long) countdown);
        assertEquals(60000, PackManager.remainingTime(), 50);
        play.idle(1500);
        assertTrue(App.playStage.animIntro > 0);
        assertEquals(0, PackManager.currentLevel);
        assertEquals(2, player.pieces());
    }

    /** Wins the level by touches: the panel shows the time used, the bonus and the time left. */
    WonTimeAttack win() {
        // The bonus is 6 s per piece, so a 2-piece level gives 12000 ms.
        long left = PackManager.remainingTime, bonus = player.pieces() * 6000;
        player.solveLevel();
        play.idle(6000);
        WonTimeAttack panel = (WonTimeAttack) App.playStage.wonPuzzle.wonMode;
        long used = InGame.infos.elapsedTime;
        // The stored field, not the clamped method, is compared: the time left minus the time the
        // level took plus the bonus.
        assertEquals(left - used + bonus, PackManager.remainingTime);
        assertEquals("-" + GameInfo.getTime(used), panel.used);
        assertEquals("+" + GameInfo.getTime(bonus), panel.bonus);
        assertEquals(GameInfo.getTime(PackManager.remainingTime), panel.left);
        return panel;
    }

    @Test
    public void runWinsTimeOutAndRetry() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("currentLevel", 3).putInt("maxLevel_timeAttack", 0).commit();
        play = Play.start();
        player = new Player(play);
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).timeAttack);
        countdown();
        play.tap(win().next);
        // Each following level has one more piece.
        assertEquals(3, player.pieces());
        play.tap(win().next);
        // The best level saved is 1, the index of the last level won.
        assertEquals(1, modPreferences.getMaxLevelTimeAttack());

        // The clock runs out: the level solves itself; the run lasted 63 s plus the bonuses 12 s and 18 s.
        play.idle(PackManager.remainingTime() + 100);
        // Idling 100 ms past the remaining time makes sure the clock has hit zero.
        assertTrue(InGame.infos.solved);
        play.idle(8000);
        WonTimeAttackEnd end = (WonTimeAttackEnd) App.playStage.wonPuzzle.wonMode;
        assertEquals("01:33", end.totalTime);
        // Both show 2, as the run beat the saved best of 0.
        assertEquals("2", end.level);
        assertEquals("2", end.bestLevel);
        play.tap(end.retry);
        // Retry starts a fresh run: the same countdown from 63 s, with a 2-piece level 0.
        countdown();
    }
}
