/*
 * Draws a resource string centered in the buffer in three layers: a blurred black shadow shifted
 * down and right, a colored fill, and a darker outline. The three paints are built once in the
 * constructor, and onRender draws them in that order.
 */
package com.jalreto.game.Tangram.ui;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Title extends GameObject {
	
    static final int colorShadow = 0xFF000000;
    static final int colorFill = 0xFFDD4300;
    static final int colorStroke = 0xFF772300;
    
    String txt = null;
    Paint paintShadow;
    Paint paintFill;
    Paint paintStroke;

	public Title(int res) {
		txt = Game.getResString(res);
		int width = Game.getBufferWidth();
		// X is half the buffer width, and every paint uses CENTER alignment, so the text is
		// centered at any width.
		super.setX(width / 2);
		super.setY(App.scaleInt(180));
		super.setW(width);
		super.setH(App.scaleInt(50));
		
		int dec = App.scaleInt(10);
		
		// Font.size is given 90 and the buffer width less a scaled 100 margin, and its result is
		// then passed through App.scaleFloat.
		float size = Font.size(Font.main, 90, txt, Game.getBufferWidth() - App.scaleInt(100), 0);
		size = App.scaleFloat(size);
		
        paintShadow = standardPaint(size);
        paintShadow.setColor(colorShadow);
        paintShadow.setMaskFilter(new BlurMaskFilter(dec, BlurMaskFilter.Blur.INNER));
        paintShadow.setStyle(Paint.Style.FILL);
        
        paintFill = standardPaint(size);
        paintFill.setColor(colorFill);
        
        paintStroke = standardPaint(size);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(3);
        paintStroke.setColor(colorStroke);
	}
	
	private Paint standardPaint(float size) {
        Paint p = new Paint();
        p.setTypeface(Font.main);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(size);
        return p;
	}

	@Override
	public void onRender() {
		int x = (int)this.x;
		int y = (int)this.y;
		int dec = App.scaleInt(10);
		// Shadow offset uses the same App.scaleInt(10) as the blur radius.
		int xShadow = x + dec;
		int yShadow = y + dec;
		Game.drawText(txt, xShadow, yShadow, paintShadow);
		// The fill is drawn before the stroke so the outline stays visible on top of it.
		Game.drawText(txt, x, y, paintFill);
		Game.drawText(txt, x, y, paintStroke);
	}

	@Override
	public void onAction() {
	}

}
