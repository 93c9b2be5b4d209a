/*
 * Victory screen shown when a level is solved: the constructor scores the solve, picks a star
 * count and builds the result panel for the current mode, which sets the title and owns the
 * buttons. Each frame onAction runs three phases in turn: the colored shape unrolls, then the
 * title and panel swing in over totalTime seconds, then particles and the panel update until a
 * button calls quit(). quit() restarts the shared initTime clock so the same 0.8 s ramp drives the
 * exit swing, after which the play stage is entered again.
 */
package com.jalreto.game.Tangram.common;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.tangram.Level;
import com.jalreto.game.Tangram.tangram.WonShape;
import com.jalreto.game.Tangram.ui.Font;
import com.jalreto.game.Tangram.ui.StarsParticules;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Won extends GameObject {

	WonShape wonShape = null;
	StarsParticules starsParticules = null;
	/**
	 * Filled in by the mode panel's constructor and drawn at the top by onRender.
	 */
	String title = "";
	/**
	 * Start of the current timed phase, reset when the shape finishes and again by quit(), so the
	 * text and exit ramps both count from it.
	 */
	long initTime = 0;
	long currentTime = 0;
	/**
	 * Length in seconds of the text ramp and of the exit ramp.
	 */
	float totalTime = 0.8F;
	Level level;
	GameInfo infos;
	GameObject wonMode;
	float animText;
	public float anim;
	boolean quitting;
	float animQuit;

	public Won(Level lvl, GameInfo _infos)
	{
		Game.showBanner();
		level = lvl;
		infos = _infos;
		anim = 0f;
		animText = 0f;
		initTime = SystemClock.elapsedRealtime();
		currentTime = initTime;
		
		// Calculer votre score.
		long t = infos.getElapsedTime();
		String time;
		int score = 0;
		if (PackManager.mode == PackManager.Mode.TIMEATTACK) t = infos.elapsedTime;
		// A zero time outside time attack shows dashes and keeps score 0; otherwise score is the
		// estimation over the time in percent, e.g. estimation 30000 and t 45000 give
		// 3000000/45000 = 66.
		if (t==0 && PackManager.mode != PackManager.Mode.TIMEATTACK) {
			time = "-- : --";
		} else {
			time = GameInfo.getTime(t);
			score = (int)((100L * PackManager.currentEstimation)/t);
		}
		PackManager.wonLevel(score, t); 
		
		// Each star needs a score strictly above its step: 66 gives one star, 100 (time equal to
		// the estimation) gives two, 101 gives three.
		int nbStars=0;
		if (score>33) nbStars++;
		if (score>66) nbStars++;
		if (score>100) nbStars++;
		
		starsParticules = new StarsParticules(nbStars);
		
		wonShape = new WonShape(lvl.target.path);
		
		// The panel chosen here sets the title and handles the buttons; time attack shows the end
		// panel once no time remains.
		switch(PackManager.mode) {
		case CHALLENGE:
			wonMode = new WonChallenge(this, "" + score, time, nbStars);
			break;
		case ARCADE:
			wonMode = new WonArcade(this, "" + score, time);
			break;
		case TIMEATTACK:
			if (PackManager.remainingTime()>0) {
				wonMode = new WonTimeAttack(this, "-" + time, "+" + GameInfo.getTime(PackManager.timeEstimation()), "" + PackManager.getRemainingTime());
			} else {
				wonMode = new WonTimeAttackEnd(this,
						PackManager.totalTime(),
						PackManager.currentLevel+"",
						modPreferences.getMaxLevelTimeAttack()+"");
			}
		}
		App.endSound.play();
	}

	@Override
	public void onAction() {
		currentTime = SystemClock.elapsedRealtime();
		// Phase one follows the shape's own progress; when it reaches 1 the clock restarts so the
		// text phase begins at 0, and quitting stays false until the buttons can be used.
		if (wonShape != null && anim < 1f) {
			// Affichage de la forme colorée.
			wonShape.onAction();
			quitting = false;
			anim = wonShape.anim;
			if (anim >= 1f) {
				anim = 1f;
				initTime = currentTime;
				
				// Dès que la forme colorée a fini de se dérouler.
				App.endendSound.play();
			}
		} else if (animText < 1f) {
			// Affichage du texte de la victoire.
			quitting = false;
			// E.g. 400 ms after the shape ends, 400 / 800 gives 0.5.
			animText = (currentTime - initTime) / (1000f * totalTime);
			if (animText >= 1f) {
				animText = 1f;
			}
		} else {
			// Particules existantes.
			starsParticules.onAction();
			// Et votre score.
			wonMode.onAction();
			// Exit ramp: once animQuit passes 1, an ended time attack is restarted before the play
			// stage is entered.
			if (quitting) {
				animQuit = (currentTime - initTime) / (1000f * totalTime);
				if (animQuit>1f) {
					animQuit=1f;
					if (PackManager.mode==PackManager.Mode.TIMEATTACK && PackManager.remainingTime()<=0) {
						PackManager.startTimeAttack();
					}
					App.playStage.onEnter();
				}
			} 
		}
	}
		
	/**
	 * Called by the mode panels on a button click, which only happens in phase three since panel
	 * onAction runs only there.
	 */
	void quit() {
		animQuit = 0f;
		initTime = SystemClock.elapsedRealtime();
		currentTime = initTime;
		quitting = true;
	}

	@Override
	public void onRender() {

		
		// ....::: Animation de shrink et de rotation :::....
		if (quitting) {
			// Exit swing: time = -at*(at-0.45) tilts slightly one way first, then reaches -0.55 at
			// at=1, i.e. 50*-0.55 = -27.5 degrees.
			float at = animQuit;
			float time = -at*(at-0.45f);
			Matrix m1 = new Matrix();
			m1.reset();
			// The pre and post translations make the rotation pivot at (bufferWidth/2,
			// 2*bufferHeight), far below the screen, so the content swings sideways.
			m1.preRotate(50*time);
			m1.preTranslate(-HUD.bufferWidth/2, Game.getBufferHeight()*-2);
			m1.postTranslate(HUD.bufferWidth/2, Game.getBufferHeight()*2);
			Game.mCanvas.setMatrix(m1);
		}
		
		// Affiche la forme colorée.
		wonShape.onRender();
		
		if (animText != 0f) {
			starsParticules.onRender();
			// Ease-out of the title drop: animText 0.5 gives 1-0.25 = 0.75, so 75 scaled pixels
			// below marginTop.
			float t = 1f - animText;
			t = 1f - (t*t);
			int x = (int) App.scaleFloat(100f * t);
			int cx = Game.getBufferWidth() / 2;

			drawWithShadow(title, cx, HUD.marginTop + x, 0xff19b200);
			
			x = (Game.getBufferHeight() - x) + App.scaleInt(20) - HUD.marginBottom;
			int i = x + App.scaleInt(70);
			
			Matrix oldM = Game.mCanvas.getMatrix();
			// Entry swing of the panel, the mirror of the exit: at animText 0 the angle is 50*0.55
			// = 27.5 degrees, falling to 0 at 1; the saved matrix is put back afterwards.
			if (animText != 1.0) {
				float at = 1f - animText;
				float time = at*(at-0.45f);
				Matrix m1 = new Matrix();
				m1.reset();
				m1.preRotate(50*time);
				m1.preTranslate(-HUD.bufferWidth/2, Game.getBufferHeight()*-2);
				m1.postTranslate(HUD.bufferWidth/2, Game.getBufferHeight()*2);
				Game.mCanvas.setMatrix(m1);
			}
			wonMode.onRender();
			if (animText != 1.0) {
				Game.mCanvas.setMatrix(oldM);
			}
			// Resets the exit matrix once everything of this frame is drawn.
			if (quitting) {
				Game.mCanvas.setMatrix(null);	
			}
		}
	}
	
	/**
	 * Sizes a label/value row: the two strings joined by two spaces, a base of 55 and the width
	 * left between margins of an eighth of bufferWidth go to Font.size, and the result is scaled.
	 * Returns the row height so callers can stack rows.
	 */
	int drawTabular(String left, String right, int y, int decX) {
		final int margin = App.scaleInt(HUD.bufferWidth/8);
		final int width = HUD.bufferWidth - margin * 2;
		String txt = left + "  " + right;
		int size = Font.size(Font.main, 55, txt, width, 0);
		return drawTabular(left,right,y,decX,App.scaleInt(size));
	}

	/**
	 * Draws the label left-aligned and the value right-aligned, both shifted by decX, as a blue
	 * fill then a 2 px white outline; returns the taller text bounds height at this size.
	 */
	private int drawTabular(String left, String right, int y, int decX, float size) {
		final int margin = App.scaleInt(HUD.bufferWidth/8);
		Paint paint = new Paint();
		paint.setTypeface(Font.main);
		paint.setColor(0xff0054ff);
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);

		Game.drawText(left, decX + margin, y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		Game.drawText(right, HUD.bufferWidth + decX - margin, y, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);

		paint.setTextAlign(Paint.Align.LEFT);
		Game.drawText(left, decX + margin, y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		Game.drawText(right, HUD.bufferWidth + decX - margin, y, paint);
		
		Rect bounds = new Rect();
		int txtHeight = 0;
		for (String txt : new String[] {left, right}) {
			paint.getTextBounds(txt, 0, txt.length(), bounds);
			txtHeight = Math.max(txtHeight, bounds.height());
		}
		return txtHeight;
	}
	
	/**
	 * Title text: a black inner-blurred copy offset by 10,10 acts as the shadow, then the color
	 * fill and a 2 px white outline go on top; size comes from Font.size with 100 and three
	 * quarters of the buffer width.
	 */
	static void drawWithShadow(String txt,int center, int y, int color) {
		Paint paint = new Paint();
		paint.setTypeface(Font.main);
		paint.setColor(Color.BLACK);
		paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		
		final int width = Game.getBufferWidth()*6/8;
		int size = Font.size(Font.main, 100, txt, width, 0);

		paint.setTextSize(App.scaleInt(size));
		Game.drawText(txt, center+10, y+10, paint);
		paint.setMaskFilter(null);
		paint.setColor(color);
		Game.drawText(txt, center, y, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		Game.drawText(txt, center, y, paint);
	}
}
