/*
 * Maps a current speed to a sea state and turns that state into localized text. The two static
 * methods are chained: agitationText calls agitationFor and then picks a message key for the
 * result.
 */
package app.sea;

import app.fishing.SeaState;
import app.fishing.SpeedLevel;
import app.util.AppUtils;

public abstract class SeaStates {

    /**
     * A faster current gives a rougher sea: veloce gives moltoMosso, media abbastanzaMosso, lenta
     * pocoMosso and ferma calmo. A null speed gives null.
     */
    public static SeaState agitationFor(SpeedLevel s) {
        SeaState retour;
        retour = null;
        if (s != null)
            switch (s) {
                case veloce:
                    retour = SeaState.moltoMosso;
                    break;
                case media:
                    retour = SeaState.abbastanzaMosso;
                    break;
                case lenta:
                    retour = SeaState.pocoMosso;
                    break;
                case ferma:
                    retour = SeaState.calmo;
                    break;
            }
        return retour;
    }
    public static String agitationText(SpeedLevel s) {
        String retour;
        retour = "";


        // A null state, which comes from a null speed, falls back to the calm text, as does the
        // default branch.
        SeaState v = SeaStates.agitationFor(s);
        if (v != null)
            switch (v) {
                case calmo:
                    retour = AppUtils.getLocalizedString("ST_MARE_CALMO");
                    break;
                case pocoMosso:
                    retour = AppUtils.getLocalizedString("ST_MARE_POCOMOSSO");
                    break;
                case abbastanzaMosso:
                    retour = AppUtils.getLocalizedString("ST_MARE_ABBMOSSO");
                    break;
                case moltoMosso:
                    retour = AppUtils.getLocalizedString("ST_MARE_MOLTOMOSSO");
                    break;
                default:
                    retour = AppUtils.getLocalizedString("ST_MARE_CALMO");
                    break;
            }
        else
            retour = AppUtils.getLocalizedString("ST_MARE_CALMO");
        return retour;
    }
}
