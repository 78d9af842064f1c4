package it.norvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private static int count(Context context, String db, String table) {
        SQLiteDatabase base = SQLiteDatabase.openDatabase(context.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = base.rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            base.close();
        }
    }

    @Test
    public void firstStartInstallsTheDatabasesAndDefaultsThenAnUpdateShowsWhatsNewOnce() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // first start: the three databases are in place with their versions, the defaults are set
        SQLiteDatabase data = SQLiteDatabase.openDatabase(main.getDatabasePath("norvano_data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(12, data.getVersion());
        data.close();
        assertTrue(count(main, "norvano_data.db", "pesci") > 0);
        assertTrue(count(main, "norvano_data.db", "luoghi_norvano") > 0);
        assertEquals(0, count(main, "norvano_save.db", "luoghi_utente"));
        assertTrue(count(main, "norvano_config.db", "configurazioni") > 0);
        assertTrue(SettingsStore.isUnitMetric(main));
        assertTrue(SettingsStore.isRodCommandsDefault(main));
        // no what's-new dialog on a first start, but the version is kept
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1.0", SettingsStore.getLastVersion(main));

        // an older version was stored: the dialog shows once, with the lite edition's notes
        SettingsStore.setLastVersion(main, "0.9");
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The game has been updated. Thank you for playing the lite edition.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Robolectric.buildActivity(MainAct.class).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
