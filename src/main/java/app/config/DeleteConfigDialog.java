/*
 * Shows the saved-configuration list titled with the DEL_CONFIG string. When a row is tapped, it
 * deletes that configuration through ConfigStore and shows a confirmation toast only if the delete
 * succeeds.
 */
package app.config;

import android.content.DialogInterface;

import app.game.GameState;
import app.util.AppUtils;

import it.norvano.configura.ConfiguraAct;

public class DeleteConfigDialog extends ConfigListDialog
{
	//------------------------------------------------------------------------
	//						   LIFECYCLE METHODS
	//------------------------------------------------------------------------

    public DeleteConfigDialog(ConfiguraAct activity)
    {
        super(activity, AppUtils.getLocalizedString("DEL_CONFIG"));
    }


    //------------------------------------------------------------------------
	//						   OVERRIDE METHODS
	//------------------------------------------------------------------------
	
    @Override
    protected void onConfigSelected(DialogInterface dialog, int index)
    {
        // names is filled by the parent's loadConfigs before the list is shown, so index maps
        // straight to a stored name, which ConfigStore upper-cases.
        ConfigStore configDb = new ConfigStore(activity, names[index], 
            GameState.getInstance().getWorld());

        // delete() returns false when the name is not found or a SQLException occurs, and then no
        // toast is shown.
        if (configDb.delete())
        {   
            AppUtils.showToast(activity, AppUtils.getLocalizedString("OK_DEL_CONFIG"));
        }
    }
}
