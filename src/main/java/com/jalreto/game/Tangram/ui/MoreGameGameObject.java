/*
 * A promotion button that draws a fixed backdrop bitmap, sized like the share buttons, before the
 * parent draws its own content.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.thirdparty.AppOfDayButton;

/**
 * Bouton discret de promotion
 *
 */
public final class MoreGameGameObject extends AppOfDayButton {

	static final Bitmap empty = Image.load(23, MyOtherButton.w, MyOtherButton.h);

	public MoreGameGameObject(int x, int y, int w, int h) {
		// The inner size defaults to two thirds of the button.
		super(x, y, w, h, w*2/3, h*2/3);
	}

	public MoreGameGameObject(int x, int y, int w, int h, int iw, int ih) {
		super(x, y, w, h, iw, ih);
	}

	@Override
	public void onRender() {
		Game.drawBitmap(empty, (int) x, (int) y);
		super.onRender();
	}
}
