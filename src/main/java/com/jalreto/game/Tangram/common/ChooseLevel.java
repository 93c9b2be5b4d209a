/*
 * Scrollable level picker for challenge mode: packs sit side by side as columns one levelWidth
 * wide, each a vertical list of 100 level rows with its own scroll offset. onAction turns touch
 * input into a drag locked to one axis, flings vertical lists with decaying velocity, snaps
 * sideways to the nearest pack, and treats a tap without a drag as a level pick that PackManager
 * accepts or refuses. onRender draws the visible rows of the current and neighbouring packs
 * through a translated, clipped canvas, then the header, stars, shading and arrows. Layout sizes
 * and bitmaps are static, computed once from the buffer width.
 */
package com.jalreto.game.Tangram.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.ui.Font;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

/**
 * Choix du niveau
 */
public class ChooseLevel extends MyGameStage
{
	private static int marginTop;
	private static int margin;
	private static int levelWidth;
	private static int levelHeight;
	private static int insideMargin;

	private static Bitmap headerBackground;
	private static Bitmap levelDONE;
	private static Bitmap levelTODO;
	private static Bitmap levelLOCKED;
	private static Bitmap star;
	private static Bitmap starNOT;

	private static int levelSize;
	private static int scoreSize;

	private static Bitmap arrowLeftOFF;
	private static Bitmap arrowLeftON;
	private static Bitmap arrowRightOFF;
	private static Bitmap arrowRightON;

	Paint paint;

	Button goLeft;
	Button goRight;

	boolean ready;

	/**
	 * Runs once at class load, so every size depends on the buffer width at that moment and is
	 * shared by all instances.
	 */
	static
	{
		int w = Game.getBufferWidth();

		marginTop = App.scaleInt(100);
		margin = App.scaleInt(30);
		levelWidth = w - margin * 2;
		levelHeight = App.scaleInt(80);
		insideMargin = App.scaleInt(5);

		headerBackground = Image.load(26, w, marginTop);

		// Row icons are square, filling the row height minus one inner margin at the top and one
		// at the bottom.
		int levelBMPSize = levelHeight - insideMargin * 2;
		levelDONE = Image.load(27, levelBMPSize, levelBMPSize);
		levelTODO = Image.load(29, levelBMPSize, levelBMPSize);
		levelLOCKED = Image.load(28, levelBMPSize, levelBMPSize);

		int starSize = App.scaleInt(35);
		star = Image.load(11, starSize, starSize);
		starNOT = Image.load(12, starSize, starSize);

		{
			String s = Game.getResString(R.string.res_level) + " 100";
			// Room for the level label: the row width minus the icon, three inner margins and
			// three stars each padded by two inner margins; the font is fitted to the widest
			// label, level 100.
			int width = levelWidth - levelBMPSize - insideMargin * 3 - (insideMargin * 2 + starSize) * 3;
			int height = levelHeight / 3;

			levelSize = App.scaleInt(Font.size(Font.secondary, 50, s, width, height));

			s = Game.getResString(R.string.res_score) + " 9999";
			// Score and time share the line below, each getting half of the width beside the icon;
			// the smaller of the two fitted sizes is kept so both labels use one size.
			width = (levelWidth - levelBMPSize - insideMargin * 3) / 2;
			height = levelHeight / 3;

			scoreSize = Font.size(Font.secondary, 30, s, width, height);
			s = Game.getResString(R.string.res_time) + " 99:99";
			scoreSize = Math.min(scoreSize, Font.size(Font.secondary, 30, s, width, height));

			scoreSize = App.scaleInt(scoreSize);
		}

		{
			// Arrows are half the header height tall, with their width following the bitmap's
			// aspect.
			int arrowBMPSize = marginTop / 2;
			arrowLeftOFF = Image.loadWithHeight(16, arrowBMPSize);
			arrowLeftON = Image.loadWithHeight(17, arrowBMPSize);
			arrowRightOFF = Image.loadWithHeight(18, arrowBMPSize);
			arrowRightON = Image.loadWithHeight(19, arrowBMPSize);
		}
	}

	public static Bitmap star()
	{
		return star;
	}

