/*
 * Entry activity that loads preferences before the engine's own setup. It then shows the about
 * screen after a version change, asks for a rating every ten games, starts analytics, and
 * initializes MMUSIA unless isiDTouch. Its options menu maps item ids to quit, MMUSIA, about and
 * privacy actions.
 */
package com.jalreto.game.Tangram;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameActivity;
import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;

public class zTangramActivity extends GameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Done before super.onCreate, so hd() is already readable if engine setup runs there.
	    modPreferences.LoadPreferences(this);
	    super.onCreate(savedInstanceState);
	    if (!modCommon.getAppVersion(this).equals(modPreferences.prefLastVersion)) {
	    	if (!Game.isFirstUse())
		        modCommon.showAbout(this);
			// LastVersion is written here because savePreferences does not store it; first use
			// skips the about screen but still records the version.
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			final SharedPreferences.Editor editor = settings.edit();
            editor.putString("LastVersion",modCommon.getAppVersion(this));
            editor.commit();
	    }
	    // One prompt per ten games: 23 games gives 2, and asking stores 2, so the next prompt
	    // waits until game 30.
	    int gameCount = modPreferences.prefGameCount/10;
	    if (!modPreferences.prefAsk4RateNeverAskAgain && gameCount > 0 && gameCount!=modPreferences.prefAskedMarketCount) {
	    	modPreferences.prefAskedMarketCount = gameCount;
	    	modCommon.showAsk4Rate(this);
	    	modPreferences.savePreferences(this);
	    }
	    GoogleAnalytics.start(this);
	    if (!App.isiDTouch()) {
		    MMUSIA mmusia = new MMUSIA();
		    mmusia .Init(this, getString(R.string.mmusia_lang), "-Tangram");
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(MenuEx menex) {
		menex.add(0, 0, 0, R.string.res_quit).setIcon(android.R.drawable.ic_menu_revert);
		// Added only when isiDTouch is false, the same condition under which onCreate initializes
		// MMUSIA.
		if (!App.isiDTouch())
			menex.add(0, 2, 0, R.string.res_mmusia_menu).setIcon(R.drawable.mmusiaicon); // Menu mmusia
		menex.add(0, 3, 0, String.format(getString(R.string.about_title), getString(R.string.app_name))).setIcon(R.drawable.icon32);
		menex.add(0, 4, 0, "Privacy Policy").setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItemEx menuItemEx) {
		switch (menuItemEx.getItemId()) {
			case 0: // Quit
				Game.Quit();
				break;
			case 2: // Menu mmusia
				MMUSIA.launch(this, 0);
				break;
			case 3: // About
	            modCommon.showAbout(this);
				break;
			case 4: // Privacy policy
				Game.showPrivacyPolicy();
				break;
		}
		return true;
	}

}
