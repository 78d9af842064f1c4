package app.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.db.SaveHelper;
import app.db.tables.SettingsRecord;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.AppUtils;

import it.norvano.configura.ConfiguraAct;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for dialogs that list saved configurations, sorted and without the AUTOSAVE entry.
 * Subclasses decide what a tap on a row does.
 */
public abstract class ConfigListDialog
{

	//------------------------------------------------------------------------
	//									DATA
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
	/**
	 * Holds each record's unit text, shown as the row's info line. It is always index-aligned with
	 * names.
	 */
	protected String[] values = null;


	//------------------------------------------------------------------------
	//						   LIFECYCLE METHODS
	//------------------------------------------------------------------------
	
    public ConfigListDialog(ConfiguraAct activity, String title)
    {
        this.activity = activity;
        this.title = title;
    }

    
	//------------------------------------------------------------------------
	//						   PRIVATE METHODS
	//------------------------------------------------------------------------
	
    /**
     * Carica le varie configurazioni da DB in un array di supporto
     * 
     * @return true: Se si sono caricate dei risultati dal DB.
     */
    private boolean loadConfigs()
    {
        boolean rc = false;
    
        SaveHelper helper = new SaveHelper(activity);
        // A null table, or one empty after AUTOSAVE is removed, yields false, and names and values
        // keep their previous contents.
        Hashtable result = helper.loadAllSettings();
    
        if (result != null)
        {
            // --- Toglie la configurazione autosave se presente
            result.remove("AUTOSAVE");
    
            // The arrays are sized after AUTOSAVE is removed, so a table holding only AUTOSAVE
            // counts as empty.
            if (result.size() > 0)
            {
                // --- Alloca il vettore dei nomi
                names = new String[result.size()];
                values = new String[result.size()];
                
                // --- Ordina i risultati
                Vector sorted = helper.toSortedVector(result, true, null);
                
                // toSortedVector must return one record per table entry, or the arrays overflow or
                // keep null slots.
                int i=0;
                for (Object object : sorted)
                {
                    // --- Copia il nome
                    SettingsRecord record = (SettingsRecord) object;
                    names[i] = record.getName();
                    values[i] = record.getDescription();
                    i ++;
                }
                
                // --- Carica correttamento
                rc = true;
    
            }
        }
    
        return rc;
    }

	
	//------------------------------------------------------------------------
	//							  INNER CLASS
	//------------------------------------------------------------------------

	/**
	 * This is the adapter of the data in the List.
	 */
    class ConfigListAdapter extends BaseAdapter
	{
		public ConfigListAdapter()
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
			// Valid only after loadConfigs has filled names. show() creates this adapter only in
			// that case.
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
		    // Rows are recycled through convertView. Both text fields are set every time, so no
		    // stale text carries over.
		    if (convertView == null)
		    {		        
                // Inflated without a parent, so the layout params of the row's root are not
                // applied.
                view = activity.getLayoutInflater().inflate(LayoutIds.configListRow, null);				
            }
		    else
		    {
                view = convertView;
            }
			
			// --- Configura il titolo
			TextView labelTitle = (TextView) view.findViewById(ResourceIds.configItemTitle);
			labelTitle.setText(names[idx]);
	
			// --- Imposta l'info della configurazione
			TextView labelInfo = (TextView) view.findViewById(ResourceIds.configItemInfo);
			labelInfo.setText(values[idx]);
	
			return view;
		}
	}


	//------------------------------------------------------------------------
	//						   ABSTRACT METHODS
	//------------------------------------------------------------------------

	/**
	 * Chiamato quando una configurazione viene selezionata
	 */
	protected abstract void onConfigSelected(DialogInterface dialog, int index);

	
	//------------------------------------------------------------------------
	//							  PUBLIC METHODS
	//------------------------------------------------------------------------
	
   /**
     * Apre il box di caricamento file di configurazione
     * 
     * @return sempre true
     */
    public boolean show()
    {
        // Returns true in both branches. An empty list shows a toast instead of a dialog.
        boolean rc = true;
        
        if (loadConfigs())
        {
            // --- Instanzia una message box per la selezione del nome di configurazione
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setAdapter(new ConfigListAdapter(), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int index)
                {
                    // index is the adapter position, which is the same index into names and
                    // values.
                    onConfigSelected(dialog, index);
                }
            });
            
            // --- Visualizza il dialog
            Dialog dlg = builder.show();
            // Touches outside the dialog do not dismiss it. Only a row tap or back closes it.
            dlg.setCanceledOnTouchOutside(false);
        }
        else
        {
            // --- Non esiste nessuna configurazione salvata
            AppUtils.showToast(activity, AppUtils.getLocalizedString("ERR_NESSUNA_CONFIG"));
        }

        return rc;
    }

}
