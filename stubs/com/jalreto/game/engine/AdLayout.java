/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An ad place: a plain "Ad" box of its type's size, shown only when the game shows it. */
public abstract class AdLayout extends TextView {
    final AdType type;
    int marginLeft, marginTop;

    AdLayout(AdType type) {
        super(Game.activity);
        this.type = type;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setVisibility(View.GONE);
    }

    public void setMarginLeft(int margin) {
        marginLeft = margin;
    }

    public void setMarginTop(int margin) {
        marginTop = margin;
    }

    FrameLayout.LayoutParams layoutParams(int gravity) {
        int w = type.width < 0 ? FrameLayout.LayoutParams.MATCH_PARENT : Game.dpi(type.width);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, Game.dpi(type.height), gravity);
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        return lp;
    }

    void show(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
