/*
 * Draws a text string at the object's position with a default Paint, created on first render;
 * onAction does nothing.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Paint;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class MyLabel extends GameObject {
    Paint paint;
    String txt;
    public MyLabel(String _txt) {
        setText(_txt);
    }

    @Override
    public void onAction() {

    }

    @Override
    public void onRender() {
        if (paint==null) paint = new Paint();
        Game.drawText(txt, (int) getX(), (int) getY(),paint);
    }

    public void setText(String _txt) {
        txt = _txt;
    }
}
