/*
 * Time-attack panel shown once no time remains: it retitles the screen with the time-over string
 * and lists total time, levels reached and the best level. Its retry button only calls quit(); Won
 * restarts the time attack when the exit ramp ends.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class WonTimeAttackEnd extends GameObject {
	
	Won parent;
	String level,totalTime,bestLevel;
	String levelS, totalTimeS, bestLevelS;
	MyButton retry;
	
	/**
	 * Argument order is total time, level, best level, matching the call in Won.
	 */
	public WonTimeAttackEnd(Won _parent, String _totalTime, String _level, String _bestLevel)
	{
		parent = _parent;
		totalTime = _totalTime;
		level = _level;
		bestLevel = _bestLevel;
		totalTimeS = Game.getResString(R.string.res_total_time);
		levelS = Game.getResString(R.string.res_levels);
		bestLevelS = Game.getResString(R.string.res_max_level);
		retry = new MyButton(R.string.res_retry);
		retry.setY(App.scaleInt(440));
		parent.title = Game.getResString(R.string.res_time_over);
	}

	@Override
	public void onAction() {
		retry.onAction();
		if (retry.onClick) {
			parent.quit();
		}
	}

	@Override
	public void onRender() {
		int y = App.scaleInt(240);
		int dec = App.scaleInt(40);
		// Each row advances y by its own height plus 40 scaled, as in the other time-attack panel.
		y += parent.drawTabular(totalTimeS, totalTime, y, 0) + dec;
		y += parent.drawTabular(levelS, level, y, 0) + dec;
		y += parent.drawTabular(bestLevelS, bestLevel, y, 0) + dec;
		retry.onRender();
	}


}
