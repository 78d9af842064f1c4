/*
 * Checks the bait screen. The tests cover which bait rows it shows for the rig's active hooks,
 * which baits each spinner lists for the rod type, how a bait row is drawn, and that a pick
 * reaches the game's rig. The first test arrives through the game menu and toolbox. The second
 * stores a rig with saveState and then builds the screen with no intent. The third calls
 * applyRecord on a lure thousands of times and checks how the results are spread. tearDown resets
 * GameState after each test, so a rig built in one test does not carry over into the next.
 */
package it.norvano.esche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.controls.Bait;
import app.controls.FightController;
import app.db.DataHelper;
import app.game.GameState;
import app.model.record.EscheRecord;
import app.resources.ResourceIds;
import app.settings.GameRenderer;
import it.norvano.MainAct;
import it.norvano.game.CassettaAct;
import it.norvano.game.GameAct;
import it.norvano.game.GameSession;

@RunWith(RobolectricTestRunner.class)
public class EscheActTest {

    @After
    public void tearDown() {
        GameState.reset();
    }

    /**
     * Joins the names of all adapter items with single spaces, giving one string that pins both
     * the set of baits listed and their order.
     */
    private static String names(EscaSpinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.append(((EscheRecord) spinner.getAdapter().getItem(i)).getName()).append(" ");
        }
        return out.toString().trim();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void baitPickedInTheToolboxIsFishedWith() {
        GameSession session = new GameSession();
        GameAct game = session.activity();
        GameRenderer renderer = session.renderer();

        shadowOf(game).clickMenuItem(Menu.FIRST);
        CassettaAct box = Robolectric.buildActivity(CassettaAct.class, shadowOf(game).getNextStartedActivity()).setup().get();
        box.findViewById(ResourceIds.escheButton).performClick();
        ActivityController<EscheAct> baits = Robolectric.buildActivity(EscheAct.class, shadowOf(box).getNextStartedActivity()).setup();
        EscheAct act = baits.get();
        // the default rig has only its main hook active: one bait row, holding the baits for a float rod
        assertEquals(View.GONE, act.findViewById(ResourceIds.firstBaitRow).getVisibility());
        assertEquals(View.GONE, act.findViewById(ResourceIds.secondBaitRow).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(ResourceIds.thirdBaitRow).getVisibility());
        EscaSpinner spinner = act.findViewById(ResourceIds.thirdBaitSpinner);
        // With only the main hook active, the third row's spinner holds the float-rod baits, with
        // cagnotto preselected.
        assertEquals("pane lombrico cagnotto gamberetto mais", names(spinner));
        assertEquals("cagnotto", ((EscheRecord) spinner.getSelectedItem()).getName());
        // Row 1 is lombrico, drawn with its display name, type and hook colour. The weight field
        // is hidden for a bait that is not a lure.
        View shown = spinner.getAdapter().getView(1, null, spinner);
        assertEquals("Earthworm", text(shown, ResourceIds.lureName));
        assertEquals("Type: Worm", text(shown, ResourceIds.lureType));
        assertEquals("Hook colour: Bronze", text(shown, ResourceIds.hookColor));
        assertEquals(View.GONE, shown.findViewById(ResourceIds.lureWeight).getVisibility());

        // Selecting index 1 and idling the looper lets the selection listener store the pick
        // before the screen is destroyed.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        baits.pause().stop().destroy();
        // back in the game, the next start of the rig fishes with the worm
        renderer.onSurfaceChanged(null, 480, 320);
        assertEquals("lombrico", renderer.getDirector().getWorld().getBaits().getBait(2).getName());
    }

    @Test
    public void aSpinningRodOffersOnlyLuresAndALeaderInUseGetsItsRow() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        FightController rig = new FightController(main);
        // Restores the stored rig, sets rod type 3 and enables band 0, then saves the rig back.
        // The GameState reset then drops the in-memory copy, so EscheAct has to build its rows
        // from the saved rig.
        rig.restoreState(main);
        rig.getRod().setType(3);
        rig.getMainLine().getBand(0).setEnabled(true);
        rig.saveState(main);
        GameState.reset();

        EscheAct act = Robolectric.buildActivity(EscheAct.class).setup().get();
        // the leader in use shows its own bait row
        assertEquals(View.VISIBLE, act.findViewById(ResourceIds.firstBaitRow).getVisibility());
        assertEquals(View.GONE, act.findViewById(ResourceIds.secondBaitRow).getVisibility());
        EscaSpinner spinner = act.findViewById(ResourceIds.thirdBaitSpinner);
        // Rod type 3 lists only these two lures, in this order.
        assertEquals("spin_minnow10 spin_cucch06", names(spinner));
        View shown = spinner.getAdapter().getView(0, null, spinner);
        // A lure row hides the hook colour and shows the weight, the sinking depth and the ideal
        // line range instead.
        assertEquals(View.GONE, shown.findViewById(ResourceIds.hookColor).getVisibility());
        assertEquals("Weight: 10.00 g", text(shown, ResourceIds.lureWeight));
        assertEquals("Sinking depth: 2.50 m", text(shown, ResourceIds.spinningDepth));
        assertEquals("Ideal line (mm): 0.22 - 0.25", text(shown, ResourceIds.idealLine));
    }

    @Test
    public void eachLoadOfALureSinksItWithinFifteenCentimetresOfItsDepthEvenly() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Bait lure = new FightController(main).getBaits().getThirdBait();
        EscheRecord minnow = new DataHelper(main).findBait("spin_minnow10");
        // Thirty counters, one for each centimetre value from 235 to 264. Index = value − 235, so
        // 250 lands in slot 15. A value outside that range throws an
        // ArrayIndexOutOfBoundsException and fails the test.
        int[] seen = new int[30];
        for (int i = 0; i < 6000; i++) {
            lure.applyRecord(minnow);
            // 2.50 m, less 15 cm up to plus 14 cm
            seen[(int) lure.getTotalWeight() - 235]++;
        }
        // each of the 30 depths comes up about 200 times, so the ten shallowest about 2000 times
        int shallowest = 0;
        // Sums slots 0 to 9, the values 235 to 244. An even spread over 6000 draws gives 6000 / 30
        // × 10 = 2000, and the 2200 limit allows for chance while still catching a lean toward the
        // shallow end.
        for (int i = 0; i < 10; i++) {
            shallowest += seen[i];
        }
        assertTrue(shallowest < 2200);
    }
}
