/*
 * Models one puzzle piece: the constructor turns a Kind into corner points and an outline path in
 * local coordinates centred on the mean of those points, and getPath and getVertexes place them on
 * screen by rotating by rotation degrees and then moving to center. Snapping works in two steps.
 * computePosition and resetAngle read the target fields and write new targetCenter and
 * targetRotation values, and onAction then moves the current values halfway toward those targets
 * on each call. cachedPath holds the placed outline and has to be set to null whenever rotation or
 * center changes. onRender turns the outline into regions and draws three textures, clipped
 * against level.target and against the shapes listed before this one in level.shapes.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * A piece keeps two poses: the shown pose (rotation, center) and the pose it is moving to
 * (targetRotation, targetCenter). It also stores the answer pose that solve copies into the target
 * pose.
 */
public class Shape extends GameObject {
	/**
	 * These textures are loaded once, the first time the class is initialised. onRender positions
	 * all three with a matrix computed from the size of background.
	 */
	public static final Bitmap background = Game.loadBitmap(8);
	public static final Bitmap blueBackground = Game
			.loadBitmap(9);
	public static final Bitmap redBackground = Game
			.loadBitmap(10);
	public static final Bitmap arrows = Image.load(0, App.scaleInt(248), App.scaleInt(248));
	/**
	 * The three sides grow by a factor of √2 each. At a scale of 1 they are 33, about 46.67
	 * (√2178) and 66 (√(2·2178) = √4356), so bigSide is exactly 2·smallSide.
	 */
	static final double smallSide = App.scaleFloat(33.0F);
	static final double mediumSide = Math.sqrt(2.0 * smallSide * smallSide);
	static final double bigSide = Math.sqrt(2.0 * mediumSide * mediumSide);

	/**
	 * These radii are measured from center and ignore the real outline. At a scale of 1, a touch
	 * closer than 72 means move and a touch between 72 and 120 means rotate.
	 */
	static final double minimalRadius = App.scaleFloat(72.0F);
	static final double innerRadius = minimalRadius;
	static final double outerRadius = innerRadius + App.scaleFloat(48.0F);

	/**
	 * The flip has to happen before the targets are set. flip() calls resetAngle and
	 * resetPosition, which overwrite targetRotation and targetCenter. The piece then moves to the
	 * answer gradually through onAction.
	 */
	public void solve() {
		if (flipped != answerFlip) {
			this.flip();
		}
		targetCenter.set(answerCenter.x, answerCenter.y);
		targetRotation = answerRotation;
	}
	
	/**
	 * Setting the shown pose to the answer as well means the next onAction finds no difference, so
	 * the piece jumps there instead of easing.
	 */
	public void forceSolve() {
		solve();
		this.center.set(answerCenter.x, answerCenter.y);
		this.rotation = answerRotation;
	}

	/**
	 * Rounds to the nearest multiple of minAngle. With minAngle 45, rotation 100 gives 100/45 ≈
	 * 2.22, which rounds to 2, so the result is 90. Rotation 115 gives ≈ 2.56, which rounds to 3,
	 * so the result is 135.
	 */
	public int computeAngle(int rotation) {
		return minAngle * Math.round((float) rotation / minAngle);
	}

	public int computeAngle() {
		return computeAngle(rotation);
	}

	/**
	 * Only the target changes. onAction later moves rotation toward the rounded value.
	 */
	public void resetAngle() {
		targetRotation = computeAngle();
		this.cachedPath = null;
	}

	/**
	 * Compares every target-pose corner of this piece with every target-pose corner of the other
	 * pieces and of level.target, and keeps the pair that is closest. It returns targetCenter
	 * moved by the offset of that pair, which lands the two corners on top of each other. It
	 * returns null when the closest pair is too far apart. Because it reads targetRotation and
	 * targetCenter, callers must set those before calling.
	 */
	public PointF computePosition() {
		PointF result;
		PointF[] vs = getTargetVertexes();
		// Starting value that any real distance beats. If no other corners exist it is never
		// replaced, the limit test below fails and the method returns null.
		float dist2 = Integer.MAX_VALUE;
		float dx = 0;
		float dy = 0;
		for (Shape s : level.shapes) {
			// Null entries in the list are skipped, and so is this piece, so it cannot snap to its
			// own corners.
			if ((s == null) || (s == this)) { continue; }
			PointF[] ps = s.getTargetVertexes();
			for (PointF p2 : vs) {
				for (PointF p1 : ps) {
					float _dx = p1.x - p2.x;
					float _dy = p1.y - p2.y;
					float _d2 = _dx * _dx + _dy * _dy;

					if (_d2 < dist2) {
						dist2 = _d2;
						dx = _dx;
						dy = _dy;
					}
				}
			}
		}
		// also snap to the target's vertexes
		if (level.target != null) {
			// Corners of the target outline are searched after those of the pieces. Ties keep the
			// corner found first because the test uses strict less-than.
			PointF[] ps = level.target.vertexes;
			for (PointF p2 : vs) {
				for (PointF p1 : ps) {
					float _dx = p1.x - p2.x;
					float _dy = p1.y - p2.y;
					float _d2 = _dx * _dx + _dy * _dy;

					if (_d2 < dist2) {
						dist2 = _d2;
						dx = _dx;
						dy = _dy;
					}
				}
			}
		}
		// The limit is compared with a squared distance. If scaleInt(500) returns 500, corners up
		// to about 22.4 units apart (√500) still snap.
		if (dist2 > App.scaleInt(500)) {
			result = null;
		} else {
			// Example: the closest pair has a corner at (10,10) on this piece and (14,7) on
			// another. Then dx = 4 and dy = -3, and the whole piece moves by (4,-3).
			result = new PointF(targetCenter.x + dx, targetCenter.y + dy);
		}
		return result;
	}

	/**
	 * Returns early because computePosition would iterate over a null list.
	 */
	public void resetPosition() {
		if (level.shapes == null) { return; }
		// Copying the shown center first makes the snap search start from where the piece actually
		// is. Otherwise it would start from a target it has not reached yet.
		targetCenter.set(center.x, center.y);
		PointF d = computePosition();
		if (d != null) {
			targetCenter.set(d.x, d.y);
			// The cached path is cleared only when a snap happens. If no corner is close enough,
			// targetCenter simply stays equal to the current center.
			cachedPath = null;
		}
	}

