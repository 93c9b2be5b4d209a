/*
 * Stand-in for the maker's promotion service, written from the game's own calls (see README).
 */
package com.jalreto.mmusia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class MMUSIA {
    public void Init(Activity activity, String lang, String suffix) {
        Log.i("MMUSIA", "init " + lang + suffix);
    }

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MMUSIAMoreGamesActivity.class), requestCode);
    }

    public static void launchBeforeExit(Context context, int requestCode) {
        launch((Activity) context, requestCode);
    }
}
