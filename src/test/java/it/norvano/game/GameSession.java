package it.norvano.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.game.GameState;
import app.prefs.SettingsStore;
import app.settings.GameDirector;
import app.settings.GameRenderer;
import it.norvano.LauncherTest;
import it.norvano.MainAct;
import it.norvano.lite.R;

/**
 * A fishing session as the player starts it: the menu's play, then the game screen, with its GL
 * surface callbacks called as GL would call them and the clock advanced between frames.
 */
public class GameSession {
    public final ActivityController<MainAct> menu;
    public final ActivityController<GameAct> game;

    /** Starts the menu, presses play (choosing touch control on the first play) and starts the game. */
    public GameSession() {
        GameState.reset();
        LauncherTest.reportGlEs2();
        menu = Robolectric.buildActivity(MainAct.class).setup();
        if (SettingsStore.isRodCommandsDefault(menu.get())) {
            SettingsStore.disableRodCommands(menu.get());
        }
        menu.get().findViewById(R.id.playButton).performClick();
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertNotNull(started);
        game = Robolectric.buildActivity(GameAct.class, started).setup();
        GameRenderer renderer = renderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
    }

    public GameAct activity() {
        return game.get();
    }

    public GameRenderer renderer() {
        return game.get().getGlView().getGameRenderer();
    }

    public GameDirector director() {
        return renderer().getScene();
    }

    /** Draws frames for the given time, stepping the clock by one frame each. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 40) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            renderer().onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
