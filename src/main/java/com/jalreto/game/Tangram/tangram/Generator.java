/*
 * Builds a random puzzle by placing pieces edge to edge. The constructor picks the piece kinds
 * from shuffled rounds of the allowed kinds and makes up to 101 attempts at placing them all. The
 * first piece goes to a random spot (forcePlace). Each later piece has one of its edges aligned to
 * an edge of an already placed piece (placeShape). addShape accepts a piece only if it stays
 * inside the margins and its smaller region does not intersect the union of accepted regions.
 * getLevel hands the placed shapes to the Level.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.Tangram.common.InGame;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.Tangram.tangram.Shape.Kind;
import com.jalreto.game.engine.Game;

/**
 * Class for generate tangram levels
 *
 */
public class Generator {

	public static final Kind kindsTangram[] = {
		Kind.Square,
		Kind.SmallTriangle,
		Kind.MediumTriangle,
		Kind.BigTriangle,
		Kind.Parallelogram,
		Kind.Trapeze, 
		Kind.Circle4, 
		Kind.Circle8, 
		Kind.BigCuttedCircle4, 
		Kind.EllipsedTriangle,
		Kind.Home,
		Kind.Duck,
		Kind.BigParallelogram,
		Kind.BigTrapeze,
		Kind.PacMan, 
		Kind.SquareTriangle,
		Kind.TrapezeTriangle,
		Kind.TrapezeIsocele, 
		Kind.BigTrapezeIsocele
	};
	public static final Kind kindsTetris[] = {
		Kind.I,
		Kind.J,
		Kind.O,
		Kind.Z,
		Kind.T,
		Kind.I2,
		Kind.I3,
		Kind.BigT,
		Kind.U,
		Kind.C
	};
	public static final Kind kindsThirty[] = {
		Kind.T_SmallTriangle,
		Kind.T_BigTriangle,
		Kind.T_Losange,
		Kind.T_Trapeze,
		Kind.T_Hexagon,
		Kind.T_Hexagon1,
		Kind.T_Hexagon2,
		Kind.T_Rectangle,
		Kind.T_HalfRectangle,
		Kind.T_HalfBigRectangle,
		Kind.T_RoundBig,
		Kind.T_RoundTriangle, 
		Kind.T_RoundSmall
	};

	/**
	 * Static, so every Generator shares this array and each constructor replaces it.
	 */
	static Kind kinds[];

	/**
	 * Target vertexes of each accepted piece, in placement order. place() picks anchor edges from
	 * them.
	 */
	PointF[][] vertexes;
	Shape[] shapes;
	/**
	 * Union of the smaller regions of the accepted pieces, used for the overlap test.
	 */
	Region region;
	Level level;

	/**
	 * Obtain the level generated
	 * @return the level
	 */
	public Level getLevel() {
		// shapes fills from the front, so the first null marks how many pieces were placed. Only
		// that prefix is passed to the level.
		int len = 0;
		for (len = 0; len < shapes.length; len++) {
			if (shapes[len] == null) {
				break;
			}
		}

		Shape[] _shapes = new Shape[len];
		for (int i = 0; i < len; i++) {
			_shapes[i] = shapes[i];
		}
		level.setShapes(_shapes);
		return level;
	}

	/**
	 * Shuffles in place by swapping each slot with a randomly chosen slot.
	 */
	void shuffleKinds() {
		for (int i = 0; i < kinds.length; i++) {
			int j = modCommon.random.nextInt(kinds.length);
			Kind kind = kinds[i];
			kinds[i] = kinds[j];
			kinds[j] = kind;
		}
	}

	void shuffleKinds(Kind[] kinds) {
		for (int i = 0; i < kinds.length; i++) {
			int j = modCommon.random.nextInt(kinds.length);
			Kind kind = kinds[i];
			kinds[i] = kinds[j];
			kinds[j] = kind;
		}
	}

	/**
	 * Constructor
	 * @param nbPieces the number of pieces
	 * @param game the current game
	 */
	public Generator(int nbPieces, Kind[] piecesChoice, InGame game) {
		// Kinds come in rounds of a freshly shuffled piecesChoice. With 7 pieces and 5 choices,
		// the first 5 are one permutation and the last 2 start a second round, so a kind can
		// repeat only when nbPieces exceeds the number of choices.
		kinds = new Kind[nbPieces];
		for (int len = 0; true; ) {
			shuffleKinds(piecesChoice);
			for (int k = 0; k < piecesChoice.length; k++) {
				kinds[len] = piecesChoice[k];
				len++;
				if (len < nbPieces) {
					continue;
				}
				// Every attempt resets shapes, level, region and vertexes, so a failed
				// RuntimeException attempt leaves nothing behind. The next attempt reshuffles the
				// kind order.
				for (int count = 0; count <= 100; count++) {
					try {
						shapes = new Shape[kinds.length];
						level = new Level(game);
						level.setShapes(shapes);
						region = new Region();
						vertexes = new PointF[0][];
						shuffleKinds();
						placeKinds();
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
						continue;
					}
				}

				// After all attempts fail, the stage switches to hardness selection without a
				// complete level.
				App.setStage(App.Stage.ChooseHardness);
				return;
			}
		}
	}

	void placeKinds() {
		// Pieces start at twice the buffer size, outside the buffer, until place() moves them.
		int x = Game.getBufferWidth() * 2;
		int y = Game.getBufferHeight() * 2;
		for (int i = 0; i < kinds.length; i++) {
			boolean flip = modCommon.random.nextBoolean();
			Shape s = new Shape(level, Color.BLACK, x, y, 0, flip, kinds[i]);
			shapes[i] = s;
			place(s);
		}
	}

