/*
 * Play stage. It owns the GamePlay and, in static fields, the GameInfo and Pause. Each onAction
 * reads the clock and updates the HUD texts. It then waits out the time-attack countdown, or runs
 * the tutorial, or runs the game, HUD touch, win overlay and time-attack timeout; while paused it
 * updates the pause screen instead. onRender draws the game, HUD, tutorial, win overlay, countdown
 * and pause in that order. onCall shows the dialogs requested by GameInfo.solve.
 */
package com.jalreto.game.Tangram.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.tangram.GamePlay;
import com.jalreto.game.Tangram.tangram.Tutorial;
import com.jalreto.game.Tangram.ui.Font;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;

public class InGame extends GameStage {
	public GamePlay game;
	public Won wonPuzzle;
	public Tutorial tutorial;

	public boolean won = false; // Gagné
	/**
	 * Static, so GameInfo.solve reads it without an instance. Each constructor resets it.
	 */
	public static boolean paused = false; // en Pause?

	// TimeAttack
	long initTime;
	/**
	 * initTime is set per puzzle and drives both the countdown and the intro animation.
	 */
	long currentTime;
	long lastTime;
	float animTimeAttack;
	public float animIntro;
	/**
	 * Intro length in seconds. animIntro reaches 1.0 after 700 ms.
	 */
	float totalTime = 0.7f;
	Paint paint;

	/**
	 * Static, so HUD and GameInfo reach it as InGame.infos. Each constructor replaces it.
	 */
	public static GameInfo infos;

	private void makeNewPuzzle() {
		Game.showBanner();
		game.makeNewPuzzle();
		wonPuzzle = null;
		won = false;
		infos.onNewGame();
		// The tutorial appears only on the first level of the first challenge pack.
		if ((PackManager.mode == PackManager.Mode.CHALLENGE) && (PackManager.currentPack == 0) && (PackManager.currentLevel == 0)) {
			tutorial = new Tutorial();
		} else {
			tutorial = null;
		}
		initTime = SystemClock.elapsedRealtime();
		currentTime = initTime;
		animIntro = 0f;
	}

	/**
	 * Unlike makeNewPuzzle, it keeps the tutorial, initTime and animIntro, and resets only the
	 * board and the clock.
	 */
	void retry() {
		game.retry();
		wonPuzzle = null;
		won = false;
		infos.onNewGame();
	}

	static Pause pause;

	public InGame() {
		game = new GamePlay();
		infos = new GameInfo();
		pause = new Pause();
		paused = false;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.background.setInGame();
		makeNewPuzzle();
	}

	@Override
	public void onAction() {
		currentTime = SystemClock.elapsedRealtime();
		// Goes from 0 to 1 over 3000 ms. The countdown blocks play only on time-attack level 0.
		animTimeAttack = (currentTime - initTime) / 3000f;
		infos.onAction();
		if ((PackManager.isTimeAttack()) && (animTimeAttack < 1f) && (PackManager.currentLevel == 0)) {
			// countdown before the first time attack level is still running
		} else if (!paused && !pause.active()) {
			if (tutorial != null) {
				tutorial.onAction();
			} else {
				// animIntro is clamped at 1.2, so this test stays true and the value is recomputed
				// on every call without going past 1.2.
				if (animIntro < 1.5f) {
					animIntro = (currentTime - initTime) / (totalTime * 1000f);
					if (animIntro >= 1.2f)
						animIntro = 1.2f;
				}
				game.onAction();
				App.hud.onAction();
				if (wonPuzzle != null) {
					// The win overlay gets no updates during the 3 s that shouldWait covers.
					if (!infos.shouldWait()) {
						wonPuzzle.onAction();
					}
				}
				// On a time-attack timeout, the puzzle is marked solved with a solveTime so
				// shouldWait holds for 3 s, and the level shows its solution.
				if ((!won) && (PackManager.mode == PackManager.Mode.TIMEATTACK) && (PackManager.remainingTime() <= 0L)) {
					PackManager.remainingTime = 0L;
					infos.solved = true;
					infos.solveTime = SystemClock.elapsedRealtime();
					game.level.solve();
					game.cacheNull();
				}
				if ((won) && (wonPuzzle == null) && (!infos.shouldWait())) {
					wonPuzzle = new Won(game.level, infos);
				}
			}
		} else {
			pause.onAction();
		}
	}