	@Override
	public void onEnter()
	{
		ready = false;
		super.onEnter();

		App.background.setInGame();

		Game.showBanner();

		// The velocity tracker is static and obtained only once, then reused on every later entry.
		if (_tracker == null)
			_tracker = VelocityTracker.obtain();
		goLeft = arrowButton(arrowLeftOFF, arrowLeftON);
		goLeft.setX(insideMargin);
		goRight = arrowButton(arrowRightOFF, arrowRightON);
		goRight.setX(Game.getBufferWidth() - insideMargin - goRight.getW());

		// Clamped so a saved pack index beyond the pack count still lands on the last column;
		// scrollX starts exactly on that column.
		currentWorld = Math.min(modPreferences.currentPack, scrollY.length - 1);
		scrollX = currentWorld * levelWidth;

		{
			// Scrolls so the current level shows as the fourth visible row: with levelHeight 80
			// and currentLevel 10, s = 80 * 7 = 560, while levels 0 to 2 give a negative value
			// that is clamped to 0.
			int s = levelHeight * (modPreferences.currentLevel - 3);
			s = Math.max(0, s);
			s = Math.min(levelHeight * 100, s);
			scrollY[currentWorld] = s;
		}

		selectedLevel = -1;
		ready = true;
	}

	private Button arrowButton(Bitmap off, Bitmap on)
	{
		Button b = new Button();
		b.setSound(App.selectSound);
		b.setBackgrounds(off, on, on, null);
		b.setNinePatch(false);
		b.setH(off.getHeight());
		b.setW(off.getWidth());
		// Places the arrow a third of the way down the free space in the header.
		b.setY((marginTop - b.getH()) / 3);
		return b;
	}

	void layoutOnAction()
	{
		goLeft.onAction();
		goRight.onAction();
	}

	private int touchX;
	private int touchY;
	/**
	 * One vertical offset per pack, so each column keeps its scroll position while the user swipes
	 * between packs.
	 */
	float[] scrollY = new float[PackManager.nbPacks];
	int currentWorld = 0;
	int selectedLevel = -1;
	private float scrollX = 0;
	private static float _ly;
	private static float _velocity;
	private static VelocityTracker _tracker;
	private boolean movingH = false;
	private boolean movingV = false;