	/**
	 * Rejects a piece if any target vertex lies within 20 of the sides or 40 of the top or bottom,
	 * or if its smaller region intersects the accepted union. Otherwise it merges the piece's
	 * region and records its vertexes.
	 */
	boolean addShape(Shape shape) {
		PointF[] ps = shape.getTargetVertexes();
		int width = HUD.bufferWidth;
		int height = HUD.bufferHeight;
		for (PointF p : ps) {
			if (p.x < 20 || p.x > width - 20 || p.y < 40 || p.y > height - 40) {
				return false;
			}
		}
		Region r = shape.getSmallerRegion();
		Region _r = new Region(r);
		_r.op(this.region, Region.Op.INTERSECT);
		if (_r.isEmpty()) {
			r.op(this.region, Region.Op.UNION);
			this.region = r;
			PointF[][] vs = new PointF[vertexes.length + 1][];
			for (int i = 0; i < vertexes.length; i++) {
				vs[i] = vertexes[i];
			}
			vs[vertexes.length] = ps;
			vertexes = vs;
			return true;
		}
		return false;
	}

	/**
	 * Place one shape
	 * @param s the shape
	 */
	public void place(Shape s) {
		// Every combination of anchor piece, anchor edge and own edge is tried, each starting at a
		// random index and wrapping around. If none fits, the method throws, and the constructor
		// starts a new attempt.
		int len = vertexes.length;
		if (len != 0) {
			for (int countSI = 0, si = modCommon.random.nextInt(len); countSI < len; countSI++, si = (si + 1) % len) {
				for (int countI = 0, i = modCommon.random.nextInt(vertexes[si].length); countI < vertexes[si].length; countI++, i = (i + 1) % vertexes[si].length) {
					for (int countK = 0, k = modCommon.random.nextInt(s.vertexes.length); countK < s.vertexes.length; countK++, k = (k + 1) % s.vertexes.length) {
						placeShape(si, i, k, s, false);
						if (addShape(s)) {
							return;
						}
					}
				}
			}
			throw new RuntimeException("no way");
		}

		// The first piece has no anchor, so it is dropped at random spots until it fits.
		while (true) {
			forcePlace(s);
			if (addShape(s)) {
				break;
			}
		}
	}

	void forcePlace(Shape shape) {
		// x falls in [20, width-21] and y in [40, height-41]. The rotation is a random multiple of
		// minAngle, so minAngle 45 gives one of 0 to 315. The target values are copied from these
		// so this placement counts as the solution.
		int x = modCommon.random.nextInt(Game.getBufferWidth() - 40) + 20;
		int y = modCommon.random.nextInt(Game.getBufferHeight() - 80) + 40;
		int rotation = shape.minAngle * modCommon.random.nextInt(360 / shape.minAngle);
		shape.center.set(x, y);
		shape.rotation = rotation;
		shape.targetRotation = shape.rotation;	
		shape.targetCenter.set(shape.center);
	}

	/**
	 * Place a edge of an another shape
	 * @param si other shape index
	 * @param i other edge index
	 * @param k shape edge index
	 * @param shape the shape
	 * @param rotate rotation state (if any)
	 */
	public void placeShape(int si, int i, int k, Shape shape, boolean rotate) {
		int len = vertexes[si].length;
		if (len == 0) {
			throw new RuntimeException("no vertexes");
		}
		// The anchor edge runs from pj to pi. Its angle, angle1, is normalized by computeAngle so
		// it can be compared with the piece's edge.
		int j = (i + 1) % len;
		PointF pi = vertexes[si][i];
		PointF pj = this.vertexes[si][j];
		float dx = pi.x - pj.x;
		float dy = pi.y - pj.y;
		int angle1 = Utils.degree(dx, dy);
		angle1 = shape.computeAngle(angle1);
		PointF[] vs = shape.getVertexes();
		// Java % keeps the sign, so k=0 gives -1, which is wrapped to the last vertex.
		int n = (k - 1) % vs.length;
		if (n < 0) {
			n += vs.length;
		}
		int angle2 = 0;
		int _i = 0;
		// Tries each rotation step, 0 to 315 in eight steps for minAngle 45, until the piece's
		// edge from n to k points the same way as the anchor edge.
		for (; _i < (360 / shape.minAngle); _i++) {
			shape.rotation = _i * shape.minAngle;
			shape.resetAngle();
			shape.rotation = shape.targetRotation;
			vs = shape.getVertexes();
			PointF pk = vs[k];
			PointF pn = vs[n];
			angle2 = Utils.degree(pk.x - pn.x, pk.y - pn.y);
			angle2 = shape.computeAngle(angle2);
			if ((angle1 - angle2) % 360 == 0) {
				break;
			}
		}
		// No rotation step lines up the edges, so the method throws and the constructor retries.
		if ((angle1 - angle2) % 360 != 0) {
			throw new RuntimeException("impossible to get the correct angle: " + angle1);
		}
		if (rotate) {
			shape.rotation += 180;
			shape.resetAngle();
			shape.rotation = shape.targetRotation;
		}
		// Moves the center by the offset from vertex n to pj, so vertex n lands on the end of the
		// anchor edge. Vertex k then lies along the anchor edge's direction.
		PointF pn = shape.getTargetVertexes()[n];
		dx = pj.x - pn.x;
		dy = pj.y - pn.y;
		shape.center.set(shape.center.x + dx, shape.center.y + dy);
		shape.resetAngle();
		shape.resetPosition();
		shape.rotation = shape.targetRotation;
		shape.center.set(shape.targetCenter);
	}
}
