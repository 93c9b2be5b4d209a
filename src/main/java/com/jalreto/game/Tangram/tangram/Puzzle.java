/*
 * Builds the target silhouette from a layout of pieces and centres it in the play area above the
 * flip button. The constructor shifts the given path and vertices in place, and shifts the piece
 * outline paths it gets from each Shape. It precomputes the union outline as a region and a path,
 * plus a shadow path covering everything outside the silhouette. onRender draws the piece
 * outlines, then the background bitmap clipped to the silhouette, then a blurred edge shadow.
 */
package com.jalreto.game.Tangram.tangram;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Puzzle extends GameObject {

	@Override
	public void onAction() {
	}

	public static final Bitmap background = Image.load(3, Game.getBufferWidth(), Game.getBufferHeight());
	public float xDec;
	public float yDec;

	PointF[] vertexes;
	Path[] myShapes;
	Path solution;
	public Region region;
	public Path path;
	Paint paint;

	public Puzzle(Shape[] _myShapes, PointF[] _vertexes, Path _path) {
		myShapes = new Path[_myShapes.length];
		for (int i = 0; i < myShapes.length; i++)
			myShapes[i] = _myShapes[i].getPath();

		RectF bounds = new RectF();
		_path.computeBounds(bounds, true);

		// For example, with bufferWidth 480, a bounds width of 200 and left 30, xDec = 140 - 30 =
		// 110, so the silhouette spans 140 to 340.
		xDec = (HUD.bufferWidth - bounds.width()) / 2 - bounds.left;
		yDec = HUD.marginTop + (HUD.bufferHeight - bounds.height() - GamePlay.flipOff.getHeight()) / 2 - bounds.top;

		// Moves the caller's PointF objects themselves, so they end up in screen coordinates.
		for (int i = 0; i < _vertexes.length; i++) {
			PointF p = _vertexes[i];
			p.set(p.x + xDec, p.y + yDec);
		}

		_path.offset(xDec, yDec);

		for (Path p : myShapes) {
			p.offset(xDec, yDec);
		}

		vertexes = _vertexes;
		solution = _path;

		RectF sb = new RectF();
		_path.computeBounds(sb, true);

		// Clipping to the solution's own bounds loses nothing, and the boundary path becomes the
		// single union outline.
		Region clip = new Region((int) sb.left, (int) sb.top, (int) sb.right, (int) sb.bottom);
		region = new Region();
		region.setPath(_path, clip);
		path = region.getBoundaryPath();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(7);
		paint.setColor(Color.BLACK);

		w = Game.getBufferWidth() * 2;
		h = Game.getBufferHeight() * 2;
		

		
		// The rectangle spans twice the buffer each way. Removing the silhouette leaves its
		// outside, and the OUTER blur of that shape falls inside the silhouette's edge.
		r1 = new Region(-w, -h, w, h);
		r2 = new Region();
		r2.setPath(path, r1);
		r1.op(r2, Region.Op.DIFFERENCE);
		shadowPath = r1.getBoundaryPath();

		shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setMaskFilter(new BlurMaskFilter(7f, BlurMaskFilter.Blur.OUTER));
	}
	int w, h;
	Region r1, r2;
	Path shadowPath;
	Paint shadowPaint;

	@Override
	public void onRender() {

		for (Path p : myShapes) {
			Game.mCanvas.drawPath(p, paint);
		}
		
		
		Game.mCanvas.save();
		Game.mCanvas.clipPath(path);
		Game.drawBitmap(background, 20, 20);
		Game.mCanvas.restore();
		
		Game.mCanvas.drawPath(shadowPath, shadowPaint);
	}
}