	@Override
	public void onAction()
	{
		super.onAction();

		if (ready)
		{
			layoutOnAction();

			// Arrow clicks only move scrollX by one column; the snapping step further down
			// animates the view there.
			if (goLeft.onClick)
			{
				if (currentWorld > 0)
				{
					currentWorld--;
					scrollX -= levelWidth;
				}
			}
			if (goRight.onClick)
			{
				if (currentWorld + 1 < scrollY.length)
				{
					currentWorld++;
					scrollX += levelWidth;
				}
			}

			// The down position is the origin both for locking the direction and for the
			// horizontal drag offset.
			if (TouchScreen.eventDown)
			{
				touchX = TouchScreen.x;
				touchY = TouchScreen.y;
			}
			else if (TouchScreen.eventMoving && (!movingH) && (!movingV))
			{
				// The first move more than 10 pixels from the origin locks the gesture to its
				// dominant axis until release; dx 15 and dy 4 make it horizontal.
				int freedom = 10;
				int dx = Math.abs(TouchScreen.x - touchX);
				int dy = Math.abs(TouchScreen.y - touchY);

				if (dx > freedom && dx > dy)
					movingH = true;
				else if (dy > freedom && dy > dx)
					movingV = true;
			}
			if (!movingH || movingV)
			{
				// On release the tracked y velocity becomes the fling speed, negated so a finger
				// moving up raises scrollY and shows later levels.
				if (TouchScreen.eventUp) // Fling
				{
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					_tracker.computeCurrentVelocity(100);
					_velocity = -_tracker.getYVelocity();
				}
				else if (TouchScreen.eventDown)
				{
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					_ly = TouchScreen.y;
					_velocity = 0;
				}
				else if (TouchScreen.eventMoving)
				{
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					// While dragging, the list follows the finger by the distance moved since the
					// previous event.
					scrollY[currentWorld] += _ly - TouchScreen.y;
					_ly = TouchScreen.y;
				}
			}

			scrollY[currentWorld] += _velocity;
			if (_velocity != 0)
			{
				// The fling loses a fifth each frame, 10 then 8 then 6.4, and stops once below 1.
				_velocity *= 0.8f;
				if (Math.abs(_velocity) < 1f)
					_velocity = 0;
			}

			// Keeps the offset between the top of the list and 94 rows down.
			scrollY[currentWorld] = Math.max(0, scrollY[currentWorld]);
			scrollY[currentWorld] = Math.min(scrollY[currentWorld], levelHeight * 94);

			if (movingH)
			{

				// A horizontal drag shifts the view from the current column by the finger
				// distance, capped at levelWidth minus margin either way, then kept within the
				// first and last columns.
				int dec = touchX - TouchScreen.x;
				int len = (levelWidth - margin);
				if (dec > len) dec = len;
				else if (dec < -len) dec = -len;
				scrollX = currentWorld * levelWidth + dec;
				scrollX = Math.max(0, scrollX);
				scrollX = Math.min(levelWidth * (scrollY.length - 1), scrollX);
			}
			else
			{
				// Without a horizontal drag, a view more than half a column off switches to the
				// neighbour, then eases toward it by a third of the gap per frame: from 300 toward
				// 0 it goes 200, then about 133.
				int idealX = currentWorld * levelWidth;
				int len = levelWidth / 2;
				if (scrollX < idealX - len)
					currentWorld--;
				else if (scrollX > idealX + len)
					currentWorld++;
				currentWorld = Math.max(0, currentWorld);
				currentWorld = Math.min(scrollY.length - 1, currentWorld);

				idealX = currentWorld * levelWidth;
				scrollX = (scrollX * 2 + idealX) / 3f;
			}

			if (TouchScreen.eventUp)
			{
				if (!movingH && !movingV) // Could be a CLICK
				{
					if (TouchScreen.y > marginTop)
					{
						// Row under the tap: with marginTop 100, scrollY 160, levelHeight 80 and a
						// tap at y 300, (300 - 100 + 160) / 80 = 4.5, so index 4.
						selectedLevel = (int) ((TouchScreen.y - marginTop + scrollY[currentWorld]) / levelHeight);
						if (PackManager.setLevel(currentWorld, selectedLevel))
						{
							App.selectSound.play();
							setStage(App.Stage.InGame);
						}
						else
						{
							selectedLevel = -1;
							// A refused level clears the highlight and raises action 1, which
							// onCall shows as a short toast with the unlock rule.
							call(1);
						}
					}
				}
				// Every release ends the gesture, so the next touch can lock a new direction.
				movingH = false;
				movingV = false;
			}
		}
	}

