/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A line of text. Horizontal alignment 1 starts the text at x, 2 ends it at x, 0 centres it in
 * the width; vertical alignment 0 centres it in the height, others put its top at y.
 */
public class Label extends GameObject {
    String text = "";
    byte horizontalAlign, verticalAlign;
    boolean autoSize;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setText(String text) {
        this.text = text;
    }

    public void setText(int res) {
        text = Game.getResString(res);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setSize(int size) {
        paint.setTextSize(size);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setHorizontalAlign(byte align) {
        horizontalAlign = align;
    }

    public void setVerticalAlign(byte align) {
        verticalAlign = align;
    }

    /** True: the text shrinks until it fits the width. */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    @Override
    public void onRender() {
        Paint p = new Paint(paint);
        while (autoSize && p.getTextSize() > 1 && p.measureText(text) > w) {
            p.setTextSize(p.getTextSize() - 1);
        }
        p.setTextAlign(horizontalAlign == 1 ? Paint.Align.LEFT : horizontalAlign == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        Paint.FontMetrics fm = p.getFontMetrics();
        float tx = horizontalAlign == 0 ? x + w / 2f : x;
        float ty = verticalAlign == 0 ? y + (h - fm.ascent - fm.descent) / 2f : y - fm.ascent;
        Game.mCanvas.drawText(text, tx, ty, p);
    }
}
