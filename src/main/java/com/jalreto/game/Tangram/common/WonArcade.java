/*
 * Arcade result panel for Won: shows time and score rows and three difficulty buttons, any of
 * which starts the parent's exit and stores the chosen difficulty.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class WonArcade extends GameObject {

	Won parent;
	String score;
	String time;
	String scoreS, timeS;
	MyButton easy, medium, hard;

	public WonArcade(Won _parent, String _score, String _time) {
		parent = _parent;
		score = _score;
		time = _time;
		scoreS = Game.getResString(R.string.res_score);
		timeS = Game.getResString(R.string.res_time);
		easy = new MyButton(R.string.res_easy);
		medium = new MyButton(R.string.res_medium);
		hard = new MyButton(R.string.res_hard);
		easy.setY(App.scaleInt(320));
		medium.setY(App.scaleInt(420));
		hard.setY(App.scaleInt(520));
		parent.title = Game.getResString(R.string.res_win_level);
	}

	@Override
	public void onAction() {
		easy.onAction();
		medium.onAction();
		hard.onAction();
		// Each click calls quit() before the difficulty is set; the stage is only entered again
		// later, when the exit ramp ends.
		if (easy.onClick) {
			parent.quit();
			PackManager.setDifficulty(PackManager.Difficulty.EASY);
		}
		if (medium.onClick) {
			parent.quit();
			PackManager.setDifficulty(PackManager.Difficulty.MEDIUM);
		}
		if (hard.onClick) {
			parent.quit();
			PackManager.setDifficulty(PackManager.Difficulty.HARD);
		}
	}

	@Override
	public void onRender() {
		// Rows start at 240 scaled and move down by each row's height plus 20 scaled.
		int y = App.scaleInt(240);
		y += App.scaleInt(20) + parent.drawTabular(timeS, time, y, 0);
		y += App.scaleInt(20) + parent.drawTabular(scoreS, "" + score, y, 0);
		easy.onRender();
		medium.onRender();
		hard.onRender();
	}

}
