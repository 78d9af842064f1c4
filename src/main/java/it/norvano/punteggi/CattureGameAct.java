/*
 * Shows the same catch list as its parent screen, replacing the title text with the localized
 * MN_CATTURE_GAME string after the layout is set.
 */
package it.norvano.punteggi;

import app.resources.ResourceIds;

import android.os.Bundle;
import android.widget.TextView;

import app.util.AppUtils;

public class CattureGameAct extends CattureAct {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) findViewById(ResourceIds.titleText)).setText(AppUtils.getLocalizedString("MN_CATTURE_GAME"));
    }
}
