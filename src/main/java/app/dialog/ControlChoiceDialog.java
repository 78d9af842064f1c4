/*
 * Asks the player, only while SettingsStore.isRodCommandsDefault returns true, whether to control
 * the rod by touch or by accelerometer. Each button stores the choice, dismisses the dialog and
 * then starts GameAct. When the check returns false, show does nothing and no game is started from
 * here.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import it.norvano.MainAct;
import it.norvano.game.GameAct;

import app.prefs.SettingsStore;
import app.util.AppUtils;

public class ControlChoiceDialog {

    private MainAct activity;

    public ControlChoiceDialog(MainAct activity) {
        this.activity = activity;
    }

    /**
     * Launches GameAct on top of the held activity. Both callers ignore the returned true.
     */
    private boolean startGame() {
        Intent i = new Intent(activity, GameAct.class);
        activity.startActivity(i);
        return true;
    }

    public void show() {
        try {
            // Any exception from the settings check or the dialog setup is swallowed by the empty
            // catch, so a failure leaves the user on the current screen with no dialog.
            if (SettingsStore.isRodCommandsDefault(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(AppUtils.getLocalizedString("COMANDI_CANNA_DA_PESCA"));
                builder.setMessage(AppUtils.getLocalizedString("SELEZ_COMANDI_CANNA_DA_PESCA"));
                builder.setPositiveButton(AppUtils.getLocalizedString("TOUCH"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The choice is written before startGame runs, so the new setting is
                        // already stored when GameAct is launched.
                        SettingsStore.disableRodCommands(activity);
                        dialog.dismiss();
                        startGame();
                    }
                });
                builder.setNegativeButton(AppUtils.getLocalizedString("ACCELEROMETRO"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SettingsStore.enableRodCommands(activity);
                        dialog.dismiss();
                        startGame();
                    }
                });
                AlertDialog alertDialog = builder.show();
                // An outside touch cannot close the dialog. The back key can still cancel it, and
                // in that case nothing is stored and no game starts.
                alertDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception ex) {

        }
    }
}
