package app.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import app.db.SaveHelper;
import app.game.GameState;
import app.util.AppUtils;

import it.norvano.configura.ConfiguraAct;

/**
 * Asks for a configuration name, pre-filled from LAST_CONFIG, and saves the current game state
 * under it. It asks before overwriting an existing name.
 */
public class SaveConfigDialog
{
	//------------------------------------------------------------------------
	//									DATA
	//------------------------------------------------------------------------
	
	/**
	 * Activity di configurazione
	 */
	private ConfiguraAct activity = null;
	
	
	//------------------------------------------------------------------------
	//						   LIFECYCLE METHODS
	//------------------------------------------------------------------------
	
	public SaveConfigDialog(ConfiguraAct activity)
	{
		this.activity = activity;
	}
	

	//------------------------------------------------------------------------
	//						   PRIVATE METHODS
	//------------------------------------------------------------------------
	
    /**
     * Salva la configurazione da input di testo
     * 
     * @param txtLocalConfiguration stringa di testo inserita nel popup per nome configurazione in salvataggio
     */
    private void saveFromText(final EditText txtLocalConfiguration)
    {
        // --- Controlla che il nome della configurazione non sia vuoto
        Editable editable = txtLocalConfiguration.getText();
        // An empty name is dropped without any message.
        if (!AppUtils.isEmpty(editable.toString()))
        {
            // ConfigStore upper-cases the name, so "Lake" and "LAKE" collide in exists() and lead
            // to the overwrite prompt.
            ConfigStore db = new ConfigStore(
                activity, editable.toString(), 
                GameState.getInstance().getWorld());

            // --- Controlla se esiste una configurazione con lo stesso nome
            if (db.exists())
            {
                // --- Chiede se l'utente vuole sovrascrivere
                confirmOverwrite(editable.toString());
            }
            else
            {
                // --- Non esiste una configurazione con questo nome quindi la puo' salvare
                if (db.save(true))
                {
                    AppUtils.showToast(activity, AppUtils.getLocalizedString("OK_SAVE_CONFIG"));
                }
            }
        }
    }

    /**
     * Chiede conferma per sovrascrivere una configurazione se segue sovrascrive
     * altrimenti no.
     * 
     * @param name nome della configurazione
     */
    private void confirmOverwrite(final String name)
    {
        // --- instanzia una message box per la conferma
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppUtils.getLocalizedString("SAVE_CONFIG"));
        builder.setMessage( AppUtils.getLocalizedString("ASK_SOVR_CONFIG"));

        DialogInterface.OnClickListener dialogListener =
            new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichbtn)
            {
                // Only the positive button saves. The negative button shares this listener and
                // does nothing.
                switch (whichbtn)
                {
                    case AlertDialog.BUTTON_POSITIVE:
                    {
                        // The store is built when the user confirms, so the save uses the game
                        // state current at that moment.
                        ConfigStore db = new ConfigStore(
                            activity, name,
                            GameState.getInstance().getWorld());

                        if (db.save(true))
                        {
                            AppUtils.showToast(activity, AppUtils.getLocalizedString("OK_SAVE_CONFIG"));
                        }
                        break;
                    }
                }
            }
        };

        builder.setPositiveButton(AppUtils.getLocalizedString("SI"), dialogListener);
        builder.setNegativeButton(AppUtils.getLocalizedString("NO"), dialogListener);

        // --- Visualizza la dialog
        Dialog dlg = builder.show();
        // Outside touches do not dismiss the prompt. Only the two buttons or back close it.
        dlg.setCanceledOnTouchOutside(false);
    }
    
	
	//------------------------------------------------------------------------
	//						   PUBLIC METHODS
	//------------------------------------------------------------------------
    
    /**
     * Visualizza il dialog di salvataggio di una configurazione
     */
    public boolean show()
    {
        // --- Creao il dialog 
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppUtils.getLocalizedString("SAVE_CONFIG"));
        builder.setMessage(AppUtils.getLocalizedString("NOME_CONFIG"));

        final EditText input = new EditText(activity);
        DialogInterface.OnClickListener dialogListener =
            new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case AlertDialog.BUTTON_POSITIVE:
                    {
                        saveFromText(input);
                        break;
                    }
                }
            }
        };
        builder.setView(input);

        // The limit is compared with the length the field would have after the edit.
        final int maxLength = 30;
        
        try
        {
            SaveHelper helper = new SaveHelper(activity);

            // Offers the last saved or loaded name as the default. Any read failure leaves the
            // field empty.
            input.setText(helper.getParameter("LAST_CONFIG", ""));
        }
        catch(Exception e) 
        { 

        }
        
        // Installed after setText, so the pre-filled name is not passed through this filter.
        input.setFilters(new InputFilter[] 
        { 
            new InputFilter()
            {
                // --- The filter's purpose is to restrict user input to alphanumeric values and whitespace only
                public CharSequence filter(
                    CharSequence source, int start, int end, 
                    Spanned dest, int dstart, int dend)
                { 

                    // --- Restricts length of text in field
                    if ((dest.length() - (dend - dstart) + (end - start) > maxLength))
                        return "";

                    // --- Scans incoming text and only accepts alphanumeric values and whitespace
                    for (int i = start; i < end; i++)
                    {
                        char c = source.charAt(i);
                        // Returning "" rejects the whole insertion if any character is neither a
                        // letter, a digit nor whitespace. Returning null keeps the insertion
                        // unchanged.
                        if ((!Character.isLetterOrDigit(c)) && (!Character.isWhitespace(c)))
                            return "";
                    }

                    // --- Returns null for acceptance
                    return null; 
                }
            } 
        });

        builder.setPositiveButton(AppUtils.getLocalizedString("CONFIG_SAVE_OK"), dialogListener);
        builder.setNegativeButton(AppUtils.getLocalizedString("CONFIG_ANNULLA"), dialogListener);

        // --- Visualizza il dialog
        Dialog dlg = builder.show();
        dlg.setCanceledOnTouchOutside(false);

        // Always returns true. The save itself happens later in the button listener.
        return true;
    }
}
