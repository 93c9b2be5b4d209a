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
public class ArcadeTest {
    @Test
    public void easyLevelIsWonByTouches() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("currentLevel", 3).commit();
        Play play = Play.start();
        play.tap(((Home) play.stage()).play);
        play.tap(((ChooseMode) play.stage()).arcade);
        play.tap(((ChooseHardness) play.stage()).easy);
        assertTrue(play.stage() instanceof InGame);
        play.idle(1500);
        new Player(play).solveLevel();
        play.idle(500);
        assertTrue(App.playStage.won);
        play.idle(4000);
        assertTrue(App.playStage.wonPuzzle != null);
        assertTrue(modPreferences.getScoreArcade() > 0);
    }
}
