/*
 * Stand-in for the maker's promotion service, written from the game's own calls (see README).
 */
package com.jalreto.mmusia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** A plain screen in place of the more-games list. */
public class MMUSIAMoreGamesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("More games: this screen stands in for the more-games list.");
        setContentView(text);
    }
}
