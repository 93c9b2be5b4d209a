/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;

/** A sound of the assets, played through Android's SoundPool while sound is enabled. */
public class Sound {
    static SoundPool pool;
    final int id;

    Sound(String asset) {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(4).build();
        }
        try (AssetFileDescriptor fd = Game.activity.getAssets().openFd(asset)) {
            id = pool.load(fd, 1);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void play() {
        if (Game.soundEnabled) {
            pool.play(id, 1, 1, 1, 0, 1);
        }
    }
}
