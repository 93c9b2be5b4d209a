/*
 * Stacks objects top to bottom from y, placing each one its own height plus a gap (50 scaled units
 * by default) below the previous one; only y is set.
 */
package com.jalreto.game.Tangram.ui;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.GameObject;

/**
 * Quelques fonctionalités d'affichages automatiques
 */
public class Render {

    public static void vertically(int y,  GameObject... xs) {
        vertically(y, App.scaleInt(50), xs);
    }

    public static void vertically(int y, int sep,  GameObject... xs) {
        for(GameObject x : xs) {
            x.setY(y);
            y = y+ x.getH()+sep;
        }
    }
}
