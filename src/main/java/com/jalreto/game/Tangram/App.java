/*
 * Configures the game engine at startup: it sets the scale multiplier from the HD preference,
 * loads shared sounds, builds the background and HUD, and registers the eight stages in the order
 * the Stage enum numbers them. Static helpers let any stage switch stages by enum, scale sizes,
 * check the language, share, log analytics events or quit after saving preferences. modPreferences
 * must be loaded before onEngineInitialize, because hd() throws until then.
 */
package com.jalreto.game.Tangram;

import com.jalreto.game.Tangram.common.ChooseHardness;
import com.jalreto.game.Tangram.common.ChooseLevel;
import com.jalreto.game.Tangram.common.ChooseMode;
import com.jalreto.game.Tangram.common.EndPack;
import com.jalreto.game.Tangram.common.HUD;
import com.jalreto.game.Tangram.common.Home;
import com.jalreto.game.Tangram.common.InGame;
import com.jalreto.game.Tangram.common.Quit;
import com.jalreto.game.Tangram.common.Settings;
import com.jalreto.game.Tangram.ui.Background;
import com.jalreto.game.Tangram.ui.MyGameStage;
import com.jalreto.game.engine.AdLayout;
import com.jalreto.game.engine.AdLayoutAdsKit;
import com.jalreto.game.engine.AdProvider;
import com.jalreto.game.engine.AdType;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameApplication;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.IGameStage;
import com.jalreto.game.engine.Sound;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public class App extends GameApplication {
    /** Get multiplier float global. */
    public static float multiplier = -1; // will be set in onEngineInitialize

    public App() {}

    public static boolean isiDTouch() {
        return Game.isiDTouch();
    }
    
    public static int scaleInt(int dp) {
        // Scaled against 1.5: with multiplier 1.5 (HD) a dp of 20 stays 20; with 1 it becomes 20 /
        // 1.5 = 13.33, truncated to 13. Before initialization the multiplier is -1, which gives
        // negative sizes.
        return (int) (dp * multiplier / 1.5f);
    }

    public static float scaleFloat(float dp) {
        return dp * multiplier / 1.5f;
    }

    
    public static boolean lang(String s) {
    	// Any exception during the comparison, such as one from a null s, leaves the result false.
    	boolean b = false;
    	try {
    		b = s.equals(Game.getResString(R.string.gfx_lang));
    	} catch (Exception ex) {
    		
    	}
    	return b;
    }

    /**
     * Enumeration of all the game stages. <br>
     * <br>
     * We give a name to each stage instead of using numbers. <br>
     * Stages are numbered from 1 to n, in the order they are added.
     */
    public static enum Stage {
        Home, Quit, Settings, ChooseMode, ChooseHardness, ChooseLevel, InGame, EndPack;

        public int num() {
            // Adds one to match the 1-based numbers given by addStage, so Home is 1 and EndPack is
            // 8; this holds only while the enum order and the addStage calls below stay in step.
            return ordinal()+1;
        }
    }

    /**
     * Sets up the multiplier, sounds and stages.
     */
    @Override
    public void onEngineInitialize() {
        super.onEngineInitialize();

        // hd() throws unless modPreferences.LoadPreferences has already run.
        multiplier = modPreferences.hd() ? 1.5f : 1f;
        Game.setMultiplier(multiplier);
        Game.setRate(GameRate.fast);
        // Stages, sounds and shared objects are created only when the stage manager does not
        // already hold all eight, so a repeated initialization does not add them twice.
        if (StageManager.getStageCount() != Stage.values().length) {
        	background = new Background();
            // Load sounds
            selectSound = Game.getSound(48);
            selectSound2 = Game.getSound(49);
            dropSound = Game.getSound(45);
            endSound = Game.getSound(46);
            endendSound = Game.getSound(47);
            hud = new HUD();
            addStage(new Home());
            addStage(new Quit());
            addStage(new Settings());
            addStage(new ChooseMode());
            addStage(new ChooseHardness());
            addStage(new ChooseLevel());
            addStage(playStage = new InGame());
            addStage(new EndPack());
            setFirstStage(Stage.Home.num());
        }
        // Runs on every initialization, including when the stages already exist.
        modPreferences.actualize();
    }
    public static Background background;

	public static Sound selectSound;
	public static Sound selectSound2;
    public static Sound dropSound, endSound, endendSound;
    public static HUD hud;
    public static InGame playStage;
    public static void exit() {
        modPreferences.savePreferences(Game.getContext());
        Game.Quit();
    }

    /**
     * Set the AppParameters.
     */
    @Override
    public AppParameters onCreateParameters() {
        return new AppParams();
    }

    /**
     * Set a stage into the Game with given stage name (will automatically convert to
     * stage number).
     *
     * @param s the stage name to set to the StageManager.
     */
    public static void setStage(Stage s ) {
    	setStage(s, false);
    }
    public static void setStage(Stage s, boolean goingBack) {
    	Game.setStage(s.num());
    	IGameStage g = StageManager.getCurrentStage();
    	// The goingBack flag reaches only stages derived from MyGameStage; other stages are
    	// switched without it.
    	if (g instanceof MyGameStage) {
    		((MyGameStage)g).goingBack(goingBack);
    	}
    }

    public static void promotion(String simpleName) {
        Game.showMarket("com.jalreto.game." + simpleName);
    }

    public static void analytics(String g) {
        try {
            String txt = "Tangram/" + g;
            // Events get a "Tangram/" prefix; a failure is printed and swallowed so that tracking
            // does not interrupt play.
            GoogleAnalytics.trackAndDispatch(txt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void share() {
        String shareItSubject = Game.getResString(R.string.res_share_title);
        String name = Game.getResString(R.string.app_name);
        shareItSubject = String.format(shareItSubject, name);
        String shareItBody = Game.getResString(R.string.res_share_txt);
        shareItBody = String.format(shareItBody, name);
        // replaceAll treats its first argument as a regex, but this token has no special
        // characters, so every occurrence is replaced literally.
        shareItBody = shareItBody.replaceAll("3a9rI","5Tyd7");
        Game.share(shareItBody, shareItSubject, shareItSubject, "http://share.example/Tangram/");
    }

    @Override
    public AdLayout onCreateAdBanner() {
        // The big-tablet test comes first, so a device matching both tests gets the big-tablet
        // unit; phones get a fixed-size banner instead of a smart banner.
        if (Game.isBigTablet()) {
            return new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-XXXXXXXXXXXXXXXX/BIG_TABLET_BANNER_ID");// SMARTBANNER
        } else if (Game.isTablet()) {
            return new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-XXXXXXXXXXXXXXXX/TABLET_BANNER_ID");// SMARTBANNER
        } else {
            return new AdLayoutAdsKit(AdType.BANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-XXXXXXXXXXXXXXXX/PHONE_BANNER_ID");
        }
    }

	@Override
	public AdLayout onCreateAdSquare() {
        AdLayoutAdsKit al = new AdLayoutAdsKit(AdType.SQUARE, AdProvider.ADMOBMEDIATION, "ca-app-pub-XXXXXXXXXXXXXXXX/SQUARE_AD_ID");
        // Centers a 300 by 250 box horizontally and sets its top at one third of the free height;
        // for example, a width of 1080 with dpi(300) = 900 gives a left margin of 90.
        al.setMarginLeft((int)((Game.getDisplayWidth()-Game.dpi(300))/(float)2));
        al.setMarginTop((int)((Game.getDisplayHeight()-Game.dpi(250))/(float)3));
        return al;
	}

}
