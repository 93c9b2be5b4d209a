/*
 * Holds shared helpers for angles in degrees and for turning paths into regions.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Path;
import android.graphics.Region;

import com.jalreto.game.engine.Game;

public class Utils {
	/**
	 * Works like Level.degree, but negative results are lifted into 0 to 359. For example, (1, -1)
	 * gives -45 + 360 = 315.
	 */
	static int degree(double x, double y) {
		int angle;

		if (y == 0) {
			angle = x > 0 ? 0 : 180;
		} else if (x == 0) {
			angle = y > 0 ? 90 : 270;
		} else {
			final double tanAlpha = y / x;
			final double alpha = Math.atan(tanAlpha);
			angle = (int) (180 * alpha / Math.PI);
			if (x < 0) // component is negative
				angle += 180;
		}

		if (angle < 0) {
			angle += 360;
		}

		if (angle > 360) {
			angle -= 360;
		}

		return angle;
	}

	static Region clip = null;
	/**
	 * The clip is made once from the buffer size at the first call and shared, and it spans twice
	 * the buffer so paths slightly off-screen are not cut.
	 */
	public static Region pathToRegion(Path path){
		
		if(clip == null){
			int h = Game.getBufferHeight() * 2;
			int w = Game.getBufferWidth() * 2;
			
			clip = new Region(-w, -h, w, h); 
		}
		
		Region r = new Region();
		
		r.setPath(path, clip);
		
		return r;
	}
}
