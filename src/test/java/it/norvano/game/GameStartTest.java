/*
 * Covers starting a session from the menu's play. The first test stores a rig and a last place as
 * an earlier visit would, starts a session that answers the control dialog with touch, and checks
 * the rest of the start. That means the loading dialog reaching 100 and closing itself, the rig
 * and place in the director, and the contents of the place/tide dialog before it is confirmed. The
 * second test checks that play starts GameAct at once when rod commands are enabled, and that a
 * session with nothing stored uses the default rig and place.
 */
package it.norvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.controls.FightController;
import app.db.SaveHelper;
import app.prefs.SettingsStore;
import dialog.TideDialog;
import dialog.WaitProgressDialog;
import it.norvano.MainAct;
import it.norvano.lite.R;

/** Job 1: a fishing session started from the menu's play. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    /** The place/tide dialog that the session start opens, or null. */
    static TideDialog tideDialog(GameAct game) {
        // Looks the fragment up by tag in the activity's fragment manager. It returns null when
        // none is added, and the cast fails only if a different fragment type holds that tag.
        return (TideDialog) game.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void firstPlayAsksForTheControlsThenStartsAtTheLastPlaceWithTheSavedRig() throws InterruptedException {
        // An earlier visit left a spinning rod of 4.5 m as AUTOSAVE (as the rig screens save it)
        // and a sea place as the last place chosen.
        MainAct earlier = Robolectric.buildActivity(MainAct.class).setup().get();
        // The rig is built and saved on a menu activity; the session started below must then load
        // it, which the rod assertions check.
        FightController rig = new FightController(earlier);
        rig.getRod().setType(3);
        rig.getRod().setLength(450);
        rig.saveState(earlier);
        new SaveHelper(earlier).putParameter("LAST_LUOGO", "salento01");

        // BUTTON_POSITIVE answers touch, which the next check finds stored as rod commands
        // disabled.
        GameSession session = new GameSession(AlertDialog.BUTTON_POSITIVE);
        // 200 ms is five frames.
        session.run(200);

        // the control choice was asked and stored
        assertTrue(SettingsStore.isRodCommandsDisabled(session.activity()));
        // the loading dialog ran to its end
        WaitProgressDialog loading = null;
        // Keeps the last WaitProgressDialog among all the dialogs shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof WaitProgressDialog) loading = (WaitProgressDialog) d;
        }
        assertNotNull(loading);
        assertEquals("Loading...", shadowOf(loading).getTitle().toString());
        assertEquals(100, loading.getProgress());
        // it closes itself from its own thread, which looks every 200 ms
        for (int i = 0; i < 40 && loading.isShowing(); i++) {
            // Polls up to 40 times at 100 ms each, about 4 s. Each pass idles the main looper, so
            // a dismissal posted from the dialog's thread gets to run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        // the rig comes from the AUTOSAVE configuration, the place from the last one
        FightController world = session.director().getWorld();
        assertEquals(3, world.getRod().getType());
        assertEquals(450, world.getRod().getLengthInt());
        // The grip shows with this type 3 rig and is hidden with the default type 1 rig in the
        // next test.
        assertTrue(world.getScene().getGrip().isVisible());
        assertEquals("Sandy beach", session.director().getSite().getPlaceName());
        assertEquals(70f, session.director().getSite().getMaxDepth(), 0f);
        assertTrue(session.renderer().isReady());
        // the place/tide dialog: the place's name, the sea state, tide and moon, the bait
        TideDialog tide = tideDialog(session.activity());
        assertNotNull(tide);
        assertTrue(tide.getDialog().isShowing());
        assertEquals("Sandy beach", shadowOf(tide.getDialog()).getTitle().toString());
        View view = tide.getView();
        assertEquals("Sea: Slight", ((TextView) view.findViewById(R.id.waterStateText)).getText().toString());
        // The tide, moon and final bait rows must all be visible.
        for (int id : new int[] {R.id.tideLevelText, R.id.moonPhaseText, R.id.finalBaitText}) {
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        }
        assertEquals("Hook length bait: Maggot", ((TextView) view.findViewById(R.id.finalBaitText)).getText().toString());
        view.findViewById(R.id.tideConfirmButton).performClick();
        session.run(40);
        // After confirming and one frame, the fragment is no longer added.
        assertFalse(tide.isAdded());
    }

    @Test
    public void laterPlaysStartStraightAwayWithTheDefaultRigAndPlace() {
        MainAct menu = Robolectric.buildActivity(MainAct.class).setup().get();
        // With rod commands enabled beforehand, play asks nothing, as the null alert dialog shows.
        SettingsStore.enableRodCommands(menu);
        menu.findViewById(R.id.playButton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GameAct.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // with no AUTOSAVE and no last place: a 5 m bolognese rod at Lake Segrino
        GameSession session = new GameSession();
        FightController world = session.director().getWorld();
        assertEquals(1, world.getRod().getType());
        assertEquals(500, world.getRod().getLengthInt());
        assertFalse(world.getScene().getGrip().isVisible());
        assertEquals("Lake Segrino", session.director().getSite().getPlaceName());
    }
}