	@Override
	public void onRender()
	{
		App.background.onRender();

		if (paint == null) paint = new Paint();

		// The bottom strip kept for the banner is 50 dp converted into buffer pixels by the
		// buffer-to-display height ratio; rows are clipped between the header and that strip.
		int bannerHeight = (int) (Game.dpi(50) * ((float) Game.getBufferHeight() / Game.getDisplayHeight()));
		Game.mCanvas.save();
		Game.mCanvas.clipRect(new Rect(0, marginTop, Game.getBufferWidth(), Game.getBufferHeight() - bannerHeight));

		Matrix matrix = new Matrix();
		// Only the current pack and its two neighbours are drawn, each with its own vertical
		// translation.
		for (int w = currentWorld - 1; w <= currentWorld + 1; w++)
			if (w >= 0 && w < scrollY.length)
			{
				matrix.setTranslate(-scrollX, -scrollY[w]);
				Game.mCanvas.setMatrix(matrix);

				// Eight rows from the first visible one fill the view, and the range stops at 100.
				int minLevel = (int) (scrollY[w] / levelHeight);
				int maxLevel = minLevel + 8;
				maxLevel = Math.min(100, maxLevel);
				for (int i = minLevel; i < maxLevel; i++)
				{
					renderLevel(i, w);
				}

			}
		matrix.setTranslate(-scrollX, 0);
		Game.mCanvas.setMatrix(matrix);
		renderScrollBar(50, currentWorld - 1);
		renderScrollBar(50, currentWorld);
		renderScrollBar(50, currentWorld + 1);
		Game.mCanvas.restore();

		Game.drawBitmap(headerBackground, 0, 0);

		Game.mCanvas.save();
		matrix.setTranslate(-scrollX, 0);
		Game.mCanvas.setMatrix(matrix);
		renderHeader(currentWorld - 1);
		renderHeader(currentWorld);
		renderHeader(currentWorld + 1);
		// /////////////////// OMBRES
		int maxAlpha = 75;
		int alpha;
		// Columns are shaded by their distance from scrollX, reaching about alpha 75 one column
		// away, so the centred pack stays nearly clear while its neighbours darken.
		int left = margin + (currentWorld - 1) * levelWidth;
		if (currentWorld - 1 >= 0)
		{
			alpha = (int) (maxAlpha * Math.abs(scrollX - left) / levelWidth);
			paint.setColor(Color.argb(alpha, 0, 0, 0));
			Game.drawRect(left, 0, levelWidth, Game.getBufferHeight(), paint);
		}
		left += levelWidth;
		alpha = (int) (maxAlpha * Math.abs(scrollX - left) / levelWidth);
		paint.setColor(Color.argb(alpha, 0, 0, 0));
		Game.drawRect(left, 0, levelWidth, Game.getBufferHeight(), paint);
		if (currentWorld + 1 < scrollY.length)
		{
			left += levelWidth;
			alpha = (int) (maxAlpha * Math.abs(scrollX - left) / levelWidth);
			paint.setColor(Color.argb(alpha, 0, 0, 0));
			Game.drawRect(left, 0, levelWidth, Game.getBufferHeight(), paint);
		}
		Game.mCanvas.restore();

		// The arrows are hidden at the first and last packs, where the matching move would be
		// ignored.
		if (currentWorld > 0) goLeft.onRender();
		if (currentWorld + 1 < scrollY.length) goRight.onRender();
	}

	void renderLevel(int i, int world)
	{
		if (world >= 0 && world < scrollY.length)
		{
			// Column 0 starts at x 0, and the first and last columns are one margin wider, so the
			// strip has no gap at its outer edges.
			int extraMargin = (world == 0) ? 0 : margin;
			int topX = extraMargin + levelWidth * world;
			int topY = marginTop + levelHeight * i;
			extraMargin = (world == 0 || world == scrollY.length - 1) ? margin : 0;
			int width = extraMargin + levelWidth;
			int height = levelHeight;
			int x = topX;
			int y = topY;

			// Levels before the saved progress show as done, the saved level as the one to play,
			// and anything after it, including later packs, as locked.
			Bitmap b = levelDONE;
			if (world == modPreferences.currentPack && i == modPreferences.currentLevel)
			{
				b = levelTODO;
			}
			if (world > modPreferences.currentPack || (world == modPreferences.currentPack && i > modPreferences.currentLevel))
			{
				b = levelLOCKED;
			}

			if (i == selectedLevel && world == currentWorld)
			{
				paint.setColor(Color.argb(100, 100, 255, 100));
				Game.drawRect(x, y, width, height, paint);
			}
			else if ((i + world) % 2 == 0)
			{
				paint.setColor(Color.argb(100, 255, 255, 255));
				Game.drawRect(x, y, width, height, paint);
			}

			x += insideMargin;
			y += insideMargin;

			Game.drawBitmap(b, x, y);

			x += b.getWidth() + insideMargin * 2;
			y += insideMargin;

			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(Font.secondary);
			paint.setTextSize(levelSize);

			String res_level = Game.getResString(R.string.res_level);
			String level_i = res_level + " " + (i + 1);
			Rect bounds = new Rect();
			paint.getTextBounds(level_i, 0, level_i.length(), bounds);

			// Sets the level label's baseline near the first third of the row, using its text
			// height.
			y += bounds.height() / 2 + levelHeight / 3 - insideMargin * 2;

			Game.drawText(level_i, x, y, paint);

			// Si on a un score, on l'affiche
			paint.setTextSize(scoreSize);
			long score = modPreferences.getScore(world, i);
			if (score > 0)
			{
				// Score and time go on the bottom line of the row, with the time right-aligned
				// near the row's right edge.
				y = marginTop + (i + 1) * levelHeight - insideMargin * 2;

				String res_score = Game.getResString(R.string.res_score);
				String score_s = res_score + " " + score;

				Game.drawText(score_s, x, y, paint);

				paint.setTextAlign(Paint.Align.RIGHT);
				x = topX + width - insideMargin * 4;
				String time = GameInfo.getTime(modPreferences.getTime(world, i));
				String res_time = Game.getResString(R.string.res_time);
				String time_t = res_time + " " + time;
				Game.drawText(time_t, x, y, paint);

				// Etoiles
				int nbStars = 0;
				if (score > 33) nbStars++;
				if (score > 66) nbStars++;
				if (score > 100) nbStars++;
				x = topX + width - insideMargin * 4;
				y = topY + insideMargin * 2;

				// Stars are drawn right to left with the empty ones first, so filled stars end up
				// on the left; for one star the drawing order is empty, empty, filled.
				for (int s = 0; s < 3; s++)
				{
					b = star;
					if (3 - s > nbStars) b = starNOT;

					x -= b.getWidth();
					Game.drawBitmap(b, x, y);
					x -= insideMargin * 2;
				}
			}
		}
	}

