/*
 * Adapts preference backup to the IBackup interface: export returns BackupPreferences' text, and
 * restore writes the received text back and then reloads and reapplies the preferences.
 */
package com.jalreto.game.Tangram.serial;

import android.content.Context;

import com.jalreto.game.Tangram.backup.BackupPreferences;
import com.jalreto.game.Tangram.backup.IBackup;
import com.jalreto.game.Tangram.modPreferences;

public class BackupTangram implements IBackup {

	@Override
	public String export(Context context) throws Exception {
		return BackupPreferences.export(context);
	}

	@Override
	public void restore(Context context, String received) throws Exception {
		BackupPreferences.restore(context, received);
		// Reloading after the restore makes the in-memory preferences match the restored data
		// before actualize() runs.
		modPreferences.LoadPreferences(context); // On relit les préférences
		modPreferences.actualize();
	}

}
