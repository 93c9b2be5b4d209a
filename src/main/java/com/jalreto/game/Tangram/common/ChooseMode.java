/*
 * Mode menu: three buttons for challenge, arcade and time attack, each stacked above a table
 * showing the saved progress or best result for that mode. A click leads to the level picker, to
 * the difficulty menu, or straight into a time attack game. Arcade and time attack stay closed
 * until the player is past the first three levels of the first pack, and a closed mode shows a
 * long toast with the rule instead.
 */
package com.jalreto.game.Tangram.common;

import android.widget.Toast;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Render;
import com.jalreto.game.Tangram.ui.Table;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * Choix du mode Challenge, Arcade ou Chrono
 */
public class ChooseMode extends MyGameStage
{

	Button arcade;
	Button challenge;
	Button timeAttack;

	Table scoreArcade;
	Table scoreChallenge;
	Table scoreTimeAttack;

	boolean ready = false;

	@Override
	public void onEnter()
	{
		ready = false;
		super.onEnter();

		App.background.setMenu();
		App.background.setTitle();

		Game.hideBanner();
		challenge = new MyButton(R.string.res_challenge);
		arcade = new MyButton(R.string.res_arcade);
		timeAttack = new MyButton(R.string.res_chrono);

		String worldS = Game.getResString(R.string.res_pack);
		String lvlS = Game.getResString(R.string.res_level);
		String maxS = Game.getResString(R.string.res_max_level);
		// Pack and level are stored zero-based and shown counting from 1.
		String world = worldS + " " + (modPreferences.currentPack + 1);
		String level = lvlS + " " + (modPreferences.currentLevel + 1);
		String scoreS = Game.getResString(R.string.res_score);

		scoreChallenge = new Table(world, level);
		scoreArcade = new Table(scoreS, "" + modPreferences.getScoreArcade());
		scoreTimeAttack = new Table(maxS, "" + modPreferences.getMaxLevelTimeAttack());

		// The argument order is the top-to-bottom order on screen, so each table sits directly
		// below its button.
		Render.vertically(App.scaleInt(230), App.scaleInt(14),
			challenge,
			scoreChallenge,
			arcade,
			scoreArcade,
			timeAttack,
			scoreTimeAttack);

		ready = true;
	}

	void layoutOnAction()
	{
		challenge.onAction();
		arcade.onAction();
		timeAttack.onAction();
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

			if (challenge.onClick)
			{
				setStage(App.Stage.ChooseLevel);
			}
			if (arcade.onClick)
			{
				// Only progress in the first pack below level index 3 blocks this mode, and
				// reaching any later pack unlocks it; after the rule toast, the return skips the
				// remaining click checks for this frame.
				if (modPreferences.currentPack == 0 && modPreferences.currentLevel < 3)
				{
					call(1); // Rule
					return;
				}
				setStage(App.Stage.ChooseHardness);
			}
			if (timeAttack.onClick)
			{
				// Same unlock rule as arcade, so both modes open at the same point of challenge
				// progress.
				if (modPreferences.currentPack == 0 && modPreferences.currentLevel < 3)
				{
					call(1); // Rule
				}
				else
				{
					PackManager.startTimeAttack();
					setStage(App.Stage.InGame);
				}
			}
		}
	}

	@Override
	public void onRender()
	{
		App.background.onRender();
		super.onRender();
		challenge.onRender();
		arcade.onRender();
		timeAttack.onRender();
		scoreChallenge.onRender();
		scoreArcade.onRender();
		scoreTimeAttack.onRender();
		super.onRenderAfter();
	}

	@Override
	public void onBackButton()
	{
		App.selectSound.play();
		setStage(App.Stage.Home, true);
	}

	@Override
	public void onCall(int actionId)
	{
		Toast.makeText(Game.getContext(), Game.getResString(R.string.tutorial_unlock_rule), Toast.LENGTH_LONG).show();
	}

}
