/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static facade of the engine: the buffer the game draws on, display facts, resources and the
 * pages and intents the game asks for.
 */
public final class Game {
    public static Canvas mCanvas;
    public static PaintFlagsDrawFilter dwfilter = filter(true);
    static Bitmap buffer;
    static GameActivity activity;
    static AppParameters params;
    static float multiplier = 1;
    static long frameMillis = 33;
    static boolean soundEnabled = true;
    static boolean firstUse;

    static PaintFlagsDrawFilter filter(boolean on) {
        int flags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
        return on ? new PaintFlagsDrawFilter(0, flags) : new PaintFlagsDrawFilter(flags, 0);
    }

    public static GameActivity getContext() {
        return activity;
    }

    public static String getResString(int res) {
        return activity.getString(res);
    }

    /** Makes the buffer at the given multiplier: the parameters' size is the one of 1.5. */
    public static void setMultiplier(float multiplier) {
        Game.multiplier = multiplier;
        int w = Math.round(params.bufferWidth * multiplier / 1.5f);
        int h = Math.round(params.bufferHeight * multiplier / 1.5f);
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(buffer);
        mCanvas.setDrawFilter(dwfilter);
    }

    public static int getBufferWidth() {
        return buffer.getWidth();
    }

    public static int getBufferHeight() {
        return buffer.getHeight();
    }

    public static int scalei(int value) {
        return (int) (value * multiplier);
    }

    static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpi(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    /** Whether the display holds the 480-pixel-wide buffer; it needs no activity. */
    public static boolean isHD() {
        return Math.min(getDisplayWidth(), getDisplayHeight()) >= 480;
    }

    static int screenSize() {
        return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isTablet() {
        return screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isBigTablet() {
        return screenSize() == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isiDTouch() {
        return "iDTouch".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFirstUse() {
        return firstUse;
    }

    public static void setRate(GameRate rate) {
        frameMillis = rate.millis;
    }

    public static void setSoundEnable(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void setAntiAliasEnabled(boolean enabled) {
        dwfilter = filter(enabled);
        if (mCanvas != null) {
            mCanvas.setDrawFilter(dwfilter);
        }
    }

    public static Bitmap loadBitmap(int n) {
        try (InputStream in = activity.getAssets().open("gfx/" + n + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Sound getSound(int n) {
        return new Sound("sfx/" + n + ".wav");
    }

    public static void drawBitmap(Bitmap b) {
        mCanvas.drawBitmap(b, 0, 0, null);
    }

    public static void drawBitmap(Bitmap b, float x, float y) {
        mCanvas.drawBitmap(b, x, y, null);
    }

    public static void drawBitmap(Bitmap b, Matrix m, Paint p) {
        mCanvas.drawBitmap(b, m, p);
    }

    /** Centred on x, y and turned by rotation degrees. */
    public static void drawBitmap(Bitmap b, int x, int y, int rotation, Paint p) {
        drawBitmapAlpha(b, x, y, rotation, 1, p.getAlpha());
    }

    public static void drawBitmapAlpha(Bitmap b, int x, int y, int alpha) {
        Paint p = new Paint();
        p.setAlpha(alpha);
        mCanvas.drawBitmap(b, x, y, p);
    }

    /** Centred on x, y, turned by angle degrees and scaled. */
    public static void drawBitmapAlpha(Bitmap b, int x, int y, int angle, float scale, int alpha) {
        Matrix m = new Matrix();
        m.setTranslate(-b.getWidth() / 2f, -b.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(angle);
        m.postTranslate(x, y);
        Paint p = new Paint();
        p.setAlpha(alpha);
        mCanvas.drawBitmap(b, m, p);
    }

    public static void drawText(String txt, int x, int y, Paint p) {
        mCanvas.drawText(txt, x, y, p);
    }

    /** Width and height, not corners. */
    public static void drawRect(int x, int y, int w, int h, Paint p) {
        mCanvas.drawRect(x, y, x + w, y + h, p);
    }

    public static void setStage(int n) {
        StageManager.current = StageManager.stages.get(n - 1);
        StageManager.current.onEnter();
    }

    public static void Quit() {
        activity.finish();
    }

    public static void share(String body, String subject, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    static void view(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showMarket(String packageName) {
        view("market://details?id=" + packageName);
    }

    public static void showMarketUpdate() {
        showMarket(activity.getPackageName());
    }

    public static void showFacebookPage() {
        view(params.facebookPage);
    }

    public static void showPrivacyPolicy() {
        view(params.privacyPolicy);
    }

    public static void showBanner() {
        activity.banner.show(true);
    }

    public static void hideBanner() {
        activity.banner.show(false);
    }

    public static void showSquare() {
        activity.square.show(true);
    }

    public static void hideSquare() {
        activity.square.show(false);
    }
}
