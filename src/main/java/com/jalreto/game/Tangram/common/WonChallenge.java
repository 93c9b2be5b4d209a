/*
 * Challenge result panel for Won: time and score rows, a row of three stars with the earned ones
 * filled, and next and retry buttons that both start the parent's exit; retry also asks the play
 * stage to retry.
 */
package com.jalreto.game.Tangram.common;

import android.graphics.Bitmap;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class WonChallenge extends GameObject {
	
	/**
	 * Loaded once with the class, as scaled 64 px squares.
	 */
	private static final int starSize = App.scaleInt(64);
	private static final Bitmap starOK = Image.load(11, starSize, starSize);
	private static final Bitmap starNOT = Image.load(12, starSize, starSize);

	public WonChallenge(Won _parent, String _score, String _time, int _nbStars) {
		parent = _parent;
		score = _score;
		time = _time;
		nbStars = _nbStars;
		scoreS = Game.getResString(R.string.res_score);
		timeS = Game.getResString(R.string.res_time);
		next = new MyButton(R.string.res_next_level);
		retry = new MyButton(R.string.res_retry);
		next.setY(App.scaleInt(420));
		retry.setY(App.scaleInt(520));

		parent.title = Game.getResString(R.string.res_win_level);
	}

	@Override
	public void onAction() {
		next.onAction();
		retry.onAction();
		if (next.onClick) {
			parent.quit();
		}
		if (retry.onClick) {
			parent.quit();
			App.playStage.retry();
		}
	}


	@Override
	public void onRender() {
		int y = App.scaleInt(240);
		y += App.scaleInt(20) + parent.drawTabular(timeS, time, y, 0);
		y += App.scaleInt(20) + parent.drawTabular(scoreS, ""+score, y, 0);
		int maxStars = 3;
		int space = 30;
		// The star row goes back up by 20 scaled plus 10 px from where the next row would start.
		y -= App.scaleInt(20);
		// Centered row: with starSize 64 and a 720 px buffer, total = 192+60 = 252, so x starts at
		// 234 and steps 94 per star.
		int totalSize = starSize * maxStars + space * 2;
		x = (Game.getBufferWidth() - totalSize) / 2;
		y -= 10;
		for (int i = 0; i < maxStars; i++) {
			// The first nbStars slots get the earned star, the rest the empty one.
			Game.drawBitmap((i<nbStars)?starOK:starNOT, x,y);
			x+=space+starSize;
		}
		next.onRender();
		retry.onRender();
	}
	
	Won parent;
	String score;
	String time;
	int nbStars;
	MyButton next,retry;
	String scoreS,timeS;
}
