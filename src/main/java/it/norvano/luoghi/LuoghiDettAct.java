/*
 * Shows one fishing place in detail and reports back to the screen that opened it. readIntent
 * takes the "id" and "table" extras, and loadPlace reads the place from the user store or the
 * built-in data and fills the image, labels and features; showTags then adds one presence bar per
 * species found. Done saves the id as LAST_LUOGO and returns RESULT_OK with no data. For user
 * places, Edit opens the editor, and an OK from it is passed on as RESULT_OK with "refresh" data.
 * The fish catalog is put into the shared GameState in onCreate and cleared in onDestroy.
 */
package it.norvano.luoghi;

import app.fishing.SpeedLevel;
import app.fishing.Region;
import app.fishing.RetrieveSpeed;
import app.fishing.WaterClarity;
import app.fishing.BottomType;
import app.fishing.WaterBody;
import app.fishing.FishSpecies;

import app.ui.ProgressRow;

import app.db.DataHelper;
import app.db.SaveHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.BitmapUtil;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import app.model.site.SiteEntity;
import app.model.record.FishPresenceRecord;
import app.game.GameState;
import app.catalog.FishCatalog;
import app.sea.SeaSite;
import app.resources.ResourceIds;
import app.resources.LayoutIds;
import app.ui2.BaseActivity;

public class LuoghiDettAct extends BaseActivity {
    
    /**
     * Key of the shown place, from the "id" extra; stays null when there are no extras, and Done
     * saves it as it is.
     */
    String placeId = null;
    /**
     * Source table from the "table" extra; only "luoghi_utente" selects the user store and shows
     * Edit, any other value means a built-in place.
     */
    String placeTable = null;
    
    /**
     * Fills every detail view from one place record, so it must run after setContentView. Only
     * SQLException is caught: on a read error a toast is shown, views filled before the error keep
     * their new text and the rest keep their layout values.
     */
    private void loadPlace(String id, String table){
        try {
            // Determinazione luogo
            DataHelper dataHelper = null;
            SiteEntity place = null;
            if(!AppUtils.isEmpty(table) && table.equals("luoghi_utente")){
                // Personalizzazione
                SaveHelper saveHelper = new SaveHelper(this);
                place = saveHelper.findLuogo(id);
            } else {
                // Base
                dataHelper = new DataHelper(this);
                place = dataHelper.findLocation(id);
            }
            
            // Campionamento ImageView
            ImageView imageView = (ImageView)findViewById(ResourceIds.imagePlace);
            Resources r = getResources();
            // Built-in images are drawable names resolved at run time with getIdentifier; user
            // images are a stored reference loaded by BitmapUtil.loadUriBitmap at 280x180, with
            // luogo_void passed along.
            if(!place.isUserPlace()){
                // Impostazioni immagine proveniente da progetto
                imageView.setImageResource(r.getIdentifier(place.getImage(), "drawable", getPackageName()));
            } else {
                // Logging inizio caricamento
                AppUtils.logInfo("LuoghiDettAct.loadPlace() | Load immmagine " + place.getImage());
                // Dimensione
                Point size = new Point(280,180);
                // Impostazione immagine
                Bitmap bitmap;
                bitmap = BitmapUtil.loadUriBitmap(this, place.getImage(), size, "luogo_void");
                // Impostazione bitmap
                imageView.setImageBitmap(bitmap);
            }
            // Label luogo
            TextView nome = (TextView)findViewById(ResourceIds.textPlaceName);
            nome.setText(place.getNameText());
            // Descrizione
            TextView descrizione = (TextView)findViewById(ResourceIds.textDescription);
            descrizione.setText(place.getDescription());
            // Tipo
            TextView waterType = (TextView)findViewById(ResourceIds.textWaterType);
            waterType.setText(SeaSite.waterKindLabel(WaterBody.parse(place.getPlaceType())));
            // Regione
            TextView regione = (TextView)findViewById(ResourceIds.textRegion);
            regione.setText(SeaSite.regionLabel(Region.parse(place.getGeography())));
            // Caricamento info caratteristiche 
            LinearLayout footer = (LinearLayout)findViewById(ResourceIds.layoutFeatures);
            // For user places the features panel is hidden, but its fields below are still
            // filled.
            footer.setVisibility(place.isUserPlace() ? View.GONE : View.VISIBLE);
            // Velocità dell'acqua
            TextView velocita = (TextView)findViewById(ResourceIds.textSpeed);
            // Current and slowness are parsed separately and combined by SeaSite.speedLabel into
            // one text.
            String currentRate = place.getCurrent();
            String slowness = place.getSlowness();
            velocita.setText(SeaSite.speedLabel(SpeedLevel.parse(currentRate), RetrieveSpeed.parse(slowness)));
            // Tipo di fondale
            TextView tipoFondo = (TextView)findViewById(ResourceIds.textBottom);
            String codTipoFondo = place.getBottom();
            tipoFondo.setText(SeaSite.bottomLabel(BottomType.parse(codTipoFondo)));
            // Trasparenza dell'acqua
            TextView trasparenza = (TextView)findViewById(ResourceIds.textClarity);
            String codTrasparenza = place.getWater();
            trasparenza.setText(SeaSite.clarityLabel(WaterClarity.parse(codTrasparenza)));
            // Profondità
            TextView profondita = (TextView)findViewById(ResourceIds.textDepth);
            int prof = place.getDepth();
            profondita.setText(SeaSite.formatDepth(prof));
            // Mostra lista tags
            showTags(place.getFishPresenceId());
        } catch (SQLException e) {
            // Messaggio di errore lettura
            final String message = AppUtils.getLocalizedString("ERR_READING_LUOGO");
            AppUtils.showToast(this, message);
        }
    }
    
