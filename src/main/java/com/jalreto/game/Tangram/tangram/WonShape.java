/*
 * Plays the victory animation over the solved silhouette. onAction moves anim from 0 to 1 over
 * 2000 ms and plays a sound once when it arrives. onRender grows a blurred shadow and fades in the
 * background bitmap inside the path. It draws the outline, then traces each contour from its start
 * in both directions, and particles follow both tips until anim reaches 1.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.Tangram.ui.Particules;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class WonShape extends GameObject {
	public float anim;
	private Path visiblePath;
	private Particules particules;
	private long initTime;
	private long currentTime;

	public WonShape(Path p) {
		visiblePath = p;
		particules = new Particules();
		anim = 0;
		initTime = SystemClock.elapsedRealtime();
		currentTime = initTime;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);

		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onAction() {

		// Once complete, the animation stays at 1, so the sound plays only once.
		if (anim >= 1) {
			return;
		}

		currentTime = SystemClock.elapsedRealtime();
		anim = (currentTime - initTime) / 2000f;

		if (anim >= 1) {
			anim = 1;
			initTime = currentTime;
			App.endendSound.play();
		}
	}

	Paint outlinePaint;
	Paint paint;
	Paint shadowPaint;
	float[] pos1 = new float[2];
	float[] pos2 = new float[2];
	float[] tan = new float[2];

	static final Bitmap background = Image.load(2, Game.getBufferWidth(),
			Game.getBufferHeight());

	@Override
	public void onRender() {
		if (anim == 1) {
			// At completion the particles are told to die rather than being cleared at once.
			particules.die = true;
		}

		particules.onRender(false);

		// The blur radius grows up to 10 and is skipped while it is zero at the start.
		float s = 10f * anim;
		if (s > 0) {
			shadowPaint.setMaskFilter(new BlurMaskFilter(s, BlurMaskFilter.Blur.OUTER));
			Game.mCanvas.drawPath(visiblePath, shadowPaint);
		}

		Game.mCanvas.save();
		Game.mCanvas.clipPath(visiblePath);
		float t = 1f - anim;
		// The fade eases out. For example, anim 0.5 gives t = 0.5 and an alpha of 255 × 0.75 =
		// 191.
		int factor = (int) (255 * (1 - t * t));
		factor = Math.max(0, factor);
		factor = Math.min(255, factor);
		Game.drawBitmapAlpha(background, 0, 0, factor);
		Game.mCanvas.restore();

		if (outlinePaint == null) {
			outlinePaint = new Paint();
			outlinePaint.setColor(Color.rgb(0, 56, 1));
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(2);
		}
		Game.mCanvas.drawPath(visiblePath, outlinePaint);

		Path p;
		float f, l, a, b;
		PathMeasure measure = new PathMeasure(visiblePath, true);

		do {
			l = measure.getLength();
			p = new Path();
			// Each tip covers half the contour, so the two meet at anim 1. For example, with l =
			// 800 and anim 0.25, the segments are 0 to 100 and 700 to 800.
			f = (anim * l / 2f);
			a = f;

			measure.getSegment(0, a, p, true);
			Game.mCanvas.drawPath(p, paint);
			measure.getPosTan(a, pos1, tan);

			b = l - f;
			a = l;
			measure.getSegment(b, a, p, true);
			Game.mCanvas.drawPath(p, paint);
			measure.getPosTan(b, pos2, tan);

			// Particles are emitted at both tip positions only while the trace is still growing.
			if (anim < 1) {
				particules.at((int) pos1[0], (int) pos1[1]);
				particules.at((int) pos2[0], (int) pos2[1]);
			}
		} while (measure.nextContour());
	}
}
