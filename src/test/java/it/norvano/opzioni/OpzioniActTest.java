/*
 * Drives the options screen the way a player would and checks that every choice is shown, kept and
 * then used by the game. The test goes from the main screen's options button to OpzioniAct, taps
 * list entries and checkboxes, and compares the joined summaries. It then opens a fresh OpzioniAct
 * to show the choices were stored, and starts GameAct from the play button to confirm the game
 * reads them. tearDown resets GameState after each test so one test's state does not reach the
 * next.
 */
package it.norvano.opzioni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import app.game.GameState;
import app.prefs.SettingsStore;
import app.resources.ResourceIds;
import app.util.UnitUtil;
import it.norvano.LauncherTest;
import it.norvano.MainAct;
import it.norvano.game.GameAct;

@RunWith(RobolectricTestRunner.class)
public class OpzioniActTest {

    /**
     * The order must match the rows of the options list, because tap clicks at a key's index here;
     * "UNITA_MISURA", for example, is clicked as row 2. A key left out gives indexOf -1.
     */
    private static final String[] KEYS = {"LIVELLO", "VELOCITA_RECUPERO", "UNITA_MISURA", "COMANDI_CANNA_DA_PESCA",
            "MOVIM_VERT_CANNA", "SHOW_IND_TENSIONE_LENZA", "STANDBY", "SUONI", "VIBRAZIONE", "ZOOM_CTRL"};

    @After
    public void tearDown() {
        // Without this reset, state set while the game runs would carry into the next test in the
        // same process.
        GameState.reset();
    }

    /** Taps the setting in the options list, and for a list setting the entry at that position. */
    private static void tap(OpzioniAct options, String key, int entry) {
        // The click is followed by an idle of the main looper so the choice dialog is shown before
        // ShadowAlertDialog is asked for the latest one.
        shadowOf(options.getListView()).performItemClick(java.util.Arrays.asList(KEYS).indexOf(key));
        shadowOf(Looper.getMainLooper()).idle();
        // Checkboxes take -1, since a tap alone toggles them and no dialog opens; list settings
        // pick a 0-based dialog entry, so LIVELLO entry 2 reads "Hard".
        if (entry >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String summaries(OpzioniAct options) {
        // The four list summaries are joined with single spaces so one string comparison checks
        // them all at once.
        return options.findPreference("LIVELLO").getSummary() + " " + options.findPreference("VELOCITA_RECUPERO").getSummary()
                + " " + options.findPreference("UNITA_MISURA").getSummary() + " "
                + options.findPreference("COMANDI_CANNA_DA_PESCA").getSummary();
    }

    @Test
    public void optionsShowTheirSummariesAreKeptAndReadByTheGame() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(ResourceIds.optionsButton).performClick();
        // Building the activity from the intent that MainAct started ties this screen to the real
        // navigation path and not to a bare launch.
        OpzioniAct options = Robolectric.buildActivity(OpzioniAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the defaults, with the rod control left for the first play to ask
        assertEquals("Normal Slow Metric Undefined", summaries(options));
        assertTrue(((CheckBoxPreference) options.findPreference("SUONI")).isChecked());

        tap(options, "LIVELLO", 2);
        tap(options, "VELOCITA_RECUPERO", 1);
        tap(options, "UNITA_MISURA", 1);
        tap(options, "COMANDI_CANNA_DA_PESCA", 1);
        tap(options, "SUONI", -1);
        tap(options, "VIBRAZIONE", -1);
        assertEquals("Hard Fast Imperial Accelerometer", summaries(options));

        // kept: the screen opened again shows them
        options = Robolectric.buildActivity(OpzioniAct.class).setup().get();
        assertEquals("Hard Fast Imperial Accelerometer", summaries(options));
        assertFalse(((CheckBoxPreference) options.findPreference("SUONI")).isChecked());

        // the game: no control question, the accelerometer steers, the screen kept on, imperial units
        LauncherTest.reportGlEs2();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before play so that the chosen accelerometer control has
        // a sensor, which the listener check below then depends on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        main.findViewById(ResourceIds.playButton).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), play.getComponent().getClassName());
        GameAct game = Robolectric.buildActivity(GameAct.class, play).setup().get();
        assertTrue(shadowOf(sensors).hasListener(game));
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(" ft", UnitUtil.getLengthLabel());
        assertEquals(70, SettingsStore.getBiteChance(game));
        // Both checkboxes were tapped once from their starting state, and SUONI started checked,
        // so both must now read as off.
        assertFalse(SettingsStore.isSoundEnabled(game) || SettingsStore.isVibrationEnabled(game));
        assertTrue(SettingsStore.isRecoveryFast(game));
    }
}
