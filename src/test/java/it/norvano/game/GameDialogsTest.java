/*
 * Drives the game screen's dialogs through a GameSession and checks what each one shows and how it
 * closes. The date and time test stores a sea place as the last one, opens the toolbox with the
 * ToolboxTest helpers, presses its time button and returns to the game, where the dialog is
 * waiting. It then moves the pickers and reads the result back from the sky model and from the
 * dialog's tide and moon texts. The fish test starts the fish simulator on one species and sends
 * message 1 to the director, and the fish info dialog follows. The toast test sets fight phases
 * and reads the toasts that Robolectric recorded.
 */
package it.norvano.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.catalog.FishingSimulator;
import app.catalog.RigState;
import app.db.SaveHelper;
import app.fishing.FishSpecies;
import app.sea.SkyColorModel;
import dialog.DateTimeDialog;
import dialog.FishInfoDialog;
import it.norvano.MainAct;
import it.norvano.lite.R;

/** The game screen's dialogs: date and time, fish info, and the status toast. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    /**
     * Casts the found view to TextView, so an id for another kind of view throws
     * ClassCastException, and an id missing from the tree throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dateTimeDialogSetsTheGameClockTideAndMoon() {
        // The place chosen last (as the places screen stores it) is a sea place.
        Robolectric.buildActivity(MainAct.class).setup();
        // Written before the GameSession is built, so the session's director already reports a sea
        // site, as the next assertion checks.
        new SaveHelper(RuntimeEnvironment.getApplication()).putParameter("LAST_LUOGO", "genova01");
        GameSession s = new GameSession();
        assertTrue(s.director().getSite().isSea());
        // The toolbox is started for a result. CassettaAct is built from that intent and its time
        // button is pressed, then backToGame hands the result to the game screen, where the
        // DateTimeDialog is found.
        IntentForResult opened = ToolboxTest.openToolbox(s);
        CassettaAct box = Robolectric.buildActivity(CassettaAct.class, opened.intent).setup().get();
        box.findViewById(R.id.orarioButton).performClick();
        ToolboxTest.backToGame(s, opened, box);
        DateTimeDialog shown = ToolboxTest.dialog(s, DateTimeDialog.class);
        View root = shown.getView();

        // 29 January is day 0 of the moon cycle; at 04:00 the tide rises from the 02:20 low.
        ((DatePicker) root.findViewById(R.id.datePicker)).updateDate(2026, 0, 29);
        // The updateDate calls take a zero-based month, so 0 above is January and 1 below is
        // February.
        TimePicker time = (TimePicker) root.findViewById(R.id.timePicker);
        // No OK is pressed before the assertions, so a picker change reaches the sky model and the
        // tide and moon texts as soon as it is made.
        time.setHour(4);
        time.setMinute(0);
        SkyColorModel clock = s.director().getSkyModel();
        assertEquals("29/01/2026 04:00", clock.formatDateTime());
        assertEquals("Tide: Rising", text(root, R.id.tideText));
        assertEquals("Moon: Full moon", text(root, R.id.moonText));
        // 04:00 falls within the sky model's night.
        assertTrue(clock.isNight());

        // 13 February is day 15 (new moon); at 10:00 the tide falls from the 08:20 high.
        ((DatePicker) root.findViewById(R.id.datePicker)).updateDate(2026, 1, 13);
        time.setHour(10);
        assertEquals("13/02/2026 10:00", clock.formatDateTime());
        assertEquals("Tide: Falling", text(root, R.id.tideText));
        assertEquals("Moon: New moon", text(root, R.id.moonText));
        // 10:00 falls within the sky model's morning.
        assertTrue(clock.isMorning());

        root.findViewById(R.id.dateTimeOkButton).performClick();
        // The OK click posts the dismissal, and idling the main looper runs it before the check
        // that the dialog is gone.
        ShadowLooper.idleMainLooper();
        assertNull(ToolboxTest.dialog(s, DateTimeDialog.class));
    }

    @Test
    public void fishInfoDialogShowsTheHookedSpecies() {
        GameSession s = new GameSession();
        RigState species = s.director().getFishCatalog().getData(FishSpecies.persicoSole);
        FishingSimulator fish = s.director().getFishSimulator();
        // Starts the simulator on the species' data with 1.0f, and message 1 to the director then
        // opens the info dialog once the looper idles.
        fish.start(species, 1.0f);
        s.director().sendMessage(1);
        ShadowLooper.idleMainLooper();

        FishInfoDialog shown = ToolboxTest.dialog(s, FishInfoDialog.class);
        View root = shown.getView();
        assertEquals(species.getNote(), text(root, R.id.fishNameText));
        assertFalse(species.getNote().isEmpty());
        assertTrue(text(root, R.id.fishDetailsLine1Text).startsWith("Length: "));
        assertEquals(fish.describeLength(), text(root, R.id.fishDetailsLine1Text));
        assertTrue(text(root, R.id.fishDetailsLine2Text).startsWith("Weight: "));
        assertEquals(fish.describeWeight(), text(root, R.id.fishDetailsLine2Text));
        // Finds the drawable named after the species; 0 means there is none, so the next assertion
        // proves the picture exists before it is compared with the resource that the ImageView's
        // drawable came from.
        int picture = s.activity().getResources().getIdentifier(species.getName(), "drawable", s.activity().getPackageName());
        assertNotEquals(0, picture);
        assertEquals(picture, shadowOf(((ImageView) root.findViewById(R.id.fishImage)).getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.fishInfoCloseButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ToolboxTest.dialog(s, FishInfoDialog.class));
    }

    @Test
    public void statusToastTellsWhyTheFishGotAway() {
        GameSession s = new GameSession();
        // Phase 2 gives the tension toast and leaves the scene idle.
        s.director().getWorld().setFightPhase(2);
        ShadowLooper.idleMainLooper();
        assertEquals("The line broke: too much tension.", ShadowToast.getTextOfLatestToast());
        assertTrue(s.director().getWorld().getScene().isIdle());

        // Clears the recorded toasts, so that shownToastCount counts only what phase 0 produces.
        ShadowToast.reset();
        s.director().getWorld().setFightPhase(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
