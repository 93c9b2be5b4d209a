/*
 * Time-attack panel shown while time remains: rows for the time used, the bonus and the new
 * remaining time, with one next button that starts the parent's exit; Won then enters the play
 * stage again without restarting the run.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class WonTimeAttack extends GameObject {
	
	Won parent;
	String used,bonus,left;
	String usedS, bonusS, leftS;
	MyButton next;

	public WonTimeAttack(Won _parent, String _used, String _bonus, String _left)
	{
		parent = _parent;
		used = _used;
		bonus = _bonus;
		left = _left;
		usedS = Game.getResString(R.string.res_time_used);
		bonusS = Game.getResString(R.string.res_time_bonus);
		leftS = Game.getResString(R.string.res_new_time);
		next = new MyButton(R.string.res_next_level);
		next.setY(App.scaleInt(440));
		parent.title = Game.getResString(R.string.res_win_level);
	}
	
	@Override
	public void onAction() {
		next.onAction();
		if (next.onClick) {
			parent.quit();
		}
	}

	@Override
	public void onRender() {
		int y = App.scaleInt(240);
		int dec = App.scaleInt(40);
		// Each row advances y by its own height plus 40 scaled.
		y += parent.drawTabular(usedS, used, y, 0) + dec;
		y += parent.drawTabular(bonusS, bonus, y, 0) + dec;
		y += parent.drawTabular(leftS, left, y, 0) + dec;
		next.onRender();
	}

}
