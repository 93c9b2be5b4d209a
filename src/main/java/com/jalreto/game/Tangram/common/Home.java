/*
 * Title screen with play and more-games buttons plus facebook, share, settings and app-of-the-day
 * icons. onEnter builds them and stacks the two main buttons from y 280. onAction updates every
 * widget through layoutOnAction, then acts on each click. When App.isiDTouch() is true, moreGames
 * and appOfDay get no updates and moreGames is not drawn.
 */
package com.jalreto.game.Tangram.common;

import android.content.Intent;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.MyOtherButton;
import com.jalreto.game.Tangram.ui.Render;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class Home extends MyGameStage {
	Button play;
	Button moreGames;
	Button facebook;
	Button share;
	Button settings;
	GameObject appOfDay;
	/**
	 * onAction returns early until onEnter has created every button.
	 */
	boolean ready = false;

	@Override
	public void onEnter() {
		ready = false;
		super.onEnter();
		Game.hideBanner();
		Game.hideSquare();

		App.background.setTitle();
		play = new MyButton(R.string.res_play);
		moreGames = new MyButton(R.string.res_more_games);
		Render.vertically(App.scaleInt(280), new GameObject[] { play, moreGames });
		facebook = MyOtherButton.facebook(this);
		share = MyOtherButton.share(this);
		settings = MyOtherButton.settings(this);
		appOfDay = MyOtherButton.appOfTheDay(this);
		ready = true;
	}

	void layoutOnAction() {
		play.onAction();
		if (!App.isiDTouch()) {
			moreGames.onAction();
		}
		facebook.onAction();
		share.onAction();
		settings.onAction();
		if (!App.isiDTouch()) {
			appOfDay.onAction();
		}
		// Keeps the app-of-the-day icon on the same row as settings.
		appOfDay.setY(settings.getY());
	}

	@Override
	public void onAction() {
		super.onAction();
		App.background.onAction();
		if (!ready)
			return;

		layoutOnAction();
		if (play.onClick) {
			App.analytics("Home/Play");
			setStage(App.Stage.ChooseMode);
		}
		if (moreGames.onClick) {
			App.analytics("Home/MoreGames");
			Intent intent = new Intent(Game.getContext(), MMUSIAMoreGamesActivity.class);
			// Each action that leaves the game for another screen or app is followed by onClose.
			Game.getContext().startActivityForResult(intent, 99998);
			onClose();
		}
		if (facebook.onClick) {
			App.analytics("Home/Facebook");
			Game.showFacebookPage();
			onClose();
		}
		if (share.onClick) {
			App.analytics("Home/Share");
			App.share();
			onClose();
		}
		if (settings.onClick) {
			App.analytics("Home/Settings");
			setStage(App.Stage.Settings);
		}
	}

	@Override
	public void onRender() {
		App.background.onRender();

		facebook.onRender();
		share.onRender();
		settings.onRender();
		appOfDay.onRender();
		super.onRender();
		play.onRender();
		if (!App.isiDTouch()) {
			moreGames.onRender();
		}
		super.onRenderAfter();
	}

	@Override
	public void onBackButton() {
		App.selectSound.play();
		setStage(App.Stage.Quit, true);
	}

}
