/*
 * Shows the backup menu and routes each choice to an IBackup. showChoice offers two items: item 0
 * calls export, which sends the IBackup's text through a share chooser, and the other calls
 * askRestore. askRestore opens a dialog with a text field and hands its content to IBackup.restore
 * when the positive button is pressed. The same Context serves for the dialogs, the strings and
 * starting activities.
 */
package com.jalreto.game.Tangram.backup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.jalreto.game.Tangram.R;

/**
 * Backup dialogs: Export hands the text to another app to keep, Restore takes it back pasted into
 * a field.
 */
public class BackupUI {
    /**
     * Produces the exported text and consumes the pasted one; set once in the constructor.
     */
    final IBackup backup;

    public BackupUI(IBackup _backup) {
        backup = _backup;
    }

    public void showChoice(final Context context) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle(R.string.backup);
        ad.setItems(new CharSequence[] { context.getString(R.string.backup_export), context.getString(R.string.backup_restore) },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu has only two items, so any index other than 0 means Restore.
                        if (which == 0) {
                            export(context);
                        } else {
                            askRestore(context);
                        }
                    }
                });
        ad.show();
    }

    void export(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.backup));
            // If backup.export throws, or no activity can be started, the exception is printed and
            // no chooser opens, with no message to the player.
            intent.putExtra(Intent.EXTRA_TEXT, backup.export(context));
            // The chooser lets the player pick any app that accepts plain text.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.backup_export)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void askRestore(final Context context) {
        final EditText text = new EditText(context);
        text.setHint(R.string.backup_paste);
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle(R.string.backup_restore);
        ad.setView(text);
        ad.setPositiveButton(R.string.backup_restore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message starts as success and changes only if restore throws, so exactly one
                // toast is shown either way.
                int message = R.string.backup_restored;
                try {
                    backup.restore(context, text.getText().toString());
                } catch (Exception e) {
                    message = R.string.backup_refused;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
        // Cancel only dismisses the dialog; restore is never called.
        ad.setNegativeButton(android.R.string.cancel, null);
        ad.show();
    }
}
