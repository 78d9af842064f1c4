/*
 * Hosts a ConfiguraView and several panels of buttons, with one panel shown per page number: 0
 * menu, 1 rod, 2 line, 3 float, 4 sinkers, 5 configs, and 21 to 23 for the three finales. showPage
 * records the page, shows only its layout and selects that page's component in the view's overlay.
 * Edit buttons store the target leader, hook or sinker in the GameState singleton before starting
 * an editor activity. On return, onResume reloads the world, lays out the bands again, refreshes
 * which buttons are enabled and restores the sinker selection by id.
 */
package it.norvano.configura;

import app.config.ConfigSelectDialog;
import app.config.DeleteConfigDialog;
import app.config.LoadConfigDialog;
import app.config.RenderThread;
import app.config.SaveConfigDialog;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import app.controls.FightController;
import app.controls.LineSlot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.game.GameState;

import app.handler.ActionHandler;

import it.norvano.configura.act.AmoAct;
import it.norvano.configura.act.CannaAct;
import it.norvano.configura.act.FinaleAct;
import it.norvano.configura.act.GalleggianteAct;
import it.norvano.configura.act.LenzaAct;
import it.norvano.configura.act.MulinelloAct;
import it.norvano.configura.act.PiombinoAct;

import app.util.AppUtils;
import app.util.QuotaUtil;

import app.prefs.SettingsStore;

import app.ui2.BaseConfigActivity;

/**
 * Activity that configures the fishing line, showing one page of buttons at a time.
 */
public class ConfiguraAct extends BaseConfigActivity {

	/**
	 * Set in onCreate and used by most helpers through its overlay; it stays null if onCreate
	 * fails before the lookup.
	 */
	private ConfiguraView configView = null;
	/**
	 * Kept only so onDestroy can stop the render thread.
	 */
	private RenderThread configThread = null;
	/**
	 * The page numbers are not contiguous, and setPageVisibility and loadCurrentPage both compare
	 * against them.
	 */
	private int currentPage = 0;

	/**
	 * Every layout is updated on each call, so only the one matching page stays visible, and a
	 * number not listed here hides them all. The selection is then replaced by loadCurrentPage.
	 */
	private void showPage(int page) {
		this.currentPage = page;

		setPageVisibility(ResourceIds.layoutMenu, 0);
		setPageVisibility(ResourceIds.layoutCanna, 1);
		setPageVisibility(ResourceIds.layoutLenza, 2);
		setPageVisibility(ResourceIds.layoutGalleggiante, 3);
		setPageVisibility(ResourceIds.layoutPiombino, 4);
		setPageVisibility(ResourceIds.layoutFirstFinale, 21);
		setPageVisibility(ResourceIds.layoutSecondFinale, 22);
		setPageVisibility(ResourceIds.layoutThirdFinale, 23);
		setPageVisibility(ResourceIds.layoutConfigs, 5);

		loadCurrentPage();
	}

