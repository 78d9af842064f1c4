/*
 * Static helpers for string shaping, clamping and range checks, random numbers built on
 * Math.random, error logging, localized text and toasts. The random helpers stack: randomPercentOf
 * takes a share of a total and passes it to randomUpTo, which scales to hundredths and draws
 * through randomBelow. Text lookup goes through BaseActivity and yields an empty string when its
 * resources are missing. Both public toast methods share one private path that skips empty
 * messages and places the toast at bottom centre.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.ui2.BaseActivity;

public abstract class AppUtils {
    /**
     * Only the first character changes and the rest is kept as it is, so "fISH" gives "FISH". Null
     * and empty strings come back unchanged.
     */
    public static String capitalize(String str) {
        if (isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Character.toUpperCase(str.charAt(0)));
        sb.append(str.length() > 1 ? str.substring(1) : "");
        return sb.toString();
    }

    /**
     * Bounds are inclusive: value 5 with min 0 and max 10 stays 5, while 12 gives 10.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Keeps the sign of value but caps its size at the absolute limit, so the sign of limit is
     * ignored: -7 with limit 5 or -5 gives -5, while 3 stays 3.
     */
    public static float clampMagnitude(float value, float limit) {
        if (value < 0.0f) {
         return (Math.abs(value) < Math.abs(limit)) ? value : -Math.abs(limit);
        } else {
            return (Math.abs(value) < Math.abs(limit)) ? value : Math.abs(limit);
        }
    }

    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * below picks which side is tested, and a value equal to bound is beyond in neither case.
     */
    public static boolean isBeyond(int value, int bound, boolean below) {
        if (below) {
            return value < bound;
        } else {
            return value > bound;
        }
    }

    public static boolean isInRangeFloat(float value, float min, float max) {
        return value >= min && value <= max;
    }

    public static boolean isInRangeInt(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * Inclusive window, e.g. target 10 with tolerance 2 accepts 8 through 12.
     */
    public static boolean isNearFloat(float value, float target, float tolerance) {
        return value >= target - tolerance && value <= target + tolerance;
    }

    public static boolean isNearInt(int value, int target, int tolerance) {
        return value >= target - tolerance && value <= target + tolerance;
    }

    /**
     * randomPercent yields 0 to 99, so this is true for 51 to 99.
     */
    public static boolean isRandomHalf() {
        return randomPercent() > 50;
    }

    public static boolean isStrictlyInside(float value, float min, float max) {
        return value > min && value < max;
    }

    public static void logError(String message) {
        logErrorPrivate(message);
    }

    public static void logInfo(String message) {
        logDebug(message);
    }

    private static void logErrorPrivate(String message) {
        Log.e("NORVANO", "[ERR] " + message);
    }


    /**
     * Right-aligns str in a field of width characters, then turns every space into padChar,
     * including spaces inside str: "7", '0', 3 gives "007". A longer str comes back unpadded.
     */
    public static String padWithChar(String str, char padChar, int width) {
        return String.format("%" + width + "s", str).replace(' ', padChar);
    }

    public static float randomPercentOf(float percent, float total) {
        return randomUpTo(percent / 100.0f * total);
    }

    /**
     * The given percentage of value, e.g. 20 percent of 150 gives 30.
     */
    public static float percentOf(float value, float percent) {
        return value * percent / 100.0f;
    }

    // random value from 0 to bound - 1, each equally likely
    public static int randomBelow(int bound) {
        // e.g. bound 30 gives 0 to 29 and bound 250 gives 0 to 249; bound 0 or less gives 0.
        return (int) (bound > 0 ? Math.random() * ((double) bound) : 0.0d);
    }

    public static int randomInt1000() {
        return (int) (Math.random() * 1000.0d);
    }

    public static int randomInt10000() {
        return (int) (Math.random() * 10000.0d);
    }

    public static int randomPercent() {
        return (int) (Math.random() * 100.0d);
    }

    /**
     * randomPercent gives 0 to 99, so threshold 70 yields -1 for 71 to 99, 29 chances in 100, and
     * 1 otherwise.
     */
    public static int randomSign(int percentThreshold) {
        return randomPercent() > percentThreshold ? -1 : 1;
    }

    // random value below the given one, with two decimals
    public static float randomUpTo(float value) {
        // e.g. 2.5 gives 0.00 to 2.49.
        return ((float) randomBelow((int) (value * 100.0f))) / 100.0f;
    }

    public static String quote(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("'");
        sb.append(str);
        sb.append("'");
        return sb.toString();
    }

    /**
     * Both indexes are clamped to 0..length first, so "abcdef" with 2 and 99 gives "cdef"; start
     * must still not exceed end after clamping.
     */
    public static String substringClamped(String str, int start, int end) {
        return str.substring(clampInt(start, 0, str.length()), clampInt(end, 0, str.length()));
    }

    public static String getLocalizedString(String name) {
        if (BaseActivity.getResources2() != null) {
            return BaseActivity.getString2(name);
        }
        return "";
    }

    private static void logDebug(String message) { 
    }

     public static void showToast(Context context, String message) {
        // Null or empty messages show nothing.
        showToastWithGravity(context, message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String message) {
        showToastWithGravity(context, message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
    }

    private static void showToastWithGravity(Context context, String message, int gravity, int duration) {
        if (!isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }
}
