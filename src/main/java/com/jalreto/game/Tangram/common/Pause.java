/*
 * Pause screen over a running level, offering continue and quit-level, plus other-games except
 * where App.isiDTouch() is true. onEnter builds the widgets before setting ready, and onAction and
 * onRender do nothing until then. Continue hands back to the play stage's back handler. Quit
 * clears InGame.paused and opens the menu that PackManager.onBackButton picks for the current
 * mode.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Title;
import com.jalreto.game.engine.Game;
import com.jalreto.mmusia.MMUSIA;

public class Pause extends MyGameStage {

	Title title;

	MyButton play;
	MyButton exit;
	MyButton otherGames;

	boolean ready = false;

	public Pause() {
	}

	@Override
	public void onEnter() {
		// Stays false until every widget exists, so frames arriving during setup skip input and
		// drawing.
		ready = false;
		super.goingBack(true);
		super.onEnter();
		title = new Title(R.string.res_pause);
		play = new MyButton(R.string.res_continue);
		exit = new MyButton(R.string.res_quit_level);
		otherGames = new MyButton(R.string.res_other_games);
		title.setY(HUD.marginTop+App.scaleInt(90));
		play.setY(App.scaleInt(200));
		exit.setY(App.scaleInt(330));
		otherGames.setY(App.scaleInt(460));
		Game.showBanner();
		ready = true;
	}

	@Override
	public void onAction() {
		super.onAction();
		// Input also waits for the base stage's readyForAction flag.
		if (ready && this.readyForAction) {
			play.onAction();
			exit.onAction();
			if (!App.isiDTouch()) {
				otherGames.onAction();
			}
			// Only one click is handled per frame, checked in the order continue, exit, other
			// games.
			if (play.onClick) {
				App.analytics("Pause/Continue");
				// Undoes the goingBack(true) set in onEnter before returning to the play stage.
				super.goingBack(false);
				App.playStage.onBackButton();
			} else if (exit.onClick) {
				App.analytics("Pause/Exit");
				InGame.paused = false;
				setStage(PackManager.onBackButton(), true);
			} else if (otherGames.onClick) {
				App.analytics("Pause/OtherGames");
				MMUSIA.launchBeforeExit(Game.getContext(), 999999);
			}
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			super.onRender();
			title.onRender();
			play.onRender();
			exit.onRender();
			if (!App.isiDTouch()) {
				otherGames.onRender();
			}
			super.onRenderAfter();
		}
	}
}
