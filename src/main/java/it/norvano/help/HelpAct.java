/*
 * Shows the static help screen: onCreate inflates the help layout between a start and an end log
 * line, with no input, state or result.
 */
package it.norvano.help;

import app.resources.LayoutIds;

import android.os.Bundle;

import app.util.AppUtils;

import app.ui2.BaseActivity;

public class HelpAct extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Log inizio metodo
        AppUtils.logInfo("HelpAct.onCreate() | Inizio");
        // Caricamento contenuto base
        setContentView(LayoutIds.layoutHelp);
        // Log fine metodo
        AppUtils.logInfo("HelpAct.onCreate() | Fine");
    }
    
}
