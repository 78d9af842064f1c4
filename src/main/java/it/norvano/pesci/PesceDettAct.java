/*
 * Shows the details of one fish species. The "id" extra is parsed into a FishSpecies, its RigState
 * is fetched from the catalog held by the GameState singleton, and the result fills a fixed set of
 * text views, an image and two lists of progress rows (per day period and per month). The catalog
 * is set up by the list screen, so this screen depends on it already being present. Any exception
 * while loading closes the activity instead of leaving a partly filled layout.
 */
package it.norvano.pesci;

import app.fishing.FishSpecies;

import app.ui.ProgressRow;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import app.sea.SkyColorModel;

import app.catalog.RigState;

import app.game.GameState;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import app.ui2.BaseActivity;

public class PesceDettAct extends BaseActivity
{
    /**
     * The array index is passed to monthName, so counts must be in month order. Removing old rows
     * first keeps a repeat call from adding duplicates.
     */
    private void populateMonthStats( RigState profile )
    {
        LinearLayout statsLayout = ( LinearLayout )findViewById(
            ResourceIds.monthStatsLayout );
        statsLayout.removeAllViews();

        int[] counts = profile.getMonthChances();
        for ( int idx = 0; idx < counts.length; idx++ )
        {
            statsLayout.addView( new ProgressRow( this,
                SkyColorModel.monthName( idx ), counts[ idx ] ) );
        }
    }

    /**
     * Same pattern as populateMonthStats: one row per entry of getDayPeriodChances, labelled by
     * dayPeriodName with the same index.
     */
    private void populateDayPeriodStats( RigState profile )
    {
        LinearLayout statsLayout = ( LinearLayout )findViewById(
            ResourceIds.dayPeriodStatsLayout );
        statsLayout.removeAllViews();

        int[] counts = profile.getDayPeriodChances();
        for ( int s = 0; s < counts.length; s++ )
        {
            statsLayout.addView( new ProgressRow( this,
                SkyColorModel.dayPeriodName( s ), counts[ s ] ) );
        }
    }

    private void showFish( String selectedId )
    {
        // If the catalog is missing or the id does not parse, the exception reaches the catch in
        // onCreate, which finishes the activity.
        RigState  profile = GameState.getInstance().getCatalog().
            getData( FishSpecies.parse( selectedId ) );

        TextView itemTitle = ( TextView )findViewById( ResourceIds.fishTitleText );
        itemTitle.setText( profile.getNote() );

        ImageView fishImage = ( ImageView )findViewById( ResourceIds.fishImage );
        // The drawable is found by a resource name equal to profile.getName(). getIdentifier
        // returns 0 when no drawable has that name.
        int resID = getResources().getIdentifier( profile.getName(),
            "drawable", getPackageName() );
        fishImage.setImageResource( resID );

        // The view ids and describe methods are paired as written: depthRangeText gets the hook
        // range and depthText gets the weight range.
        itemTitle = ( TextView )findViewById( ResourceIds.depthRangeText );
        itemTitle.setText( profile.describeHookRange() );

        itemTitle = ( TextView )findViewById( ResourceIds.depthText );
        itemTitle.setText( profile.describeWeightRange() );

        itemTitle = ( TextView )findViewById( ResourceIds.waterText );
        itemTitle.setText( profile.describeWater() );

        itemTitle = ( TextView )findViewById( ResourceIds.speedsText );
        itemTitle.setText( profile.describeSpeeds() );

        itemTitle = ( TextView )findViewById( ResourceIds.luresText );
        itemTitle.setText( profile.describeLures() );

        itemTitle = ( TextView )findViewById( ResourceIds.waterTypeText );
        itemTitle.setText( profile.describeWaterType() );

        itemTitle = ( TextView )findViewById( ResourceIds.surfaceText );
        itemTitle.setText( profile.describeSurface() );

        itemTitle = ( TextView )findViewById( ResourceIds.catchesText );
        itemTitle.setText( profile.describeCatches() );

        itemTitle = ( TextView )findViewById( ResourceIds.baitsText );
        itemTitle.setText( profile.describeBaits() );

        itemTitle = ( TextView )findViewById( ResourceIds.lengthText );
        itemTitle.setText( profile.describeLength() );
       
        // recoveryText shows the line range.
        itemTitle = ( TextView )findViewById( ResourceIds.recoveryText );
        itemTitle.setText( profile.describeLineRange() );

        populateDayPeriodStats( profile );
        populateMonthStats( profile );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
       
        AppUtils.logInfo( "PesceDettAct.onCreate() | Inizio" );
        setContentView( LayoutIds.layoutFishDetail );

        try
        {
            String selectedId = "";
            Bundle extras = getIntent().getExtras();
            // getString returns null when the key is missing. The null check below then skips
            // showFish, and the layout is left empty.
            if ( extras != null )
                selectedId = extras.getString( "id" );
            if ( selectedId != null )
                showFish( selectedId );
        }
        catch ( Exception ex )
        {
            // Closing the screen is the only handling for a failed load. Nothing is logged here.
            finish();
        }

        AppUtils.logInfo( "PesceDettAct.onCreate() | Fine" );
    }
}
