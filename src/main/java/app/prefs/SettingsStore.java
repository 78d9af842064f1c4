/*
 * Static helpers over an Activity's default SharedPreferences. Reads give false or "" when the
 * activity is null; readString also gives "" when the read throws, and readBoolean gives false.
 * Writes do nothing when the activity is null. Several settings are stored as strings, and callers
 * compare them to "0", "1" or "2". So an unset or unknown value matches none of the checks, and
 * each caller falls back on its own default.
 */
package app.prefs;

import app.resources.ExtraResourceIds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class SettingsStore {
    public static String getLastVersion(Activity activity) {
        return readString(activity, "LAST_VERSION");
    }

    /**
     * commit() writes synchronously; its boolean result is ignored.
     */
    private static void putString(Activity activity, String key, String value) {
        if (activity != null) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Gives false for a missing key, and also when the stored value is not a boolean and
     * getBoolean throws.
     */
    private static boolean readBoolean(Activity activity, String key) {
        if (activity == null) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean value = false;
        try {
            value = defaultSharedPreferences.getBoolean(key, false);
        } catch (Exception unused) {
        }
        return value;
    }

    /**
     * Level 0 gives 42, 1 gives 49 and 2 gives 54. Any other or unset level gives 49, the same as
     * level 1.
     */
    public static int getBiteThreshold(Activity activity) {
        if (isLevelZero(activity)) {
            return 42;
        }
        if (isLevelOne(activity)) {
            return 49;
        }
        return isLevelTwo(activity) ? 54 : 49;
    }

    private static String readString(Activity activity, String key) {
        String empty = "";
        if (activity == null) {
            return empty;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        try {
            return defaultSharedPreferences.getString(key, empty);
        } catch (Exception unused) {
            return empty;
        }
    }

    /**
     * Level 0 gives 90, 1 gives 80 and 2 gives 70. Any other or unset level gives 80, the same as
     * level 1.
     */
    public static int getBiteChance(Activity activity) {
        if (isLevelZero(activity)) {
            return 90;
        }
        if (isLevelOne(activity)) {
            return 80;
        }
        return isLevelTwo(activity) ? 70 : 80;
    }

    public static void setLastVersion(Activity activity, String version) {
        putString(activity, "LAST_VERSION", version);
    }

    public static boolean isRodCommandsEnabled(Activity activity) {
        return readString(activity, "COMANDI_CANNA_DA_PESCA").equals("1");
    }

    public static boolean isRodCommandsDisabled(Activity activity) {
        return readString(activity, "COMANDI_CANNA_DA_PESCA").equals("0");
    }

    /**
     * True when the stored value is neither "0" nor "1", including when the key is unset.
     */
    public static boolean isRodCommandsDefault(Activity activity) {
        return !isRodCommandsDisabled(activity) && !isRodCommandsEnabled(activity);
    }

    public static boolean isLevelOne(Activity activity) {
        return readString(activity, "LIVELLO").equals("1");
    }

    public static boolean isLevelZero(Activity activity) {
        return readString(activity, "LIVELLO").equals("0");
    }

    public static boolean isLevelTwo(Activity activity) {
        return readString(activity, "LIVELLO").equals("2");
    }

    public static boolean isVertMovement(Activity activity) {
        return readBoolean(activity, "MOVIM_VERT_CANNA");
    }

    public static boolean isShowLineTension(Activity activity) {
        return readBoolean(activity, "SHOW_IND_TENSIONE_LENZA");
    }

    public static boolean isStandby(Activity activity) {
        return readBoolean(activity, "STANDBY");
    }

    public static boolean isSoundEnabled(Activity activity) {
        return readBoolean(activity, "SUONI");
    }

    public static boolean isUnitMetric(Activity activity) {
        return readString(activity, "UNITA_MISURA").equals("0");
    }

    /**
     * Slow is "0" and fast is "1". Any other value is neither, and the simulator then uses its
     * largest depth step.
     */
    public static boolean isRecoverySlow(Activity activity) {
        return readString(activity, "VELOCITA_RECUPERO").equals("0");
    }

    public static boolean isRecoveryFast(Activity activity) {
        return readString(activity, "VELOCITA_RECUPERO").equals("1");
    }

    public static boolean isVibrationEnabled(Activity activity) {
        return readBoolean(activity, "VIBRAZIONE");
    }

    public static boolean isZoomControl(Activity activity) {
        return readBoolean(activity, "ZOOM_CTRL");
    }

    public static void enableRodCommands(Activity activity) {
        putString(activity, "COMANDI_CANNA_DA_PESCA", "1");
    }

    public static void disableRodCommands(Activity activity) {
        putString(activity, "COMANDI_CANNA_DA_PESCA", "0");
    }

    /**
     * Loads default values from the preferences resource. setDefaultValues does not overwrite
     * values that are already stored.
     */
    public static void initDefaults(Activity activity) {
        if (activity != null) {
            PreferenceManager.setDefaultValues(activity, ExtraResourceIds.preferences, true);
        }
    }
}
