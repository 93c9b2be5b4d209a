/*
 * Runs one tangram puzzle on screen. It holds the current Level, forwards touches to it, enables a
 * flip button while a piece is selected, and declares a win when the pieces leave almost none of
 * the target uncovered. The background and level are drawn into an offscreen bitmap that is
 * redrawn only after cacheNull(), while pieces move, during the intro and near the end of the win
 * animation. The selection and the flip button are drawn over that bitmap every frame.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.Tangram.common.InGame;
import com.jalreto.game.Tangram.common.PackManager;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TouchScreen;

public class GamePlay extends GameObject {

	public Level level;

	private Canvas myCanvas;
	private boolean cacheUpToDate;
	private Bitmap cache;

	Button flip;
	/**
	 * Flip button images are shared by all instances and scaled from a 155x62 base size.
	 */
	static final Bitmap flipOff, flipOn, flipDisabled;

	static {
		final int w = App.scaleInt(155);
		final int h = App.scaleInt(62);
		flipOff = Image.load(14, w, h);
		flipOn = Image.load(15, w, h);
		flipDisabled = Image.load(13, w, h);
	}

	public GamePlay() {
		cache = Bitmap.createBitmap(Game.mCanvas.getWidth(), Game.mCanvas.getHeight(), Bitmap.Config.ARGB_8888);
		myCanvas = new Canvas(cache);
		myCanvas.setDrawFilter(Game.dwfilter);

		flip = new Button();
		flip.setSound(App.selectSound);
		flip.setNinePatch(false);
		flip.setBackgrounds(flipOff, flipOn, flipOn, flipDisabled);
		flip.setH(flipOff.getHeight());
		flip.setW(flipOff.getWidth());
		flip.setX((Game.getBufferWidth() - flip.getW()) / 2);
		// Centered horizontally and placed just above the bottom HUD margin, shifted down by a
		// scaled 7.
		flip.setY(Game.getBufferHeight() - HUD.marginBottom - flipOff.getHeight() + App.scaleInt(7));
		flip.setVisible(true);
		flip.setEnabled(true);

	}

	/**
	 * Target area still uncovered once the region from toLargerRegion(App.scaleInt(5)) is subtracted.
	 */
	public Region missing() {
		// A copy is taken so the DIFFERENCE op leaves the target's own region intact.
		Region r = new Region(level.target.region);
		r.op(level.toLargerRegion(App.scaleInt(5)), Region.Op.DIFFERENCE);
		return r;
	}

	/**
	 * Counts as empty when every rectangle in the region's decomposition has an area of at most 5,
	 * so thin slivers left along edges don't block a win. For example, a 1x5 strip passes but a
	 * 2x3 block (area 6) fails.
	 */
	boolean nearEmpty(Region r) {
		Rect rect = new Rect();
		RegionIterator rit = new RegionIterator(r);
		while (rit.next(rect)) {
			if (rect.height() * rect.width() > 5)
				return false;
		}
		return true;
	}

	public boolean match() {
		if (level.target == null)
			return false;
		Region r = missing();
		return nearEmpty(r);
	}

	public void cacheNull() {
		cacheUpToDate = false;
	}

	/**
	 * PackManager throwing is taken to mean the pack has no more levels.
	 */
	public void makeNewPuzzle() {
		try {
			level = PackManager.nextLevel(App.playStage);
		} catch (Exception e1) {
			App.setStage(App.Stage.EndPack);
			return;
		}
		cacheNull();
	}

	public void retry() {
		level.unselect();
		level.target.xDec = 0;
		level.target.yDec = 0;
		level.shuffle();
		cacheNull();
	}

	@Override
	public void onAction() {

		// Kept so that a piece that stops moving inside level.onAction() also triggers the win
		// check below.
		boolean oldMoving = level.realMoving;

		if (level.selected != null) {
			if (!flip.enabled) {
				flip.setEnabled(true);
			}
			flip.onAction();
			// A flip click turns the selected piece and returns, so the level never sees this
			// touch.
			if (flip.onClick) {
				level.selected.flip();
				return;
			}
		} else if (level.selected == null) {
			flip.setEnabled(false);
		}

		// Touches on an enabled flip button are kept away from the level, so pressing it does not
		// drag pieces.
		if (!flip.enabled || !flip.intersectPoint(TouchScreen.x, TouchScreen.y)) {
			level.onAction();
		}

		if (TouchScreen.eventUp || (oldMoving && !level.realMoving)) {
			// On contrôle si les deux torpes se recouvrent (score de réussite)
			App.playStage.won = match();
			// On a win, the selected piece snaps to its target rotation and center. After this its
			// center refers to the same object as targetCenter.
			if (App.playStage.won || InGame.infos.solved) {
				InGame.infos.onEndGame();
				Shape s = level.selected;
				if (s != null) {
					s.rotation = s.targetRotation;
					s.center = s.targetCenter;
					level.selected = null;
					App.dropSound.play();
				}
				cacheNull();
			}
		}
	}

	@Override
	public void onRender() {

		// A moving piece forces a redraw of the cache every frame.
		if (level.moving) {
			cacheNull();
		}
		// Redrawing continues until animIntro reaches 1.2, past the point (1) where the intro tilt
		// stops.
		if (!cacheUpToDate || App.playStage.animIntro < 1.2
				|| (App.playStage.wonPuzzle != null && App.playStage.wonPuzzle.anim > 0.99f)) {
			Canvas mCanvas = Game.mCanvas;
			// Game.mCanvas is swapped for the cache canvas, so the background and level renderers
			// draw into the bitmap. The original canvas is put back afterwards.
			Game.mCanvas = myCanvas;
			App.background.onRender();

			if (App.playStage.wonPuzzle == null || App.playStage.wonPuzzle.anim < 0.99) {
				if (App.playStage.animIntro < 1) {
					// The level is rotated about a point far below the screen by 50*at*(at-0.45)
					// degrees. animIntro 0 gives 27.5°, 0.55 gives 0°, 0.8 gives -2.5°, a small
					// overshoot, and 1 ends the tilt.
					float at = (1 - App.playStage.animIntro);
					float degree = at * (at - 0.45f);
					Matrix m = new Matrix();
					m.reset();
					m.preRotate(50 * degree);
					m.preTranslate(-HUD.bufferWidth / 2, -2 * Game.getBufferHeight());
					m.postTranslate(HUD.bufferWidth / 2, 2 * Game.getBufferHeight());
					Game.mCanvas.setMatrix(m);
				}
				level.onRender();
				if (App.playStage.animIntro < 1) {
					Game.mCanvas.setMatrix(null);
				}
			}
			Game.mCanvas = mCanvas;
			cacheUpToDate = true;
		}
		if (cache != null) {
			Game.drawBitmap(cache);
		}

		if (App.playStage.wonPuzzle == null) {
			// render ui of the game
			int bannerHeight = (int) (Game.dpi(50) * ((float) Game.getBufferHeight() / Game.getDisplayHeight()));
			bannerHeight = MathUtils.maxi(Game.scalei(62), bannerHeight);

			Game.mCanvas.save();

			Game.mCanvas.clipRect(new Rect(Game.scalei(10), Game.scalei(30), Game.getBufferWidth()
					- Game.scalei(10), Game.getBufferHeight() - bannerHeight));
			level.renderSelection();
			Game.mCanvas.restore();

		}

		if (!InGame.infos.solved && !App.playStage.won) flip.onRender();

	}
}
