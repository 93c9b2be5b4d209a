/*
 * Keeps the game's settings, progress and scores in static fields backed by the default
 * SharedPreferences. LoadPreferences must run first: it reads the general values, allocates
 * per-pack and per-level score caches filled with -1, and sets uptodate so hd() stops throwing.
 * Pack and level scores are then read lazily, one key at a time, while setScore, setScoreArcade
 * and setMaxLevelTimeAttack commit their own changes at once. savePreferences writes only the
 * general fields, and a one-hour cooldown is tracked through lastTimeSolved.
 */
package com.jalreto.game.Tangram;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.Tangram.common.PackManager;
import com.jalreto.game.engine.Game;

import java.util.Date;

final public class modPreferences {

    public static String prefLastVersion = "";
    public static boolean prefAboutAtStart = false;
    public static int prefStartCount = 0;
    public static int prefGameCount = 0;
    public static int prefAskedMarketCount = 0;
    public static boolean prefAsk4RateNeverAskAgain = false;
    /**
     * currentPack and currentLevel mark the furthest unlocked level; setScore advances them and
     * getStars uses them to average the current pack.
     */
    public static int currentPack = 0;
    public static int currentLevel = 0;
    private static long bestScore_challenge = 0;
    private static long bestScore_arcade = 0;
    private static long bestScore_timeAttack = 0;
    private static int maxLevel_timeAttack = 0;
    private static long lastTimeSolved = 0;
    /**
     * Indexed [pack][level] with 100 levels per pack; -1 means the value has not yet been read
     * from the preferences.
     */
    private static long bestScore_pack_level[][];
    private static long bestScore_pack[];
    private static long bestTime_pack_level[][];
    public static boolean sound = true;
    public static boolean vibrate = true;
    public static boolean antiAliasing = true;

    private static boolean hd = false;

    public static boolean hd() {
        // uptodate is set only at the end of LoadPreferences, so calling this earlier fails at
        // once.
        if (!uptodate) {
            throw new RuntimeException("hd not initialised");
        }
        return hd;
    }

    public static void setHD(boolean value) {
        hd = value;
    }

    public static boolean uptodate = false;

    public static void actualize() {
        Game.setSoundEnable(sound);
        Game.setAntiAliasEnabled(antiAliasing);
    }
    
    public static void kill(boolean before, boolean hd) {
    	throw new RuntimeException("before: " + before + " after: " + hd + " Game.isHD: " + Game.isHD());
    }

