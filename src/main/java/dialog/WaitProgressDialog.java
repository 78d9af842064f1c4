package dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.util.AppUtils;

/**
 * Shows itself as soon as it is constructed and is not cancellable. It closes only when progress
 * reaches the maximum of 100.
 */
public class WaitProgressDialog extends ProgressDialog {

    public WaitProgressDialog(Context context, String titleLabel) {
        super(context);
        // The activity it shows over is its owner, whose end also ends the progress watch.
        setOwnerActivity((Activity) context);
        initDialog(titleLabel);
    }

    public static void setProgressValue(WaitProgressDialog progressDialog, int value) {
        if (progressDialog != null) {
            progressDialog.setProgress(value);
        }
    }

    private void initDialog(String titleLabel) {
        setTitle(AppUtils.getLocalizedString(titleLabel));
        setMax(100);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(false);
        setIndeterminate(false);
        show();
        watchProgress();
    }

    private void watchProgress() {
        // Polls every 200 ms on its own thread. completeProgress, or setProgressValue with 100,
        // ends the loop and dismisses the dialog. A dismissed dialog or a destroyed activity ends
        // it too, with nothing left to dismiss.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (getProgress() < getMax()) {
                        if (!isShowing() || getOwnerActivity().isDestroyed()) {
                            return;
                        }
                        Thread.sleep(200);
                    }
                    dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    public void completeProgress() {
        setProgress(getMax());
    }
}
