/*
 * Each Home button is checked through the intent it starts, as read by play.started(). Settings
 * and Play open their screens, and Back returns from each. Back on Home itself opens the Quit
 * screen.
 */
package com.jalreto.game.Tangram.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalreto.game.Tangram.Play;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void buttonsAndBack() {
        Play play = Play.start();
        Home home = (Home) play.stage();

        play.tap(home.moreGames);
        assertEquals(MMUSIAMoreGamesActivity.class.getName(), play.started().getComponent().getClassName());
        play.tap(home.facebook);
        assertEquals("http://facebook.example/Tangram/", play.started().getDataString());
        play.tap(home.share);
        Intent chooser = play.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I am playing Tangram"));

        play.tap(home.settings);
        assertTrue(play.stage() instanceof Settings);
        play.back();
        play.tap(home.play);
        assertTrue(play.stage() instanceof ChooseMode);
        // The first Back leaves ChooseMode for Home, and the second opens Quit.
        play.back();
        play.back();
        assertTrue(play.stage() instanceof Quit);
    }
}