    /**
     * LoadPreferences read preferences.
     */
    public static void LoadPreferences(final Context context) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        prefLastVersion = settings.getString("LastVersion", "0");
        prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
        prefStartCount = settings.getInt("prefStartCount", 0);
        prefGameCount = settings.getInt("prefGameCount", 0);
        prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);
        prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain", false);
        sound = settings.getBoolean("sound", true);
        vibrate = settings.getBoolean("vibrate", true);
        antiAliasing = settings.getBoolean("antiAliasing", true);
        // Taken from the engine, not from the "hd" key that savePreferences writes.
        hd = Game.isHD();
        currentPack = settings.getInt("currentPack", 0);
        currentLevel = settings.getInt("currentLevel", 0);
        // The defaults are the fields' current values, so a missing key keeps what is already in
        // memory.
        bestScore_challenge = settings.getLong("bestScore_challenge", bestScore_challenge);
        bestScore_arcade = settings.getLong("bestScore_arcade", bestScore_arcade);
        bestScore_timeAttack = settings.getLong("bestScore_timeAttack", bestScore_timeAttack);
        maxLevel_timeAttack = settings.getInt("maxLevel_timeAttack", maxLevel_timeAttack);
        // The caches are reallocated on every load, dropping any scores read before, and are sized
        // by PackManager.nbPacks at that moment.
        bestScore_pack_level = new long[PackManager.nbPacks][100];
        bestTime_pack_level = new long[PackManager.nbPacks][100];
        bestScore_pack = new long[PackManager.nbPacks];
        // -1 marks values not yet read from the preferences
        for (int i = 0; i < PackManager.nbPacks; ++i) {
            bestScore_pack[i] = -1;
            for (int j = 0; j < 100; ++j) {
                bestScore_pack_level[i][j] = -1;
                bestTime_pack_level[i][j] = -1;
            }
        }
        lastTimeSolved = settings.getLong("lastTimeSolved", 0);
        uptodate = true;
    }

    public static void savePreferences(final Context context) {
        // The flag stops a nested call from starting a second write while one is in progress.
        if (savingPrefs) {
            return; // No reentrance
        }
        savingPrefs = true;
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("AboutAtStart", prefAboutAtStart);
        editor.putInt("prefStartCount", prefStartCount);
        editor.putInt("prefGameCount", prefGameCount);
        editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
        editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
        editor.putInt("currentPack", currentPack);
        editor.putInt("currentLevel", currentLevel);
        editor.putBoolean("sound", sound);
        editor.putBoolean("vibrate", vibrate);
        editor.putBoolean("hd", hd);
        editor.putBoolean("antiAliasing", antiAliasing);
        editor.putLong("bestScore_challenge", bestScore_challenge);
        editor.putLong("bestScore_arcade", bestScore_arcade);
        editor.putLong("bestScore_timeAttack", bestScore_timeAttack);
        editor.putInt("maxLevel_timeAttack", maxLevel_timeAttack);
        editor.putLong("lastTimeSolved", lastTimeSolved);
        // Pack and level scores are not written here; setScore commits them when they change.
        editor.commit();
        savingPrefs = false;
    }

    private static boolean savingPrefs = false;

    public static int timeLeft() {
        final long now = (new Date()).getTime();
        long d = now - lastTimeSolved;
        // Minutes left in the one-hour cooldown, by integer division: solved 15 minutes ago gives
        // (3600000 - 900000) / 60000 = 45; once the hour has passed the result is negative.
        return (int) ((3600000 - d) / 60000);
    }

    public static boolean solve() {
        long now = (new Date()).getTime();
        // While lastTimeSolved is still 0 the difference is the whole epoch time, so solving is
        // allowed until hasSolve first runs.
        return now - lastTimeSolved >= 3600000;
    }

    public static void hasSolve() {
        lastTimeSolved = (new Date()).getTime();
    }

    public static long getScore(int pack) {
        // A missing key loads as 0 and is cached, so each key is read at most once per
        // LoadPreferences.
        if (bestScore_pack[pack] == -1) {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
            bestScore_pack[pack] = settings.getLong("pack" + pack, 0);
        }
        return bestScore_pack[pack];
    }

    public static int getStars(int pack) {
        long p = getScore(pack);
        // Average score per level: for the current pack, divide by levels solved (at least 1);
        // otherwise divide by all 100. A finished pack with 5000 gives 50, which is 1 star.
        // Averages above 33, 66 and 100 give 1, 2 and 3 stars.
        p /= pack == currentPack ? Math.max(1, currentLevel) : 100;
        // For example, the current pack at currentLevel 10 with a score of 700 gives p = 70, which
        // passes two thresholds for 2 stars.
        int s = 0;
        if (p > 33) {
            s++;
        }
        if (p > 66) {
            s++;
        }
        if (p > 100) {
            s++;
        }
        return s;
    }

    public static long getScore(int pack, int level) {
        if (bestScore_pack_level[pack][level] == -1) {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
            // Keys look like "level3_12" for pack 3, level 12; level must be 0 to 99 to fit the
            // cache.
            bestScore_pack_level[pack][level] = settings.getLong("level" + pack + "_" + level, 0);
        }
        return bestScore_pack_level[pack][level];
    }

    public static long getTime(int pack, int level) {
        if (bestTime_pack_level[pack][level] == -1) {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
            // The same key with a "_time" suffix holds the time recorded with the best score.
            bestTime_pack_level[pack][level] = settings.getLong("level" + pack + "_" + level + "_time", 0);
        }
        return bestTime_pack_level[pack][level];
    }

    public static long getScoreArcade() {
        return bestScore_arcade;
    }

    public static void setScoreArcade(long value) {
        // Adds value to the running arcade total rather than replacing it.
        bestScore_arcade += value;
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong("bestScore_arcade", bestScore_arcade);
        editor.commit();
    }

    public static int getMaxLevelTimeAttack() {
        return maxLevel_timeAttack;
    }

    public static void setMaxLevelTimeAttack(int level) {
        // Keeps the highest level reached; a lower level commits the unchanged value.
        maxLevel_timeAttack = Math.max(maxLevel_timeAttack, level);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt("maxLevel_timeAttack", maxLevel_timeAttack);
        editor.commit();
    }

    public static void setScore(int p, int l, long value, long time) {
        final long b = getScore(p, l);
        // Accepts a score that ties or beats the stored best, and any score while the stored value
        // is 0.
        if (b <= value || b == 0) {
            // v is the gain over the previous best, so the pack and challenge totals stay sums of
            // best level scores; a best of 40 beaten by 55 adds 15 to both.
            long v = value - b;
            bestScore_pack_level[p][l] = value;
            bestTime_pack_level[p][l] = time;
            // getScore(p) runs before the assignment, so an uncached pack total is loaded first
            // and then raised by v.
            bestScore_pack[p] = getScore(p) + v;
            bestScore_challenge += v;
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
            final SharedPreferences.Editor editor = settings.edit();
            editor.putLong("level" + p + "_" + l, value);
            editor.putLong("level" + p + "_" + l + "_time", time);
            editor.putLong("pack" + p, bestScore_pack[p]);
            editor.putLong("bestScore_challenge", bestScore_challenge);
            // Finishing level 99 of the current pack unlocks the next pack at level 0; finishing
            // the current frontier level unlocks the next one; replaying an earlier level leaves
            // progress unchanged.
            if (p == currentPack && l == 99) {
                currentPack++;
                currentLevel = 0;
                editor.putInt("currentPack", currentPack);
                editor.putInt("currentLevel", currentLevel);
            } else if (p == currentPack && l == currentLevel) {
                currentLevel++;
                editor.putInt("currentLevel", currentLevel);
            }
            editor.commit();
        }
    }
}