	void renderScrollBar(int height, int world)
	{
		if (world >= 0 && world < scrollY.length)
		{
			int totalHeight = levelHeight * 100;
			// The thumb's top moves from just under the header through the buffer height minus
			// twice the header as scrollY covers the full 100-row list.
			int y = (int) (insideMargin + marginTop + (Game.getBufferHeight() - marginTop * 2) * scrollY[world] / totalHeight);
			int x = margin + (world + 1) * levelWidth - insideMargin * 2;
			// The last column is a margin wider, so its bar moves out by that margin to stay at
			// the edge.
			if (world == scrollY.length - 1) x += margin;

			paint.setColor(Color.rgb(188, 142, 86));
			Game.drawRect(x, y, insideMargin, height, paint);

			paint.setColor(Color.rgb(73, 32, 9));
			paint.setStyle(Paint.Style.STROKE);
			Game.drawRect(x, y, insideMargin, height, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}

	void renderHeader(int w)
	{
		if (w >= 0 && w < scrollY.length)
		{
			paint.setTypeface(Font.main);
			paint.setTextSize(App.scaleInt(45));
			paint.setTextAlign(Paint.Align.CENTER);
			String res_world = Game.getResString(R.string.res_pack);
			String world_i = res_world + " " + (w + 1) + " / " + PackManager.nbPacks;

			Rect bounds = new Rect();
			paint.getTextBounds(world_i, 0, world_i.length(), bounds);

			int width = levelWidth;
			if (w == 0) width -= margin;
			if (w + 1 == scrollY.length) width += margin;
			// Headers are centred on each column's width, one margin narrower for the first column
			// and one wider for the last.
			int x = margin + levelWidth * w + width / 2;
			int y = bounds.height() + insideMargin;

			Game.drawText(world_i, x, y, paint);

			// Etoiles
			Bitmap b;
			int nbStars = modPreferences.getStars(w);

			// The pack's earned stars come first, spaced one star width plus two inner margins
			// apart around the title's x.
			for (int i = 0; i < 3; i++)
			{
				b = starNOT;
				if (i < nbStars) b = star;
				int y_ = marginTop - (int) (1.5 * b.getHeight());
				int x_ = x + (i - 1) * (insideMargin * 2 + b.getWidth());
				Game.drawBitmap(b, x_, y_);
			}

		}
	}

	@Override
	public void onBackButton()
	{
		App.selectSound.play();
		setStage(App.Stage.ChooseMode, true);
	}

	@Override
	public void onCall(int actionId)
	{
		Toast.makeText(Game.getContext(), Game.getResString(R.string.puzzle_level_unlock_rule), Toast.LENGTH_SHORT).show();
	}

}
