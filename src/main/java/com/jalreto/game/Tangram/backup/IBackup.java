package com.jalreto.game.Tangram.backup;

import android.content.Context;

/**
 * What a game saves and restores as text.
 */
public interface IBackup {
    String export(Context context) throws Exception;

    void restore(Context context, String received) throws Exception;
}
