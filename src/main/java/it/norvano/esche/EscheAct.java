/*
 * Shows three spinners of EscheRecord choices and writes each selection into the matching slot of
 * the world's bait manager. loadConfig inflates the layout, then each setup method fills its
 * spinner through setupSpinner and hides the row when the main line's band at that index is
 * disabled. Records are filtered by whether the rod is a spinning type. Each spinner starts on the
 * name of the bait currently held in its slot. World state is restored in both onCreate and
 * onResume, and a failure in either closes the activity.
 */
package it.norvano.esche;

import app.fishing.BaitType;

import app.resources.LayoutIds;

import app.resources.ResourceIds;

import app.controls.BaitManager;

import app.db.DataHelper;

import app.game.GameState;

import app.model.record.EscheRecord;

import app.ui2.BaseConfigActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.util.AppUtils;

import java.util.Hashtable;
import java.util.Vector;

public class EscheAct extends BaseConfigActivity {

    /**
     * spinnerIndex chooses both the listener class and the bait slot whose current name is
     * preselected. Only 0, 1 and 2 call populate, so any other index leaves the spinner filled
     * with records but without an adapter.
     */
    private void setupSpinner(final EscaSpinner spinner, final int spinnerIndex) 
    {
    	DataHelper dataHelper = new DataHelper(this);
    	Hashtable baits = dataHelper.loadBaits();
    	Vector sortedBaits = dataHelper.toSortedVector(baits, true, null);
		EscheRecord escaRec = null;
		for(int i=0; i < sortedBaits.size(); i++)
		{
			escaRec = (EscheRecord) sortedBaits.get(i);
			// A spinning rod keeps only records that parse to BaitType.spinning. Any other rod
			// keeps every record that does not, so the two branches split the records with no
			// overlap.
			if (GameState.getInstance().getWorld().getRod().isTypeSpinning())
			{
				if (BaitType.parse(escaRec.getBaitType()) == BaitType.spinning) // filtro le esche
				{
					spinner.addItem(escaRec);
				}
			}
			else
			{
				if (BaitType.parse(escaRec.getBaitType()) != BaitType.spinning) // filtro le esche
				{
					spinner.addItem(escaRec);
				}
			}
		}
		BaitManager baitManager = GameState.getInstance().getWorld().getBaits();
		switch (spinnerIndex)
		{
		case 0:
	    	spinner.populate(this, new FirstSpinnerListener(), baitManager.getBait(0).getName());
			break;
		case 1:
			spinner.populate(this, new SecondSpinnerListener(), baitManager.getBait(1).getName());
			break;
		case 2:
			spinner.populate(this, new ThirdSpinnerListener(), baitManager.getBait(2).getName());
			break;
		}

    }

    private void setupSecondSpinner() {
        EscaSpinner spinner = (EscaSpinner) findViewById(ResourceIds.secondBaitSpinner);
    	this.setupSpinner(spinner, 1);        
        // se nascosta rimuovo lo spazio della label
        if (!GameState.getInstance().getWorld().getMainLine().getBand(1).isEnabled()) 
        {
        	LinearLayout secondBaitRow = (LinearLayout) findViewById(ResourceIds.secondBaitRow);
        	secondBaitRow.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is filled even when the band at this index is disabled. Only its row is
     * collapsed with GONE, so it takes up no space.
     */
    private void setupFirstSpinner() {
        EscaSpinner spinner = (EscaSpinner) findViewById(ResourceIds.firstBaitSpinner);
        this.setupSpinner(spinner, 0);        
        // se nascosta rimuovo lo spazio della label
        if (!GameState.getInstance().getWorld().getMainLine().getBand(0).isEnabled()) 
        {
        	LinearLayout firstBaitRow = (LinearLayout) findViewById(ResourceIds.firstBaitRow);
        	firstBaitRow.setVisibility(View.GONE);
        }
    }

    private void setupThirdSpinner() {
        EscaSpinner spinner = (EscaSpinner) findViewById(ResourceIds.thirdBaitSpinner);
    	this.setupSpinner(spinner, 2);        
        // se nascosta rimuovo lo spazio della label
        if (!GameState.getInstance().getWorld().getMainLine().getBand(2).isEnabled()) 
        {
        	LinearLayout thirdBaitRow = (LinearLayout) findViewById(ResourceIds.thirdBaitRow);
        	thirdBaitRow.setVisibility(View.GONE);
        }
    }
    
    /*
     * Carico la configurazione
     */
    private void loadConfig() {

    	// The layout must be set before the setup methods run, because they look up spinners and
    	// rows with findViewById.
    	this.setContentView(LayoutIds.escheLayout);        

        // Carico i valori nell'oggetto Spinner
        this.setupThirdSpinner();    	    	
        this.setupSecondSpinner();    	    	
        this.setupFirstSpinner();    	    	
    	
    }

    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate(savedInstanceState);
        AppUtils.logInfo("EscheAct.onCreate() | Inizio");        

        // Any exception from restoring state or building the spinners finishes the activity.
        try {
        	// carico la cache caratteristiche scheda
        	GameState.getInstance().getWorld().restoreState(this);
        	this.loadConfig();                
        } catch(Exception e) {
        	this.finish();
        }
        
        AppUtils.logInfo("EscheAct.onCreate() | Fine");
    }

    
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("EscheAct.onResume() | Inizio");       
        // carico la cache di default
        try {
        	GameState.getInstance().getWorld().restoreState(this);
        } catch(Exception e) {
        	this.finish();
        }
        
		// Every resume leaves RESULT_OK with no intent, so a caller that reads the result data
		// finds none.
		this.setResult(Activity.RESULT_OK, null);

		AppUtils.logInfo("EscheAct.onResume() | Fine");
    }
    /**
     * Each of the three listeners copies the chosen record into its own bait slot, 0, 1 or 2, via
     * applyRecord. Nothing happens when the selection is cleared.
     */
    public class FirstSpinnerListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView parent, View view, int pos,
				long id) {
			EscheRecord escaRec = EscaSpinner.getItemAt(parent, pos);
			GameState.getInstance().getWorld().getBaits().getBait(0).applyRecord(escaRec);
        }

		public void onNothingSelected(AdapterView parent) {
		}
    }    
    public class SecondSpinnerListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView parent, View view, int pos,
				long id) {
			EscheRecord escaRec = EscaSpinner.getItemAt(parent, pos);
			GameState.getInstance().getWorld().getBaits().getBait(1).applyRecord(escaRec);
        }

		public void onNothingSelected(AdapterView parent) {
		}
    }    
    public class ThirdSpinnerListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView parent, View view, int pos,
				long id) {
			EscheRecord escaRec = EscaSpinner.getItemAt(parent, pos);
			GameState.getInstance().getWorld().getBaits().getBait(2).applyRecord(escaRec);
        }

		public void onNothingSelected(AdapterView parent) {
		}
    }    
}
