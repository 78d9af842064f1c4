package app.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.db.SaveHelper;
import app.db.tables.SettingsRecord;
import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.AppUtils;

import it.norvano.configura.ConfiguraAct;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Lists configurations from a database opened by file name and version. Titles are shown as
 * localized strings, and the chosen configuration is loaded into the shared game state.
 */
public class ConfigSelectDialog
{
    //------------------------------------------------------------------------
    //                                     DATA
    //------------------------------------------------------------------------
    
    /**
     * Configurazione configuraAct
     */
    protected ConfiguraAct activity = null;
    
    /**
     * Titolo message box
     */
    protected String title = null;
    
    /**
     * Stringa contenente le varie configurazioni
     */
    protected String[] names = null;
    
    
    //------------------------------------------------------------------------
    //                               LIFECYCLE METHODS
    //------------------------------------------------------------------------

    public ConfigSelectDialog( ConfiguraAct activity, String title )
    {
        this.activity = activity;
        this.title = title;
    }

    
    //------------------------------------------------------------------------
    //                               PRIVATE METHODS
    //------------------------------------------------------------------------

    /**
     * Carica le varie configurazioni da DB in un array di supporto
     * 
     *  @return true: Se si sono caricate dei risultati dal DB.
     */
    private boolean loadConfigs()
    {
        boolean rc = false;
        
        // loadSelectedConfig opens the same file and version, so both calls must stay in step.
        SaveHelper helper = new SaveHelper(activity, "norvano_config.db", 2);
        Hashtable result = helper.loadAllSettings();

        // Unlike ConfigListDialog, no AUTOSAVE entry is removed here.
        if ((result != null) && (result.size() > 0))
        {
            // --- Alloca il vettore dei nomi
            names = new String[result.size()];
            
            // --- Ordina i risultati
            Vector sorted = helper.toSortedVector(result, true, null);

            // Assumes the sorted vector holds one record per table entry, which is how names was sized.
            int i=0;
            for (Object object : sorted)
            {
                // --- Copia il nome
                SettingsRecord record = (SettingsRecord) object;
                names[i] = record.getName();
                i ++;
            }
            
            // --- Carica correttamento
            rc = true;
        }

        return rc;
    }

    
    //------------------------------------------------------------------------
    //                              PUBLIC METHODS
    //------------------------------------------------------------------------

    /**
     * Carica la configurazione selezionata nella lista
     * 
     * @param dialog     dialog di selezione
     * @param selection     indice lista di configurazioni di ConfigNameAdapter
     */
    public void loadSelectedConfig(DialogInterface dialog, int selection)
    {
        try
        {
            SaveHelper helper = new SaveHelper(activity, "norvano_config.db", 2);
            
            // --- Recupera la configurazione
            SettingsRecord cfgRecord = helper.findSettings(names[selection]);

            // An unknown name returns silently and leaves the game state and views untouched.
            if (cfgRecord == null)
            {
                // --- Nessuna configurazione trovata
                return;
            }
            // --- La configurazione e' Stata trovata
            GameState.getInstance().getWorld().loadFromRecord(helper, cfgRecord.count(), -1);

            // Refreshed from the rod state just loaded. An SQLException here skips the
            // LAST_CONFIG reset and the view reload below.
            GameState.getInstance().getWorld().getBaits().setSpinning(
                GameState.getInstance().getWorld().getRod().isTypeSpinning(), activity);
            
            try
            {
                // LAST_CONFIG is kept through SaveHelper(activity), the same store
                // SaveConfigDialog reads, so a second helper is opened. The key is cleared, so the
                // save dialog opens with an empty name after a load from this list.
                helper = new SaveHelper(activity);
                helper.putParameter("LAST_CONFIG", "");
            }
            catch(Exception e) { }

            // --- Resetta la matrice
            activity.getConfigView().resetMatrix();
  
            // --- Ricarica i dati nelle varie view
            activity.reloadAll();
        }
        catch (SQLException e)
        {    
        }
    }

    /**
     * Apre il box di caricamento file di configurazione
     * 
     * @return true sempre
     */
    public boolean show()
    {
        boolean rc = true;

        // Unlike ConfigListDialog, an empty list shows nothing at all, not even a toast.
        if (loadConfigs())
        {
            // --- Istanzia una message box per la selezione del nome di configurazione
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setAdapter(new ConfigNameAdapter(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int selection)
                {
                    loadSelectedConfig(dialog, selection);
                }
            });

            // --- Visualizza il dialog
            Dialog dlg = builder.show();
            dlg.setCanceledOnTouchOutside(false);
        }

        return rc;
    }


    //------------------------------------------------------------------------
    //                               INNER CLASS 
    //------------------------------------------------------------------------

    /**
     * This is the adapter of the data in the List.
     */
    class ConfigNameAdapter extends BaseAdapter
    {
        public ConfigNameAdapter()
        {
        }
    
        /**
         * The number of items in the list is determined by the number of items
         * in our array.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount()
        {
            return names.length;
        }
    
        /*
         * Returns the configuration name at the given position.
         * 
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int idx)
        {
            return names[idx];
        }
    
        /*
         * The id of an item is its position in the array. so we simply return
         * the position.
         * 
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int idx)
        {
            return idx;
        }
    
        /*
         * Just return the list item from the XML specified.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(int idx, View convertView, ViewGroup parent)
        {     
            // --- Inflates the layout
            View view;
            if (convertView == null)
            {               
                view = activity.getLayoutInflater().inflate(LayoutIds.configListRow, null);             
            }
            else
            {
                view = convertView;
            }

            // --- Configura il titolo
            TextView labelTitle = (TextView) view.findViewById(ResourceIds.configItemTitle);
            // Names are keys into the localized strings. The row shows the translation, while
            // loading still uses the raw key.
            labelTitle.setText(AppUtils.getLocalizedString(names[idx]));
            
            // --- Svuota l'info della configurazione
            TextView labelInfo = (TextView) view.findViewById(ResourceIds.configItemInfo);
            // Cleared explicitly because a recycled row may still hold info text from an earlier
            // use.
            labelInfo.setText(null);
    
            return view;
        }
    }

}