    /**
     * The constructor's switch uses Kind to pick the corner points and any curved outline.
     * toString writes it back as Shape.Kind.<name>.
     */
    public enum Kind {
        Square,
        SmallTriangle,
        MediumTriangle,
        BigTriangle,
        Parallelogram,
        Home,
        Duck,
        BigParallelogram,
        BigTrapeze,
        PacMan,
        TrapezeTriangle,
        SquareTriangle,
        TrapezeIsocele,
        BigTrapezeIsocele,
        I,
        J,
        L,
        O,
        Z,
        T,
        S,
        I2,
        I3,
        BigT,
        U,
        C,
        Circle4,
        Circle8,
        Trapeze,
        BigCuttedCircle4,
        EllipsedTriangle,
        T_SmallTriangle,
        T_BigTriangle,
        T_Losange,
        T_BigLosange,
        T_Trapeze,
        T_Hexagon,
        T_Hexagon1,
        T_Hexagon2,
        T_Rectangle,
        T_HalfRectangle,
        T_HalfBigRectangle,
        T_RoundBig,
        T_RoundTriangle,
        T_RoundSmall
    }
    /**
     * Set to true only by kinds that are not mirror-symmetric. When this is false, the constructor
     * ignores a flip request.
     */
    boolean canFlip = false;
    /**
     * Switched by every call to flip. solve compares it with answerFlip to decide whether a mirror
     * is needed.
     */
    boolean flipped = false;
    /**
     * The angle in degrees that Matrix.preRotate applies to the outline. onAction moves it toward
     * targetRotation in integer steps.
     */
    public int rotation;
    public int targetRotation;
    /**
     * Outline already placed on screen, built by getPath. It becomes stale as soon as rotation or
     * center changes, unless it is set to null.
     */
    Path cachedPath = null;
    Kind _kind = null;
    Level level;
    /**
     * The constructor does not assign it, so it stays false until other code sets it.
     */
    boolean answerFlip;
    int color;
    public PointF center;
    public PointF targetCenter;
    /**
     * The constructor starts these at the initial pose, so a piece built at its answer position is
     * solved from the start.
     */
    PointF answerCenter;
    int answerRotation;
    /**
     * Outline in local coordinates. For polygon kinds it connects the corners in order. For curved
     * kinds it is built by hand and can contain arcs that vertexes do not describe.
     */
    Path _path;
    /**
     * Corner points in local coordinates, centred on their mean. Snapping, growing and shrinking
     * use them. flip mirrors them in place.
     */
    PointF[] vertexes;
    /**
     * Step in degrees used to round the rotation: 45 by default and 30 for the T_ kinds.
     */
    int minAngle;
    /**
     * Created on the first onRender and reused after that, with the style switched between fill
     * and stroke on every draw.
     */
    Paint paint;
    Picture backup;

    static double sq(double x) {
        return x * x;
    }

    /**
     * The steps run in order. First the pose fields are set. Then the switch fills vertexes, and
     * the curved kinds also build _path. Polygon kinds then get centred and outlined. Finally the
     * piece is mirrored if requested. The _color argument is not stored.
     */
    public Shape(Level _level, int _color, double cx, double cy, int rot, boolean _flip, Kind k) {
        super();

        flipped = false;
        canFlip = false;
        _kind = k;

        rotation = rot;
        targetRotation = rot;

        level = _level;
        // Every piece gets this same green, whatever _color is passed in.
        color = Color.rgb(96, 231, 50);
        center = new PointF((float) cx, (float) cy);
        targetCenter = new PointF(center.x, center.y);
        answerCenter = new PointF(center.x, center.y);
        answerRotation = rot;

        _path = null;
        minAngle = 45;

        // L and S have no geometry and fall through to the default case
        switch (k) {
            // Carrés
            case Square: {
                // The corners sit at ±smallSide, so each side is 2·smallSide long and the mean of
                // the corners is already the origin.
                float s = (float) smallSide;
                vertexes = new PointF[4];
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s, s);
                vertexes[3] = new PointF(s, -s);
            }
            break;

            // Triangles
            case SmallTriangle: {
                // A right isosceles triangle with legs of 2·s. The mean of its corners is (-s/3,
                // -s/3), and the shared centering step below moves it to the origin.
                float s = (float) smallSide;
                vertexes = new PointF[3];
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s, -s);
            }
            break;

