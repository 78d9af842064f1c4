package it.norvano.luoghi;

import app.fishing.WaterBody;

import app.db.DataHelper;
import app.db.SaveHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import it.norvano.base.spinner.BaseSpinner;

import app.util.AppUtils;
import app.util.BitmapUtil;
import app.util.QuotaUtil;

import app.model.site.SiteEntity;
import app.resources.ResourceIds;
import app.resources.LayoutIds;
import app.sea.SeaSite;
import ui.LocationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import app.ui2.BaseActivity;

/**
 * Lists built-in and user places, filtered by the spinner category. It opens the detail screen
 * with request 1 and the new-place editor with request 2, and reloads or closes on their results.
 */
public class LuoghiAct extends BaseActivity {
    
    // Elenco dei luoghi caricati
    private Vector places = null;
    // Categoria selezionata
    private String category = "ACQUE_TUTTE";
    
    // Selezione del place
    private void selectItem(ListView listView, int position){
        // Posizione selezione
        listView.setSelection(position);
        // Impostazioni adapter per refresh
        LocationAdapter adapter = (LocationAdapter)listView.getAdapter();
        // Position may be -1 when the last place is not among the filtered rows. The adapter then
        // gets -1 as its selected index.
        if(adapter != null)
            adapter.setSelectedIndex(position);
    }
    
    /**
     * The detail screen reads "id" and "table" from the extras. The table decides whether it loads
     * from the user store or the built-in one.
     */
    private void openDetail(String key, String table) {
        
        // Creazione intenzione
        Intent intent = new Intent(this, LuoghiDettAct.class);
        
        // Creazione parametri da passare alla nuova activity
        Bundle bundle = new Bundle();
        bundle.putString("id", key);
        bundle.putString("table", table);
        intent.putExtras(bundle);
        
        // Apertura sottofinestra
        startActivityForResult(intent, 1);
        
    }

    /**
     * The row keys must match those read back by PlaceClickListener ("id", "table", "flagVersion")
     * and the adapter's from-array ("nomeImg", "nome", "tipo").
     */
    private void addPlaceRow(ArrayList rows, SiteEntity p) {
        
        HashMap map = new HashMap();
        
        int imgId;
        String imageTb = null;
        String nome;
        String tableId;
        // User places get a placeholder drawable, the raw name and the
        // thumbnail from getImageTb.
        if(p.isUserPlace()){
            // Getstione differenziata per immagini utente
            imgId = BitmapUtil.getDrawableId(this, "luogo_void_small");
            imageTb = p.getImageTb();
            // Nessun messaggio di localizzazione
            nome = p.getNameMsgId();
            // Determinazione tabella
            tableId = "luoghi_utente";
        } else {
            // Immagine da risorse
            imgId = BitmapUtil.getDrawableId(this, p.getImage() + "_small");
            // Built-in names are message ids and are localized. Their drawable is the image name
            // plus "_small", so "lago" gives "lago_small".
            // Localizzazione
            nome = AppUtils.getLocalizedString(p.getNameMsgId());
            // Nessuna tb in questo caso
            imageTb = null;
            // Determinazione tabella
            tableId = "luoghi_norvano";
        }
        
        map.put("nomeImg", Integer.valueOf(imgId));
        map.put("imageTb", imageTb);
        map.put("nome", nome);
        map.put("tipo", SeaSite.waterKindLabel(WaterBody.parse(p.getPlaceType())));
        map.put("id", p.getKey());
        // PlaceClickListener casts this value to String, so it must stay a String or null.
        map.put("flagVersion", p.getFlagVersion());
        map.put("table", tableId);
        
        rows.add(map);
        
    }

    /**
     * ACQUE_TUTTE keeps every place. ACQUE_INTERNE keeps fiume and lago, ACQUE_MARITTIME keeps
     * mare, and LUOGHI_UTENTE keeps only user places.
     */
    private boolean matchesCategory(SiteEntity p){
        // The single | evaluates every operand. getPlaceType() is therefore read for each place
        // whatever the category, and must not be null.
        return    category.equals("ACQUE_TUTTE")
                | (category.equals("ACQUE_INTERNE") && p.getPlaceType().equals(WaterBody.fiume.toString()))
                | (category.equals("ACQUE_INTERNE") && p.getPlaceType().equals(WaterBody.lago.toString()))
                | (category.equals("ACQUE_MARITTIME") && p.getPlaceType().equals(WaterBody.mare.toString()))
                | (category.equals("LUOGHI_UTENTE") && p.isUserPlace());
    }
    
