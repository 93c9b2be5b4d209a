/*
 * Holds one puzzle's pieces and turns touch input into selecting, dragging and rotating a piece,
 * and it also builds the target silhouette from the current layout. toPuzzle captures the pieces'
 * vertices and enlarged outlines into a Puzzle. shuffle then stores each piece's current pose as
 * its answer and scatters the pieces at random. Each frame, onAction reads TouchScreen: a down
 * event starts a new action on the selected piece or picks the nearest piece, moves apply the
 * offsets saved at that start, and an up event ends the action. The selected piece is kept last in
 * shapes; onRender skips it and renderSelection draws it alone.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Region;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.Tangram.common.InGame;
import com.jalreto.game.Tangram.common.PackManager;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

import java.util.HashSet;

public class Level extends GameObject {
	/**
	 * Order matters: select moves the chosen piece to the last slot, and later entries win ties
	 * when a piece is picked by touch.
	 */
	Shape[] shapes;
	public Puzzle target;
	InGame stage;

	public boolean moving;
	public boolean realMoving;
	public Shape selected;

	public void setShapes(Shape[] _shapes) {

		shapes = _shapes;
	}

	public Level(InGame _stage) {
		stage = _stage;
		pictureCache = null;
		selected = null;
	}

	public Level(InGame _stage, Puzzle _target) {
		this(_stage);
		target = _target;
	}

	/**
	 * Closing after each piece keeps one piece's contour from joining the next.
	 */
	Path toPath() {
		Path path = new Path();

		for (Shape s : shapes) {
			path.addPath(s.getPath());
			path.close();
		}

		return path;
	}

	Path toLargerPath(int k) {
		Path path = new Path();

		for (Shape s : shapes) {
			path.addPath(s.getLargerPath(k));
			path.close();
		}

		return path;
	}

	Path toLargerPath() {
		return toLargerPath(1);
	}

	Region toLargerRegion() {
		return Utils.pathToRegion(toLargerPath());
	}

	public Region toLargerRegion(int k) {
		return Utils.pathToRegion(toLargerPath(k));
	}

	/**
	 * The pieces are unioned into a region clipped to the buffer, then rebuilt from that region's
	 * boundary path, so overlapping pieces give a single outline.
	 */
	Region toRegion() {
		Path path = new Path();

		for (Shape s : shapes) {
			path.addPath(s.getPath());
			path.close();
		}

		Region r = new Region();
		Region clip = new Region(0, 0, Game.getBufferWidth(),
				Game.getBufferHeight());
		r.setPath(path, clip);
		path = r.getBoundaryPath();
		r.setEmpty();
		r.setPath(path, clip);

		return r;
	}

	public Puzzle toPuzzle() {
		// The set drops vertices that several pieces share, since PointF equality compares
		// coordinates.
		HashSet<PointF> vs = new HashSet<PointF>();
		Path path = new Path();

		for (Shape s : shapes) {
			for (PointF p : s.getVertexes()) {
				vs.add(p);
			}
			path.addPath(s.getLargerPath(1));
			path.close();
		}

		PointF[] vertexes = new PointF[vs.size()];
		vs.toArray(vertexes);

		return new Puzzle(shapes, vertexes, path);
	}

	int rotationDec;

	/**
	 * Returns the direction of (x, y) in whole degrees, truncated and not normalised, so it runs
	 * from about -89 to 269. For example, (1, -1) gives -45 and (-1, -1) gives 45 + 180 = 225; (0,
	 * 0) falls into the first branch and gives 180.
	 */
	public static int degree(double x, double y) {
		int angle;

		if (y == 0) {
			angle = x > 0 ? 0 : 180;
		} else if (x == 0) {
			angle = y > 0 ? 90 : 270;
		} else {
			double tanAlpha = y / x;
			double alpha = Math.atan(tanAlpha);
			angle = (int) (180 * alpha / Math.PI);
			if (x < 0) // component is negative
				angle += 180;
		}

		return angle;
	}

	/*
	 * Place chaque element à sa solution.
	 */
	public void solve() {
		for (Shape s : shapes) {
			s.solve();
		}
	}

	/*
	 * Place chaque element à sa solution.
	 */
	public void forceSolve() {
		for (Shape s : shapes) {
			s.forceSolve();
		}
	}

	/**
	 * Needs target to be set, because the answer pose is the current layout moved by the puzzle's
	 * centring offset. Random flips are skipped only on level 0 of pack 0.
	 */
	public void shuffle() {
		for (Shape s : shapes) {
			s.answerCenter.set(s.center.x + target.xDec, s.center.y
					+ target.yDec);
			s.answerRotation = s.rotation;
			s.answerFlip = s.flipped;

			s.center = new PointF(50, 50);
			s.cachedPath = null;

			if (s.canFlip) {
				if (modCommon.random.nextBoolean()) {
					if (PackManager.currentLevel != 0
							|| PackManager.currentPack != 0) {
						s.flip(false);
					}
				}
			}
		}

		for (Shape s : shapes) {
			shuffleShape(s);
		}

		float w2 = HUD.bufferWidth / 2f;
		float h2 = HUD.bufferHeight / 2f;
		float dx, dy, kx, ky, k;
		// Pushes each piece outward from the play-area centre by k = w2 / max(|dx|, |dy|). For
		// example, with w2 = 240, dx = 60 and dy = -30, k = 4 and the offset becomes (300, -120).
		for (Shape s : shapes) {
			dx = s.center.x - w2;
			dy = s.center.y - (HUD.marginTop + h2);

			kx = w2 / Math.abs(dx);
			ky = w2 / Math.abs(dy);
			k = Math.min(kx, ky);

			s.center.set(s.center.x + k * dx, s.center.y + k * dy);
		}
	}

	/**
	 * Enlargement passed to getLargerRegion, so pieces placed during shuffling keep a small gap.
	 */
	static final int PRECISION = 5;

	/**
	 * Retries random poses until every vertex is inside the play area; those rejections are not
	 * counted. The first 50 counted tries must also clear every other piece. After that the next
	 * in-bounds pose is kept without the overlap test.
	 */
	private void shuffleShape(Shape s) {
		float cx, cy;
		int angle;
		Region r, sr;
		PointF[] vs;

		int min = 50;
		int max = min * 2;
		int attempts = 0;
		attempts: while (true) {
			cx = min + (HUD.bufferWidth - 2 * min) * modCommon.random.nextFloat();
			cy = HUD.marginTop + min
					+ (HUD.bufferHeight - 2 * min) * modCommon.random.nextFloat();
			// The angle is a random multiple of minAngle from 0 to 360 inclusive.
			angle = s.minAngle
					* modCommon.random.nextInt(360 / s.minAngle + 1);

			s.center.set(cx, cy);
			s.targetCenter.set(cx, cy);
			s.rotation = angle;
			s.targetRotation = angle;
			s.resetPosition();

			// Région élargie de la pièce, pour tester les chevauchements
			sr = s.getLargerRegion(PRECISION);

			vs = s.getVertexes();
			for (PointF v : vs) {
				if (v.x < 0 || v.x > HUD.bufferWidth || v.y < HUD.marginTop
						|| v.y > (Game.getBufferHeight() - HUD.marginBottom)) {
					continue attempts;
				}
			}
			if (attempts < 50) {
				attempts++;

				for (Shape s2 : shapes) {
					if (s != s2) {
						r = s2.getLargerRegion(PRECISION);
						// Si s et s2 se coupent, on recommence
						if (!sr.quickReject(r)) {
							continue attempts;
						}
					}
				}
			} else {
				break attempts; // arrêt de securité
			}
			break attempts;
		}
	}

	enum Action {
		NONE, MOVE, ROTATE
	}

	public Action currentAction;

	/**
	 * Requires a selected piece. MOVE keeps the grab offset so the piece does not jump to the
	 * finger, and ROTATE keeps the gap between the finger's angle and the piece's rotation.
	 */
	public void initNewAction() {
		currentAction = selected.action(TouchScreen.x, TouchScreen.y);

		switch (currentAction) {
		case NONE: { // Désélectionne
			unselect();
		}
			break;
		case MOVE: { // Déplace
			xDec = TouchScreen.x - selected.center.x;
			yDec = TouchScreen.y - selected.center.y;
		}
			break;
		case ROTATE: { // Tourne
			rotationDec = -selected.rotation
					+ degree(TouchScreen.x - selected.center.x, TouchScreen.y
							- selected.center.y);
		}
			break;
		}
	}

	/*
	 * Met l'objet t en dernière position
	 */
	public void select(Shape t) {
		int len = shapes.length - 1;
		int j = 0;
		for (int i = 0; i < len; i++) {
			if (shapes[i] == t) {
				j++;
			}
			shapes[i] = shapes[j];
			j++;
		}
		shapes[len] = t;
		selected = t;
		pictureCache = null;
		stage.game.cacheNull();
		App.selectSound2.play();
	}

	/**
	 * Snaps the piece with resetAngle and resetPosition before releasing it.
	 */
	public void unselect() {
		try {
			if (selected != null) {
				App.dropSound.play();
				selected.resetAngle();
				selected.resetPosition();
				selected = null;
				pictureCache = null;
				stage.game.cacheNull();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onAction() {
		moving = false;
		realMoving = false;

		// Pieces only update once the intro animation value reaches 1.2.
		if (stage.animIntro >= 1.2f) {
			for (Shape s : this.shapes) {
				s.onAction();
			}
		}

		// Sélectionne Objet
		if (TouchScreen.eventDown) {
			// This runs before the picking block, so a touch that yields NONE unselects here and
			// can pick another piece in the same frame.
			if (selected != null) {
				initNewAction();
			}
		}

		// Sélectionne Objet
		if (TouchScreen.eventDown) {
			if (selected == null && !InGame.infos.solved && !App.playStage.won && !InGame.paused) {
				float distance2 = Float.MAX_VALUE, d2;
				Shape closest = null;
				for (Shape s : this.shapes) {
					d2 = s.distanceWith(TouchScreen.x, TouchScreen.y);
					// Using <= lets later pieces, which are drawn on top, win ties.
					if (!(d2 > distance2)) {
						distance2 = d2;
						closest = s;
					}
				}
				// distanceWith is compared against innerRadius squared.
				if (distance2 < Shape.innerRadius * Shape.innerRadius) {
					select(closest);
					initNewAction();
				}
			}
		}

		float x, y;

		// Deplacement et rotation
		if (TouchScreen.eventMoving && selected != null) {
			switch (currentAction) {
			case MOVE: { // Déplace l'objet selectionné
				x = TouchScreen.x - xDec;
				y = TouchScreen.y - yDec;

				selected.center.set(x, y);
				selected.targetCenter.set(x, y);

				selected.cachedPath = null;
			}
				break;
			case ROTATE: { // Tourne l'objet selectionné
				int newAngle = degree(TouchScreen.x - selected.center.x,
						TouchScreen.y - selected.center.y);

				// For example, rotation 30 grabbed at finger angle 100 gives rotationDec 70; when
				// the finger reaches 130, the rotation becomes 60.
				selected.rotation = newAngle - rotationDec;
				selected.targetRotation = selected.rotation;

				selected.cachedPath = null;
			}
				break;
			}

		}

		// Ending a rotation also snaps the angle, while ending a move only snaps the position.
		if (TouchScreen.eventUp && selected != null) {
			if (currentAction == Action.ROTATE) {
				selected.resetAngle();
				selected.resetPosition();
				currentAction = Action.NONE;
			}
		}

		if (TouchScreen.eventUp && selected != null) {
			if (currentAction == Action.MOVE) {
				selected.resetPosition();
				currentAction = Action.NONE;
			}
		}
	}

	float xDec;
	float yDec;

	@Override
	public void onRender() {
		// Draws the target first so the pieces lie over it; no piece is drawn until the intro
		// reaches 1.2.
		if (target != null) {
			target.onRender();
		}

		if (stage.animIntro >= 1.2f) {
			for (Shape s : shapes) {
				if (s != selected) {
					s.onRender();
				}
			}
			return;
		}
	}

	public void renderSelection() {
		if (selected != null) {
			selected.onRender();
		}
	}

	Picture pictureCache;
}
