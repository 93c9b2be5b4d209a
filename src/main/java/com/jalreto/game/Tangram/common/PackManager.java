/*
 * Holds the game's session state in static fields and turns it into playable levels: mode,
 * difficulty, current pack and level, and the time-attack clock. setLevel, setDifficulty and
 * startTimeAttack choose the mode and reset the level counter. nextLevel then advances the counter
 * and either builds a challenge level from loaded pack data or generates a random one. wonLevel
 * records the score or adjusts the clock. All of this state is static, so every screen shares one
 * session, and in challenge mode setLevel must load pack data before nextLevel reads it.
 */
package com.jalreto.game.Tangram.common;

import com.jalreto.game.Tangram.App;
import com.jalreto.game.Tangram.modCommon;
import com.jalreto.game.Tangram.modPreferences;
import com.jalreto.game.Tangram.serial.PackLoader;
import com.jalreto.game.Tangram.serial.PackSerial;
import com.jalreto.game.Tangram.tangram.Generator;
import com.jalreto.game.Tangram.tangram.Level;
import com.jalreto.game.Tangram.tangram.Shape;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public class PackManager {

	public enum Mode {
		CHALLENGE, ARCADE, TIMEATTACK
	};

	public enum Difficulty {
		EASY, MEDIUM, HARD
	};

	public static Mode mode = Mode.ARCADE;
	public static int currentPack;
	/**
	 * Starts at -1 because nextLevel increments before using it, so the first call produces level
	 * 0.
	 */
	public static int currentLevel = -1;
	static double[][][] packCoords;
	static Shape.Kind[][] packKinds;
	public static long totalTime;
	public static long remainingTime;
	static long currentEstimation;
	static Difficulty diff = Difficulty.EASY;
	/**
	 * Piece sets for generated levels; nextNewLevel steps through them with kind and reshuffles
	 * their order after each full pass.
	 */
	static Shape.Kind[][] kinds = { Generator.kindsTangram, Generator.kindsThirty, Generator.kindsTetris };
	static int kind;
	/**
	 * Bounds pack indexes in setLevel and wraps currentPack in nextLevel.
	 */
	public static int nbPacks = 70;

	/**
	 * send a google analytics event
	 * 
	 * @param action = the action to send
	 */
	public static void analytics(String action) {
		try {
			String str = "";
			if (mode == Mode.ARCADE) {
				str = diff + "/" + action;
			} else if (mode == Mode.CHALLENGE) {
				// Indexes are zero-based internally, so pack 0 level 0 is reported as
				// world_1/level_1.
				str = "world_" + (currentPack + 1) + "/level_" + (currentLevel + 1) + "/" + action;
			} else if (mode == Mode.TIMEATTACK) {
				str = "level_" + (currentLevel + 1) + "/" + action;
			}
			String txt = "Tangram/Game/" + PackManager.mode + "/" + str;
			GoogleAnalytics.trackAndDispatch(txt);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setDifficulty(Difficulty d) {
		// Choosing a difficulty switches to arcade, and the level counter is reset only when
		// coming from another mode.
		if (mode != Mode.ARCADE) {
			mode = Mode.ARCADE;
			currentLevel = -1;
		}
		diff = d;
	}

	public static boolean isTimeAttack() {
		return mode == PackManager.Mode.TIMEATTACK;
	}

	public static String totalTime() {
		return GameInfo.getTime(totalTime);
	}

	public static long remainingTime() {
		long t = remainingTime;
		// Once the level is won, its elapsed time is no longer subtracted; the result is clamped
		// so it never goes below zero.
		if (!App.playStage.won) {
			t -= InGame.infos.realElapsedTime();
		}
		return Math.max(0, t);
	}

	public static String getRemainingTime() {
		long t = remainingTime();
		return GameInfo.getTime(t);
	}

	public static long timeEstimation() {
		return InGame.infos.solved ? 0 : currentEstimation;
	}

	public static void startTimeAttack() {
		PackManager.mode = Mode.TIMEATTACK;
		currentLevel = -1;
		// Time attack starts with 63 seconds, in milliseconds.
		remainingTime = 63 * 1000;
		totalTime = 0;
	}

	public static void looseTimeAttack() {
		analytics("lost");
	}

	/**
	 * Clamps pack to 0..nbPacks-1 and level to 0..99, then returns false for anything beyond the
	 * furthest unlocked point stored in preferences. With preferences at pack 2 level 5,
	 * setLevel(2, 6) fails and setLevel(1, 40) succeeds.
	 */
	public static boolean setLevel(int pack, int level) {
		PackManager.mode = Mode.CHALLENGE;
		if (pack < 0) {
			pack = 0;
		}
		if (pack >= nbPacks) {
			pack = nbPacks - 1;
		}
		if (level < 0) {
			level = 0;
		}
		if (level >= 100) {
			level = 99;
		}
		boolean found;
		if (pack > modPreferences.currentPack || pack == modPreferences.currentPack && level > modPreferences.currentLevel) {
			found = false;
		} else {
			currentPack = pack;
			// Stored one lower because nextLevel increments before building, so the requested
			// level is the one played.
			currentLevel = level - 1;
			PackSerial p = PackLoader.get(currentPack, currentLevel);
			packKinds = p.kinds;
			packCoords = p.coords;
			found = true;
		}
		return found;
	}

	public static void wonLevel(long score, long time) {
		modPreferences.prefGameCount++;
		switch (mode) {
		case CHALLENGE:
			modPreferences.setScore(currentPack, currentLevel, score, time);
			break;
		case ARCADE:
			modPreferences.setScoreArcade(score);
			break;
		case TIMEATTACK:
			// Adds the level's estimate minus the time taken to the clock. For example, 4 pieces
			// give a 24000 ms estimate, and solving in 10000 ms adds 14000 ms.
			remainingTime += (timeEstimation() - InGame.infos.elapsedTime);
			totalTime += (InGame.infos.realElapsedTime());
			modPreferences.setMaxLevelTimeAttack(currentLevel);
			break;
		}
		analytics("won");
	}

	public static Level nextLevel(InGame stage) {
		currentLevel++;
		Level level;
		switch (mode) {
		case ARCADE:
		case TIMEATTACK:
			level = nextNewLevel(stage);
			break;
		default: {
			// preference = max level added
			if (currentPack == modPreferences.currentPack) {
				modPreferences.currentLevel = Math.max(currentLevel, modPreferences.currentLevel);
			}
			// Past the last level, the counter resets and the pack advances, wrapping modulo
			// nbPacks. If the finished pack was the unlock frontier, the next pack is unlocked.
			// The caller is then signalled with a RuntimeException instead of a returned level.
			if (currentLevel >= packKinds.length) {
				currentLevel = 0;
				int p = currentPack;
				currentPack = (currentPack + 1) % nbPacks;
				if (p == modPreferences.currentPack) {
					modPreferences.currentLevel = currentLevel;
					modPreferences.currentPack = p + 1;
				}
				throw new RuntimeException("end of pack");
			}
			level = new Level(App.playStage);
			int len = packKinds[currentLevel].length;
			Shape[] shapes = new Shape[len];
			for (int i = 0; i < len; i++) {
				Shape.Kind shapeKind = packKinds[currentLevel][i];
				double cx = packCoords[currentLevel][i][0];
				double cy = packCoords[currentLevel][i][1];
				// Each coordinate row holds x, y, rotation and a flip flag; a non-zero flag
				// mirrors the piece and negates its rotation.
				int rot = (int) packCoords[currentLevel][i][2];
				int flip = (int) packCoords[currentLevel][i][3];
				boolean mirrored = (flip != 0);
				if (mirrored) {
					rot = -rot;
				}
				// Divides stored coordinates by 1.5 / App.multiplier; with a multiplier of 3 the
				// factor is 0.5, so coordinates double.
				double f = 1.5 / App.multiplier;
				cx /= f; // converting from original size to on-screen size
							// before conversion -> divide by scaling factor
				cy /= f;
				shapes[i] = new Shape(level, 0, cx, cy, rot, mirrored, shapeKind);
			}
			level.setShapes(shapes);
			// The target is captured before shuffling, so the solved layout is kept while the
			// pieces are scattered.
			level.target = level.toPuzzle();
			level.shuffle();
			// Six seconds per piece; this value feeds the time-attack reward in wonLevel.
			currentEstimation = len * 6 * 1000;
			break;
		}
		}
		return level;
	}

	private static Level nextNewLevel(InGame stage) {
		int nbPieces;
		switch (diff) {
		case EASY:
			nbPieces = 4 + modCommon.random.nextInt(2); // 4-5
			break;
		case MEDIUM:
			nbPieces = 6 + modCommon.random.nextInt(2); // 6-7
			break;
		default:
			nbPieces = 8 + modCommon.random.nextInt(2); // 8-9
		}
		if (PackManager.mode == PackManager.Mode.TIMEATTACK) {
			// Time attack ignores difficulty: level 0 has 2 pieces, one more is added per level,
			// and the count caps at 9 from level 7 on.
			nbPieces = 2 + Math.min(7, PackManager.currentLevel); // 2 to 9 on
																	// timeattack
		}
		// Incremented before use, so on a fresh start the first generated level uses the second
		// set.
		kind++;
		if (kind >= kinds.length) {
			kind = 0;
			shuffle(kinds);
		}
		Generator g = new Generator(nbPieces, kinds[kind], stage);
		Level level = g.getLevel();
		level.target = level.toPuzzle();
		level.shuffle();
		currentEstimation = nbPieces * 6 * 1000;
		return level;
	}

	/**
	 * Swaps each slot with a random one in place, so the shared array's new order applies to all
	 * later levels.
	 */
	static void shuffle(Shape.Kind[][] kinds) {
		for (int i = 0; i < kinds.length; i++) {
			int j = modCommon.random.nextInt(kinds.length);
			Shape.Kind[] tmp = kinds[i];
			kinds[i] = kinds[j];
			kinds[j] = tmp;
		}
	}

	/**
	 * Returns the menu that back navigation leads to for the current mode; time attack falls
	 * through to the mode chooser.
	 */
	public static App.Stage onBackButton() {
		App.Stage stage;
		switch (mode) {
		case CHALLENGE:
			stage = App.Stage.ChooseLevel;
			break;
		case ARCADE:
			stage = App.Stage.ChooseHardness;
			break;
		default:
			stage = App.Stage.ChooseMode;
		}
		return stage;
	}
}
