/*
 * Shows the saved-configuration list under the LOAD_CONFIG title and loads the tapped entry into
 * the shared world held by GameState. Loading goes through ConfigStore, which also records the
 * name as LAST_CONFIG.
 */
package app.config;

import android.content.DialogInterface;

import app.game.GameState;
import app.util.AppUtils;

import it.norvano.configura.ConfiguraAct;

public class LoadConfigDialog extends ConfigListDialog
{
	//------------------------------------------------------------------------
	//						   LIFECYCLE METHODS
	//------------------------------------------------------------------------

    public LoadConfigDialog(ConfiguraAct activity)
    {
        super(activity, AppUtils.getLocalizedString("LOAD_CONFIG"));
    }


    //------------------------------------------------------------------------
	//						   OVERRIDE METHODS
	//------------------------------------------------------------------------
	
    @Override
    protected void onConfigSelected(DialogInterface dialog, int index)
    {
        ConfigStore configDb = new ConfigStore(activity, names[index], 
            GameState.getInstance().getWorld());

        // load(true) returns the result of loadFromRecord. Only on success is the view matrix
        // reset and every view reloaded to show the new world, followed by the toast. On failure,
        // nothing on screen changes.
        if (configDb.load(true))
        {
            // --- Resetta la matrice
            activity.getConfigView().resetMatrix();

            // --- Ricarica i dati nelle varie view
            activity.reloadAll();

            AppUtils.showToast(activity, AppUtils.getLocalizedString("OK_LOAD_CONFIG"));
        }
    }
}
