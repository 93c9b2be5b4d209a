/*
 * Menu button with fixed-width background images, placed at a shared x, whose text size is shrunk
 * until the label fits.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * Bouton de menu
 */
public class MyButton extends Button{
	final static int w = App.scaleInt(300);

	final static Bitmap buttonOFF = Image.loadWithWidth(21,w);
	final static Bitmap buttonON = Image.loadWithWidth(22,w);

    /**
     * Height follows the ON image after it is scaled to width w, keeping its aspect ratio; the
     * small variants reuse this height at half width.
     */
    final static int h = buttonON.getHeight();
    final static int x  = (Game.getBufferWidth()-w)/2;

    final static Bitmap smallButtonOFF = Image.load(21,w/2, h);
    final static Bitmap smallButtonON = Image.load(22,w/2, h);
	public MyButton(int res) {
		this(Game.getResString(res));
	}
	public MyButton(String txt) {
		this(txt,buttonOFF, buttonON);
	}

	public MyButton(int res, Bitmap off, Bitmap on) {
		this(Game.getResString(res),off, on);
	}

	public static MyButton small(int res) {
		return new MyButton(res, smallButtonOFF, smallButtonON);
	}
	public MyButton( String txt, Bitmap off, Bitmap on) {
		super.setNinePatch(false);
		super.setBackgrounds(off, on,on, null);
		// Size comes from the ON bitmap, while x is the centred position for full-width buttons,
		// so small buttons share the left edge of full ones.
		super.setH(on.getHeight());
		super.setW(on.getWidth());

		super.setX(x);
        super.onRender();

		super.setText(txt);
		super.setTextColor(0xFF000000);

		super.setTypeface(Font.main);
		findTextSize(48);
		super.setSound(App.selectSound);
	}

	void findTextSize(int v) {
		// Leaves 40 scaled units of padding and sets no height limit; s is unscaled, hence the
		// scaling when it is set.
		int width = getW() - App.scaleInt(40);
		int s = Font.size(Font.main,v, super.getText(), width, 0);
		super.setTextSize(App.scaleInt(s));
	}
}