            // Moyens Triangles
            case MediumTriangle: {
                float s = (float) mediumSide;
                vertexes = new PointF[3];
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s, -s);
            }
            break;

            // Grands Triangles
            case BigTriangle: {
                float s = (float) bigSide;
                vertexes = new PointF[3];
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s, -s);
            }
            break;

            // Parallèlogrammes
            case Parallelogram: {
                canFlip = true;
                // s2 starts as the long side and becomes the height once the base s is removed by
                // Pythagoras. At a scale of 1 that is √(93.34² − 66²) = √(8712 − 4356) = 66 before
                // the cast truncates it to an int.
                float s = (float) (2.0 * smallSide);
                float s2 = (float) (2.0 * mediumSide);
                s2 = (int) Math.sqrt(s2 * s2 - s * s);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, 0);
                vertexes[2] = new PointF(0, s2);
                vertexes[3] = new PointF(s, s2);
            }
            break;

            // Maisons
            case Home: {
                // A pentagon whose top is a point at the origin and whose sides reach out to ±s.
                float s = (float) bigSide;
                vertexes = new PointF[5];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(0, 2 * s);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s, 0);
            }
            break;

            // Ducks
            case Duck: {
                canFlip = true;
                // The first three corners form the big triangle. The last two add a point that
                // sticks out to y = -2s.
                float s = (float) bigSide;
                vertexes = new PointF[5];
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s, -s);
                vertexes[3] = new PointF(0, 2 * -s);
                vertexes[4] = new PointF(0, -s);
            }
            break;

            // Grands Parallèlogrammes
            case BigParallelogram: {
                canFlip = true;
                // Same construction as Parallelogram one size up. At a scale of 1, s ≈ 93.34 and
                // s2 = √(132² − 8712) = √8712 ≈ 93.34, which the cast truncates to 93.
                float s = (float) (2.0 * mediumSide);
                float s2 = (float) (2.0 * bigSide);
                s2 = (int) Math.sqrt(s2 * s2 - s * s);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, 0);
                vertexes[2] = new PointF(0, s2);
                vertexes[3] = new PointF(s, s2);
            }
            break;

            // Grands Trapèzes
            case BigTrapeze: {
                canFlip = true;
                float s = (float) (2.0 * mediumSide);
                float s2 = (float) (2.0 * bigSide);
                // s2 is the truncated height, as in BigParallelogram. s2_2 is half of it and sets
                // the slanted left side.
                s2 = (int) Math.sqrt(s2 * s2 - s * s);
                float s2_2 = s2 / 2.0f;
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s2_2, s2_2);
                vertexes[2] = new PointF(0, s2);
                vertexes[3] = new PointF(s, s2);
            }
            break;

            // Complexes
            case PacMan: {
                // Pac-Man
                float s = (float) mediumSide;
                // Corner 0 at the origin cuts a notch into the square formed by the other four
                // corners.
                vertexes = new PointF[5];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, -s);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s, -s);
            }
            break;

            case TrapezeTriangle: {
                // Trapèze Triangle
                canFlip = true;
                float s = (float) mediumSide;
                // s2 = bigSide·√2, which is 93.34 at a scale of 1. It sets how far the left point
                // reaches along the x axis.
                float s2 = (float) (Math.sqrt(2.0 * sq(bigSide)));
                vertexes = new PointF[5];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s2, 0);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s, -s);
            }
            break;

            case SquareTriangle: {
                // Triangle Carré
                canFlip = true;
                float s = (float) mediumSide;
                float s2 = (float) (Math.sqrt(2.0 * sq(bigSide)));
                vertexes = new PointF[6];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, -s);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s2, 0);
                vertexes[5] = new PointF(s, -s);

            }
            break;

            case TrapezeIsocele: {
                // Trapèze Isocèle
                canFlip = true;
                float s = (float) mediumSide;
                // The top edge runs from 0 to s2 and the bottom edge from -s to s2 + s, so both
                // slanted sides lean out by s.
                float s2 = (float) (Math.sqrt(2.0 * sq(bigSide)));
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(s2 + s, s);
                vertexes[3] = new PointF(s2, 0);
            }
            break;

            case BigTrapezeIsocele: {
                // Grand Trapèze Isocèle
                float s = (float) (2.0 * mediumSide);
                float s2 = (float) (2.0 * bigSide);
                // Uses the same truncated height as BigParallelogram. The two left corners sit at
                // ±s2_2.
                s2 = (int) Math.sqrt(s2 * s2 - s * s);
                float s2_2 = s2 / 2.0f;
                vertexes = new PointF[4];
                vertexes[0] = new PointF(-s2_2, -s2_2);
                vertexes[1] = new PointF(-s2_2, s2_2);
                vertexes[2] = new PointF(0, s2);
                vertexes[3] = new PointF(s, s2);
            }
            break;

            // I
            case I: {
                // A bar s wide and 4·s tall. I2 and I3 below differ only in height.
                float s = (float) smallSide;
                float s4 = (float) (4.0 * smallSide);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s4);
                vertexes[2] = new PointF(s, s4);
                vertexes[3] = new PointF(s, 0);
            }
            break;

            // J
            case J: {
                canFlip = true;
                // Six corners trace an L-like outline. canFlip allows its mirror image.
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[6];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, 0);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s, -s2);
                vertexes[5] = new PointF(0, -s2);
            }
            break;

            // O
            case O: {
                float s = (float) (2.0 * smallSide);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s);
                vertexes[2] = new PointF(s, s);
                vertexes[3] = new PointF(s, 0);
            }
            break;

            // Z
            case Z: {
                // Eight corners trace two offset bars of height s. The mirrored form comes from
                // flip.
                canFlip = true;
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[8];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s);
                vertexes[2] = new PointF(s2, s);
                vertexes[3] = new PointF(s2, 0);
                vertexes[4] = new PointF(s, 0);
                vertexes[5] = new PointF(s, -s);
                vertexes[6] = new PointF(-s, -s);
                vertexes[7] = new PointF(-s, 0);
            }
            break;

            // T
            case T: {
                // Eight corners: a bar of height s along y = 0 to s with a cell above it between x
                // = 0 and x = s.
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[8];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, 0);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s2, s);
                vertexes[4] = new PointF(s2, 0);
                vertexes[5] = new PointF(s, 0);
                vertexes[6] = new PointF(s, -s);
                vertexes[7] = new PointF(0, -s);
            }
            break;

            // I2
            case I2: {
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s2);
                vertexes[2] = new PointF(s, s2);
                vertexes[3] = new PointF(s, 0);
            }
            break;

            // I3
            case I3: {
                float s = (float) smallSide;
                float s3 = (float) (3.0 * smallSide);
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s3);
                vertexes[2] = new PointF(s, s3);
                vertexes[3] = new PointF(s, 0);
            }
            break;

            // T2 ou BigT
            case BigT: {
                // Same outline as T except that the upper cell reaches up to -2·s.
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[8];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, 0);
                vertexes[2] = new PointF(-s, s);
                vertexes[3] = new PointF(s2, s);
                vertexes[4] = new PointF(s2, 0);
                vertexes[5] = new PointF(s, 0);
                vertexes[6] = new PointF(s, -s2);
                vertexes[7] = new PointF(0, -s2);
            }
            break;

            // U
            case U: {
                // Eight corners trace a cup that is 3·s wide with a notch of width s.
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[8];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(s, 0);
                vertexes[2] = new PointF(s, s);
                vertexes[3] = new PointF(s2, s);
                vertexes[4] = new PointF(s2, -s);
                vertexes[5] = new PointF(-s, -s);
                vertexes[6] = new PointF(-s, s);
                vertexes[7] = new PointF(0, s);
            }
            break;

            // C
            case C: {
                // Six corners: a 2·s square with the cell between (s, s) and (2s, 2s) left out.
                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[6];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s2);
                vertexes[2] = new PointF(s, s2);
                vertexes[3] = new PointF(s, s);
                vertexes[4] = new PointF(s2, s);
                vertexes[5] = new PointF(s2, 0);
            }
            break;

            // Cercle 4
            case Circle4: {

                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s2);
                vertexes[2] = new PointF(s2, 0);

                // The triangle corners are centred before the arc is placed, so the arc uses the
                // final positions. vertexes keep the three straight corners for snapping, while
                // _path is replaced below by a curved outline.
                centerVertexes();

                computePath();
                PointF[] v = vertexes;
                // The oval is a circle of radius s2 around corner 0. Its point at 0° is v0 + (s2,
                // 0) = v2 and its point at 90° is v0 + (0, s2) = v1, so the 90° sweep joins those
                // two corners and gives a quarter disc.
                RectF oval = new RectF(v[0].x - s2, v[0].y - s2, v[0].x + s2, v[0].y + s2);

                _path = new Path();
                _path.moveTo(v[0].x, v[0].y);
                _path.lineTo(v[2].x, v[2].y);
                _path.arcTo(oval, 0, 90);
                _path.lineTo(v[1].x, v[1].y);
                _path.close();
            }
            break;

            // Cercle 8
            case Circle8: {

                float s = (float) smallSide;
                float s2 = (float) (2.0 * smallSide);
                // Math.PI / 8.0 · 2 is π/4, or 45°. At a scale of 1, s2 = 66 and corner 1 is
                // (66·cos45°, 66·sin45°) ≈ (46.67, 46.67), which lies on the circle of radius s2.
                double angle = Math.PI / 8.0 * 2;

                float x0 = (float) (s2 * Math.cos(angle));
                float y0 = (float) (s2 * Math.sin(angle));

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(x0, y0);
                vertexes[2] = new PointF(s2, 0);

                centerVertexes();

                computePath();
                PointF[] v = vertexes;
                RectF oval = new RectF(v[0].x - s2, v[0].y - s2, v[0].x + s2, v[0].y + s2);

                _path = new Path();
                _path.moveTo(v[0].x, v[0].y);
                _path.lineTo(v[2].x, v[2].y);
                // Sweeping 45° from v2 ends exactly at v1, which gives an eighth of a disc.
                _path.arcTo(oval, 0, 45);
                _path.lineTo(v[1].x, v[1].y);
                _path.close();
            }
            break;

            // Quadrilatère
            case Trapeze: {
                float s = (float) smallSide;
                vertexes = new PointF[4];
                // The bottom edge reaches out to 3·s, so the piece is a right trapezoid: the
                // square plus a triangle on its right.
                vertexes[0] = new PointF(-s, -s);
                vertexes[1] = new PointF(-s, s);
                vertexes[2] = new PointF(3 * s, s);
                vertexes[3] = new PointF(s, -s);
            }
            break;

            // Grand Cercle Coupé
            case BigCuttedCircle4: {

                float s = (float) mediumSide;
                float s2 = 2.0f * s;
                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, s);
                vertexes[1] = new PointF(0, s2);
                vertexes[2] = new PointF(s2, 0);
                vertexes[3] = new PointF(s, 0);

                // Centering moves the original corner (0,0) to (v0.x, v0.y − s), which is where
                // the circle below is placed.
                centerVertexes();

                PointF[] v = vertexes;
                Path p1 = new Path();
                p1.moveTo(v[0].x, v[0].y);
                p1.lineTo(v[1].x, v[1].y);
                // The polygon passes through the outer square corner (v1.x + s2, v1.y), which is
                // not stored in vertexes. It traces a 2·s square with a corner cut off along
                // v0–v3.
                p1.lineTo(v[1].x + s2, v[1].y);
                p1.lineTo(v[2].x, v[2].y);
                p1.lineTo(v[3].x, v[3].y);
                p1.lineTo(v[0].x, v[0].y);
                p1.close();

                Path p2 = new Path();
                // Intersecting the polygon with this disc of radius 2·s around the original corner
                // rounds off the outer corner. The result is a quarter disc with its inner tip cut
                // off.
                p2.addCircle(v[0].x, v[0].y - s, s2, Path.Direction.CW);

                // The shape fits inside ±s2 around the local origin, because after centering its x
                // and y range from -0.75·s to 1.25·s. Regions use whole pixels, so the final
                // outline follows pixel edges.
                Region clip = new Region((int) -s2, (int) -s2, (int) s2, (int) s2);

                Region r1 = new Region();
                r1.setPath(p1, clip);

                Region r2 = new Region();
                r2.setPath(p2, clip);

                r1.op(r2, Region.Op.INTERSECT);

                _path = new Path();
                r1.getBoundaryPath(_path);
            }
            break;

            // Triangle ellipsé
            case EllipsedTriangle: {
                canFlip = true;
                float s = (float) (2.0 * smallSide);
                float s_ = s / 2.0f;
                float s2 = (float) (2.0 * bigSide);
                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, s2);
                vertexes[2] = new PointF(s, 0);

                centerVertexes();

                PointF[] v = vertexes;
                Path p1 = new Path();
                p1.moveTo(v[0].x, v[0].y);
                p1.lineTo(v[1].x, v[1].y);
                // The straight hypotenuse is replaced by a cubic curve from corner 1 to corner 2.
                // Its control points pull the curve outward by s_.
                p1.cubicTo(v[1].x + s_, v[1].y - s_, v[2].x, v[2].y + s_, v[2].x, v[2].y);
                p1.lineTo(v[0].x, v[0].y);
                p1.close();

                _path = p1;
            }
            break;

            // T_SmallTriangle
            case T_SmallTriangle: {
                minAngle = 30;
                // Equilateral triangle with side 2·s and height s·√3. At a scale of 1, bigSide is
                // 66, so s = 33 and s2 ≈ 57.16.
                float s = (float) (bigSide / 2.0);
                float s2 = (float) Math.sqrt(3 * s * s); // = s*sqrt(3)

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(s, s2);
            }
            break;

            // T_BigTriangle
            case T_BigTriangle: {
                minAngle = 30;
                // Twice the size of T_SmallTriangle, with side 2·bigSide.
                float s = (float) (bigSide);
                float s2 = (float) Math.sqrt(3 * s * s); // = s*sqrt(3)

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(s, s2);
            }
            break;

            // T_Losange
            case T_Losange: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                // Two small equilateral triangles placed edge to edge form a rhombus with 60° and
                // 120° angles.
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(s, s2);
                vertexes[3] = new PointF(2 * s, 0);
            }
            break;

            // T_BigLosange
            case T_BigLosange: {
                minAngle = 30;
                float s = (float) (bigSide);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(s, s2);
                vertexes[3] = new PointF(2 * s, 0);
            }
            break;

            // T_Trapeze
            case T_Trapeze: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                // Three small equilateral triangles in a row, with a bottom edge 4·s long and a
                // top edge 2·s long.
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[4];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(3 * s, s2);
                vertexes[3] = new PointF(2 * s, 0);
            }
            break;

            // Hexagon
            case T_Hexagon: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                // Six small triangles around the centre (s, s2) form a regular hexagon of side
                // 2·s.
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[6];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(0, 2 * s2);
                vertexes[3] = new PointF(2 * s, 2 * s2);
                vertexes[4] = new PointF(3 * s, s2);
                vertexes[5] = new PointF(2 * s, 0);
            }
            break;

            case T_Hexagon1: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[7];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(0, 2 * s2);
                vertexes[3] = new PointF(2 * s, 2 * s2);
                vertexes[4] = new PointF(3 * s, s2);
                vertexes[5] = new PointF(2 * s, 0);
                // The seventh corner is the hexagon's centre. The outline goes v4 → v5 → centre →
                // v0, so one of the six triangles is left out and five remain.
                vertexes[6] = new PointF(s, s2);
            }
            break;

            case T_Hexagon2: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[6];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2);
                vertexes[2] = new PointF(0, 2 * s2);
                vertexes[3] = new PointF(2 * s, 2 * s2);
                vertexes[4] = new PointF(3 * s, s2);
                // The corner (2s, 0) is missing and the last corner is the centre, so the outline
                // v4 → centre → v0 leaves two triangles out and four remain.
                vertexes[5] = new PointF(s, s2);
            }
            break;

            // T_Rectangle
            case T_Rectangle: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(0, 2 * s);
                // A right triangle with legs 2·s and 2·s·√3, so its other two angles are 30° and
                // 60°.
                vertexes[2] = new PointF(2 * s2, 2 * s);
            }
            break;

            // T_HalfRectangle
            case T_HalfRectangle: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                // An isosceles triangle with a base of 2·s2 and an apex s above it, which gives a
                // 120° angle at the apex.
                vertexes[1] = new PointF(s2, s);
                vertexes[2] = new PointF(2 * s2, 0);
            }
            break;

            // T_HalfBigRectangle
            case T_HalfBigRectangle: {
                minAngle = 30;
                float s = (float) (bigSide);
                float s2 = (float) Math.sqrt(3 * s * s);

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(s2, s);
                vertexes[2] = new PointF(2 * s2, 0);
            }
            break;

            // Slices

            case T_RoundBig: {
                minAngle = 30;
                float s = (float) (bigSide);
                float s2 = 3 * s / 2.0f;

                vertexes = new PointF[2];
                // The two corners are symmetric about the origin, so centering leaves them where
                // they are. Snapping uses only these two ends of the flat edge.
                vertexes[0] = new PointF(-s2, 0);
                vertexes[1] = new PointF(s2, 0);

                centerVertexes();

                computePath();
                PointF[] v = vertexes;
                float s2_ = (float) (Math.sqrt(3.0) * s);
                // The circle has radius s2_ = √3·s and its centre is at (0, -s2_/2). Its point at
                // 30° is (√3·s·cos30°, -s2_/2 + s2_/2) = (1.5·s, 0) = v1 and its point at 150° is
                // v0, so the 120° sweep forms a round segment under the chord.
                RectF oval = new RectF(-s2_, -3 * s2_ / 2.0f, s2_, s2_ / 2.0f);

                _path = new Path();
                _path.moveTo(v[1].x, v[1].y);
                _path.arcTo(oval, 30, 120);
                _path.lineTo(v[0].x, v[0].y);
                _path.close();

            }
            break;

            case T_RoundTriangle: {
                canFlip = true;
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2_ = (float) Math.sqrt(3 * s * s);
                // The corners are (0,0), (s, s·√3) and (2·bigSide, 0). Corner 1 sits on top of a
                // small equilateral triangle and corner 2 is 4·s along the base.
                float s2 = (float) (2 * bigSide);

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(s, s2_);
                vertexes[2] = new PointF(s2, 0);

                centerVertexes();

                computePath();
                PointF[] v = vertexes;
                float s2_2 = (float) (Math.sqrt(3.0) * bigSide);
                // The circle has radius R = √3·bigSide and its centre sits R above v1. At 90° it
                // reaches v1. At 30° it reaches v1 + (3·s, −√3·s), which is v2 (since v2 − v1 =
                // (4s − s, −s√3)). So the 60° arc replaces the edge from v2 to v1.
                RectF oval = new RectF(v[1].x-s2_2, v[1].y-2.0f*s2_2, v[1].x+s2_2, v[1].y);

                _path = new Path();
                _path.moveTo(v[2].x, v[2].y);
                _path.arcTo(oval, 30, 60);
                _path.lineTo(v[1].x, v[1].y);
                _path.lineTo(v[0].x, v[0].y);
                _path.close();
            }
            break;

            case T_RoundSmall: {
                minAngle = 30;
                float s = (float) (bigSide / 2.0);
                float s2_ = (float) Math.sqrt(3 * s * s);
                float s2 = (float) (1 * bigSide);

                vertexes = new PointF[3];
                vertexes[0] = new PointF(0, 0);
                vertexes[1] = new PointF(-s, s2_);
                // Corner 1 is mirrored to (-s, s·√3) and corner 2 is at bigSide = 2·s. The offset
                // v2 − v1 is again (3·s, −√3·s), so the same circle passes through both corners.
                vertexes[2] = new PointF(s2, 0);

                centerVertexes();

                computePath();
                PointF[] v = vertexes;
                float s2_2 = (float) (Math.sqrt(3.0) * bigSide);
                RectF oval = new RectF(v[1].x-s2_2, v[1].y-2.0f*s2_2, v[1].x+s2_2, v[1].y);

                _path = new Path();
                _path.moveTo(v[2].x, v[2].y);
                _path.arcTo(oval, 30, 60);
                _path.lineTo(v[1].x, v[1].y);
                _path.lineTo(v[0].x, v[0].y);
                _path.close();
            }
            break;

            default: {
                throw new RuntimeException("TODO");
            }
        }

        // Curved kinds have already built _path by this point. Kinds that are only polygons get
        // centred here and then joined corner to corner.
        if (_path == null) {
            centerVertexes();
            computePath();
        }

        // flip() runs with update on, so it also sets the level's moving flags and snaps the
        // targets, which means level must be non-null whenever a flipped piece is built.
        if (_flip && canFlip) {
            this.flip();
        }
    }

    public void flip() {
        flip(true);
    }

    /**
     * Mirrors the local corners and outline across the y axis and negates rotation. Because
     * rotate(−θ)·mirror = mirror·rotate(θ), the piece on screen is mirrored about the vertical
     * line through its center instead of jumping to another angle.
     */
    public void flip(boolean update) {

        flipped = !flipped;

        Matrix m = new Matrix();
        m.reset();
        m.setScale(-1.0F, 1.0F);

        rotation = -rotation;

        // Matrix.mapPoints works on a flat x,y array. The mirrored values are written back into
        // the same PointF objects, so any code holding the local corners sees the change.
        float[] pts = new float[vertexes.length * 2];
        for (int i = 0; i < vertexes.length; i++) {
            pts[2 * i] = vertexes[i].x;
            pts[2 * i + 1] = vertexes[i].y;
        }

        m.mapPoints(pts);

        for (int i = 0; i < vertexes.length; i++) {
            vertexes[i].set(pts[2 * i], pts[2 * i + 1]);
        }

        // _path is transformed in place as well, so curved outlines, which cannot be rebuilt from
        // vertexes, stay in line with the corners.
        _path.transform(m);

        // With update on, the piece counts as moving, its target angle is re-rounded from the
        // negated rotation, and its target position is snapped again.
        if (update) {
            level.moving = true;
            level.realMoving = true;
            this.resetAngle();
            this.resetPosition();
        }
    }

    /**
     * Returns new points and leaves vertexes unchanged. Example: the local corner (10, 0) with
     * targetRotation 90 becomes (0, 10), and with targetCenter (100, 100) it ends up at (100,
     * 110).
     */
    public PointF[] getTargetVertexes() {
        float[] points = new float[vertexes.length * 2];
        for (int i = 0; i < vertexes.length; i++) {
            PointF p = vertexes[i];
            points[2 * i] = p.x;
            points[2 * i + 1] = p.y;
        }
        Matrix m = new Matrix();
        m.preRotate(targetRotation);
        m.postTranslate(targetCenter.x, targetCenter.y);
        m.mapPoints(points);

        PointF[] vs = new PointF[vertexes.length];
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new PointF(points[2 * i], points[2 * i + 1]);
        }
        return vs;
    }

    /**
     * Same mapping as getTargetVertexes, but it uses the pose currently shown instead of the
     * target pose.
     */
    public PointF[] getVertexes() {
        float[] points = new float[vertexes.length * 2];
        for (int i = 0; i < vertexes.length; i++) {
            PointF p = vertexes[i];
            points[2 * i] = p.x;
            points[2 * i + 1] = p.y;
        }
        Matrix m = new Matrix();
        m.preRotate(rotation);
        m.postTranslate(center.x, center.y);
        m.mapPoints(points);

        PointF[] vs = new PointF[vertexes.length];
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new PointF(points[2 * i], points[2 * i + 1]);
        }
        return vs;
    }

    /**
     * Subtracts the plain mean of the corners, not the area centroid, so this mean becomes the
     * pivot for rotation and for the center field. For SmallTriangle the mean is (−s/3, −s/3), and
     * each corner moves by (s/3, s/3).
     */
    private void centerVertexes() {
        float x = 0, y = 0;
        for (PointF p : vertexes) {
            x = x + p.x;
            y = y + p.y;
        }
        x = x / vertexes.length;
        y = y / vertexes.length;
        for (PointF p : vertexes) {
            p.set(p.x - x, p.y - y);
        }
    }

    /**
     * Needs at least one corner. Joins the corners in array order, so the order of the vertexes
     * array decides the outline.
     */
    private void computePath() {
        Path path = new Path();
        PointF[] vs = vertexes;
        PointF p = vs[0];
        path.moveTo(p.x, p.y);
        for (int i = 1; i < vs.length; i++) {
            p = vs[i];
            path.lineTo(p.x, p.y);
        }
        p = vs[0];
        path.lineTo(p.x, p.y);
        path.close();
        _path = path;
    }

    /**
     * Rebuilds the path from a copy of _path only when the cache is empty. After rotation or
     * center changes, the caller has to set cachedPath to null first, as onAction and resetAngle
     * do.
     */
    public Path getPath() {
        Path path;
        if (cachedPath != null) {
            path = cachedPath;
        } else {
            path = new Path(_path);

            Matrix m = new Matrix();
            m.reset();
            m.preRotate(rotation);
            path.transform(m);

            path.offset(center.x, center.y);
            cachedPath = path;
        }
        return path;
    }

    public Path getLargerPath() {
        return getLargerPath(1);
    }
    /**
     * Stays in local coordinates, unlike getLargerPath. It adds eight copies of the outline moved
     * by k along each axis and diagonal, then switches the whole path to the even-odd fill rule.
     */
    public Path _getLargerPath(int k) {
        Path p = new Path(_path);

        p.addPath(_path, -k, -k);
        p.addPath(_path, 0, -k);
        p.addPath(_path, -k, 0);
        p.addPath(_path, k, k);
        p.addPath(_path, 0, k);
        p.addPath(_path, k, 0);
        p.addPath(_path, k, -k);
        p.addPath(_path, -k, k);

        p.setFillType(Path.FillType.EVEN_ODD);

        return p;
    }

    /**
     * Grows the outline by roughly k and places it on screen. For each corner it adds two copies
     * of the outline and a disc of radius 2·k around the corner to a region. The result is not
     * cached.
     */
    public Path getLargerPath(int k) {

        Region out = Utils.pathToRegion(_path);

        int len = vertexes.length;

        Matrix matrix = new Matrix();
        for (int i=0; i<len; i++) {
            PointF v0 = vertexes[(i+len-1) % len];
            PointF v1 = vertexes[i];
            PointF v2 = vertexes[(i+1) % len];
            // v3 is the midpoint of the two neighbouring corners. The angle of the line from v1
            // toward v3, taken from Utils.degree, sets the direction in which the copies are
            // moved.
            PointF v3 = new PointF((v2.x+v0.x)/2, (v2.y+v0.y)/2);

            float dx = v3.x - v1.x;
            float dy = v3.y - v1.y;
            float angle = Utils.degree(dx, dy);

            matrix.reset();
            // Rotating about v3, shifting by ±k along y and rotating back amounts to shifting the
            // whole outline by k in both directions along a line set by that angle.
            matrix.setRotate(angle, v3.x, v3.y);
            Path _p = new Path();
            _path.transform(matrix, _p);
            Path _p2 = new Path(_p);
            _p.offset(0, k);
            _p2.offset(0, -k);

            Matrix matrix2 = new Matrix();
            matrix2.reset();
            matrix2.setRotate(-angle, v3.x, v3.y);
            _p.transform(matrix2);
            _p2.transform(matrix2);

            Region r = Utils.pathToRegion(_p);
            out.op(r, Region.Op.UNION);

            Region _r = Utils.pathToRegion(_p2);
            out.op(_r, Region.Op.UNION);

            Path circle = new Path();
            // The disc has radius 2·k, twice the shift, and it fills the corners that the shifted
            // copies leave uncovered.
            circle.addCircle(v1.x, v1.y, k*2, Path.Direction.CW);
            circle.close();
            Region rc = Utils.pathToRegion(circle);
            out.op(rc, Region.Op.UNION);
        }

        Path p = new Path();
        out.getBoundaryPath(p);

        // The grown outline is built in local coordinates, so it goes through the same
        // rotate-then-offset steps as getPath.
        Matrix m = new Matrix();
        m.reset();
        m.preRotate(rotation);
        p.transform(m);
        p.offset(center.x, center.y);

        return p;
    }

    /**
     * Shrinks the outline: at each corner the region is moved one step both ways along a direction
     * and intersected with itself, which keeps only the pixels that stay inside after both moves.
     */
    public Path getSmallerPath() {
        int k = 1;

        Path p = new Path(_path);
        Region r = Utils.pathToRegion(p);

        Region out = new Region(r);

        int len = vertexes.length;
        for (int i=0; i<len; i++) {
            PointF v0 = vertexes[(i+len-1) % len];
            PointF v1 = vertexes[i];
            PointF v2 = vertexes[(i+1) % len];

            float dx = v2.x - v1.x;
            float dy = v2.y - v1.y;
            // v3 − v1 works out to (v0 − v1) + (v2 − v1), the sum of the two edge vectors leaving
            // v1. For the square corner (−s, −s), with neighbours (s, −s) and (−s, s), the sum is
            // (2s, 2s).
            PointF v3 = new PointF(v0.x+dx, v0.y+dy);

            dx = v3.x - v1.x;
            dy = v3.y - v1.y;

            // Dividing by length/k scales the direction to length k = 1. For (2s, 2s) that is
            // about (0.71, 0.71), and the int casts below truncate each part before
            // Region.translate.
            float lenD = (float)(Math.sqrt(dx*dx + dy*dy) / k);
            dx = dx / lenD;
            dy = dy / lenD;

            Region _r = new Region(r);
            _r.translate((int)dx, (int)dy);
            out.op(_r, Region.Op.INTERSECT);

            Region _r1 = new Region(r);
            _r1.translate((int)-dx, (int)-dy);
            out.op(_r1, Region.Op.INTERSECT);
        }

        // As in getLargerPath, the region is in local space and is placed on screen only after the
        // loop.
        Path p1 = new Path();
        out.getBoundaryPath(p1);

        Matrix m = new Matrix();
        m.reset();
        m.preRotate(rotation);
        p1.transform(m);
        p1.offset(center.x, center.y);

        return p1;
    }

    public Region getSmallerRegion() {
        return Utils.pathToRegion(getSmallerPath());
    }


    /**
     * Previews where the piece would come to rest: its rotation rounded to minAngle and its
     * snapped position. computePosition starts from targetCenter and targetRotation, and when
     * nothing is close enough the shadow stays at the current center.
     */
    public Path getShadow() {
        Path path = new Path(_path);

        Matrix m = new Matrix();
        int angle = this.computeAngle();
        m.preRotate(angle);
        path.transform(m);

        PointF pc = this.computePosition();
        if (pc == null) {
            pc = this.center;
        }
        path.offset(pc.x, pc.y);
        return path;
    }

    /**
     * The region is clipped to the buffer rectangle, so any part of the piece off screen drops out
     * of region comparisons such as the overlap tests in onRender.
     */
    public Region getRegion() {
        Region r = new Region();
        Path p = this.getPath();
        Region clip = new Region(0, 0, Game.getBufferWidth(), Game.getBufferHeight());
        r.setPath(p, clip);
        return r;
    }

    /**
     * Classifies a touch only by its distance from center. At a scale of 1, a touch 50 away means
     * MOVE, 100 means ROTATE and 130 means NONE.
     */
    public Level.Action action(int x, int y) {
        float dx = center.x - x;
        float dy = center.y - y;
        float d2 = dx * dx + dy * dy;
        float ir2 = (float) (innerRadius * innerRadius);
        float or2 = (float) (outerRadius * outerRadius);
        return d2 < ir2 ? Level.Action.MOVE : (d2 < or2 ? Level.Action.ROTATE : Level.Action.NONE);
    }

    /**
     * Checks the outer rotate ring only and counts a touch exactly on it as inside.
     */
    public boolean contains(int x, int y) {
        float dx = center.x - x;
        float dy = center.y - y;
        float d2 = dx * dx + dy * dy;
        float r2 = (float) (outerRadius * outerRadius);
        return d2 <= r2;
    }

    /**
     * Returns the squared distance, with no square root, so it is only suitable for comparing
     * against other squared values or for ordering.
     */
    public float distanceWith(int x, int y) {
        float dx = center.x - x;
        float dy = center.y - y;
        return dx * dx + dy * dy;
    }

    @Override
    public void onAction() {
        // The rotation is eased either way; a diff below 2 either way jumps straight to the
        // target. Example from 0 to 90: 45, 67, 78, 84, 87, 88, 89, then 90, since
        // the int cast truncates each midpoint.
        int diff = targetRotation - rotation;
        if (Math.abs(diff) < 2) {
            rotation = targetRotation;
        } else {
            if (this != level.selected) {
                level.moving = true;
            }
            level.realMoving = true;
            rotation = (int) ((targetRotation + rotation) / 2.0f);
        }

        // The position is eased the same way: each call halves the gap until it is under 1, then
        // snaps. Going from 0 to 100 on x, the gaps are 100, 50, 25, 12.5, 6.25, 3.125, 1.5625 and
        // 0.78, and the last one snaps.
        PointF dir = new PointF(targetCenter.x - center.x, targetCenter.y - center.y);
        float dist = PointF.length(dir.x, dir.y);
        if (dist < 1.0f) {
            center.set(targetCenter);
        } else if (dist > 0.0f) {
            // level.moving is not set for the selected piece, but level.realMoving is set for
            // every piece that is still moving.
            if (this != level.selected) {
                level.moving = true;
            }
            level.realMoving = true;
            float x = (center.x + targetCenter.x) / 2.0f;
            float y = (center.y + targetCenter.y) / 2.0f;
            center.set(x, y);
        }

        // Cleared on every call because rotation or center may have changed, so the next getPath
        // rebuilds the outline.
        cachedPath = null;
    }

    public int withAlpha(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Keeps the RGB parts and sets alpha to 150 out of 255. For example, 0xFF60E732 becomes
        // 0x9660E732.
        return Color.argb(150, r, g, b);
    }

    @Override
    public void onRender() {

        // The paint is created lazily and only once. Later calls just switch its style between
        // fill and stroke.
        if (paint == null) {
            paint = new Paint();
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(3.0f);
        }

        paint.setStyle(Paint.Style.FILL);

        Path path = this.getPath();

        Game.mCanvas.save();
        // The first save pairs with the last restore, so all three textures are clipped to this
        // piece's outline.
        Game.mCanvas.clipPath(path);

        Bitmap bitmap = background;
        int w = bitmap.getWidth() / 2;
        int h = bitmap.getHeight() / 2;

        Matrix m = new Matrix();
        m.reset();
        // Moves the bitmap's middle to the origin, turns it with the piece and places it at
        // center, so the texture rotates together with the piece.
        m.preTranslate(-w, -h);
        m.postRotate(rotation);
        m.postTranslate(center.x, center.y);

        Game.drawBitmap(bitmap, m, paint);

        // part outside the target is drawn with the blue texture
        Region outRegion = this.getRegion();
        // Requires level.target to be non-null. Removing the target's region leaves only the parts
        // of the piece that lie outside the target.
        outRegion.op(level.target.region, Region.Op.DIFFERENCE);
        Path outPath = outRegion.getBoundaryPath();

        // The second save nests inside the outline clip. The matching restore takes off only the
        // blue clip before the red pass.
        Game.mCanvas.save();
        Game.mCanvas.clipPath(outPath);

        bitmap = blueBackground;
        Game.drawBitmap(bitmap, m, paint);

        Game.mCanvas.restore();


        // part overlapping earlier shapes is drawn with the red texture
        outRegion = this.getRegion();
        // Only pieces listed before this one in level.shapes are subtracted, so each overlap turns
        // red on the later piece of the pair.
        for (Shape s : level.shapes) {
            if (s == this) {
                break;
            }
            outRegion.op(s.getRegion(), Region.Op.DIFFERENCE);
        }
	    // REVERSE_DIFFERENCE computes (this region) minus (this region with earlier pieces
	    // removed), which leaves exactly the parts that overlap earlier pieces.
	    outRegion.op(this.getRegion(), Region.Op.REVERSE_DIFFERENCE);
        outPath = outRegion.getBoundaryPath();

        Game.mCanvas.clipPath(outPath);

	    bitmap = redBackground;
        Game.drawBitmap(bitmap, m, paint);

        Game.mCanvas.restore();

        // The outline is stroked last, after the restore, so the black border is drawn in full
        // over all three textures.
        paint.setStyle(Paint.Style.STROKE);
        Game.mCanvas.drawPath(path, paint);

        if (this == level.selected) {
            // The arrows bitmap is drawn only for the selected piece, at the current center and
            // rotation.
            Game.drawBitmap(arrows, (int) center.x, (int) center.y, rotation, paint);
        }
    }
    
    /**
     * Writes a constructor call with the current center, rotation and flip state. It prints the
     * stored colour, which is always the fixed green.
     */
    @Override
    public String toString() {
    	String s = "new Shape(";
    	s += "level, ";
    	s += color+", ";
    	s += center.x+", ";
    	s += center.y+", ";
    	s += rotation+", ";
    	s += flipped+", ";
    	s += "Shape.Kind."+_kind;
    	s += ")";
    	return s;
    }

    /**
     * Uses the default growth of 1 unit. The region comes from the screen-placed path returned by
     * getLargerPath.
     */
    public Region getLargerRegion() {
        return Utils.pathToRegion(getLargerPath());
    }

    public Region getLargerRegion(int k) {
        return Utils.pathToRegion(getLargerPath(k));
    }

}