    /**
     * A row whose flagVersion fails isNotTrialMode only shows a toast. Every other row opens the
     * detail screen.
     */
    public class PlaceClickListener implements ListView.OnItemClickListener {
        
        @Override
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView parent, View v, int position, long rowId) {
            // Determinazione righe selezionata
            HashMap localHashMap = (HashMap)parent.getItemAtPosition(position);
            // Determinazione id e flag versione
            String id = (String)localHashMap.get("id");
            String table = (String)localHashMap.get("table");
            String flagVersion = (String)localHashMap.get("flagVersion");
            // Contenuto non per play flavor
            if(!QuotaUtil.isNotTrialMode(flagVersion)){
                // Messaggio informativo
                String message = AppUtils.getLocalizedString("LUOGO_SOLO_FULL_VERSION");
                AppUtils.showToast(v.getContext(), message);
            } else {
                openDetail(id, table);
            }
        }
        
    }
    /**
     * onCreate never calls refreshList. The list is filled through this listener and after results
     * from child screens.
     */
    public class CategorySelectionListener implements AdapterView.OnItemSelectedListener {
        
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Ottiene il codice associato all'item selezionato
            category = (String)BaseSpinner.getItemValue(parent, pos);
            // Aggiorna la lista luoghi
            refreshList();
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
        
    }
    
    // Carica l'elenco dei places
    @SuppressWarnings("unchecked")
    private void loadPlaces(){
        // Lettura luoghi base
        DataHelper dataHelper = new DataHelper(this);
        // Built-in places go into the vector first. User places are then appended to the same
        // vector through the third argument.
        Hashtable table = dataHelper.loadLocations();
        // Lettura luoghi utente
        SaveHelper saveHelper = new SaveHelper(this);
        // Both stores are read again on every refresh, so edits made in child screens show up.
        Hashtable userTable = saveHelper.loadAllPlaces();
        // Creazione vettore oggetti SiteEntity da caricare
        places = dataHelper.toSortedVector(table, true, null);
        // Aggiunta dei luoghi utente al vettore
        places = saveHelper.toSortedVector(userTable, true,  places);
    }
    
    // Ricarica la lista dei locations
    private void refreshList(){
        // Caricamento places
        loadPlaces();        
        // Campionamento configurazione
        ListView listView = (ListView)findViewById(ResourceIds.listPlaces);
        ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Determinazione indice riga da selezionare
        SaveHelper saveHelper = new SaveHelper(this);
        // LuoghiDettAct writes this key when Done is pressed. "segrino02" is used when no key has
        // been saved yet.
        String lastPlaceKey = saveHelper.getParameter("LAST_LUOGO", "segrino02");
        // Indici di riga da selezionare
        int rowIndex = 0;
        // Stays -1 if the last place is filtered out or missing.
        int selectedRow = -1;
        // Popolamento struttura dati
        SiteEntity p;
        // rowIndex counts only the rows kept by the filter. It therefore matches adapter
        // positions, not indices into places.
        for(int i = 0; i < places.size(); i++){
            // Campionamento place
            p = (SiteEntity)places.get(i);
            // Filtro per categoria selezionata
            if(!matchesCategory(p))
                continue;
            // Aggiunta della riga
            addPlaceRow(rows, p);
            // Gestione riga da selezionare
            if(p.getKey().equals(lastPlaceKey))
                selectedRow = rowIndex;
            // Incremento indice riga
            rowIndex += 1;
        }
        // Costruzione dell'adapter lista location 
        String[] from = new String[] { "nomeImg", "nome", "tipo" };
        // Paired by position with the keys above: nomeImg to rowImage, nome to rowName, tipo to
        // rowType.
        int[] to = new int[] { ResourceIds.rowImage, ResourceIds.rowName, ResourceIds.rowType };
        // A new adapter is built on each refresh, so the selection is applied again afterwards.
        listView.setAdapter(new LocationAdapter(getApplicationContext(), rows, LayoutIds.layoutPlaceRow, from, to));
        // Impostazione reattività
        listView.setOnItemClickListener(new PlaceClickListener());
        // Selezione riga
        selectItem(listView, selectedRow);
    }
    
    // Bottoni nuovo luogo utente
    private void setupAddButton() {
        Button addButton = (Button)findViewById(ResourceIds.buttonAddPlace);
        // Attivazione del tasto nuovo luogo
        addButton.setOnClickListener(new View.OnClickListener() {
            // OK is set before the editor opens, so this screen returns OK whenever it finishes
            // later.
            @Override
            public void onClick(View v) {
                // Impostazione per la parent activity del valore da ritornare.
                setResult(Activity.RESULT_OK, null);
                // Nuoovo luogo utente
                openAddPlace();
            }
        });
    }

    // Nuovo luogo utente
    private void openAddPlace(){
        
        // Verifica quota
        if(!QuotaUtil.isUnderEntryLimit(this)){
            // Messaggio di quota superata
            String localString = AppUtils.getLocalizedString("MAX_LUOGHI_LITE_VERSION");
            // Past the quota, no editor is opened.
            AppUtils.showToast(this, localString);
            // Esce
            return;
        }
        
        // Creazione intenzione
        Intent intent = new Intent(this, LuoghiUtenteAct.class);
        
        // Creazione parametri da passare alla nuova activity
        Bundle bundle = new Bundle();
        // Identificativo sessione inizializzazione
        String key = null;
        // A null id, unlike the key LuoghiDettAct passes for editing, asks the editor for a new
        // place.
        bundle.putString("id", key);
        intent.putExtras(bundle);
        
        // Apertura sottofinestra
        startActivityForResult(intent, 2);
        
    }
    
    // Recupero parametri da sottofinestra
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns OK with data "refresh" after an edit, and OK with no data on
        // Done. The first case reloads the list; the second closes this screen too.
        if((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Lettura parametro flag di refresh
            Boolean flag = Boolean.valueOf(false);
            if(data != null){
                try {
                    // A missing intent or data URI throws here and counts as no refresh.
                    String value = data.getData().toString();
                    flag = Boolean.valueOf(value.equals("refresh")); 
                } catch(Exception e){
                    flag = Boolean.valueOf(false);
                }
            }
            if(flag.booleanValue())
                // Aggiornamento contenuto
                refreshList();
            else
                // Chiusura finestra parent
                finish();
        }
        // Any OK from the new-place editor reloads, whatever data it carries.
        if((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
            // Aggiornamento contenuto
            refreshList();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Log inizio metodo
        AppUtils.logInfo("LuoghiAct.onCreate() | Inizio");
        
        // Caricamento contenuto base
        setContentView(LayoutIds.layoutLuoghi);

        // Impostazione bottoni aggiunta utente
        setupAddButton();
        
        // Impostazione del spinner
        setupSpinner();
        
        // Log fine metodo
        AppUtils.logInfo("LuoghiAct.onCreate() | Fine");
        
    }
    
    /**
     * The item values are the category codes compared in matchesCategory. ACQUE_TUTTE comes first,
     * matching the field's default.
     */
    private void setupSpinner() {
        // Inizializzazione del selettore di categorie
        BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.spinnerCategory);
        spinner.addItem(AppUtils.getLocalizedString("ACQUE_TUTTE"), "ACQUE_TUTTE");
        spinner.addItem(AppUtils.getLocalizedString("ACQUE_INTERNE"), "ACQUE_INTERNE");
        spinner.addItem(AppUtils.getLocalizedString("ACQUE_MARITTIME"), "ACQUE_MARITTIME");
        spinner.addItem(AppUtils.getLocalizedString("LUOGHI_UTENTE"), "LUOGHI_UTENTE");
        spinner.setupAdapter(this, new CategorySelectionListener(), null);
    }
    
}
