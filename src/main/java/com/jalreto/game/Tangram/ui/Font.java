/*
 * Loads the two game typefaces from assets once, and fits text to a box by a binary search on font
 * size.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Game;

/**
 * Chargement des polices
 *
 */
public class Font {
	public static Typeface main;
	public static Typeface secondary;
	
	static {
		String mainF = "foo.ttf";
		String secondaryF = "madec.ttf";

		
		main = Typeface.createFromAsset(Game.getContext().getAssets(), mainF);
		secondary = Typeface.createFromAsset(Game.getContext().getAssets(), secondaryF);
		
		if (App.lang("el") || App.lang("ar")) {
			main = null;
			secondary = null;
		}
	}
	
	/**
	 * Binary search over unscaled sizes that returns the largest tested size whose scaled bounds
	 * fit, or 0 if none does; a width or height of 0 or less disables that limit. Example with
	 * ideal 48 that is too wide: it tries 24 (fits), then 36 (too wide), then 30, and so on until
	 * max minus min is 1.
	 */
	public static int size(Typeface typeface, int ideal, String txt, int width, int height) {
		final Paint p = new Paint();
		p.setTypeface(typeface);
		final Rect bounds = new Rect();
		final int len = txt.length();
		
		int min = 0, max = ideal, m = max;
		
		do {
			p.setTextSize(App.scaleInt(m));
			p.getTextBounds(txt, 0, len, bounds);
			if ((width > 0 && bounds.width() > width) || (height > 0 && bounds.height() > height)) {
			max = m;
			} else {	
			min = m;
			}
			m = (max+min)/2;
		} while (max - min > 1);		
		return min;
	}


}
