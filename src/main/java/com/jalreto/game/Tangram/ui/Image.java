/*
 * Loads bitmap resources by id and resizes them, either to an exact size or to a given width or
 * height that keeps the aspect ratio.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;

public class Image {

    public static Bitmap load(int res) {
        return Game.loadBitmap(res);
    }

    public static Bitmap scaled(int res, Bitmap _b, int width, int height) {
        // Scaling is skipped when the size already matches. Otherwise a filtered copy is made, and
        // if null comes back it is retried once after a garbage-collection request.
        if (_b.getWidth()!=width || _b.getHeight() != height) {
            Bitmap b = Bitmap.createScaledBitmap(_b, width, height, true);
            if (b==null) {
                System.gc();
                b = Bitmap.createScaledBitmap(_b, width, height, true);
            }
            _b = b;
        }
        return _b;
    }

    public static Bitmap load(int res, int width, int height) {
        return scaled(res, load(res), width, height);
    }

    public static Bitmap loadWithWidth(int res, int width) {
        Bitmap _b = load(res);
        // Multiplies before dividing to keep integer precision: a 600x200 source at width 300
        // gives height 100.
        int height = _b.getHeight()*width/_b.getWidth();
        return scaled(res, _b, width, height);
    }

    public static Bitmap loadWithHeight(int res, int height) {
        Bitmap _b = load(res);
        int width = _b.getWidth()*height/_b.getHeight();
        return scaled(res, _b, width, height);
    }
}