	/**
	 * Only the sinker page restores by id. The id was read before restoreState ran, so the slot is
	 * found again by its id instead of by a kept reference. Any exception is swallowed, so the
	 * lookup leaves the selection unchanged when it fails.
	 */
	private void restoreSelection(int lastSelectedId) {
		try {
			if(lastSelectedId != -1 && this.currentPage == 4) {
				// the item before id+1 is the one that was selected
				selectItem(GameState.getInstance().getWorld().getSinkers().findSlotBefore(lastSelectedId+1));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each update reads the current world and rod, so in onResume this must run after
	 * restoreState.
	 */
	private void refreshAll() {
		updateShowFinaleButtons();
		updateMulinelloButton();
		updateSecondAmoButton();
		updateThirdAmoButton();
	}

	/**
	 * The second hook button follows getFirstBand, which is the band that the second finale page
	 * edits.
	 */
	private void updateSecondAmoButton() {
		boolean ok = true;
		try {
			ok = GameState.getInstance().getWorld().getMainLine().getFirstBand().isEnabled();
		} catch (Exception e) {
			// Failed evaluating the second amo state, default to enabled
		}
		((Button)findViewById(ResourceIds.buttonSecondAmo)).setEnabled(ok);
	}
	
	/**
	 * Mirrors updateSecondAmoButton one band further down, using getSecondBand for the third
	 * finale page.
	 */
	private void updateThirdAmoButton() {
		boolean ok = true;
		try {
			ok = GameState.getInstance().getWorld().getMainLine().getSecondBand().isEnabled();
		} catch (Exception e) {
			// Failed evaluating the third amo state, default to enabled
		}
		((Button)findViewById(ResourceIds.buttonThirdAmo)).setEnabled(ok);
	}
	
	/**
	 * Disables the reel button while the rod is a fixed pole, which has no reel.
	 */
	private void updateMulinelloButton() {
		boolean ok = true;
		try {
			if(GameState.getInstance().getWorld().getRod().isTypeFissa()) {
				ok = false;
			}
		} catch (Exception e) {
			// Failed evaluating the rod type, default to enabled
		}
		((Button)findViewById(ResourceIds.buttonMulinello)).setEnabled(ok);
	}
	

	/**
	 * With a spinning rod (a single finale), the buttons for the second and third finale pages are disabled.
	 */
	private void updateShowFinaleButtons() {
		boolean ok = true;
		try {
			if(GameState.getInstance().getWorld().getRod().isTypeSpinning()) {
				ok = false;
			}
		} catch (Exception e) {
			// Failed evaluating the rod type, default to enabled
		}
		// Kept in its own try, so a failing button lookup is ignored instead of reaching onResume,
		// which would finish the activity.
		try {
			((Button)findViewById(ResourceIds.buttonShowSecondFinale)).setEnabled(ok);
			((Button)findViewById(ResourceIds.buttonShowThirdFinale)).setEnabled(ok);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns -1 when nothing is selected or when any link of the chain throws; restoreSelection
	 * treats -1 as no selection.
	 */
	private int getSelectedId(){
		int ret = -1;
		try
		{
			ret = configView.getConfigOverlay().getSelectedItem().getId();				
		}
		catch (Exception e) {
			
		}
		return ret;
	}



	/**
	 * Called from each onResume, so a change to the zoom setting takes effect when the activity
	 * comes back; the listeners then change the view's scale.
	 */
	private void updateZoomControls() {
		final ZoomControls zoomControls = (ZoomControls) findViewById(ResourceIds.zoomControls);
		if(SettingsStore.isZoomControl(this)) {
			zoomControls.setVisibility(View.VISIBLE);
			zoomControls.setOnZoomInClickListener( new OnClickListener() {
				public void onClick(View v) {
					configView.zoomIn();
				}
			});
			zoomControls.setOnZoomOutClickListener( new OnClickListener() {
				public void onClick(View v) {
					configView.zoomOut();
				}
			});			
		} else {
			zoomControls.setVisibility(View.GONE);
		}
	}

	
	private boolean showDeleteDialog(){
		return new DeleteConfigDialog(this).show();
	}
	
	private boolean showLoadDialog(){
		return new LoadConfigDialog(this).show();
	}

	private boolean showNewConfigDialog(){
		return new ConfigSelectDialog(this, AppUtils.getLocalizedString("NEW_CONFIG")).show();
	}

	/**
	 * Called by the Save button; when the quota check fails, a toast is shown and the save dialog
	 * never opens.
	 */
	private boolean checkLiteLimit() {
		if(!QuotaUtil.isUnderRecordLimit(this)) {
			AppUtils.showToast(this, AppUtils.getLocalizedString("MAX_CONF_LITE_VERSION"));
			return false;
		}
		return new SaveConfigDialog(this).show();
	}

	

	/**
	 * Called once from onCreate, before showPage(0), so every panel is wired before any of them is
	 * shown.
	 */
	private void setupAllButtons() {
		setupMenuButtons();
		setupCannaButtons();
		setupLenzaButtons();
		setupGalleggianteButtons();
		setupPiombinoButtons();
		setupFirstFinaleButtons();
		setupSecondFinaleButtons();
		setupThirdFinaleButtons();
		setupConfigsButtons();
	}

	/**
	 * The second finale page edits getFirstBand, while the first and third pages edit getMainBand
	 * and getSecondBand, the same mapping as loadCurrentPage.
	 */
	private void setupSecondFinaleButtons() {
		((Button)findViewById(ResourceIds.buttonSecondFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The leader is handed over through GameState and not through the Intent, so it
				// must be set before openFinale.
				GameState.getInstance().setEditedLeader(GameState.getInstance().getWorld().getMainLine().getFirstBand());
				openFinale();
			}
		});
		((Button)findViewById(ResourceIds.buttonSecondAmo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameState.getInstance().setEditedHook(GameState.getInstance().getWorld().getMainLine().getFirstBand().getHook());
				openAmo();
			}
		});
		((Button)findViewById(ResourceIds.buttonSecondFinaleBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back returns to the line page, because every finale page is opened from there.
				showPage(2);
			}
		});
	}

	private void setupThirdFinaleButtons() {
		((Button)findViewById(ResourceIds.buttonThirdFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameState.getInstance().setEditedLeader(GameState.getInstance().getWorld().getMainLine().getSecondBand());
				openFinale();
			}
		});
		((Button)findViewById(ResourceIds.buttonThirdAmo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameState.getInstance().setEditedHook(GameState.getInstance().getWorld().getMainLine().getSecondBand().getHook());
				openAmo();
			}
		});
		((Button)findViewById(ResourceIds.buttonThirdFinaleBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(2);
			}
		});
	}

	private void setupCannaButtons() {
		((Button)findViewById(ResourceIds.buttonCanna)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openCanna();
			}
		});
		((Button)findViewById(ResourceIds.buttonMulinello)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openMulinello();
			}
		});
		((Button)findViewById(ResourceIds.buttonCannaBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(0);
			}
		});
	}

	private void setupConfigsButtons() {
		((Button)findViewById(ResourceIds.buttonNewConfig)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showNewConfigDialog();
			}
		});
		((Button)findViewById(ResourceIds.buttonSaveConfig)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				checkLiteLimit();
			}
		});
		((Button)findViewById(ResourceIds.buttonLoadConfig)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showLoadDialog();
			}
		});
		((Button)findViewById(ResourceIds.buttonDeleteConfig)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		((Button)findViewById(ResourceIds.buttonConfigsBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(0);
			}
		});
	}

	private void setupFirstFinaleButtons() {
		((Button)findViewById(ResourceIds.buttonFirstFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameState.getInstance().setEditedLeader(GameState.getInstance().getWorld().getMainLine().getMainBand());
				openFinale();
			}
		});
		((Button)findViewById(ResourceIds.buttonFirstAmo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GameState.getInstance().setEditedHook(GameState.getInstance().getWorld().getMainLine().getMainBand().getHook());
				openAmo();
			}
		});
		((Button)findViewById(ResourceIds.buttonFirstFinaleBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(2);
			}
		});
	}

	private void setupGalleggianteButtons() {
		((Button)findViewById(ResourceIds.buttonGalleggiante)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openGalleggiante();
			}
		});
		((Button)findViewById(ResourceIds.buttonGalleggianteBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(0);
			}
		});
	}

	private void setupLenzaButtons() {
		((Button)findViewById(ResourceIds.buttonLenza)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openLenza();
			}
		});
		((Button)findViewById(ResourceIds.buttonShowFirstFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(21);
			}
		});
		((Button)findViewById(ResourceIds.buttonShowSecondFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(22);
			}
		});
		((Button)findViewById(ResourceIds.buttonShowThirdFinale)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(23);
			}
		});
		((Button)findViewById(ResourceIds.buttonLenzaBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(0);
			}
		});
	}

	private void setupPiombinoButtons() {
		((Button)findViewById(ResourceIds.buttonPiombino)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// On this page the overlay selection is a LineSlot chosen by loadCurrentPage or
				// the next and previous buttons; with no selection the editor is not opened.
				GameState.getInstance().setEditedSinker((LineSlot)configView.getConfigOverlay().getSelectedItem());
				
				if(GameState.getInstance().getEditedSinker() != null){
					openPiombino();					
				}
			}
		});
		((Button)findViewById(ResourceIds.buttonPiombinoNext)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectItem(resolveCurrentItem(false));
			}
		});
		((Button)findViewById(ResourceIds.buttonPiombinoPrevious)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectItem(resolveCurrentItem(true));
			}
		});
		((Button)findViewById(ResourceIds.buttonPiombinoNew)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The new slot is selected at once, so the Piombino button then edits it.
				LineSlot lineSlot = GameState.getInstance().getWorld().getSinkers().appendSlot();
				selectItem(lineSlot);
			}
		});
		((Button)findViewById(ResourceIds.buttonPiombinoDelete)).setOnClickListener(new OnClickListener() {
			// The slot before the removed one's id is found before removing, since removing clears
			// the id; it wraps via findSlotBefore(9999), and a lone slot leaves nothing selected.
			public void onClick(View v) {
				LineSlot lineSlot = (LineSlot)configView.getConfigOverlay().getSelectedItem();
				ActionHandler previous = resolveCurrentItem(true);
				GameState.getInstance().getWorld().getSinkers().removeSlot(lineSlot);
				selectItem(previous == lineSlot ? resolveCurrentItem(true) : previous);
			}
		});
		((Button)findViewById(ResourceIds.buttonPiombinoBack)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(0);
			}
		});
		
	}


	

	
	private void setupMenuButtons() {
		((Button)findViewById(ResourceIds.buttonMenuCanna)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(1);
			}
		});
		((Button)findViewById(ResourceIds.buttonMenuLenza)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(2);
			}
		});
		((Button)findViewById(ResourceIds.buttonMenuGalleggiante)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(3);
			}
		});
		((Button)findViewById(ResourceIds.buttonMenuPiombino)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(4);
			}
		});
		((Button)findViewById(ResourceIds.buttonMenuConfigs)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPage(5);
			}
		});
		((Button)findViewById(ResourceIds.buttonMenuExit)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closes the activity; the result is whatever onResume last set.
				finish();
			}
		});
	}
	
	
	
	



	/**
	 * Pages 0, 1, 2 and 5 have no case here, so they select null. Page 4 is only reached from the
	 * menu, which already selected null, so resolveCurrentItem(false) falls back to
	 * findSlotAfter(0).
	 */
	private void loadCurrentPage() {
		ActionHandler item = null;
		FightController fight = GameState.getInstance().getWorld();

		switch(this.currentPage) {
		case 21: item = fight.getMainLine().getMainBand(); break;
		case 22: item = fight.getMainLine().getFirstBand(); break;
		case 23: item = fight.getMainLine().getSecondBand(); break;
		case 3: item = fight.getFloat(); break;
		case 4: item = resolveCurrentItem(false); break;
		}

		selectItem(item);
	}

	/**
	 * Each open method only starts its editor and returns true; the caller must first store the
	 * edit target in GameState where one is needed.
	 */
	private boolean openAmo() {
		startActivity(new Intent(this, AmoAct.class));
		return true;
	}

	private boolean openCanna() {
		startActivity(new Intent(this, CannaAct.class));
		return true;
	}

	private boolean openFinale() {
		startActivity(new Intent(this, FinaleAct.class));
		return true;
	}

	private boolean openGalleggiante() {
		startActivity(new Intent(this, GalleggianteAct.class));
		return true;
	}

	private boolean openLenza() {
		startActivity(new Intent(this, LenzaAct.class));
		return true;
	}

	private boolean openMulinello() {
		startActivity(new Intent(this, MulinelloAct.class));
		return true;
	}

	private boolean openPiombino() {
		startActivity(new Intent(this, PiombinoAct.class));
		return true;
	}

	/**
	 * If a LineSlot is selected, this steps to its neighbour by id. With no selection or no
	 * neighbour, it falls back to findSlotAfter(0) or findSlotBefore(9999), which treats 9999 as above any
	 * slot id. A selected item that is not a LineSlot is returned unchanged.
	 */
	private ActionHandler resolveCurrentItem(boolean prev) {
		ActionHandler item = null;
		FightController fight = GameState.getInstance().getWorld();
		item = configView.getConfigOverlay().getSelectedItem();
		// A non-slot selection, such as the float, skips both lookups and is returned as it is.
		if(item != null && item instanceof LineSlot) {
			if(prev) {
				// This can return null when no neighbour exists, and the block below then wraps to
				// the far end.
				item = fight.getSinkers().findSlotBefore(item.getId());
			} else {
				item = fight.getSinkers().findSlotAfter(item.getId());				
			}
		}
		if(item == null) {
			if(prev) {
				item = fight.getSinkers().findSlotBefore(9999);
			} else {
				item = fight.getSinkers().findSlotAfter(0);				
			}
		}
		return item;
	}

	/**
	 * A missing layout makes setVisibility throw, which in onCreate ends in finish().
	 */
	private void setPageVisibility(int viewId, int pageNumber) {
		final LinearLayout layout = (LinearLayout) findViewById(viewId);
		layout.setVisibility(this.currentPage == pageNumber ? View.VISIBLE : View.GONE);
	}

	/**
	 * loadCurrentPage passes null here for pages that have no component to highlight.
	 */
	private void selectItem(ActionHandler item) {
		this.configView.getConfigOverlay().setSelectedItem(item);
	}

	public ConfiguraView getConfigView() {
		return configView;
	}

	/**
	 * Public entry that refreshes only the button states; it does not reload the world or change
	 * the selection.
	 */
	public void reloadAll() {
		refreshAll();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	
    	AppUtils.logInfo("ConfiguraAct.onCreate() | Inizio");
    	
        setContentView(LayoutIds.configura);
        
        try {
			// The world is restored before the view is looked up and the buttons are wired, so the
			// handlers and showPage(0) see loaded state.
			GameState.getInstance().getWorld().restoreState(this);
			
			configView = (ConfiguraView)findViewById(ResourceIds.configuraView);
	    	configThread = configView.getRenderThread();
	        // The overlay writes its title and weight labels into these text views.
	        configView.getConfigOverlay().setTitleView((TextView) findViewById(ResourceIds.textTitle));
	        configView.getConfigOverlay().setTotalWeightView((TextView) findViewById(ResourceIds.textTotalWeight));
	        configView.getConfigOverlay().setFloatWeightView((TextView) findViewById(ResourceIds.textGalloneWeight));
	        
	        setupAllButtons();
	        // Shows the menu and clears any selection, since page 0 has no component.
	        showPage(0);
		} catch (Exception e) {
			// Any setup failure closes the activity, and configThread may still be null when
			// onDestroy runs.
			this.finish();
		}
        
        AppUtils.logInfo("ConfiguraAct.onCreate() | Fine");
	}

    
    
    //quando l'activity viene chiusa interrompe il thread
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		AppUtils.logInfo("ConfiguraAct.onDestroy() | Inizio");
		
		// The running flag is cleared first, then interrupt wakes the thread if it is blocked, so
		// it can see the flag. A failed onCreate leaves the thread and the view unset.
		if (configThread != null) {
			configThread.setRunning(false);
			configThread.interrupt();
			this.configView.getConfigOverlay().releaseBackground();
		}
		
		AppUtils.logInfo("ConfiguraAct.onDestroy() | Fine");
	}



    @Override
    public void onResume()
    {
    	super.onResume();
    	
		AppUtils.logInfo("ConfiguraAct.onResume() | Inizio");

		try
		{
	    	// Read before restoreState, so the id reflects the selection as it stood before the
	    	// world was reloaded.
	    	int lastSelectedId = getSelectedId();
	    	
			GameState.getInstance().getWorld().restoreState(this);
	    	
	    	// The main line is re-fitted to the rod length each time the activity comes back, since
	    	// the sub-activities may have changed it.
	    	GameState.getInstance().getWorld().getMainLine().layoutBands(GameState.getInstance().getWorld().getRod().getLengthInt(), true);
	
	    	updateZoomControls();
	    	
	    	refreshAll();
	    	
	    	// Set on each resume that gets this far, so the caller receives OK whenever the
	    	// activity closes after one.
	    	this.setResult(Activity.RESULT_OK, null);
	    	
	    	// Runs last, after the bands are laid out again, so the slot lookup works on the
	    	// refreshed line.
	    	restoreSelection(lastSelectedId);
		}
		catch (Exception e) {
			this.finish();
		}
    	
    	AppUtils.logInfo("ConfiguraAct.onResume() | Fine");
    }
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Nothing extra is saved here; the configuration is reloaded from GameState through
    	// restoreState in onCreate and onResume.
    	super.onSaveInstanceState(outState);
    }


}
