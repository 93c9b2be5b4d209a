/*
 * Arcade difficulty menu: onEnter builds a title and three stacked buttons, and onAction polls
 * them each frame. A click stores the chosen difficulty in PackManager before switching to the
 * in-game stage, and back returns to the mode menu.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Render;
import com.jalreto.game.Tangram.ui.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * Choix du mode Arcade, niveau de difficulté
 */
public class ChooseHardness extends MyGameStage
{

	Title title;
	Button easy;
	Button medium;
	Button hard;
	/**
	 * Kept false while onEnter rebuilds the widgets, so onAction skips button polling until the
	 * layout is finished.
	 */
	boolean ready = false;

	@Override
	public void onEnter()
	{
		ready = false;
		super.onEnter();
		App.background.setMenu();
		App.background.setTop();

		Game.showBanner();

		title = new Title(R.string.res_arcade);
		easy = new MyButton(R.string.res_easy);
		medium = new MyButton(R.string.res_medium);
		hard = new MyButton(R.string.res_hard);

		// Stacks the three buttons top to bottom from a scaled y of 220 with a scaled 14 gap; the
		// title is not part of this stack.
		Render.vertically(
				App.scaleInt(220),
				App.scaleInt(14),
				easy,
				medium,
				hard
				);

		ready = true;
	}

	void layoutOnAction()
	{
		easy.onAction();
		medium.onAction();
		hard.onAction();
	}

	boolean isReady()
	{
		return ready && readyForAction;
	}

	@Override
	public void onAction()
	{
		super.onAction();
		App.background.onAction();
		if (isReady())
		{
			layoutOnAction();

			// Each button pairs one Difficulty value with the same InGame target, and the
			// difficulty is stored before the stage switch.
			if (easy.onClick) {
				PackManager.setDifficulty(PackManager.Difficulty.EASY);
				setStage(App.Stage.InGame);
			}
			if (medium.onClick) {
				PackManager.setDifficulty(PackManager.Difficulty.MEDIUM);
				setStage(App.Stage.InGame);
			}
			if (hard.onClick) {
				PackManager.setDifficulty(PackManager.Difficulty.HARD);
				setStage(App.Stage.InGame);
			}
		}
	}

	@Override
	public void onRender()
	{
		App.background.onRender();
		super.onRender();
		title.onRender();
		easy.onRender();
		medium.onRender();
		hard.onRender();
		super.onRenderAfter();
	}

	@Override
	public void onBackButton()
	{
		App.selectSound.play();
		setStage(App.Stage.ChooseMode, true);
	}
}
