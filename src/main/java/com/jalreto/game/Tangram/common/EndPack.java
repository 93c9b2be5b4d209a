/*
 * End-of-pack screen with a title, rate, share and next-pack buttons, and fifteen stars that drift
 * upward. onEnter builds the widgets and scatters the stars at random over the buffer. onAction
 * first acts on button clicks, then moves each star up 10 units per call, sways it with the cosine
 * of its phase, and respawns it once it leaves the top. onRender draws the background, the
 * particles and the fading stars, then the widgets on top.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Particules;
import com.jalreto.game.Tangram.ui.Title;
import com.jalreto.game.engine.Game;

public class EndPack extends MyGameStage {
	Title title;
	float[] xs;
	float[] ys;
	float[] ts;
	MyButton rate;
	MyButton share;
	MyButton nextPack;
	Particules ps;
	/**
	 * Stays false while onEnter builds the widgets and arrays, so onAction cannot touch them
	 * before they exist.
	 */
	boolean ready;

	@Override
	public void onEnter() {
		ready = false;
		super.onEnter();
		App.background.setInGame();
		Game.showBanner();
		title = new Title(R.string.res_end_pack_title);
		rate = new MyButton(R.string.res_rateme);
		share = new MyButton(String.format(Game.getResString(R.string.res_share_title), Game.getResString(R.string.app_name)));
		nextPack = new MyButton(R.string.res_next_pack);
		title.setY(App.scaleInt(100));
		rate.setY(App.scaleInt(200));
		share.setY(App.scaleInt(350));
		nextPack.setY(App.scaleInt(500));
		ps = new Particules();
		int max = 15;
		xs = new float[max];
		ys = new float[max];
		ts = new float[max];
		int w = Game.getBufferWidth();
		int h = Game.getBufferHeight();
		for (int i = 0; i < max; i++) {
			xs[i] = w * modCommon.random.nextFloat();
			ys[i] = h * modCommon.random.nextFloat();
			ts[i] = 0;
		}

		ready = true;
	}

	@Override
	public void onAction() {
		super.onAction();

		if (!ready || !readyForAction) {
			return;
		}
		rate.onAction();
		if (rate.onClick) {
			App.analytics("EndPack/Rate");
			Game.showMarketUpdate();
		}
		share.onAction();
		if (share.onClick) {
			App.analytics("EndPack/Share");
			App.share();
		}
		nextPack.onAction();
		if (nextPack.onClick) {
			App.analytics("EndPack/NextPack");
			setStage(App.Stage.ChooseLevel);
		}

		for (int i = 0; i < xs.length; i++) {
			// The phase drives both the sway and the fade-in. At 0.1 per call the alpha reaches
			// 255 after ten calls.
			ts[i] += 0.1f;
			ys[i] -= 10;
			// A star that passes the top gets a new random spot and phase 0, so it fades in again
			// from transparent.
			if (ys[i] < 0) {
				xs[i] = Game.getBufferWidth() * modCommon.random.nextFloat();
				ys[i] = Game.getBufferHeight() * modCommon.random.nextFloat();
				ts[i] = 0;
			}
			// The star sways up to 50 units either side of xs. For example, phase 0 gives xs + 50.
			int x = (int) (xs[i] + (50.0 * Math.cos(ts[i])));
			int y = (int) ys[i];
			ps.at(x, y, true);
		}
	}

	@Override
	public void onRender() {
		App.background.onRender();
		ps.onRender();
		for (int i = 0; i < xs.length; i++) {
			double dx = 50.0 * Math.cos(ts[i]);
			int x = (int) (xs[i] + dx);
			int y = (int) ys[i];
			// The tilt follows the sway, from -90 to 90 degrees.
			int angle = (int) (-90.0 * Math.cos(ts[i]));
			// For example, phase 0.5 gives alpha 127. From phase 1 on, the star is fully opaque.
			float t = Math.min(1.0f, ts[i]);
			int alpha = (int) (255 * t);
			Game.drawBitmapAlpha(ChooseLevel.star(), x, y, angle, 1.0f, alpha);
		}
		super.onRender();
		title.onRender();
		rate.onRender();
		share.onRender();
		nextPack.onRender();
		super.onRenderAfter();
	}
}
