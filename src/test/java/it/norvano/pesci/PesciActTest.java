/*
 * Checks the fish catalogue reached from the main screen. The test moves the water filter spinner
 * through its positions, reads back the species ids shown in the list each time, and compares the
 * sets against one another. It then taps the carp to open PesceDettAct and checks the sheet's text
 * fields, image and statistics rows. GameState is reset after each test.
 */
package it.norvano.pesci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fishing.FishSpecies;
import app.game.GameState;
import app.resources.ResourceIds;
import app.ui.ProgressRow;
import it.norvano.MainAct;
import it.norvano.base.spinner.BaseSpinner;

@RunWith(RobolectricTestRunner.class)
public class PesciActTest {

    @After
    public void tearDown() {
        GameState.reset();
    }

    /** Picks the water filter at that spinner position and gives the species listed. */
    private static List<Object> species(PesciAct act, int filter) {
        ((BaseSpinner) act.findViewById(ResourceIds.waterSpinner)).setSelection(filter);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = act.findViewById(ResourceIds.fishList);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((HashMap) list.getAdapter().getItem(i)).get("id"));
        }
        return out;
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueFiltersByWaterAndOpensAFishSheet() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(ResourceIds.fishButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PesciAct fish = Robolectric.buildActivity(PesciAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Spinner positions are 0 all, 1 fresh water, 2 sea, 3 lite. Fresh is picked last on
        // purpose: the list left on screen is then the fresh one, and the click below uses the
        // carp's position in it.
        List<Object> all = species(fish, 0);
        List<Object> sea = species(fish, 2);
        List<Object> lite = species(fish, 3);
        List<Object> fresh = species(fish, 1);
        assertTrue(all.size() > 100);
        // Every filtered list must be a subset of the full one, and the full catalogue holds more
        // than 100 species.
        assertTrue(all.containsAll(fresh) && all.containsAll(sea));
        // fresh water takes the river-only (barbel) and the lake-only (agone) species, not the sea's
        assertTrue(fresh.contains(FishSpecies.barbo) && fresh.contains(FishSpecies.agone));
        // Orata is sea-only and carpa is fresh-only, so each must be missing from the other
        // filter's list.
        assertFalse(fresh.contains(FishSpecies.orata) || sea.contains(FishSpecies.carpa));
        assertTrue(sea.contains(FishSpecies.orata));
        // the lite list leaves out the full edition's species
        assertEquals(all.size() - 12, lite.size());
        assertFalse(lite.contains(FishSpecies.siluro));
        assertTrue(lite.contains(FishSpecies.carpa));

        // a tap on the carp opens its sheet
        shadowOf((ListView) fish.findViewById(ResourceIds.fishList)).performItemClick(fresh.indexOf(FishSpecies.carpa));
        intent = shadowOf(fish).getNextStartedActivity();
        PesceDettAct sheet = Robolectric.buildActivity(PesceDettAct.class, intent).setup().get();
        assertFalse(sheet.isFinishing());
        assertEquals("Common carp", text(sheet, ResourceIds.fishTitleText));
        assertNotNull(((ImageView) sheet.findViewById(ResourceIds.fishImage)).getDrawable());
        assertEquals("River, Lake", text(sheet, ResourceIds.waterText));
        // Lengths are shown with two decimals as a min to max range in cm.
        assertEquals("40.00 - 100.00 cm", text(sheet, ResourceIds.lengthText));
        assertTrue(text(sheet, ResourceIds.baitsText).contains("Worm"));
        assertFalse(text(sheet, ResourceIds.depthRangeText).isEmpty());
        assertFalse(text(sheet, ResourceIds.luresText).isEmpty());
        LinearLayout periods = sheet.findViewById(ResourceIds.dayPeriodStatsLayout);
        LinearLayout months = sheet.findViewById(ResourceIds.monthStatsLayout);
        // There is one ProgressRow per day period, 5 in all, and one per month, 12 in all, each in
        // a fixed order.
        assertEquals(5, periods.getChildCount());
        assertEquals(12, months.getChildCount());
        ProgressRow dawn = (ProgressRow) periods.getChildAt(0);
        assertEquals("Dawn", dawn.getLabel().getText().toString());
        assertEquals(80, dawn.getProgressBar().getProgress());
        // Months are 0-based, so child 6 is July; its bar and the dawn bar carry the carp's stored
        // percentages, 90 and 80.
        ProgressRow july = (ProgressRow) months.getChildAt(6);
        assertEquals("July", july.getLabel().getText().toString());
        assertEquals(90, july.getProgressBar().getProgress());
    }
}
