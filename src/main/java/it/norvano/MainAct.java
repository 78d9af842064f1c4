/*
 * Entry screen whose onCreate runs a fixed sequence: copy the three database files, set option
 * defaults, show the menu layout, wire its buttons, then run the version check. Five buttons start
 * their screens directly. Play and catches go through methods that first choose how the game opens
 * or load the saved catches into GameState. No handler here finishes this activity, so it stays
 * beneath the screens it opens.
 */
package it.norvano;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.norvano.game.GameAct;
import it.norvano.help.HelpAct;
import it.norvano.info.InfoAct;
import it.norvano.luoghi.LuoghiAct;
import it.norvano.opzioni.OpzioniAct;
import it.norvano.pesci.PesciAct;
import it.norvano.punteggi.CattureAct;

import app.basket.CatchBasket;
import app.db.DatabaseCopier;
import app.dialog.ControlChoiceDialog;
import app.dialog.VersionCheck;
import app.game.GameState;
import app.prefs.SettingsStore;
import app.util.AppUtils;

import app.ui2.BaseActivity;

/**
 * Launcher: installs the databases, applies the option defaults, checks the version and opens the
 * other screens from its menu.
 */
public class MainAct extends BaseActivity {

    /**
     * The target is final because the anonymous listener captures it; the intent carries no
     * extras.
     */
    private void setupButton(int id, final Class target) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v) {
        		startActivity(new Intent(MainAct.this, target));
        	}
        });
    }

    /**
     * Must run after setContentView, because findViewById returns null for ids missing from the
     * shown layout and the next call would then throw.
     */
    private void setupButtons() {
        // Button gioca
        Button playBttn = (Button) findViewById(ResourceIds.playButton);
        playBttn.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v) {
        		openGame();
        	}
        });

        // Button catture
        Button catchesBttn = (Button) findViewById(ResourceIds.catchesButton);
        catchesBttn.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v) {
        		openCaptures();
        	}
        });

        setupButton(ResourceIds.fishButton, PesciAct.class);
        setupButton(ResourceIds.placesButton, LuoghiAct.class);
        setupButton(ResourceIds.optionsButton, OpzioniAct.class);
        setupButton(ResourceIds.helpButton, HelpAct.class);
        setupButton(ResourceIds.infoButton, InfoAct.class);
    }

    private void openGame() {
        // The dialog starts the game itself once the rod controls are chosen.
        if (SettingsStore.isRodCommandsDefault(this)) {
            new ControlChoiceDialog(this).show();
        } else {
            startActivity(new Intent(this, GameAct.class));
        }
    }

    private void openCaptures() {
        // CattureAct shows the shared basket, so the saved catches are loaded into it first.
        CatchBasket basket = new CatchBasket(this);
        basket.load();
        GameState.getInstance().setCatchRecord(basket);
        startActivity(new Intent(this, CattureAct.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logInfo("MainAct.onCreate() | Inizio");

        // The files must be in place before any helper opens them.
        new DatabaseCopier(this, "norvano_data.db", false, 12);
        new DatabaseCopier(this, "norvano_save.db", false, 5);
        new DatabaseCopier(this, "norvano_config.db", false, 2);

        // Runs before any button can be pressed, since openGame reads the rod control setting from
        // this store.
        SettingsStore.initDefaults(this);

        this.setContentView(LayoutIds.mainMenu);

        this.setupButtons();

        new VersionCheck(this).check();

        AppUtils.logInfo("MainAct.onCreate() | Fine");
    }

}
