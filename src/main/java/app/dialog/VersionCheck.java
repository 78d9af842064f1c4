/*
 * When the version name stored at the previous check differs from the installed one, shows a
 * notice of what is new, with lite or full text depending on the package name. The current version
 * name is then stored. When no name was stored, or reading it throws, no notice appears but the
 * current name is still saved.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.prefs.SettingsStore;
import app.ui2.BaseActivity;
import app.util.AppUtils;

public class VersionCheck {

    private Activity activity;

    public VersionCheck(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        try {
            // If the package lookup throws NameNotFoundException, both the notice and the saving
            // step are skipped.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            String lastVersionName = null;

            try {
                lastVersionName = SettingsStore.getLastVersion(activity);
            } catch (Exception ex) {

            }

            // For example, stored "1.2" and installed "1.3" shows the notice. Stored "1.3" with
            // installed "1.3", or a null stored name, shows nothing.
            if (!AppUtils.isEmpty(lastVersionName) && !lastVersionName.equals(pInfo.versionName)) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setTitle(AppUtils.getLocalizedString("TITOLO_VERSION_APP"));

                if (BaseActivity.isLiteVersion()) {
                    builder1.setMessage(AppUtils.getLocalizedString("NOVITA_VERSIONE_LITE"));
                } else {
                    builder1.setMessage(AppUtils.getLocalizedString("NOVITA_VERSIONE_FULL"));
                }

                builder1.setPositiveButton(AppUtils.getLocalizedString("OK"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder1.show();
                alertDialog.setCanceledOnTouchOutside(false);
            }

            // Runs whether or not the notice was shown, so the next call compares against this
            // version. The notice therefore appears once per version change.
            SettingsStore.setLastVersion(activity, pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {

        }
    }
}
