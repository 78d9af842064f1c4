/*
 * Checks that the game screen keeps its state through rotation and a simulated process death, and
 * that a loading dialog's watching thread ends when its screen is rotated away. It also checks
 * that pause and resume drop and register the accelerometer listener and pick up a sound option
 * changed in between. Every scenario uses GameSession to recreate screens and to call the GL
 * callbacks and draw frames. The start dialog is found through GameStartTest.tideDialog, and a
 * dialog left open would make the later null checks meaningless.
 */
package it.norvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import app.basket.CatchBasket;
import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import app.resources.SoundIds;
import dialog.WaitProgressDialog;
import it.norvano.lite.R;

/** Job 12: rotation and process death, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    /**
     * Presses the tide dialog's confirm button, then draws one 40 ms frame so that the dismissal
     * and anything it posts are processed. This throws NullPointerException if no tide dialog is
     * added.
     */
    private static void closeTideDialog(GameSession session) {
        GameStartTest.tideDialog(session.activity()).getView().findViewById(R.id.tideConfirmButton).performClick();
        session.run(40);
    }

    @Test
    public void rotationAndProcessDeathKeepTheBasketAndTheClock() {
        GameSession session = new GameSession();
        session.run(40);
        closeTideDialog(session);
        // The catch goes straight into the basket. The 6000 ms of frames that follow move the game
        // clock on from its start before it is recorded, so a match after the rotation means the
        // value was kept.
        session.director().getSecchi().addCatch(FishSpecies.alborella, 31, 420f, "Lake Segrino", "1/6 08:00", WaterBody.lago);
        session.run(6000);
        long clock = session.director().getSkyModel().getCalendar().getTimeInMillis();

        session.rotate();
        CatchBasket basket = session.director().getSecchi();
        assertEquals(1, basket.size());
        assertEquals(420f, basket.totalWeight(), 0f);
        // Equal milliseconds mean the rotation neither reset nor advanced the calendar.
        assertEquals(clock, session.director().getSkyModel().getCalendar().getTimeInMillis());
        session.run(40);
        // The tide dialog was confirmed before the rotation, and the new screen does not open it
        // again.
        assertNull(GameStartTest.tideDialog(session.activity()));

        session.run(6000);
        clock = session.director().getSkyModel().getCalendar().getTimeInMillis();
        // restartProcess clears the statics and rebuilds the screen only from the parcelled
        // bundle, so the basket and clock below must come from the saved state.
        session.restartProcess();
        basket = session.director().getSecchi();
        assertEquals(1, basket.size());
        // The element is cast to CatchRecord to read its kind.
        assertEquals(FishSpecies.alborella, ((app.basket.CatchRecord) basket.getCatches().get(0)).getKind());
        assertEquals(clock, session.director().getSkyModel().getCalendar().getTimeInMillis());
        session.run(40);
        assertNull(GameStartTest.tideDialog(session.activity()));
        assertTrue(session.renderer().isReady());
    }

    /** The threads that watch a loading dialog's progress. */
    private static Set<Thread> loadingWatches() {
        // Keeps every live thread whose stack has a frame from a class whose name starts with
        // WaitProgressDialog's name, so nested and anonymous classes also match. The set counts
        // each thread once.
        Set<Thread> found = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(WaitProgressDialog.class.getName())) {
                    found.add(thread.getKey());
                }
            }
        }
        return found;
    }

    @Test
    public void aRotationWhileLoadingEndsTheLeftScreensLoadingWatch() throws InterruptedException {
        GameSession session = new GameSession();
        // Watches that already exist are removed later, so that only a watch started by the
        // recreate below is counted.
        Set<Thread> before = loadingWatches();
        // rotated while loading: the new game screen's view has no surface yet
        session.game.recreate();
        Set<Thread> started = new HashSet<>();
        // Polls up to 100 times at 20 ms each, about 2 s, until a new watch shows up.
        for (int i = 0; i < 100 && started.isEmpty(); i++) {
            Thread.sleep(20);
            started = loadingWatches();
            started.removeAll(before);
        }
        // Exactly one new watch must belong to the recreated screen.
        assertEquals(1, started.size());
        // rotated again before GL gave it one: that screen is gone, and its loading watch ends
        session.rotate();
        Thread watch = started.iterator().next();
        // Waits at most 2000 ms, after which the watch must have ended with its screen.
        watch.join(2000);
        assertFalse(watch.isAlive());
        // rotate() gave the newest screen a surface, so its renderer is ready.
        assertTrue(session.renderer().isReady());
    }

    @Test
    public void pauseAndResumeStopAndRestartTheSensorSoundsAndView() {
        // The accelerometer is added before the session is built, so that the game screen finds it
        // when it registers. BUTTON_NEGATIVE chooses accelerometer control.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(sensor);
        GameSession session = new GameSession(AlertDialog.BUTTON_NEGATIVE);
        session.run(40);
        closeTideDialog(session);
        GameAct game = session.activity();
        // The listener is looked up by the activity, so GameAct registers itself as the sensor
        // listener.
        assertTrue(shadowOf(sensors).hasListener(game, sensor));

        // paused: no sensor; the sounds are switched off meanwhile in the options
        session.game.pause();
        assertFalse(shadowOf(sensors).hasListener(game, sensor));
        // commit writes synchronously, so the stored value is in place before resume.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("SUONI", false).commit();
        session.game.resume();
        assertTrue(shadowOf(sensors).hasListener(game, sensor));
        // GL keeps its context and gives the surface again: the scene goes on, with no new dialog
        session.renderer().onSurfaceChanged(null, 800, 480);
        // One frame after the new surface lets any dialog a restart would open appear before the
        // null check.
        session.run(40);
        assertNull(GameStartTest.tideDialog(game));
        // (760, 440) lies in the water (cast) button. The 3000 ms of frames let the cast finish
        // and the scene return to idle.
        session.tap(760, 440);
        session.run(3000);
        assertTrue(session.director().getWorld().getScene().isIdle());
        // No cast sound was played while SUONI was false.
        assertFalse(session.played(SoundIds.cast));

        // sounds back on in the options: the next cast is heard
        session.game.pause();
        PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("SUONI", true).commit();
        session.game.resume();
        // After every resume, onSurfaceChanged is called again, as in the first half, before the
        // next cast.
        session.renderer().onSurfaceChanged(null, 800, 480);
        session.tap(760, 440);
        session.run(3000);
        assertTrue(session.played(SoundIds.cast));
    }
}
