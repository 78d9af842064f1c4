/*
 * Formats lengths and weights for display, taking centimetres or grams and converting to feet or
 * pounds when the unit setting read through SettingsStore is not metric. The choice is cached in a
 * static field that initUnitCache sets from a given activity, or that isMetric fills on first use
 * from the activity held by GameState.
 */
package app.util;

import android.app.Activity;

import app.game.GameState;
import app.prefs.SettingsStore;

import java.text.DecimalFormat;

public abstract class UnitUtil {
    // 1 when imperial units are selected, 0 for metric, null until known
    private static Integer imperialCache;

    private static float cmToFeet(float cm) {
        return cm / 30.48f;
    }

    private static float gramsToPounds(float grams) {
        return grams / 453.59f;
    }

    /**
     * With no cached value and no activity to read, metric is assumed without caching, so a later
     * call reads the setting again.
     */
    private static boolean isMetric() {
        if (imperialCache == null && GameState.getInstance().getActivity() != null) {
            imperialCache = !SettingsStore.isUnitMetric(GameState.getInstance().getActivity()) ? 1 : 0;
        }
        return imperialCache == null || imperialCache.intValue() == 0;
    }

    public static void initUnitCache(Activity activity) {
        imperialCache = !SettingsStore.isUnitMetric(activity) ? 1 : 0;
    }

    /**
     * 30.48 is the number of centimetres per foot.
     */
    public static float getLengthFactor() {
        return isMetric() ? 1.0f : 30.48f;
    }

    public static String getLengthLabel() {
        return AppUtils.getLocalizedString(isMetric() ? "SPC_CM" : "SPC_FT");
    }

    public static String getLengthUnit() {
        return AppUtils.getLocalizedString(isMetric() ? "CM" : "FT");
    }

    public static String getLongUnit() {
        return AppUtils.getLocalizedString(isMetric() ? "SPC_MT" : "SPC_FT");
    }

    public static String getKilogramLabel() {
        return AppUtils.getLocalizedString(isMetric() ? "SPC_KG" : "SPC_LB");
    }

    public static String getMillimeterUnit() {
        return AppUtils.getLocalizedString("SPC_MM");
    }

    public static String getWeightUnit() {
        return AppUtils.getLocalizedString(isMetric() ? "SPC_GR" : "SPC_LB");
    }

    /**
     * E.g. 100 cm shows as 100.00, or 3.281 in feet; separators follow the default locale.
     */
    public static String formatLength(float cm) {
        return isMetric() ? new DecimalFormat("0.00").format(cm) : new DecimalFormat("0.000").format(cmToFeet(cm));
    }

    public static String formatMeters(float cm) {
        float meters = cm / 100.0f;
        return isMetric() ? new DecimalFormat("0.00").format(meters) : new DecimalFormat("0.00").format(cmToFeet(cm));
    }

    /**
     * E.g. 1000 g shows as 1000.00, or 2.2046 in pounds.
     */
    public static String formatWeight(float grams) {
        return isMetric() ? new DecimalFormat("0.00").format(grams) : new DecimalFormat("0.0000").format(gramsToPounds(grams));
    }

    /**
     * E.g. 1500 g shows as 1.5, or 3.307 in pounds.
     */
    public static String formatKilograms(float grams) {
        float kilograms = grams / 1000.0f;
        return isMetric() ? new DecimalFormat("0.0").format(kilograms) : new DecimalFormat("0.000").format(gramsToPounds(grams));
    }
}
