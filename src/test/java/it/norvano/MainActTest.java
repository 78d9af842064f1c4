/*
 * Checks how the main activity installs and upgrades its three SQLite databases and its what's-new
 * dialog. The first test launches on a clean device and checks the data database version and row
 * counts, the empty user-places table, the config rows and the default settings, with no dialog.
 * It then stores an older last version and launches again, expecting the dialog once. The second
 * test creates version 4 of the save database and version 11 of an empty data database before
 * launch. It then checks that the save database was upgraded in place and the data database
 * refilled. A small helper counts rows in any table through a read-only connection.
 */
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    /**
     * The database must already exist, since it is opened read-only and not created; the table
     * name is joined into the SQL as given.
     */
    private static int count(Context context, String db, String table) {
        SQLiteDatabase base = SQLiteDatabase.openDatabase(context.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = base.rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // The cursor closes through try-with-resources and the database here, even when the
            // query throws.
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
        // User places start empty, so the count is zero and not merely positive.
        assertEquals(0, count(main, "norvano_save.db", "luoghi_utente"));
        assertTrue(count(main, "norvano_config.db", "configurazioni") > 0);
        assertTrue(SettingsStore.isUnitMetric(main));
        assertTrue(SettingsStore.isRodCommandsDefault(main));
        // no what's-new dialog on a first start, but the version is kept
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The running version is stored even though no dialog appeared, so later launches can
        // compare against it.
        assertEquals("1.0", SettingsStore.getLastVersion(main));

        // an older version was stored: the dialog shows once, with the lite edition's notes
        SettingsStore.setLastVersion(main, "0.9");
        // "0.9" differs from the stored "1.0", so this launch shows the dialog.
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The game has been updated. Thank you for playing the lite edition.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Robolectric.buildActivity(MainAct.class).setup();
        // A third launch leaves the same dialog as the latest, so the version stored after the
        // second launch keeps the dialog from showing again.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUpdateUpgradesTheSavedGameInPlaceAndReplacesAnOlderGameData() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase with a File does not create missing directories, so the databases
        // directory is made first.
        context.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase save = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("norvano_save.db"), null);
        save.execSQL("CREATE TABLE catture (_id INTEGER PRIMARY KEY AUTOINCREMENT, pesce TEXT, dimensione INTEGER, peso REAL,"
                + " luogo TEXT, orario TEXT, tipo_luogo TEXT)");
        save.execSQL("INSERT INTO catture (pesce, dimensione, peso, luogo, orario, tipo_luogo) VALUES ('luccio', 90, 4000, 'Lake', '01/06', 'lago')");
        save.execSQL("CREATE TABLE luoghi_utente (luogo TEXT NOT NULL PRIMARY KEY, nome_msg_id TEXT NOT NULL, descr_msg_id TEXT NOT NULL,"
                + " tipo_luogo TEXT NOT NULL, geografia TEXT NOT NULL, corrente TEXT NOT NULL, lentezza TEXT NOT NULL,"
                + " verso_corrente TEXT NOT NULL, fondale TEXT NOT NULL, acqua TEXT NOT NULL, profondita INTEGER NOT NULL,"
                + " pendenza INTEGER NOT NULL, max_metri INTEGER NOT NULL, sup TEXT NOT NULL, tipo_sup TEXT NOT NULL,"
                + " id_presenza_pesci TEXT NOT NULL, immagine_tb TEXT, immagine TEXT, flag_version TEXT)");
        // The user-places table has no flag_onde column, so the upgrade must add it and fill it
        // for this existing row.
        save.execSQL("INSERT INTO luoghi_utente VALUES ('luoghi_utente1', 'Pond', 'x', 'lago', 'nord', 'lenta', 'normale', 'destra',"
                + " 'sassi', 'limpida', 100, 10, 40, '0', '0', 'lago', 'luogo_void', 'luogo_void', 'U')");
        save.setVersion(4);
        save.close();
        SQLiteDatabase data = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("norvano_data.db"), null);
        // The data database is empty but claims version 11, so any rows found after launch come
        // from the new version replacing it.
        data.setVersion(11);
        data.close();

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // the saved game keeps its rows and gains the waves flag
        save = SQLiteDatabase.openDatabase(main.getDatabasePath("norvano_save.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, save.getVersion());
        try (Cursor c = save.rawQuery("SELECT flag_onde FROM luoghi_utente", null)) {
            c.moveToFirst();
            // The upgrade fills the new waves flag with "S" for a row that existed before it.
            assertEquals("S", c.getString(0));
        }
        save.close();
        // The one catch inserted above survives, so the save database was altered in place and not
        // rebuilt.
        assertEquals(1, count(main, "norvano_save.db", "catture"));
        // the game data comes from the new version
        assertTrue(count(main, "norvano_data.db", "pesci") > 0);
    }
}
