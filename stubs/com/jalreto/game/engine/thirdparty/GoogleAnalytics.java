/*
 * Stand-in for an analytics service: it sends nothing and only logs (see README).
 */
package com.jalreto.game.engine.thirdparty;

import android.app.Activity;
import android.util.Log;

public final class GoogleAnalytics {
    public static void start(Activity activity) {
        Log.i("Analytics", "start");
    }

    public static void trackAndDispatch(String event) {
        Log.i("Analytics", event);
    }
}
