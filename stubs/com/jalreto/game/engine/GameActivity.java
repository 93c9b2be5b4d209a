/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;

import java.util.ArrayDeque;

/**
 * Runs the engine: builds the game through its application, shows the buffer scaled to fit,
 * queues touches and runs one frame per tick of the main looper.
 */
public class GameActivity extends Activity {
    AdLayout banner, square;
    GameView view;
    final ArrayDeque<int[]> touches = new ArrayDeque<int[]>();
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            frame();
            handler.postDelayed(this, Game.frameMillis);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Game.activity = this;
        SharedPreferences engine = getSharedPreferences("engine", MODE_PRIVATE);
        Game.firstUse = !engine.getBoolean("started", false);
        engine.edit().putBoolean("started", true).commit();
        GameApplication app = (GameApplication) getApplication();
        Game.params = app.onCreateParameters();
        app.onEngineInitialize();
        banner = app.onCreateAdBanner();
        square = app.onCreateAdSquare();
        FrameLayout root = new FrameLayout(this);
        view = new GameView(this);
        root.addView(view);
        root.addView(banner, banner.layoutParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        root.addView(square, square.layoutParams(Gravity.TOP | Gravity.LEFT));
        setContentView(root);
        Game.setStage(StageManager.firstStage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frame);
        super.onPause();
    }

    /** One frame: the next touch, the stage's action, its drawing on the buffer, then the view. */
    void frame() {
        int[] touch = touches.poll();
        if (touch != null) {
            TouchScreen.x = touch[1];
            TouchScreen.y = touch[2];
            TouchScreen.eventDown = touch[0] == MotionEvent.ACTION_DOWN;
            TouchScreen.eventMoving = touch[0] == MotionEvent.ACTION_MOVE;
            TouchScreen.eventUp = touch[0] == MotionEvent.ACTION_UP;
        }
        StageManager.current.onAction();
        StageManager.current.onRender();
        TouchScreen.eventDown = TouchScreen.eventMoving = TouchScreen.eventUp = false;
        view.invalidate();
    }

    @Override
    public void onBackPressed() {
        StageManager.current.onBackButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return onCreateOptionsMenu(new MenuEx(menu));
    }

    public boolean onCreateOptionsMenu(MenuEx menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onOptionsItemSelected(new MenuItemEx(item));
    }

    public boolean onOptionsItemSelected(MenuItemEx item) {
        return false;
    }

    /** Draws the buffer scaled to fit and turns its touches into buffer pixels. */
    class GameView extends View {
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        GameView(Context context) {
            super(context);
        }

        Matrix toScreen() {
            float s = Math.min(getWidth() / (float) Game.buffer.getWidth(), getHeight() / (float) Game.buffer.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((getWidth() - Game.buffer.getWidth() * s) / 2, (getHeight() - Game.buffer.getHeight() * s) / 2);
            return m;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(Game.buffer, toScreen(), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix m = new Matrix();
            toScreen().invert(m);
            float[] p = { event.getX(), event.getY() };
            m.mapPoints(p);
            touches.add(new int[] { event.getActionMasked(), (int) p[0], (int) p[1] });
            return true;
        }
    }
}
