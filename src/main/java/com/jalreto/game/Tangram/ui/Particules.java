/*
 * Ring buffer of up to 1000 fading particles. at() writes four at a time over the oldest slots,
 * and onRender computes each particle's position and alpha from its age.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Particules extends GameObject {
	static final int max = 1000;
	static final Bitmap[] img = new Bitmap[6];
	
	static {
		img[0] = Game.loadBitmap(37); 
		img[1] = Game.loadBitmap(38);
		img[2] = Game.loadBitmap(39);	
		img[3] = Game.loadBitmap(40); 
		img[4] = Game.loadBitmap(41);
		img[5] = Game.loadBitmap(42);	
	}
	int[] xs = new int[max];
	int[] ys= new int[max];
	float[] dxs= new float[max];
	float[] dys= new float[max];
	long[] ticks = new long[max];
	int[] kinds = new int[max];
	
	int nb = 0;
	int current = 0;
	public boolean die = false;
	public void at(int x, int y) {
		at(x,y,false);
	}
	public void at(int x, int y, boolean blue) {
	    int dec = 0;
		if (blue) {
			dec = 3;
		}
		// On veut créer des particules à une position.
		for (int i= 0; i < 4; i++) {
			// On anticipe le fait qu'on va les ajouter.
			nb = Math.min(nb+1,max);
			xs[current] = x;
			ys[current] = y;
			// Each component lies in [-0.3, 0.5), so particles drift mostly right and down.
			dxs[current] = 0.2f +0.8f *  modCommon.random.nextFloat() - 0.5f;
			dys[current] = 0.2f + 0.8f * modCommon.random.nextFloat() - 0.5f;
			ticks[current] = SystemClock.elapsedRealtime();
			// Kinds 0 to 2 use the first three images; blue particles use 3 to 5.
			kinds[current] = modCommon.random.nextInt(3)+dec;
			
			current = (current+1)% max;
		}
	}
	
	@Override
	public void onAction() {
	}
	
	public void onRender() {
		onRender(false);
	}
	
	long lastTime;
	public void onRender(boolean forceTick) {
		long time = SystemClock.elapsedRealtime();
		if (forceTick) {
			// forceTick reuses the previous frame time, so particles are drawn without advancing.
			time = lastTime;
		}
		lastTime = time;
		for (int i = 0; i < nb; i++) {
		  if (ticks[i] <= time){
			  int x= xs[i]; int y = ys[i];
			  // t is the age in 5 ms units. At 500 ms t is 100, a particle with dx 0.4 has moved
			  // 20 px, and its alpha is 155; from 1275 ms the alpha stays 0, but the slot is kept
			  // until it is overwritten.
			  long t =  (time - ticks[i])/5;
			  x += dxs[i] * t/2; y+= dys[i] * t /2 ;
			  x-= img[kinds[i]].getWidth()/2;
			  y-= img[kinds[i]].getHeight()/2;
			  int v = (int) (255 - t);
			  if (v < 0) v = 0;
			  Game.drawBitmapAlpha(img[kinds[i]], x, y,v);
		  }
       }
		
	}
}
