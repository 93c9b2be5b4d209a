/*
 * Square bottom-bar buttons placed in four evenly spaced slots: slot 0 holds the promotion button,
 * and slots 1 to 3 hold facebook, share and settings. Each button follows its stage's transition
 * value t to slide up from below the screen.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Bitmap;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * Boutons de partage
 *
 */
public class MyOtherButton extends Button{

	public static final int h = App.scaleInt(80);
	public static final int w  = h;
	public static final int y = Game.getBufferHeight()-h*2;
	public static final int w2= w/2;
    public static final int dec = App.scaleInt(40);
    /**
     * Gap between four buttons inside the side margins dec. At width 720, if scaleInt returns its
     * argument, the gap is (720-80-320)/3=106, so facebook sits at x=40+186=226.
     */
    public static final int gap = (Game.getBufferWidth()-2*dec- 4*w)/3;

	final static Bitmap facebookOFF = Image.load(24,w, h);
	final static Bitmap facebookON = Image.load(25,w, h);
	
	final static Bitmap shareOFF = Image.load(35,w, h);
	final static Bitmap shareON = Image.load(36,w, h);
	
	final static Bitmap settingsOFF = Image.load(33,w, h);
	final static Bitmap settingsON = Image.load(34,w, h);

    public static MoreGameGameObject appOfTheDay(MyGameStage stage) {
        return new MoreGameGameObject(dec,Game.getBufferHeight(),h,w);
    }

	public static MyOtherButton facebook(MyGameStage stage) {
		return new MyOtherButton( stage, facebookOFF, facebookON ,(dec+(w+gap)));
	}

	public static MyOtherButton share(MyGameStage stage) {
        return new MyOtherButton( stage, shareOFF, shareON ,(dec+2*(w+gap)));
	}
	public static MyOtherButton settings(MyGameStage stage) {
		return new MyOtherButton( stage, settingsOFF, settingsON ,(dec+3*(w+gap)));
	}

	MyGameStage stage;

    public MyOtherButton( MyGameStage _stage,Bitmap off, Bitmap on, int x) {
		stage = _stage;
		super.setNinePatch(false);
		super.setBackgrounds(off, on,on, null);
		super.setH(h);
		super.setW(w);
        super.setY(Game.getBufferHeight());
		super.setX(x);
        super.setText(null);
		super.setSound(App.selectSound);
	}


    @Override
    public void onAction() {
        super.onAction();
        float t2 = 1 - stage.t*stage.t;
        // Slides with t: at t=1 the button sits at the screen bottom, hidden; at t=0 it rests h
        // plus 35 scaled units above it, easing as 1 minus t squared.
        int y  = (int) (Game.getBufferHeight() - (h+App.scaleInt(35))* t2);
        this.setY(y);
    }


}
