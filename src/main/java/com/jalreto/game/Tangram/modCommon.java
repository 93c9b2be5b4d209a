/*
 * Helpers shared across the app's screens. random is a single shared Random, which the test driver
 * seeds so games repeat. getAppVersion reads the manifest's version name, which showAbout puts
 * into the About text after the app name. showAsk4Rate offers three answers and writes to
 * modPreferences only when the player picks Never.
 */
package com.jalreto.game.Tangram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.jalreto.game.engine.Game;

import java.util.Random;

/**
 * Shared helpers: the one random source, the version from the manifest, and the About and rate
 * dialogs.
 */
final public class modCommon {

    public static final Random random = new Random();

    public static String getAppVersion(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception, so the About text
            // can still be built.
            return "";
        }
    }

    public static void showAbout(Context context) {
        String name = context.getString(R.string.app_name);
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setIcon(R.drawable.icon32);
        ad.setTitle(String.format(context.getString(R.string.about_title), name));
        // about_text is a format string that takes the name first and the version second.
        ad.setMessage(String.format(context.getString(R.string.about_text), name, getAppVersion(context)));
        ad.setPositiveButton(android.R.string.ok, null);
        ad.show();
    }

    /**
     * Rate opens the game's market page, Later only closes, Never stops the prompt for good.
     */
    public static void showAsk4Rate(final Activity activity) {
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setIcon(R.drawable.icon32);
        ad.setTitle(R.string.res_rateme);
        ad.setMessage(String.format(activity.getString(R.string.rate_text), activity.getString(R.string.app_name)));
        ad.setPositiveButton(R.string.res_rateme, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Game.showMarketUpdate();
            }
        });
        // No listener: the dialog closes and nothing is saved, so the prompt can appear again
        // later.
        ad.setNeutralButton(R.string.rate_later, null);
        ad.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved right away rather than waiting for App.exit, so the choice
                // persists even if the app never exits through it.
                modPreferences.prefAsk4RateNeverAskAgain = true;
                modPreferences.savePreferences(activity);
            }
        });
        ad.show();
    }
}