	@Override
	public void onRender() {
		// Clears any transform left on the shared canvas before the game draws.
		Game.mCanvas.setMatrix(null);
		if (paint == null) {
			paint = new Paint();
		}
		game.onRender();
		App.hud.onRender();
		if (tutorial != null)
			tutorial.onRender();
		if (wonPuzzle != null)
			wonPuzzle.onRender();
		// For example, animTimeAttack 0.6 passes two steps: 0.35 then 0.1, so cpt is 1. t becomes
		// 0.4 and the size is 40 + 120 = 160. After 0.75, cpt reaches 0 and the "go" text is shown
		// at size 200.
		if ((PackManager.isTimeAttack()) && (animTimeAttack < 1f) && (PackManager.currentLevel == 0)) {
			float t = animTimeAttack;
			int cpt = 3;
			if (t > 0.25f) {
				t -= 0.25f;
				cpt--;
			}
			if (t > 0.25f) {
				t -= 0.25f;
				cpt--;
			}
			if (t > 0.25f) {
				t -= 0.25f;
				cpt--;
			}
			t = t * 4;

			String txt = "" + cpt;
			int color = 0xFF0054FF;
			float taille = 100f * t + 200f * (1 - t);
			if (cpt == 0) {
				txt = Game.getResString(R.string.res_go);
				color = 0xFF19B200;
				taille = 200f;

			}
			// The text is drawn twice: first a thick white stroke, then a fill in the chosen color
			// on top, which gives an outlined number.
			Paint p = new Paint();
			p.setTextSize(App.scaleFloat(taille));
			p.setColor(0xFF0000FF);
			p.setTypeface(Font.main);
			p.setTextAlign(Paint.Align.CENTER);
			p.setStrokeWidth(App.scaleInt(10));
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setColor(0xFFFFFFFF);
			int x = Game.getBufferWidth() / 2;
			int y = Game.getBufferHeight() / 2;
			Rect r = new Rect();
			p.getTextBounds(txt, 0, txt.length(), r);
			// Moves the baseline down a quarter of the text height to bring the text near the
			// vertical center.
			y = y + r.height() / 4;
			Game.drawText(txt, x, y, p);
			p.setStyle(Paint.Style.FILL);
			p.setColor(color);
			Game.drawText(txt, x, y, p);
		}
		if (paused || pause.active()) {
			pause.onRender();
		}
	}

	@Override
	public void onBackButton() {
		App.selectSound.play();
		// After a win, back leaves for the stage that PackManager picks. Otherwise it toggles
		// pause and stops or restarts the clock to match.
		if (wonPuzzle != null) {
			App.setStage(PackManager.onBackButton(), true);
		} else {
			paused = !paused;
			if (paused) {
				infos.onPause();
				pause.onEnter();
			} else {
				infos.onUnPause();
				pause.onLeave();
			}
		}
	}

	@Override
	public void onCall(final int actionId) {
		// actionId is the dialog to show: 1 = solve confirmation, 2 = wait notice
		// The clock stops while the dialog is open. Each button, or closing it, restarts it.
		infos.onPause();
		AlertDialog ald;
		String txt;
		Context context = Game.getContext();
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				infos.onUnPause();
			}
		});
		if (actionId == 1) {
			LayoutInflater li = LayoutInflater.from(context);
			View v = li.inflate(R.layout.solve, null);
			Button btnYes = v.findViewById(R.id.btnSolve);
			Button btnNo = v.findViewById(R.id.btnDontSolve);
			ad.setView(v);
			ad.setIcon(R.drawable.icon32);
			ad.setCancelable(true);
			txt = context.getString(R.string.res_solution);
			ad.setTitle(txt);
			ald = ad.show();
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ald.dismiss();
					infos.onUnPause();
					// Marks the puzzle solved with a timestamp, so shouldWait delays the win
					// overlay by 3 s after the solution appears.
					infos.solved = true;
					infos.solveTime = SystemClock.elapsedRealtime();
					modPreferences.hasSolve();
					game.level.solve();
					PackManager.analytics("solve");
					game.cacheNull();
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ald.dismiss();
					infos.onUnPause();
				}
			});
		} else if (actionId == 2) {
			LayoutInflater li = LayoutInflater.from(context);
			View v = li.inflate(R.layout.nosolve, null);
			Button btnOk = v.findViewById(R.id.btnOk);
			TextView txtView = v.findViewById(R.id.txtSolveInfo);
			String txtInfo = Game.getResString(R.string.solve_rule_wait);
			// The wait notice fills the text with the value of modPreferences.timeLeft().
			txtInfo = String.format(txtInfo, "" + modPreferences.timeLeft());
			txtView.setText(txtInfo);
			ad.setView(v);
			ad.setIcon(R.drawable.icon32);
			ad.setCancelable(true);
			txt = context.getString(R.string.res_solution);
			ad.setTitle(txt);
			ald = ad.show();
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ald.dismiss();
					infos.onUnPause();
				}
			});
		}
	}
}
