/*
 * Base activity that copies its Resources and package name into static fields in onCreate, so
 * static helpers can look up strings and detect the lite build without a Context. The unit cache
 * is rebuilt on every create and every resume. The static methods depend on some subclass having
 * run onCreate at least once, because both fields start out null.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import app.prefs.SettingsStore;
import app.util.AppUtils;
import app.util.UnitUtil;

public abstract class BaseActivity extends Activity {

    private static String packageName;

    private static Resources resources;

    public static String getPackageName2() {
        return BaseActivity.packageName;
    }

    // Looks up a string resource by its name; falls back to the name itself.
    public static String getString2(String label) {
        // getIdentifier returns 0 when no string has that name, and getString(0) then throws
        // NotFoundException, which triggers the fallback. For example, an unknown label "FOO"
        // comes back as "FOO".
        try {
            int resId = getResources2().getIdentifier(label, "string", getPackageName2());
            return getResources2().getString(resId);
        } catch (Resources.NotFoundException ex) {
            return label;
        }
    }

    public static void setResources(Resources resources) {
        BaseActivity.resources = resources;
    }

    public static Resources getResources2() {
        return BaseActivity.resources;
    }

    public static void setPackageName(String packageName) {
        BaseActivity.packageName =packageName;
    }

    public static boolean isLiteVersion() {
        // Compares the package name stored in onCreate with the fixed lite package id, so it needs
        // onCreate to have run first.
        return getPackageName2().equals("it.norvano.lite");
    }

    public void vibrate(int msec) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(msec);
    }

    protected void keepScreenOn() {
        // The keep-on flag is set only when isStandby returns false for this activity. Otherwise
        // the window keeps its default screen timeout.
        if (!SettingsStore.isStandby(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logInfo("BaseActivity.onCreate() | Inizio");

        // These statics are set before UnitUtil.initUnitCache and before a subclass's onCreate
        // body continues, so code in both places can already use the static lookups.
        setResources(getResources());
        setPackageName(BaseActivity.this.getPackageName());

        UnitUtil.initUnitCache(this);

        // The soft keyboard stays hidden when this window gets focus.
        BaseActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        AppUtils.logInfo("BaseActivity.onCreate() | Fine");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logInfo("BaseActivity.onResume() | Inizio");

        // The cache is refreshed here as well as in onCreate, so it is rebuilt each time the
        // activity comes back to the foreground.
        UnitUtil.initUnitCache(this);

        AppUtils.logInfo("BaseActivity.onResume() | Fine");

    }

}
