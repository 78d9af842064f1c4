/*
 * Test helper that replays how a player starts a session. It clears game statics, reports GL ES 2
 * support, builds the menu, presets or answers the control choice, and builds GameAct from the
 * intent that play started. It then calls the renderer's surface callbacks itself and waits for
 * the sound-loading task. Tests reach the activity, renderer and director through it, advance time
 * with run, and simulate rotation, process death, touches and sound checks. rotate and
 * restartProcess replace the game field, and renderer() and director() always go through it, so
 * objects fetched before a replacement still belong to the old screen.
 */
package it.norvano.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
    /**
     * Built once in the constructor and never replaced, unlike game.
     */
    public final ActivityController<MainAct> menu;
    /** The game screen; a new one after {@link #rotate()} or {@link #restartProcess()}. */
    public ActivityController<GameAct> game;

    /** Starts the menu, presses play (choosing touch control on the first play) and starts the game. */
    public GameSession() {
        // 0 selects the preset-touch path, so no choice dialog is clicked.
        this(0);
    }

    /**
     * Starts the menu and presses play; on the first play, answers the control choice with the given
     * button (AlertDialog.BUTTON_POSITIVE touch, BUTTON_NEGATIVE accelerometer; 0 pre-sets touch
     * control instead). Then starts the game with its surface.
     */
    public GameSession(int controlChoice) {
        // Clears static game state first, so that an earlier test in the same JVM cannot leak into
        // this session.
        GameState.reset();
        LauncherTest.reportGlEs2();
        menu = Robolectric.buildActivity(MainAct.class).setup();
        // Touch control is preset only while the setting is still at its default, so with 0 no
        // choice dialog is answered; a non-default setting is left as it is.
        if (controlChoice == 0 && SettingsStore.isRodCommandsDefault(menu.get())) {
            SettingsStore.disableRodCommands(menu.get());
        }
        menu.get().findViewById(R.id.playButton).performClick();
        if (controlChoice != 0) {
            // The latest alert dialog is taken as the control choice, and assertNotNull fails
            // setup if play showed none.
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(choice);
            choice.getButton(controlChoice).performClick();
            // Runs the work posted by the button click before the menu's next started activity is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertNotNull(started);
        // GameAct is built from the very intent that play started, so whatever play put in it
        // reaches the game.
        game = Robolectric.buildActivity(GameAct.class, started).setup();
        surface();
    }

    /** GL gives the game view its surface; the sound effects finish loading, as on a phone. */
    private void surface() {
        GameRenderer renderer = renderer();
        // The renderer is called directly with null GL and config arguments, and the 800x480 size
        // matches the HUD coordinates documented on touch.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        try {
            // the sound effects load in the background, as on a phone: wait for them
            game.get().getLoadTask().get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public GameAct activity() {
        return game.get();
    }

    public GameRenderer renderer() {
        return game.get().getGlView().getGameRenderer();
    }

    public GameDirector director() {
        return renderer().getDirector();
    }

    /** Draws frames for the given time, stepping the clock by one frame each. */
    public void run(long millis) {
        // One frame per 40 ms step, each after advancing the looper clock by 40 ms and running
        // what falls due. For example, millis 100 draws frames at t = 0, 40 and 80, 40 draws one,
        // and 0 draws none.
        for (long t = 0; t < millis; t += 40) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            renderer().onDrawFrame(null);
        }
        // Runs whatever the last frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A rotation: the game screen is recreated from its saved state and gets a new surface. */
    public void rotate() {
        game.recreate();
        surface();
    }

    /**
     * The process dies while the game is in the background: the saved state goes through a
     * parcel, the statics are lost, and a new game screen is created from that state.
     */
    public void restartProcess() {
        Bundle saved = new Bundle();
        // The calls follow the order of a background kill: pause, stop, save into the bundle, then
        // destroy.
        game.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        // The state is marshalled through a real Parcel, so a value that cannot be parcelled fails
        // here. GameAct's class loader is passed so the game's own classes can be read back.
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(GameAct.class.getClassLoader());
        parcel.recycle();
        // Resets the statics only after the old screen is destroyed, as a dead process would lose
        // them.
        GameState.reset();
        // The new screen uses the original intent, and setup(restored) hands it the saved state.
        game = Robolectric.buildActivity(GameAct.class, game.getIntent()).setup(restored);
        surface();
    }

    /**
     * Sends a touch to the game view at (x, y) in pixels from the top-left of its 800x480
     * surface. The HUD buttons there: foam (reel) x 1..81, y 399..479; water (cast) x 719..799,
     * y 399..479; sky (toolbox) x 719..799, y 34..114; calibrate (accelerometer only) x 769..799,
     * y 1..31.
     */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.get().getGlView().dispatchTouchEvent(event);
        // Recycles the event after dispatch, so it is not used again.
        event.recycle();
    }

    /** Presses and releases at (x, y). */
    public void tap(float x, float y) {
        // Down and up at the same point, with no frame drawn between them.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** True when the game's sound player has played the given raw sound. */
    public boolean played(int rawSound) {
        try {
            // Reads the load task's private field named pool by reflection. A missing field throws
            // NoSuchFieldException, which becomes an AssertionError.
            java.lang.reflect.Field pool = game.get().getLoadTask().getClass().getDeclaredField("pool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(game.get().getLoadTask())).wasResourcePlayed(rawSound);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
