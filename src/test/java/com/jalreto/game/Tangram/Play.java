package com.jalreto.game.Tangram;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.IGameStage;
import com.jalreto.game.engine.StageManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Drives the game as a player does: starts it, lets frames run, touches its view. */
public class Play {
    public final ActivityController<zTangramActivity> controller;
    public final zTangramActivity activity;

    Play() {
        // The same pieces and places each run, so a level's outcome does not depend on chance.
        modCommon.random.setSeed(0);
        controller = Robolectric.buildActivity(zTangramActivity.class).setup();
        activity = controller.get();
        idle(1000);
    }

    public static Play start() {
        return new Play();
    }

    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public IGameStage stage() {
        return StageManager.getCurrentStage();
    }

    View view() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Sends one touch at a point of the buffer and lets its frame run. */
    public void touch(int action, float bx, float by) {
        View v = view();
        int bw = com.jalreto.game.engine.Game.getBufferWidth(), bh = com.jalreto.game.engine.Game.getBufferHeight();
        float s = Math.min(v.getWidth() / (float) bw, v.getHeight() / (float) bh);
        float vx = (v.getWidth() - bw * s) / 2 + (bx + 0.5f) * s;
        float vy = (v.getHeight() - bh * s) / 2 + (by + 0.5f) * s;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, vx, vy, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle(20);
    }

    public void tap(float bx, float by) {
        touch(MotionEvent.ACTION_DOWN, bx, by);
        touch(MotionEvent.ACTION_UP, bx, by);
    }

    /** Taps the middle of an object and lets the screen settle. */
    public void tap(GameObject o) {
        tap(o.getX() + o.getW() / 2f, o.getY() + o.getH() / 2f);
        idle(1500);
    }

    /** The next activity the game started, or null. */
    public Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1500);
    }

    /** Saves what the screen shows. */
    public void savePng(String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