    /**
     * Rebuilds the fish list for a presence group; the layout is cleared first so a repeat call
     * does not stack rows. It walks every species in the catalog profiles and looks each one up in
     * the group by species.toString(). Only species with a record get a ProgressRow with the
     * species note and its presence count, in the catalog's iteration order. The catalog must
     * already be in GameState, which onCreate sets before readIntent.
     */
    @SuppressWarnings("unchecked")
    private void showTags(String presenceId){
        // Campionamento linear layout
        LinearLayout layout = (LinearLayout)findViewById(ResourceIds.layoutFishTags); 
        layout.removeAllViews();
        // A SQLException is swallowed here: rows added before the failure stay, and if the group
        // cannot be read the list is left empty.
        try {
            // Lettura presenze pesci del luogo
            DataHelper dataHelper = new DataHelper(this);
            Hashtable table = dataHelper.loadPresenceGroup(presenceId);
            // Scorrimento specie
            FishPresenceRecord presence;
            FishSpecies species;
            String fishName;
            Collection values = GameState.getInstance().getCatalog().getProfiles().values();
            Iterator iterator = values.iterator();
            while(iterator.hasNext()){
                species = (FishSpecies)iterator.next(); 
                presence = (FishPresenceRecord)table.get(species.toString());
                if(presence != null){
                    // Messaggio localizzato
                    fishName = GameState.getInstance().getCatalog().getData(species).getNote();
                    ProgressRow progressRow = new ProgressRow(this, fishName, presence.getPresenceCount());
                    layout.addView(progressRow);
                }
            }
        } catch (SQLException e) {}
    }
    
    // Log dell'ultimo luogo di pesca ricercato
    private void saveLastPlace(String lastPlaceKey){
        // Inserimento campo nel salvataggio
        SaveHelper saveHelper = new SaveHelper(this);
        // The place list reads LAST_LUOGO to choose which of its rows to select, so this sets the
        // highlighted row on its next refresh.
        saveHelper.putParameter("LAST_LUOGO", lastPlaceKey);
    }
    
