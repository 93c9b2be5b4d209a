/*
 * Base menu stage that animates entry and exit by rotating the canvas about a point far below the
 * screen. onEnter, onLeave and onClose each set a state and a start time. onAction turns the
 * elapsed time into t (1 to 0 on entry, 0 to 1 on exit), sets readyForAction only while Active,
 * and opens nextStage once the exit ends.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.Matrix;
import android.os.SystemClock;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;

/**
 * Classe de base des menues
 *
 */
public abstract class MyGameStage extends GameStage {

	enum State {
		Enter,
		Active,
		Leave
	};

	private State state = null;


	public boolean readyForAction = false;
	public long initTime = 0, currentTime = 0;
	public float t= 0;
	public App.Stage nextStage = null;
	public boolean goingBack = false;


	public void goingBack(boolean _goingBack) {
		goingBack = _goingBack;
	}

	@Override
	public void onEnter() {
		// Initialisation de l'entrée.
		state = (App.lang("ar")) ? State.Active : State.Enter;
		// The rotation pivot is half the width and twice the buffer height, so the screen swings
		// along a wide arc.
		centerX = Game.getBufferWidth()/2; centerY = 2 * Game.getBufferHeight();
		t = 1;
		readyForAction = false;
		nextStage = null;
		initTime = SystemClock.elapsedRealtime();
        currentTime = initTime;
	}

	public void setStage(App.Stage s) {
		setStage(s,false);
	}

	public void setStage(App.Stage s, boolean goingBack) {
		if (s == App.Stage.InGame || s== App.Stage.ChooseLevel) {
			App.background.setInvisible();
		}
		goingBack(goingBack);
		// onLeave does not clear nextStage, so the value set just after it survives until the exit
		// ends.
		onLeave();
		nextStage = s;
	}

	@Override
	public void onLeave() {
		// Initialisation de la sortie.
		state = State.Leave;
		readyForAction = false;
		initTime = SystemClock.elapsedRealtime();
        // With Arabic, the exit start is moved back by the full duration, so the first onAction
        // ends it at once; entry likewise starts Active.
        if (App.lang("ar")) {
            initTime -= totalTime * 1000;
        }
        currentTime = initTime;
	}

	public void onClose() {
		// Initialisation du rappel.
		state = State.Enter;
		readyForAction = false;
		initTime = SystemClock.elapsedRealtime();
        currentTime = initTime;

	}

	final static float totalTime = 0.7f;

	@Override
	public void onAction() {
		readyForAction = false;

		if (state != null) {
			currentTime = SystemClock.elapsedRealtime();
			switch(state) {
				case Enter :
					// Elapsed milliseconds over 700: after 350 ms t is 0.5, and from 700 ms it
					// clamps to 0, with input unlocked on the next action.
					float animEnter = (currentTime - initTime)/(totalTime * 1000);
					t = 1 -animEnter;
					if (animEnter >= 1) {
						state = State.Active;
						t = 0;
					}
				break;

				case Active :
					readyForAction = true;
				break;

				case Leave:
					float animExit = (currentTime - initTime)/(totalTime * 1000);
					t =animExit;
					if (animExit >= 1) {
						state = null;
						t = 1;
						if (nextStage != null) {
							App.setStage(nextStage, goingBack);
						}
					}

					break;
			}
		}
	}

	int centerX, centerY;

	@Override
	public void onRender() {
		onRenderExit();
		onRenderEnter();
	}

	Matrix m;
	public void onRenderEnter() {
		if (state == State.Enter) {
			if (m== null) {
                m = new Matrix();
            }
			// The angle is 50*t*(t-0.45) degrees: 27.5 at t=1, 0 at t=0.45, and a slight overshoot
			// to about -2.5 at t=0.225 before it settles at 0; goingBack mirrors the direction.
			float degree = t * (t-0.45f);
			if (goingBack) { degree = -degree; }
			m.reset();
			m.preRotate(50*degree);
			m.preTranslate(-centerX, -centerY);
			m.postTranslate(centerX, centerY);
			Game.mCanvas.setMatrix(m);
		}

	}

	public void onRenderExit() {
		if (state == State.Leave) {
            if (m== null) {
                m = new Matrix();
            }
			float degree = t * (t-0.45f);
			if (goingBack) { degree = -degree; }
			m.reset();
			m.preRotate(-50*degree);
			m.preTranslate(-centerX, -centerY);
			m.postTranslate(centerX, centerY);
			Game.mCanvas.setMatrix(m);
		}
	}

	public void onRenderAfter() {
		Game.mCanvas.setMatrix(null);
	}

    public boolean active() {
        return state != null;
    }
}
