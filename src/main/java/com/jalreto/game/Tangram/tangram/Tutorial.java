/*
 * Shows two tutorial slides centred above the flip button, and each touch release moves to the
 * next slide. On the second slide the flip button blinks, using flipOn for the first 300 ms of
 * each cycle of about 600 ms. Once past the last slide, the button gets its normal images again
 * and the tutorial removes itself from playStage.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

public class Tutorial extends GameObject {

	private long initTime;
	private long currentTime;
	private Bitmap[] slides;
	private int i, x, y;

	public Tutorial() {
		i = 0;
		initTime = SystemClock.elapsedRealtime();

		int w = 3 * Game.getBufferWidth() / 4;

		slides = new Bitmap[]{
			Image.loadWithWidth(43, w),
			Image.loadWithWidth(44, w),			
		};

		int h = slides[0].getHeight();
		x = (Game.getBufferWidth() - w) / 2;
		// The height of the first slide places both slides, and the flip button's height lifts
		// them above it.
		y = (Game.getBufferHeight() - h) / 2 - GamePlay.flipOn.getHeight();
	}

	@Override
	public void onAction() {
		if (i < slides.length) {
			Button flip = App.playStage.game.flip;
			Bitmap flipImage;

			if (TouchScreen.eventUp) {
				i++;
			}

			if (i == 1) {
				currentTime = SystemClock.elapsedRealtime();
				long dtime = currentTime - initTime;
				if (dtime < 300) {
					flipImage = GamePlay.flipOn;
				} else {
					flipImage = GamePlay.flipOff;
				}
				flip.setBackgrounds(flipImage, flipImage, flipImage, flipImage);

				if (dtime > 600) {
					initTime = currentTime;
				}
			} else {
				// This also runs on the frame when i passes the last slide, so the button is
				// restored before the tutorial is cleared.
				flip.setBackgrounds(GamePlay.flipOff, GamePlay.flipOn, GamePlay.flipOn, GamePlay.flipDisabled);
			}

			if (i >= slides.length) {
				App.playStage.tutorial = null;
			}
		}

	}

	@Override
	public void onRender() {
		if (i < slides.length) {
			Bitmap b = slides[i];
			Game.drawBitmap(b, x, y);
		}
	}

}
