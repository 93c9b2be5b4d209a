/*
 * Stand-in for the maker's promotion service, written from the game's own calls (see README).
 */
package com.jalreto.game.engine.thirdparty;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.mmusia.MMUSIA;

/** A plain promotion button: an icon placeholder of iw x ih centred in it opens more games. */
public class AppOfDayButton extends Button {
    final int iw, ih;
    final Paint icon = new Paint();

    public AppOfDayButton(int x, int y, int w, int h, int iw, int ih) {
        setX(x);
        setY(y);
        setW(w);
        setH(h);
        this.iw = iw;
        this.ih = ih;
        icon.setColor(0xFF3F7FBF);
        setText("Games");
        setTextColor(Color.WHITE);
        setTextSize(h / 5f);
    }

    @Override
    public void onAction() {
        super.onAction();
        if (onClick) {
            MMUSIA.launch(Game.getContext(), 0);
        }
    }

    @Override
    public void onRender() {
        Game.drawRect((int) x + (getW() - iw) / 2, (int) y + (getH() - ih) / 2, iw, ih, icon);
        super.onRender();
    }
}
