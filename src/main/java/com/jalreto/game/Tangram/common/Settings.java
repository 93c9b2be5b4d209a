/*
 * Options screen with sound and anti-aliasing toggles plus buttons for an about dialog and a
 * backup chooser. Each toggle is a Table pairing a label with a checkbox Button whose background
 * swaps between two bitmaps. A click flips the flag in modPreferences, refreshes the image, then
 * applies and saves the preferences. About and backup go through call(n), which reaches onCall
 * with the same code.
 */
package com.jalreto.game.Tangram.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.R;
import com.jalreto.game.Tangram.backup.BackupUI;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.serial.BackupTangram;
import com.jalreto.game.Tangram.ui.Font;
import com.jalreto.game.Tangram.ui.Image;
import com.jalreto.game.Tangram.ui.MyButton;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.Tangram.ui.Render;
import com.jalreto.game.Tangram.ui.Table;
import com.jalreto.game.Tangram.ui.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public class Settings extends MyGameStage {

	/**
	 * Checkbox side in screen-scaled pixels; both bitmaps are loaded once at this size when the
	 * class loads.
	 */
	final static int size = App.scaleInt(70);
	final static Bitmap setON = Image.load(32, size, size);
	final static Bitmap setOFF = Image.load(31, size, size);
	/**
	 * A quarter of the checkbox size; checkboxes are drawn this much higher than their row
	 * position. A size of 70 gives 17.
	 */
	final static int dec = size / 4; // set option
													// adjustments

	Title title;
	Table sound;
	Table antialiasing;
	Table hd;
	Button about;
	Button backup;

	boolean ready = false;

	public Settings() {
	}

	@Override
	public void onEnter() {
		ready = false;
		super.onEnter();
		Game.hideBanner();
		App.background.setMenu();
		App.background.setTop();
		title = new Title(R.string.res_options);
		sound = new Table(label(R.string.res_sound), checkbox(modPreferences.sound));
		antialiasing = new Table(label(R.string.res_aliasing), checkbox(modPreferences.antiAliasing));
		// Stacks both rows from scaled y 280 with a scaled gap of 50.
		Render.vertically(App.scaleInt(280), App.scaleInt(50), sound, antialiasing);
		about = new MyButton(R.string.res_about);
		about.setY(Game.getBufferHeight() - about.getH() - App.scaleInt(35));
		backup = new MyButton(R.string.backup);
		// about sits 35 above the bottom edge, and backup sits one button height plus 35 above it.
		backup.setY(about.getY() - backup.getH() - App.scaleInt(35));
		ready = true;
	}

	Label label(int res) {
		Label lbl = new Label();
		lbl.setText(res);
		lbl.setTypeface(Font.secondary);
		lbl.setSize(App.scaleInt(38));
		lbl.setColor(Color.BLACK);
		// Matching the checkbox height keeps the label aligned with its checkbox.
		lbl.setH(size); // we want it to be at same height as checkbox
		lbl.setVerticalAlign((byte) 0);
		lbl.setHorizontalAlign((byte) 1);
		return lbl;
	}

	GameObject checkbox(boolean on) {
		Button btn = new Button() {
			@Override
			public void setY(float y) { // set option adjustments
				super.setY(y - dec);
			}
		};
		Bitmap b = update(btn, on);
		btn.setSound(App.selectSound);
		btn.setH(b.getHeight());
		btn.setW(b.getWidth());
		btn.setNinePatch(false);
		return btn;
	}

	/**
	 * Uses one bitmap for all four button states so the checkbox shows its value whatever its
	 * press state, and returns it so checkbox can size the button.
	 */
	Bitmap update(GameObject btn, boolean on) {
		Bitmap b = on ? setON : setOFF;
		((Button) btn).setBackgrounds(b, b, b, b);
		return b;
	}

	boolean isReady() {
		return ready && this.readyForAction;
	}

	void layoutOnAction() {
		sound.onAction();
		antialiasing.onAction();
		about.onAction();
		backup.onAction();
	}
	
	@Override
	public void onAction() {
		super.onAction();
		App.background.onAction();

		if (isReady()) {
			layoutOnAction();
			if (sound.onClick) {
				modPreferences.sound = !modPreferences.sound;
				// right is the Table's second object, the checkbox passed in onEnter.
				update(sound.right, modPreferences.sound);
				modPreferences.actualize();
				modPreferences.savePreferences(Game.getContext());
				// The click sound plays only when sound has just been turned on.
				if (modPreferences.sound) {
					App.selectSound.play();
				}
			}
			if (antialiasing.onClick) {
				modPreferences.antiAliasing = !modPreferences.antiAliasing;
				update(antialiasing.right, modPreferences.antiAliasing);
				modPreferences.actualize();
				modPreferences.savePreferences(Game.getContext());
			}
			if (about.onClick) {
				App.analytics("Settings/About");
				call(1);
			}
			if (backup.onClick) {
				call(3);
			}
		}
	}

	@Override
	public void onRender() {
		App.background.onRender();
		super.onRender();
		title.onRender();
		sound.onRender();
		antialiasing.onRender();
		about.onRender();
		backup.onRender();
		super.onRenderAfter();
	}

	@Override
	public void onCall(int action) {
		// Code 1 opens the about dialog, 2 shows a reboot toast, and 3 opens the backup choice;
		// onAction only requests 1 and 3.
		switch (action) {
		case 1:
			modCommon.showAbout(Game.getContext());
			break;
		case 2:
			Toast.makeText(Game.getContext(), Game.getResString(R.string.reboot_for_hd), Toast.LENGTH_LONG).show();
			break;
		case 3:
			BackupUI b = new BackupUI(new BackupTangram());
			b.showChoice(Game.getContext());
			break;
		}
	}

	@Override
	public void onBackButton() {
		// Back returns home with the select sound.
		App.selectSound.play();
		setStage(App.Stage.Home, true);
	}

}
