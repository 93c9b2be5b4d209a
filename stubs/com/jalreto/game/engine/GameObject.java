/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

/** Something with a place and a size that acts and draws each frame. */
public class GameObject {
    public float x, y;
    int w, h;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float v) {
        x = v;
    }

    public void setY(float v) {
        y = v;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public void setW(int v) {
        w = v;
    }

    public void setH(int v) {
        h = v;
    }

    public void onAction() {
    }

    public void onRender() {
    }
}
