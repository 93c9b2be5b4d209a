/*
 * Launches the activity, checks the first stage is Home, and writes what the screen shows to
 * target/screen.png.
 */
package com.jalreto.game.Tangram;

import static org.junit.Assert.assertTrue;

import com.jalreto.game.Tangram.common.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHome() throws Exception {
        Play play = Play.start();
        assertTrue(play.stage() instanceof Home);
        play.savePng("target/screen.png");
    }
}
