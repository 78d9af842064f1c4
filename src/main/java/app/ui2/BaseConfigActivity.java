package app.ui2;

import android.os.Bundle;

import app.controls.FightController;
import app.game.GameState;
import app.util.AppUtils;

/**
 * Keeps one FightController world in GameState while the activity is alive and hands its
 * state back on pause.
 */
public abstract class BaseConfigActivity extends BaseActivity {

    private void loadConfig() {
        try {
            // The world is built only once. Later calls, including from other activities, reuse
            // the instance held in GameState.
            if (GameState.getInstance().getWorld() == null) {
                FightController world = new FightController(this);
                world.restoreState(this);
                GameState.getInstance().setWorld(world);
            }
        } catch (Exception ex) {
            // Any failure while building the world closes the activity.
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logInfo("BaseConfigActivity.onCreate() | Inizio");

        loadConfig();

        AppUtils.logInfo("BaseConfigActivity.onCreate() | Fine");

    }

    @Override
    protected void onPause() {
        super.onPause();

        AppUtils.logInfo("BaseConfigActivity.onPause() | Inizio");

        // Errors while restoring are swallowed so onPause always completes.
        if (GameState.getInstance().getWorld() != null) {
            try {
                GameState.getInstance().getWorld().saveState(this);
            } catch (Exception ex1) {

            }
        }

        AppUtils.logInfo("BaseConfigActivity.onPause() | Fine");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logInfo("BaseConfigActivity.onResume() | Inizio");

        loadConfig();

        AppUtils.logInfo("BaseConfigActivity.onResume() | Fine");

    }

}
