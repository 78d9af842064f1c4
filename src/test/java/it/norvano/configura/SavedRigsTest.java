/*
 * Drives the rig screen's configurations panel through its buttons and dialogs under Robolectric.
 * Each test checks the result both on the live rig held by GameState and in the SaveHelper
 * database. Each test builds a fresh Toolbox, which leaves the rig screen resumed. The helpers
 * then idle the main looper and read or click rows of the latest AlertDialog. Saving goes through
 * a name dialog, and loading and deleting go through a list dialog. After each one the LAST_CONFIG
 * parameter is checked to see which name it now holds.
 */
package it.norvano.configura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.controls.FightController;
import app.db.SaveHelper;
import app.db.tables.SettingsRecord;
import app.game.GameState;
import it.norvano.lite.R;

/** New rigs from the presets, and rigs saved under a name, loaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedRigsTest {

    /**
     * Returns the FightController of the GameState singleton, the same object the rig screen
     * edits, so assertions see the panel's changes without any reload.
     */
    private static FightController rig() {
        return GameState.getInstance().getWorld();
    }

    private static AlertDialog latest() {
        // Runs pending main-looper tasks first. A dialog opened from a click handler may only be
        // posted, and without idling getLatestDialog could still return the previous dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String row(AlertDialog dialog, int i) {
        return line(dialog, i, R.id.configItemTitle);
    }

    private static String line(AlertDialog dialog, int i, int id) {
        ListView list = dialog.getListView();
        // Builds a fresh row view from the adapter instead of reading the ListView's children,
        // because the list is never laid out here and may have no child views. The id picks which
        // TextView of the row is read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static void pick(AlertDialog dialog, int i) {
        ListView list = dialog.getListView();
        // Passes i as both position and id, which is what the item click listener receives. The
        // looper is idled afterwards so that toasts and follow-up dialogs from the listener are
        // showing before the assertions run.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the rig from the configurations panel under the typed name. */
    private static void save(Toolbox t, String name) {
        t.click(R.id.buttonSaveConfig);
        AlertDialog dialog = latest();
        // The shadow's getView returns the view set on the name dialog, which is cast directly to
        // the EditText the name is typed into.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(name);
        // The positive button commits the save. Idling afterwards lets the toast, or a
        // confirmation dialog, appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newRigFromAPreset() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuConfigs);
        t.click(R.id.buttonNewConfig);
        AlertDialog dialog = latest();
        // The new-rig list offers two presets. Row 1 is the spinning preset, whose values are
        // checked next: spinning rod of length 300, float off, main line settings index 22 and no
        // sinker weight.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Spinning rig", row(dialog, 1));
        pick(dialog, 1);
        assertTrue(rig().getRod().isTypeSpinning());
        assertEquals(300, rig().getRod().getLengthInt());
        assertFalse(rig().getFloat().isEnabled());
        assertEquals(22, rig().getMainLine().getSettings().getIndex());
        assertEquals(0, rig().getSinkers().totalWeight());
        // a spinning rod has one leader
        t.click(R.id.buttonConfigsBack);
        t.click(R.id.buttonMenuLenza);
        assertFalse(t.act().findViewById(R.id.buttonShowSecondFinale).isEnabled());
        // A rig made from a preset is not saved under any name, so LAST_CONFIG holds the empty
        // string. The default "x" would come back only if the key were missing.
        assertEquals("", new SaveHelper(t.act()).getParameter("LAST_CONFIG", "x"));
    }

    @Test
    public void saveUnderANameAndOverwrite() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuConfigs);
        save(t, "Lake 1");
        assertEquals("Setup saved.", ShadowToast.getTextOfLatestToast());
        SaveHelper db = new SaveHelper(t.act());
        // The name is typed as "Lake 1" but looked up as "LAKE 1": the saved name is upper-cased,
        // and every later lookup and LAST_CONFIG check uses that form.
        SettingsRecord saved = db.findSettings("LAKE 1");
        assertNotNull(saved);
        assertEquals(rig().buildSummary().getDescription(), saved.getDescription());
        // The settings record's count() is the key of its rod configuration row. The rod is 500
        // long when first saved, and 300 after the change below.
        assertEquals(500f, db.findRodConfig(saved.count()).getLength(), 0f);
        assertEquals("LAKE 1", db.getParameter("LAST_CONFIG", ""));

        // the same name again asks before overwriting, and still one row holds it
        rig().getRod().setLength(300);
        t.click(R.id.buttonSaveConfig);
        AlertDialog ask = latest();
        // the name field starts with the last saved name
        assertEquals("LAKE 1", ((EditText) shadowOf(ask).getView()).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog overwrite = latest();
        // Confirming a name that is already taken opens a second dialog instead of saving at once.
        // Only that dialog's positive button writes the new length.
        assertEquals("A setup with this name exists. Overwrite it?", shadowOf(overwrite).getMessage().toString());
        overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsRecord again = db.findSettings("LAKE 1");
        assertEquals(300f, db.findRodConfig(again.count()).getLength(), 0f);
        int named = 0;
        // Counts every stored record carrying the name, to prove the overwrite replaced the row
        // instead of adding a duplicate.
        for (Object r : db.loadAllSettings().values()) {
            if ("LAKE 1".equals(((SettingsRecord) r).getName())) named++;
        }
        assertEquals(1, named);
    }

    @Test
    public void loadASavedRig() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuConfigs);
        t.click(R.id.buttonLoadConfig);
        // With nothing saved, the load button shows a toast instead of a list.
        assertEquals("No saved setups.", ShadowToast.getTextOfLatestToast());
        save(t, "Lake 1");
        // The summary is captured before the rod type and reel ratio are changed. The list row and
        // the reloaded rig are therefore compared with the saved state, not the edited one.
        String summary = rig().buildSummary().getDescription();
        rig().getRod().setType(3);
        rig().getReel().setRatio(70);
        t.click(R.id.buttonLoadConfig);
        AlertDialog dialog = latest();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("LAKE 1", row(dialog, 0));
        // each saved rig is listed with what it holds
        assertEquals(summary, line(dialog, 0, R.id.configItemInfo));
        pick(dialog, 0);
        assertEquals("Setup loaded.", ShadowToast.getTextOfLatestToast());
        // Loading brings back the saved rod and a reel ratio of 50, over the edited type 3 and
        // ratio 70.
        assertTrue(rig().getRod().isTypeBolognese());
        assertEquals(50, rig().getReel().getRatio());
        assertEquals("LAKE 1", new SaveHelper(t.act()).getParameter("LAST_CONFIG", ""));
    }

    @Test
    public void deleteASavedRig() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuConfigs);
        save(t, "Lake 1");
        SaveHelper db = new SaveHelper(t.act());
        // The row key is kept before deleting, so the rod and sinker rows tied to it can be
        // checked as gone afterwards.
        int id = db.findSettings("LAKE 1").count();
        t.click(R.id.buttonDeleteConfig);
        AlertDialog dialog = latest();
        assertEquals("Delete setup", shadowOf(dialog).getTitle().toString());
        pick(dialog, 0);
        assertEquals("Setup deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(db.findSettings("LAKE 1"));
        assertNull(db.findRodConfig(id));
        // Either null or an empty collection counts as having no sinker rows.
        assertTrue(db.loadSinkerConfigs(id) == null || db.loadSinkerConfigs(id).isEmpty());
        assertEquals("", db.getParameter("LAST_CONFIG", ""));

        // a spinning rig holds no sinkers; its delete is confirmed all the same
        t.click(R.id.buttonNewConfig);
        pick(latest(), 1);
        save(t, "Spin");
        assertEquals("SPIN", db.getParameter("LAST_CONFIG", ""));
        // The sinker lookup must be null here, which shows that the deletion below also covers a
        // rig that has no sinker rows at all.
        assertNull(db.loadSinkerConfigs(db.findSettings("SPIN").count()));
        t.click(R.id.buttonDeleteConfig);
        pick(latest(), 0);
        assertEquals("Setup deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(db.findSettings("SPIN"));
        assertEquals("", db.getParameter("LAST_CONFIG", ""));
    }

    @Test
    public void liteEditionRefusesOneSavedRigPastItsLimit() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuConfigs);
        // the rig screen's own autosave already fills one of the three places
        t.rig.pause().resume();
        save(t, "One");
        save(t, "Two");
        // The last dialog is kept so the refusal can be shown to open none: the same object must
        // still be the latest one after the click.
        AlertDialog last = latest();
        t.click(R.id.buttonSaveConfig);
        assertEquals("The lite edition cannot hold more saved setups.", ShadowToast.getTextOfLatestToast());
        // no name is asked for
        assertTrue(last == latest());
        // Three rows in total: the autosave and the two named saves.
        assertEquals(3, new SaveHelper(t.act()).countSettings());
    }
}
