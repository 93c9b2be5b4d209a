/*
 * Exit confirmation screen: yes exits the app, no or the back button returns home, and other-games
 * launches an external catalogue. onEnter creates and positions the widgets and then sets ready,
 * which gates input. onRender does not check ready, so it relies on onEnter having run first.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.mmusia.MMUSIA;

public class Quit extends MyGameStage {

	Title title;
	Button no;
	Button yes;
	Button otherGames;

	boolean ready = false;

	public Quit() {
	}

	@Override
	public void onEnter() {
		ready = false;
		super.onEnter();
		Game.hideBanner();
		App.background.setInvisible();
		title = new Title(R.string.res_quit);
		title.setY(App.scaleInt(80));
		yes = MyButton.small(R.string.res_yes);
		no = MyButton.small(R.string.res_no);
		otherGames = new MyButton(R.string.res_other_games);
		// Rows are anchored to the buffer's bottom edge: yes and no share the lowest row, and
		// other-games sits 100 scaled pixels above them.
		otherGames.setY(Game.getBufferHeight() - App.scaleInt(225));
		yes.setY(Game.getBufferHeight() - App.scaleInt(125));
		no.setY(Game.getBufferHeight() - App.scaleInt(125));
		yes.setX(App.scaleInt(50));
		// Right-aligned by subtracting the button's own width from the right margin.
		no.setX(Game.getBufferWidth() - App.scaleInt(50) - no.getW());
		Game.showSquare();
		ready = true;
	}
	
	void layoutOnAction() {
		yes.onAction();
		no.onAction();
		// Skipped on the same devices where onRender hides the button.
		if (!App.isiDTouch()) {
			otherGames.onAction();
		}
	}
	
	@Override
	public void onAction() {
		super.onAction();
		App.background.onAction();

		if (ready) {
			layoutOnAction();
			// Each click is tested independently rather than as an else-if chain.
			if (yes.onClick) {
				App.analytics("Quit/Yes");
				App.exit();
			}
			if (no.onClick) {
				App.analytics("Quit/No");
				setStage(App.Stage.Home);
			}
			if (otherGames.onClick) {
				App.analytics("Quit/OtherGames");
				MMUSIA.launchBeforeExit(Game.getContext(), 999999);
			}
		}
	}

	@Override
	public void onRender() {
		App.background.onRender();
		super.onRender();
		title.onRender();
		yes.onRender();
		no.onRender();
		if (!App.isiDTouch()) {
			otherGames.onRender();
		}
		super.onRenderAfter();
	}

	/**
	 * The back button behaves like no, with the select sound.
	 */
	@Override
	public void onBackButton() {
		App.selectSound.play();
		setStage(App.Stage.Home);
	}
}
