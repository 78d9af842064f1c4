/*
 * Shows one row per catch in the catch basket held by GameState, looking up each catch's name and
 * icon in a fish catalog. onResume installs a fresh catalog on GameState, rebuilds the sort
 * spinner and loads the list; onDestroy clears the catalog again, so rows are built only while the
 * screen holds it. A spinner choice reorders the basket, rebuilds the list and is kept in
 * sortMode, which is handed back to the spinner on each resume.
 */
package it.norvano.punteggi;

import app.basket.CatchBasket;
import app.basket.CatchRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.catalog.FishCatalog;
import app.catalog.RigState;
import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui2.BaseActivity;
import app.util.AppUtils;
import app.util.BitmapUtil;

import it.norvano.base.spinner.BaseSpinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen listing the catches held by the shared game state. sortMode "P" picks the weight order,
 * any other value picks the sortByLength order.
 */
public class CattureAct extends BaseActivity {
    /**
     * Starts on the weight order and takes the value of each spinner selection.
     */
    private String sortMode = "P";

    /**
     * Rebuilds the list only when GameState has a basket; returns true either way.
     */
    private boolean sortByWeight() {
        CatchBasket catchBasket = GameState.getInstance().getCatchRecord();
        if (catchBasket != null) {
            catchBasket.sortByWeight();
            loadCatches();
        }
        return true;
    }

    /**
     * Uses the basket's sortByLength order and rebuilds the list. Always returns true.
     */
    private boolean sortByLength() {
        CatchBasket catchBasket = GameState.getInstance().getCatchRecord();
        if (catchBasket != null) {
            catchBasket.sortByLength();
            loadCatches();
        }
        return true;
    }

    /**
     * Row keys must match the from-array in loadCatches, which pairs them by position with the
     * icon, name, measures and place views. The catalog lookup depends on the catalog installed in
     * onResume.
     */
    private void buildCatchRow(ArrayList rows, CatchRecord catchRecord) {
        HashMap row = new HashMap();
        RigState profile = GameState.getInstance().getCatalog().getData(catchRecord.getKind());
        // Icon resolved from the drawable named after the profile; getIdentifier yields 0 when no such
        // drawable exists.
        row.put("iconaCattura", Integer.valueOf(BitmapUtil.getDrawableId(this, profile.getName())));
        row.put("nomeCattura", profile.getNote());
        row.put("misureCattura", catchRecord.getSummary());
        row.put("luogoCattura", catchRecord.getDescription());
        rows.add(row);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.logInfo("CattureAct.onCreate() | Inizio");
        setContentView(LayoutIds.catchesLayout);
        AppUtils.logInfo("CattureAct.onCreate() | Fine");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logInfo("CattureAct.onDestroy() | Inizio");
        // Removes the catalog that onResume installed.
        GameState.getInstance().setCatalog(null);
        AppUtils.logInfo("CattureAct.onDestroy() | Fine");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("CattureAct.onResume() | Inizio");
        // Installed before loadCatches, since every row reads the catalog.
        GameState.getInstance().setCatalog(new FishCatalog(this));
        setupSortSpinner();
        loadCatches();
        AppUtils.logInfo("CattureAct.onResume() | Fine");
    }

    public class SortSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override // android.widget.AdapterView.OnItemSelectedListener
        public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
            // The item's value is "P" or "L", as added in setupSortSpinner.
            sortMode = (String) BaseSpinner.getItemValue(adapterView, position);
            if ("P".equals(sortMode)) {
                sortByWeight();
            } else {
                sortByLength();
            }
            loadCatches();
        }

        @Override // android.widget.AdapterView.OnItemSelectedListener
        public void onNothingSelected(AdapterView adapterView) {
        }
    }

    /**
     * A new adapter is built on each call, so the list shows the basket's current order; with no
     * basket the list is set empty.
     */
    private void loadCatches() {
        ListView listView = (ListView) findViewById(ResourceIds.catchList);
        ArrayList rows = new ArrayList();
        CatchBasket catchBasket = GameState.getInstance().getCatchRecord();
        if (catchBasket != null) {
            // The empty text is hidden only when catches exist; nothing here makes it visible
            // again.
            if (catchBasket.getCatches().size() > 0) {
                ((TextView) findViewById(ResourceIds.noCatchesText)).setVisibility(View.GONE);
            }
            for (int i = 0; i < catchBasket.getCatches().size(); i++) {
                buildCatchRow(rows, (CatchRecord) catchBasket.getCatches().get(i));
            }
        }
        listView.setAdapter(new SimpleAdapter(getApplicationContext(), rows, LayoutIds.catchRowLayout, new String[]{"iconaCattura", "nomeCattura", "misureCattura", "luogoCattura"}, new int[]{ResourceIds.catchIcon, ResourceIds.catchName, ResourceIds.catchMeasures, ResourceIds.catchPlace}));
    }


    /**
     * Runs on each resume, so the items are cleared before the two entries are added again.
     */
    private void setupSortSpinner() {
        BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.sortSpinner);
        spinner.clearItems();
        spinner.addItem(AppUtils.getLocalizedString("ORDINE_CATTURE_PESO"), "P");
        spinner.addItem(AppUtils.getLocalizedString("ORDINE_CATTURE_LUNG"), "L");
        spinner.setupAdapter(this, new SortSelectionListener(), sortMode);
    }
}
