/*
 * Keeps the puzzle clock and the solved state. elapsedTime sums the closed intervals, lastTime
 * marks the start of the open one, and stopped tells whether an interval is open. onNewGame resets
 * all of these and fills the HUD texts for the current mode. onPause and onEndGame close the
 * interval, and onUnPause opens a new one. onAction pushes the clock, or the remaining time-attack
 * time, into the HUD on each call.
 */
package com.jalreto.game.Tangram.common;

import android.os.SystemClock;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.engine.Game;

public final class GameInfo {
	public boolean solved;
	public long solveTime = 0L;
	boolean stopped;

	/**
	 * Splits milliseconds into zero-padded minutes and seconds. For example, 75500 gives "01:15".
	 * Minutes have no cap at 59, so 6000000 gives "100:00".
	 */
	public static String getTime(long currentTime) {
		int secondes = (int) ((currentTime % (60 * 1000)) / 1000);
		int minutes = (int) (currentTime / (60 * 1000));
		String textSec = secondes < 10 ? "0" + secondes : "" + secondes;
		String textMin = minutes < 10 ? "0" + minutes : "" + minutes;
		return textMin + ":" + textSec;
	}

	long elapsedTime;
	long lastTime;

	/**
	 * Once solved, it shows a placeholder. Otherwise it adds the open interval to the closed
	 * total.
	 */
	public String getRealElapsedTime() {
		String time = "";
		if (solved) {
			time = "-- : --";
		} else {
			long total = elapsedTime;
			if (!stopped) {
				long currentTime = SystemClock.elapsedRealtime();
				total += (currentTime - lastTime);
			}
			time = getTime(total);
		}
		return time;

	}

	public long realElapsedTime() {
		long total = elapsedTime;
		if (!stopped) {
			long currentTime = SystemClock.elapsedRealtime();
			total += (currentTime - lastTime);
		}
		return total;
	}

	/**
	 * Leaves out the open interval, so it is current only after onPause or onEndGame.
	 */
	public long getElapsedTime() {
		if (solved) {
			return 0L;
		} else {
			return elapsedTime;
		}
	}

	/**
	 * True only during the 3000 ms after solveTime, and only when solved with a nonzero solveTime.
	 * InGame uses it to hold back the win overlay.
	 */
	public boolean shouldWait() {
		if (!solved || solveTime == 0L) {
			return false;
		} else {
			long currentTime = SystemClock.elapsedRealtime();
			long timeMS = currentTime - solveTime;
			if (timeMS > 3000) {
				return false;
			}
			return true;
		}
	}

	public void onNewGame() {
		elapsedTime = 0L;
		lastTime = SystemClock.elapsedRealtime();
		solved = false;
		solveTime = 0L;
		stopped = false;
		String t1 = Game.getResString(R.string.res_pack);
		String t2 = Game.getResString(R.string.res_level);
		int[] diffs = { R.string.res_easy, R.string.res_medium, R.string.res_hard };
		String s1 = "";
		String s2 = "";
		String s3 = "";
		// Time attack leaves the center empty, and onAction writes the countdown into the left
		// slot.
		switch (PackManager.mode) {
			case CHALLENGE:
				s1 = t1 + " " + (PackManager.currentPack + 1);
				s2 = "00:00";
				s3 = t2 + " " + (PackManager.currentLevel + 1);
				break;
			case ARCADE:
				// The difficulty ordinal indexes diffs, so the enum order must match easy, medium,
				// hard.
				s1 = Game.getResString(diffs[PackManager.diff.ordinal()]);
				s2 = "00:00";
				s3 = t2 + " " + (PackManager.currentLevel + 1);
				break;
			case TIMEATTACK:
				s1 = "00:00";
				s3 = t2 + " " + (PackManager.currentLevel + 1);
				break;
		}
		App.hud.init(s1, s2, s3);
	}

	void updateElapsedTime() {
		long currentTime = SystemClock.elapsedRealtime();
		// lastTime is not moved here. Callers set stopped first, so the same span is never added
		// twice.
		elapsedTime += (currentTime - lastTime);
	}

	public void onEndGame() {
		if (!stopped) {
			stopped = true;
			updateElapsedTime();
		}
	}

	public void onPause() {
		if (!stopped) {
			stopped = true;
			updateElapsedTime();
		}
	}

	public void onUnPause() {
		stopped = false;
		// The time spent paused is dropped because the new interval starts now.
		lastTime = SystemClock.elapsedRealtime();
	}

	public void onAction() {
		switch (PackManager.mode) {
			case CHALLENGE:
			case ARCADE:
				App.hud.center = getRealElapsedTime();
				break;

			case TIMEATTACK:
				App.hud.left = PackManager.getRemainingTime();
				break;
		}
	}

	/**
	 * Ignored when already solved, won or paused. Otherwise it asks the play stage for dialog 1
	 * (solve confirmation) if modPreferences.solve() is true, or dialog 2 (wait notice) if not.
	 */
	public void solve() {
		if (InGame.infos.solved)
			return;
		if (App.playStage.won)
			return;
		if (InGame.paused)
			return;
		App.selectSound.play();
		App.playStage.call(modPreferences.solve() ? 1 : 2);
	}
}
