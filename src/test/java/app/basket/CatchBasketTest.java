/*
 * Exercises CatchBasket against the save database that launching MainAct puts in place. It checks
 * ordering and totals in memory first, then a save and load round trip. Catches are read back by
 * position through the at helper, so each assertion depends on the basket's current sort.
 */
package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import it.norvano.MainAct;

/** The catch basket: its order, its totals, and what it keeps in the save database. */
@RunWith(RobolectricTestRunner.class)
public class CatchBasketTest {
    private Activity activity;

    /**
     * Building and running MainAct copies the databases, so the save database exists before any
     * basket touches it.
     */
    @Before
    public void startTheProgram() {
        activity = Robolectric.buildActivity(MainAct.class).setup().get();
    }

    private static CatchRecord at(CatchBasket basket, int i) {
        return (CatchRecord) basket.getCatches().get(i);
    }

    @Test
    public void heaviestFirstThenLongestAndTotals() {
        CatchBasket basket = new CatchBasket(activity);
        basket.addCatch(FishSpecies.alborella, 12, 20f, "Lake", "10:00", WaterBody.lago);
        basket.addCatch(FishSpecies.tinca, 40, 900f, "Lake", "10:05", WaterBody.lago);
        basket.addCatch(FishSpecies.scardola, 25, 200f, "Lake", "10:10", WaterBody.lago);
        // This catch has the same weight as the scardola but is longer, and the expected order
        // below puts it first, so equal weights fall back to length.
        basket.addCatch(FishSpecies.agone, 30, 200f, "Lake", "10:15", WaterBody.lago);
        basket.addCatch(FishSpecies.anguilla, 60, 150f, "Lake", "10:20", WaterBody.lago);

        FishSpecies[] byWeight = {FishSpecies.tinca, FishSpecies.agone, FishSpecies.scardola, FishSpecies.anguilla, FishSpecies.alborella};
        for (int i = 0; i < byWeight.length; i++) {
            assertEquals(byWeight[i], at(basket, i).getKind());
        }
        basket.sortByLength();
        FishSpecies[] byLength = {FishSpecies.anguilla, FishSpecies.tinca, FishSpecies.agone, FishSpecies.scardola, FishSpecies.alborella};
        for (int i = 0; i < byLength.length; i++) {
            assertEquals(byLength[i], at(basket, i).getKind());
        }

        assertEquals(5, basket.size());
        // 20 + 900 + 200 + 200 + 150 = 1470.
        assertEquals(1470f, basket.totalWeight(), 0.001f);
        assertTrue(basket.countText().endsWith("5"));
        // The comma is swapped for a point so the check holds in locales that write decimals with
        // a comma.
        assertTrue(basket.weightText().replace(',', '.').contains("1470.00"));
        assertEquals(0f, new CatchBasket(activity).totalWeight(), 0f);
    }

    @Test
    public void savedCatchesComeBackAndOnlyTheThirtyLongestAreKept() {
        CatchBasket basket = new CatchBasket(activity);
        // Catch i has length 10 + i and weight 10 * i, so lengths run from 11 to 42 and weights
        // from 10 to 320, both rising together.
        for (int i = 1; i <= 32; i++) {
            basket.addCatch(FishSpecies.scardola, 10 + i, 10f * i, "Lake " + i, "10:" + i, WaterBody.lago);
        }
        assertTrue(basket.save(activity));

        CatchBasket loaded = new CatchBasket(activity);
        assertTrue(loaded.load());
        assertEquals(30, loaded.size());
        CatchRecord heaviest = at(loaded, 0);
        assertEquals(FishSpecies.scardola, heaviest.getKind());
        assertEquals(42, heaviest.getLength());
        assertEquals(320f, heaviest.getWeight(), 0.01f);
        assertEquals("Lake 32", heaviest.getPlaceName());
        assertEquals("10:32", heaviest.getDateTime());
        assertEquals(WaterBody.lago, heaviest.getLocation());
        // Only 30 of the 32 come back: the two shortest, 11 and 12, are gone, and the last one
        // kept is 13.
        assertEquals(13, at(loaded, 29).getLength());
    }
}