    // Inizializza dei bottoni
    private void setupButtons() {
        // Bottone per la funzione "fine"
        Button done = (Button)findViewById(ResourceIds.buttonDone);
        // Done returns RESULT_OK with null data. The place list treats request 1 with OK and no
        // "refresh" data as a signal to finish itself, so this closes the list too.
        done.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Impostazione per la parent activity del valore da ritornare.
                    setResult(Activity.RESULT_OK, null);
                    // Log dell'ultimo luogo di pesca ricercato
                    saveLastPlace(placeId);
                    // Chiusura
                    finish();
                }
            }
        );
        // Bottone per la funzione update
        if(!AppUtils.isEmpty(placeTable) && placeTable.equals("luoghi_utente")){
            // Bottone nascosto di default, visibile per i luoghi utente
            Button edit = (Button)findViewById(ResourceIds.buttonEdit);
            // The Edit button is shown only for user places; for built-in places it keeps its
            // layout visibility and has no listener.
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Apertura editor del luogo utente
                        openEditor(placeId);
                    }
                }
            );
        }
    }

    /**
     * Opens the user-place editor for this key with request code 1, passing only "id" and no
     * table; the result comes back through onActivityResult.
     */
    private void openEditor(String placeId){
        
        // Creazione intenzione
        Intent intent = new Intent(this, LuoghiUtenteAct.class);
        
        // Creazione parametri da passare alla nuova activity
        Bundle bundle = new Bundle();
        bundle.putString("id", placeId);
        intent.putExtras(bundle);
        
        // Apertura sottofinestra
        startActivityForResult(intent, 1);
        
    }
    
    // Lettura parametri
    private void readIntent() {
        // Azzeramento parametri
        placeId = null;
        placeTable = null;
        // Recupero parametro di input
        Intent myIntent = getIntent();
        // Extras can be missing. In that case both fields stay null, loadPlace is skipped and the
        // screen shows the bare layout, while Done still saves a null key.
        Bundle inBundle = myIntent.getExtras();
        // Assegnazione multi livello
        if(inBundle != null){
            placeId = inBundle.getString("id");
            placeTable = inBundle.getString("table");
        }
        // Caricamento info del place
        if(placeId != null)
            loadPlace(placeId, placeTable);
    }

    // Recupero parametri da sottofinestra
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the editor is forwarded as RESULT_OK with data "refresh" before closing, so
        // the place list reloads instead of finishing. Any other result leaves this screen open
        // with its old contents.
        if((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Attivato sottofinestra di editor
            final Intent intent = new Intent();
            intent.setData(Uri.parse("refresh"));
            setResult(Activity.RESULT_OK, intent);
            // Fine activity
            finish();
        }
    }
    
    /**
     * The order matters: the catalog is set before readIntent because showTags reads it, and
     * setContentView comes before readIntent and setupButtons because both look up views by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Log inizio metodo
        AppUtils.logInfo("LuoghiDettAct.onCreate() | Inizio");
        
        // Istanza catalogo
        GameState.getInstance().setCatalog(new FishCatalog(this));
        
        // Caricamento contenuto base
        setContentView(LayoutIds.layoutLuoghiDett);
        
        // Lettura parametri
        readIntent();
        
        // Impostazione bottoni
        setupButtons();
        
        // Log fine metodo
        AppUtils.logInfo("LuoghiDettAct.onCreate() | Fine");
        
    }

    /**
     * Clears the shared catalog set in onCreate, so any later reader of GameState finds it cleared
     * until another screen sets it again.
     */
    @Override
    protected void onDestroy() {
        
        // Invocazione metodo parent
        super.onDestroy();
        
        // Log inizio metodo
        AppUtils.logInfo("LuoghiDettAct.onDestroy() | Inizio");
        
        // Istanza nulla
        GameState.getInstance().setCatalog(null);
        
        // Log fine metodo
        AppUtils.logInfo("LuoghiDettAct.onDestroy() | Fine");
        
    }
    
}
