/*
 * Draws the full-screen background and, over the menu background only, a logo. The logo's vertical
 * position eases toward a target chosen by the setters: the top, the title height, or hidden above
 * the screen.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * Fond d'écran et logo animé des menus.
 *
 */
public class Background extends GameObject {
	public Bitmap background;
	public static Bitmap ingameBackground, menuBackground = null;	
	public static Bitmap logo = null;
	int targetTitleY,oldTitleY,titleY,titleX;
	float anim = 0;
	
	public Background() {
		final int h = Game.getBufferHeight(), w = Game.getBufferWidth();
				
		logo = Image.loadWithWidth(30, w *8/9);
		
		menuBackground = Image.load(20, w, h);
		ingameBackground = Image.load(1, w, h);
		
		background = menuBackground;
		
		oldTitleY = -logo.getHeight(); targetTitleY = oldTitleY; titleY = oldTitleY;
		titleX = (w-logo.getWidth())/2;
		anim = 0;
	}
	
	/**
	 * Restarts the ease from the logo's current position, so a call made mid-animation continues
	 * without a jump.
	 */
	public void setTitle(int y) {
		targetTitleY = y;
		oldTitleY = titleY;
		anim = 0;
	}
	public void setTop() {
		setTitle(App.scaleInt(10));
	}
	public void setTitle() {
		setTitle(App.scaleInt(55));
	}
	public void setInvisible() {
		setTitle(-logo.getHeight());
	}
	public void setInGame() {
		background = ingameBackground;
	}
	public void setMenu() {
		background = menuBackground;
	}
	
	final static float step = 0.07f;
	@Override
	public void onAction() {
		if(anim<1) {
			anim+=step;
			// Ease-out weight of the start point: after 7 frames anim is 0.49 and t is about 0.26,
			// so the logo has covered about 74% of the distance; after 15 frames anim passes 1 and
			// the position snaps to the target.
			float t = (1-anim); t*=t;
			titleY= (int) (oldTitleY * t +(1-t)* targetTitleY);
			if (anim > 1) {
				anim = 1;
				titleY = targetTitleY; oldTitleY = targetTitleY;
			}
		}

	}
	
	@Override
	public void onRender() {
		Game.mCanvas.setMatrix(null);
		Game.drawBitmap(background);
		if (background != ingameBackground) {
			Game.drawBitmap(logo, titleX, titleY);
		}
	}
}
