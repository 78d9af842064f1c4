/*
 * Shows the app info screen: onCreate inflates the info layout and fills the version-type text
 * only for a lite build, while onDestroy just logs around the parent call.
 */
package it.norvano.info;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import android.os.Bundle;
import android.widget.TextView;

import app.util.AppUtils;

import app.ui2.BaseActivity;

public class InfoAct extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        // Log inizio metodo
        AppUtils.logInfo("InfoAct.onCreate() | Inizio");

        // Caricamento contenuto base
        setContentView(LayoutIds.layoutInfo);

        // Tipo versione
        TextView typeText = (TextView) findViewById(ResourceIds.textVersionType);
        // The label is set only in the lite case; otherwise the text view keeps whatever the
        // layout defines. isLiteVersion is inherited from BaseActivity.
        if(isLiteVersion())
            typeText.setText(AppUtils.getLocalizedString("LITE_TYPE_APP"));
        
        // Log fine metodo
        AppUtils.logInfo("InfoAct.onCreate() | Fine");
        
    }

    @Override
    protected void onDestroy() {
        
        // Invocazione metodo parent
        super.onDestroy();
        
        // Log inizio metodo
        AppUtils.logInfo("InfoAct.onDestroy() | Inizio");

        // Log fine metodo
        AppUtils.logInfo("InfoAct.onDestroy() | Fine");
        
    }
    
}
