/*
 * Checks the launcher's options menu: it has four items, and items 2, 3, 4 and 0 open the
 * more-games activity, the About dialog, a view intent for the privacy page, and finish the
 * activity. Item 0 is clicked last because it finishes the activity.
 */
package com.jalreto.game.Tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    @Test
    public void menuItemsDoTheirJobs() {
        Play play = Play.start();
        ShadowActivity a = shadowOf(play.activity);
        assertEquals(4, a.getOptionsMenu().size());

        // clickMenuItem takes an item id, and started() returns the next activity the game
        // launched.
        assertTrue(a.clickMenuItem(2));
        assertEquals(MMUSIAMoreGamesActivity.class.getName(), play.started().getComponent().getClassName());

        assertTrue(a.clickMenuItem(3));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("About Tangram", shadowOf(about).getTitle().toString());

        assertTrue(a.clickMenuItem(4));
        Intent page = play.started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The same address AppParams sets as privacyPolicy.
        assertEquals("http://privacy.example/Tangram/", page.getDataString());

        assertTrue(a.clickMenuItem(0));
        assertTrue(play.activity.isFinishing());
    }
}
