/*
 * Top bar drawn over the play area: a frame bitmap, left, center and right texts, and a help icon
 * at the top right. init stores the texts and computes the shared baseline and a center x between
 * the left and right texts. onAction turns a touch release in the top-right square into a solve
 * request.
 */
package com.jalreto.game.Tangram.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.ui.Font;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

public class HUD extends GameObject {

	Paint paint;
	public static final int marginTop = App.scaleInt(50);
	public static final int marginBottom = App.scaleInt(100);
	/**
	 * Height of the play area between the top and bottom margins. All four sizes are fixed once,
	 * when the class loads.
	 */
	public static final int bufferHeight = Game.getBufferHeight() - marginTop - marginBottom;
	public static final int bufferWidth = Game.getBufferWidth();

	private static final Bitmap cadre = Image.load(4, Game.getBufferWidth(), Game.getBufferHeight());
	private static final Bitmap help = Image.load(7, marginTop - App.scaleInt(10), marginTop - App.scaleInt(10));

	String left;
	String center;
	String right;

	int xLeft;
	int xCenter;
	int xRight;
	int xHelp;

	int y;

	public HUD() {
		paint = new Paint();
		paint.setTypeface(Font.main);
		paint.setColor(Color.BLACK);
		paint.setTextSize(App.scaleInt(30));
		// This runs before xCenter is set just below, so the constructor's half-width value wins
		// until the next init call.
		init("", "", "");
		xLeft = marginTop / 3;
		xCenter = bufferWidth / 2;
		// The right text ends 1.2 margins from the edge, which leaves room for the help icon.
		xRight = bufferWidth - (int) (1.2f * marginTop);
		xHelp = bufferWidth - marginTop + 5;
	}

	void init(String _left, String _center, String _right) {
		left = _left;
		center = _center;
		right = _right;
		int txtHeight = 0;
		Rect rcText = new Rect();
		for (String txt : new String[] { left, center, right }) {
			// The tallest of the three texts sets the baseline. An empty string gives height 0.
			paint.getTextBounds(txt, 0, txt.length(), rcText);
			txtHeight = Math.max(txtHeight, rcText.height());
		}
		Rect rcLeft = new Rect();
		Rect rcRight = new Rect();
		paint.getTextBounds(left, 0, left.length(), rcLeft);
		paint.getTextBounds(right, 0, right.length(), rcRight);
		// widthCenter is the gap between the end of the left text and the right slot, and the
		// center text is placed midway in it. For example, width 1080, margin 50, left 100 and
		// right 80 give 790, so xCenter = 50 + 100 + 395 = 545.
		float widthCenter = Game.getBufferWidth() - marginTop - rcLeft.width() - rcRight.width() - 1.2f * marginTop;
		xCenter = (int) (marginTop + rcLeft.width() + (widthCenter / 2f));
		// Centers the text height in the margin minus 5. For example, margin 50 and height 20 give
		// 12 + 20 = 32.
		y = (marginTop - 5 - txtHeight) / 2 + txtHeight;
	}

	@Override
	public void onRender() {
		Game.drawBitmap(cadre);
		paint.setTextAlign(Paint.Align.LEFT);
		Game.drawText(left, xLeft, y, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		Game.drawText(center, xCenter, y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		Game.drawText(right, xRight, y, paint);
		Game.drawBitmap(help, xHelp, 2);
	}

	@Override
	public void onAction() {
		// A solve request needs a touch release, a level with a target, y above marginTop and x
		// within marginTop of the right edge.
		if (!TouchScreen.eventUp)
			return;
		if (App.playStage.game.level.target == null)
			return;
		if (TouchScreen.y >= marginTop)
			return;
		if (TouchScreen.x <= Game.getBufferWidth() - marginTop)
			return;
		InGame.infos.solve();
	}

}
