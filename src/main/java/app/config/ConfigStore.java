package app.config;

import android.content.Context;
import android.database.SQLException;

import app.controls.FightController;
import app.db.SaveHelper;
import app.db.tables.SettingsRecord;
import app.util.AppUtils;

/**
 * Saves, loads, deletes and checks named configurations through SaveHelper, using world as the
 * source and target. Names are always stored upper-cased.
 */
public class ConfigStore
{
    //------------------------------------------------------------------------
    //                             DATA
    //------------------------------------------------------------------------

    /**
     * Contesto
     */
    private Context context;

    /**
     * Stato della configurazione corrente
     */
    private FightController world;

    /**
     * Nome configurazione
     */
    private String configName = null;


    //------------------------------------------------------------------------
    //                          LIFECYCLE METHODS
    //------------------------------------------------------------------------

    public ConfigStore(Context context, String configName, FightController world)
    {
        this.context = context;
        this.world = world;
        setConfigName(configName);
    }

    public void setConfigName(String configName)
    {
        if (configName != null)
        {
            // Upper-casing makes "lake" and "LAKE" the same configuration. A null name leaves the
            // current value, which is null on construction.
            this.configName = configName.toUpperCase();
        }
    }

    /**
     * Elimina una configurazione da DB con nome La configurazione in input non
     * viene scaricata da video
     */
    public boolean delete()
    {   
        AppUtils.logInfo("ConfigStore.delete() | Inizio");
        
        boolean rc = true;
        
        try
        {   
            SaveHelper dbHelper = new SaveHelper(context);
    
            // A negative index is taken as "no record with this name". deleteAll is then skipped
            // and false is returned.
            int idx = dbHelper.findSettingsId(new SettingsRecord(-1, configName, null, null));
    
            // Succeeds only when the record was found and deleteAll reports success. LAST_CONFIG
            // is cleared only in that case, and only if it named this configuration.
            if (!((idx < 0) ||
                (!dbHelper.deleteAll( new SettingsRecord(idx, configName, null, null ) ) ) ) )
            {            
                // --- Se era l'ultima configurazione salvata
                if (dbHelper.getParameter("LAST_CONFIG", "").equals(configName))
                {
                    // --- Pulisce
                    dbHelper.putParameter("LAST_CONFIG", "");
                }
            }
            else
            {
                rc = false;
            }
        }
        catch (SQLException e)
        {    
            // Database errors become false and are not propagated.
            rc = false;
        }
        
        AppUtils.logInfo("ConfigStore.delete() | Fine");

        return rc;
    }

    /**
     * Chiamata in LoadConfig per effettuare il caricamento di una configurazione
     * da DB
     * 
     * @param updateLastConfig
     *            se true, la memorizza come ultima configurazione caricata
     * @return true se operazione andata a buon fine altrimenti false
     */
    public boolean load(boolean updateLastConfig)
    {
        AppUtils.logInfo("ConfigStore.load() | Inizio");

        boolean rc = false;

        try
        {
            SaveHelper dbHelper = new SaveHelper(context);

            // --- Recupera la configurazione
            SettingsRecord cfgRecord = dbHelper.findSettings(configName);

            // rc comes from loadFromRecord alone. Failures in the later steps do not change it.
            if (cfgRecord != null)
            {
                // --- La configurazione e' Stata trovata
                rc = world.loadFromRecord(dbHelper, cfgRecord.count(), -1);

                // --- Se richiesto, setto che questa è stata l'ultima configurazione caricata
                if (updateLastConfig)
                {
                    try
                    {
                        // A failure to record the last configuration is ignored and leaves rc
                        // unchanged.
                        dbHelper.putParameter("LAST_CONFIG", configName);
                    }
                    catch(Exception e) {}
                }

                // -- Aggiorna tutto il resto
                try
                {
                    // Refreshed with the rod state just loaded. An SQLException here is swallowed
                    // and leaves rc unchanged.
                    world.getBaits().setSpinning(
                        world.getRod().isTypeSpinning(), context);
                }
                catch (SQLException e) {}
            }
            else
            {
                // --- Nessuna configurazione trovata
                rc = false;
            }
        }
        catch (SQLException e)
        {
            rc = false;
        }

        AppUtils.logInfo("ConfigStore.load() | Fine");

        return rc;
    }

    /**
     * Verifica se una configurazione esiste gia con lo stesso nome
     * 
     * @return true: se esiste almeno una configurazione gia salvata con lo stesso
     *         nome di quella da salvare, altrimenti false.
     */
    public boolean exists()
    {
        AppUtils.logInfo("ConfigStore.exists() | Inizio");
    
        boolean rc = false;
    
        try
        {
            SaveHelper dbHelper = new SaveHelper(context);

            int idx = dbHelper.findSettingsId(
                new SettingsRecord(-1, configName, null, "N" ) );

            // A non-negative index is taken as "a record with this name exists".
            if (idx >= 0)
            {
               rc = true;
            }
        }
        catch (SQLException e)
        {
             rc = false;
        }

        AppUtils.logInfo("ConfigStore.exists() | Fine");

        return rc;
    }

    /**
     * Chiamata in SaveConfig per effettuare il salvataggio di una configurazione 
     * 
     * @param updateLastConfig Se true, la memorizza come ultima configurazione.
     * @return true: se si e' riuscito a salvare altrimenti false.  
     */
    public boolean save(boolean updateLastConfig)
    {
        AppUtils.logInfo("ConfigStore.save() | Inizio");
    
        boolean rc = false;
    
        try
        {
            SaveHelper dbHelper = new SaveHelper(context);
    
            // --- Salva l'oggetto
            int configId = dbHelper.saveSettings(new SettingsRecord(-1, configName,
                world.buildSummary().getDescription(), "N"));
    
            // -1 is the only value treated as a failed save.
            if (configId != -1)
            {
                // Counts as saved only if saveToRecord returns more than zero. LAST_CONFIG is
                // still written when it returns zero.
                if (world.saveToRecord(dbHelper, configId, -1) > 0)
                {
                     rc = true;
                }
                if (updateLastConfig)
                {
                    try
                    {
                        dbHelper.putParameter("LAST_CONFIG", configName);
                    }
                    catch(Exception e) { }
                }
            }
        }
        catch (SQLException e)
        {    
           rc = false;
        }
    
        AppUtils.logInfo("ConfigStore.save() | Fine");
    
        return rc;
    }

}
