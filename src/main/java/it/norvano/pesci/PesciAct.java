/*
 * Lists fish species filtered by the water type chosen in a spinner, and opens the detail screen
 * when a row is clicked. onCreate puts a new FishCatalog into the GameState singleton, which both
 * this screen and the detail screen read, and onDestroy clears it. Each spinner selection stores a
 * filter key in waterFilter and rebuilds the list. Each row is a HashMap bound to views by
 * SimpleAdapter, and the map's "id" entry carries the FishSpecies that a click turns into the
 * detail screen's "id" extra.
 */
package it.norvano.pesci;

import app.fishing.WaterBody;
import app.fishing.FishSpecies;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import app.catalog.FishCatalog;
import app.catalog.RigState;

import app.game.GameState;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.ui2.BaseActivity;

import it.norvano.base.spinner.BaseSpinner;

import app.util.BitmapUtil;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PesciAct extends BaseActivity
{
    /**
     * Holds the spinner's item value (a filter key, not a localized label). It starts as all
     * waters until the spinner reports a selection.
     */
    private String waterFilter = "ACQUE_TUTTE";

    private void openDetail( FishSpecies selectedId )
    {
        // The species is sent as its toString() and parsed back with FishSpecies.parse on the
        // other side, so those two must round-trip.
        Intent intent = new Intent( this, PesceDettAct.class );
        Bundle params = new Bundle();
        params.putString( "id", selectedId.toString() );
        intent.putExtras( params );
        startActivity( intent );
    }

    private void addFishEntry( ArrayList rows, RigState profile )
    {
        HashMap item = new HashMap();
        // "icona", "nome" and "acqua" are bound to the row views by the from/to arrays in
        // refreshList.
        item.put( "icona", BitmapUtil.getDrawableId( this, profile.getName() ) );
        item.put( "nome", profile.getNote() );
        item.put( "acqua", profile.describeWater() );
        // "id" is not bound to a row view. FishClickListener reads it back and casts it to
        // FishSpecies, so getSpecies() must return one.
        item.put( "id", profile.getSpecies() );
        rows.add( item );
    }

    private boolean matchesFilter( FishSpecies source )
    {
        // The non-short-circuit | evaluates every term. Inland matches river or lake. For example,
        // with filter "ACQUE_INTERNE" a species catchable only in a lake passes the second term
        // and is included.
        boolean addIt = waterFilter.equals( "ACQUE_TUTTE" ) |
            ( waterFilter.equals( "ACQUE_INTERNE" )
                &&
                GameState.getInstance().getCatalog().canCatchIn( source, WaterBody.fiume ) ) |
            ( waterFilter.equals( "ACQUE_INTERNE" )
                &&
                GameState.getInstance().getCatalog().canCatchIn( source, WaterBody.lago ) ) |
            ( waterFilter.equals( "ACQUE_MARITTIME" )
                &&
                GameState.getInstance().getCatalog().canCatchIn( source, WaterBody.mare ) );

        // In lite mode this filter replaces the result and keeps species for which isNotExcluded
        // is false. Outside lite mode this key matches no term above, so setupSpinner offers it
        // only in lite mode.
        if ( BaseActivity.isLiteVersion() && waterFilter.equals( "PESCI_VERS_LITE" ) )
            addIt = !FishCatalog.isNotExcluded( source );

        return addIt;
    }

    private void setupSpinner()
    {
        BaseSpinner water = ( BaseSpinner )findViewById( ResourceIds.waterSpinner );
        // Each item has a localized label and a fixed key. The keys must equal the strings
        // compared in matchesFilter.
        water.addItem( AppUtils.getLocalizedString( "ACQUE_TUTTE" ), "ACQUE_TUTTE" );
        water.addItem( AppUtils.getLocalizedString( "ACQUE_INTERNE" ), "ACQUE_INTERNE" );
        water.addItem( AppUtils.getLocalizedString( "ACQUE_MARITTIME" ), "ACQUE_MARITTIME" );
        if ( BaseActivity.isLiteVersion() )
            water.addItem( AppUtils.getLocalizedString( "PESCI_VERS_LITE" ), "PESCI_VERS_LITE" );
        // The list is filled only from WaterSelectionListener, when the spinner reports a
        // selection.
        water.setupAdapter( this, new WaterSelectionListener(), null );
    }

    private void refreshList()
    {
        ListView list = ( ListView )findViewById( ResourceIds.fishList );
        ArrayList items = new ArrayList();

        // The cast treats the values of getProfiles() as FishSpecies, and each one is then turned
        // into its RigState through getData.
        for ( FishSpecies fish : ( Collection<FishSpecies> )GameState.getInstance().getCatalog().getProfiles().values() )
            if ( matchesFilter( fish ) )
                addFishEntry( items, GameState.getInstance().getCatalog().getData( fish ) );

        // from and to are parallel: the i-th map key fills the view with the i-th id. "id" is left
        // out, so it is carried in the map but never displayed.
        String[] from =
        {
            "icona", "nome", "acqua"
        };
        int[] to =
        {
            ResourceIds.fishRowIcon, ResourceIds.fishRowName, ResourceIds.fishRowWater
        };

        // A new adapter is set on each refresh, replacing the whole previous list.
        SimpleAdapter adapter =
            new SimpleAdapter( getApplicationContext(), items, LayoutIds.layoutFishRow,
            from, to );
        list.setAdapter( adapter );
        list.setOnItemClickListener( new FishClickListener() );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        AppUtils.logInfo( "PesciAct.onCreate() | Inizio" );
        setContentView( LayoutIds.layoutFishList );
        // The catalog must be set before the spinner, since refreshList and matchesFilter read it.
        GameState.getInstance().setCatalog( new FishCatalog( this ) );
        setupSpinner();
        AppUtils.logInfo( "PesciAct.onCreate() | Fine" );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppUtils.logInfo( "PesciAct.onDestroy() | Inizio" );
        // Clears the catalog installed in onCreate, so it is held only while this screen exists.
        GameState.getInstance().setCatalog( null );
        AppUtils.logInfo( "PesciAct.onDestroy() | Fine" );
    }

    public class FishClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick( AdapterView parent, View view, int idx, long id )
        {
            // SimpleAdapter returns the data map for the position, which here is the HashMap built
            // in addFishEntry.
            HashMap map = ( HashMap )parent.getItemAtPosition( idx );
            FishSpecies selectedId = ( FishSpecies )map.get( "id" );
            openDetail( selectedId );
        }
    }

    public class WaterSelectionListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected( AdapterView parent, View view, int idx, long id )
        {
            // getItemValue returns the stored key, not the label, which is what matchesFilter
            // compares.
            waterFilter = ( String )BaseSpinner.getItemValue( parent, idx );
            refreshList();
        }

        /**
         * Keeps the previous filter and list unchanged.
         */
        public void onNothingSelected( AdapterView parent )
        {
        }
    }
}
