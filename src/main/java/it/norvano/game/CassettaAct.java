/*
 * Acts as a menu screen whose buttons open the configuration, bait and capture screens or finish
 * back to the caller. The configuration and bait screens are started for a result with request
 * codes 1 and 2, but onActivityResult only passes those results to the superclass. The time button
 * finishes with RESULT_OK and a data URI of SHOW_DIALOG_ORARIO, which GameAct checks for when this
 * screen returns to it.
 */
package it.norvano.game;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.norvano.configura.ConfiguraAct;
import it.norvano.esche.EscheAct;
import it.norvano.punteggi.CattureGameAct;

import app.util.AppUtils;

import app.ui2.BaseActivity;

public class CassettaAct extends BaseActivity {

    /*
     * Configurazione dei bottoni Button
     */
    private void setupButtons() {
        // Button ConfiguraBttn
        Button configuraBttn = (Button) findViewById(ResourceIds.configuraButton);
        configuraBttn.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) {
        		openConfigure();
        	}
        });

        // Button esche
        Button escheBttn = (Button) findViewById(ResourceIds.escheButton);
        escheBttn.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) {
        		openEsche();
        	}
        });

        // Button punteggi
        Button punteggiBttn = (Button) findViewById(ResourceIds.punteggiButton);
        punteggiBttn.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) {
        		openCaptures();
        	}
        });


        // Button orario
        Button impostaOrarioBttn = (Button) findViewById(ResourceIds.orarioButton);
        impostaOrarioBttn.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v) {
        		// Finishing with this data string is what makes GameAct open its DateTimeDialog.
        		// The text must match the string GameAct compares against.
        		Intent intent = new Intent();
        		intent.setData(Uri.parse("SHOW_DIALOG_ORARIO"));
        		setResult(Activity.RESULT_OK, intent);
        		finish();
        	}
        });

        // Button Ritorna
		final Button buttonIndietro = (Button) findViewById(ResourceIds.indietroButton);
        buttonIndietro.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
        		// RESULT_OK with null data still reaches GameAct's request-1 branch, which then
        		// only stops the bite timers.
        		setResult(Activity.RESULT_OK, null);
        		finish();
            }
        });
    }

    private boolean openCaptures() {
        // Started without a result, unlike the other two screens.
        Intent intent = new Intent(this, CattureGameAct.class);
        startActivity(intent);
        return true;
    }

    private boolean openConfigure() {
        Intent intent = new Intent(this, ConfiguraAct.class);
        startActivityForResult(intent, 1);
        return true;
    }

    private boolean openEsche() {
        Intent intent = new Intent(this, EscheAct.class);
        startActivityForResult(intent, 2);
        return true;
    }
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    public void onCreate( Bundle savedInstanceState ) 
    {
        super.onCreate(savedInstanceState);
        AppUtils.logInfo("CassettaAct.onCreate() | Inizio");   

        // The content view must come before setupButtons, whose findViewById lookups need the
        // inflated layout.
        this.setContentView(LayoutIds.cassettaLayout);                

        this.setupButtons(); 

        AppUtils.logInfo("CassettaAct.onCreate() | Fine");
    }

}
