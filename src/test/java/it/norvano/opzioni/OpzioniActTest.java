package it.norvano.opzioni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class OpzioniActTest {

    @Test
    public void defaultsAppliedAndListSummariesFollowChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsStore.initDefaults(activity);
        assertTrue(SettingsStore.isUnitMetric(activity));
        assertTrue(SettingsStore.isSoundEnabled(activity));
        assertEquals(49, SettingsStore.getBaseDelay(activity));
        // the rod control is left unset, so the first play asks for it
        assertTrue(SettingsStore.isRodCommandsDefault(activity));

        OpzioniAct options = Robolectric.buildActivity(OpzioniAct.class).setup().get();
        ListPreference level = (ListPreference) options.findPreference("LIVELLO");
        assertEquals("Normal", level.getSummary());
        level.getOnPreferenceChangeListener().onPreferenceChange(level, "2");
        assertEquals("Hard", level.getSummary());
        assertEquals("Undefined", options.findPreference("COMANDI_CANNA_DA_PESCA").getSummary());
        PreferenceManager.getDefaultSharedPreferences(options).edit().putString("LIVELLO", "2").commit();
        assertEquals(70, SettingsStore.getMaxDelay(options));
    }
}
