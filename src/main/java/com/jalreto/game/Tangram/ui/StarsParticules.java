/*
 * Stars that rise from random positions while swaying sideways, each leaving a trail of blue
 * particles in a shared Particules buffer. A star that leaves the top reappears at a random spot
 * and fades back in.
 */
package com.jalreto.game.Tangram.ui;

import com.jalreto.game.Tangram.common.ChooseLevel;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * Des étoiles qui tombent.
 *
 */
public class StarsParticules extends GameObject {

    private static final int w = Game.getBufferWidth(), h = Game.getBufferHeight();
    Particules ps;
    float[] xs, ys,ts;
    int n = 0;
	public StarsParticules(int _n) {
        n = _n;
        ps = new Particules();
        // On génère des positions aléatoires.
        xs = new float[n];
        ys = new float[n];
        ts = new float[n];
        for (int i= 0; i < n; i++) {
            xs[i] = w* modCommon.random.nextFloat();
            ys[i] = h* modCommon.random.nextFloat();
            ts[i]= 0;
        }
	}
	
	@Override
	public void onAction() {
		for (int i= 0; i < n; i++) {
            ts[i] = ts[i]+0.1f;
            // Moves up 10 px per action. ts drives the 50 px sway, the 90 degree tilt and the
            // alpha, which reaches 255 after 10 actions.
            ys[i] = ys[i]-10.0f;
            if (ys[i] < 0) {
                xs[i] = w* modCommon.random.nextFloat();
                ys[i] = h* modCommon.random.nextFloat();
                ts[i]= 0;
            }
            int x = (int) (xs[i]+50*Math.cos(ts[i]));
            int y = (int)(ys[i]);

            // Four particles per star per action: with 10 stars, the 1000-slot buffer wraps every
            // 25 actions.
            ps.at(x, y,true);
		}
	}

	@Override
	public void onRender() {
        ps.onRender();
		for (int i= 0; i < n; i++) {
            double dx = 50 * Math.cos(ts[i]);
            int x = (int) (xs[i]+dx);
            int y = (int)(ys[i]);
            int angle = -(int) (90 *Math.cos(ts[i]));
            int alpha =(int) (255*Math.min(1,ts[i]));
			Game.drawBitmapAlpha(ChooseLevel.star(), x,y ,angle,1,alpha);
		}
	}
	
}
