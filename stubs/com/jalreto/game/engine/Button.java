/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A button: onClick holds for the one frame in which a touch that went down inside it is released
 * inside it, while it is visible and enabled.
 */
public class Button extends GameObject {
    public boolean onClick;
    public boolean enabled = true;
    boolean visible = true;
    boolean pressed;
    boolean ninePatch = true;
    Bitmap normal, down, disabled;
    String text;
    Sound sound;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Button() {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackgrounds(Bitmap normal, Bitmap pressed, Bitmap focused, Bitmap disabled) {
        this.normal = normal;
        this.down = pressed;
        this.disabled = disabled;
    }

    /** False: the background is drawn at the button's size. */
    public void setNinePatch(boolean ninePatch) {
        this.ninePatch = ninePatch;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean intersectPoint(int px, int py) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    @Override
    public void onAction() {
        onClick = false;
        boolean inside = intersectPoint(TouchScreen.x, TouchScreen.y);
        if (TouchScreen.eventDown) {
            pressed = inside;
        } else if (TouchScreen.eventUp) {
            onClick = pressed && inside && visible && enabled;
            pressed = false;
            if (onClick && sound != null) {
                sound.play();
            }
        }
    }

    @Override
    public void onRender() {
        if (!visible) {
            return;
        }
        Bitmap b = !enabled ? disabled : pressed && intersectPoint(TouchScreen.x, TouchScreen.y) ? down : normal;
        if (b != null) {
            RectF place = ninePatch ? new RectF(x, y, x + b.getWidth(), y + b.getHeight()) : new RectF(x, y, x + w, y + h);
            Game.mCanvas.drawBitmap(b, null, place, null);
        }
        if (text != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            Game.mCanvas.drawText(text, x + w / 2f, y + (h - fm.ascent - fm.descent) / 2f, paint);
        }
    }
}
