/*
 * One row of two columns between side margins: a left label and a right object aligned to the
 * right margin. setY moves both; onAction forwards to both and sets onClick when a touch is
 * released inside the row.
 */
package com.jalreto.game.Tangram.ui;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.TouchScreen;

/**
 * Affichage en tableau centré
 *
 */
public class Table extends GameObject {
	public boolean onClick;
	public Label left;
    public GameObject right;
    int margin, width;

    public Table(String txtLeft, String txtRight) {
        margin = App.scaleInt(100); width = Game.getBufferWidth()-margin*2;

        String txt = txtLeft+"   "+txtRight;

        // The font size is fitted, unscaled, to the whole row text within the inner width and 30
        // units of height, then scaled.
        int size =  Font.size(Font.secondary, 35, txt, width, 30);
        size = App.scaleInt(size);
        Label _left = new Label();
        _left.setText(txtLeft);
        _left.setHorizontalAlign((byte) 1);
        _left.setTypeface(Font.secondary);
        _left.setSize(size);
        _left.setColor(0xFF000000);
        _left.setW(width/2); _left.setH(App.scaleInt(30));

        Label _right = new Label();

        _right.setText(txtRight);
        _right.setHorizontalAlign((byte) 2);
        _right.setTypeface(Font.secondary);
        _right.setSize(size);
        _right.setColor(0xFF000000);
        _right.setH(App.scaleInt(30)); _right.setW(width/2);
        _left.setX(margin);
        _right.setX(Game.getBufferWidth()-margin);
        
        super.setX(margin);
        super.setW(width);
        super.setH(_right.getH());
        left = _left;
        right = _right;
	}

    public Table(Label _left, GameObject _right) {
        margin = App.scaleInt(80); width = Game.getBufferWidth()-margin*2;
        this.configure(_left, _right);
    }
    void configure(Label _left, GameObject _right) {
        left = _left;
        right = _right;

        left.setX(margin);
        // The right object's own width sets its position flush with the right margin; the label
        // takes the remaining width and the right object's height.
        right.setX(Game.getBufferWidth()-margin-right.getW());
        left.setAutoSize(true);
        left.setH(right.getH());
        left.setW(width - right.getW());
        super.setX(margin);
        super.setW(width);
        super.setH(right.getH());
    }
	
	@Override
	public void setY(float v) {
		super.setY(v);
		left.setY(v);
		right.setY(v);
	}

	@Override
	public void onAction() {
		// Gestion du clic.
		left.onAction();
		right.onAction();
		final int x = TouchScreen.x, y = TouchScreen.y;
		// True only while TouchScreen.eventUp is set and the touch point lies inside the row,
		// edges included; it is recomputed on every action.
		onClick = TouchScreen.eventUp && (x>= getX()) && (x <= getX()+getW())
				&& (y >= getY()) && (y <= getY() + getH());

	}

	@Override
	public void onRender() {
		left.onRender();
		right.onRender();
	}

}
