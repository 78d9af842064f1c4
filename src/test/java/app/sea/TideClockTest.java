/*
 * Builds a TideClock for a day of the year and a minute of the day, then checks height, direction
 * and moon phase. Height runs from 0 at a low to 20 at a high, linearly over each 360-minute
 * interval between tide times, and the table repeats every 29 days.
 */
package app.sea;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.norvano.game.CassettaAct;

/** Tide height, direction and moon phase over the 29-day table. */
@RunWith(RobolectricTestRunner.class)
public class TideClockTest {

    private static TideClock at(int dayOfYear, int minuteOfDay) {
        TideClock tide = new TideClock();
        tide.update(dayOfYear, minuteOfDay);
        return tide;
    }

    @Test
    public void heightAndDirectionWithinTheDaysIntervals() {
        // Day 0: 140, 500, 860, 1220. A tide time closes the interval that ends there. The water
        // is lowest just after a low tide and highest just after a high one.
        assertEquals(0f, at(0, 141).getTideHeight(), 0);
        assertFalse(at(0, 141).isFalling());
        assertEquals(20f, at(0, 500).getTideHeight(), 0);
        assertFalse(at(0, 500).isFalling());
        assertTrue(at(0, 501).isFalling());
        assertEquals(20f, at(0, 501).getTideHeight(), 0);
        // 680 is 180 minutes after the high at 500, so the height is 20 - 180 * 20 / 360 = 10.
        assertEquals(10f, at(0, 680).getTideHeight(), 0);
        assertTrue(at(0, 1300).isFalling());
        // before the first tide time: the interval from the day's last one, across midnight
        assertTrue(at(0, 100).isFalling());
        // From 1220 to 100 the next morning is 320 minutes, so the height is 20 - 6400 / 360,
        // which truncates to 20 - 17 = 3.
        assertEquals(20 - ((100 + 1440 - 1220) * 20) / 360, (int) at(0, 100).getTideHeight());
        // the day of the year runs through the 29 days of the table
        assertEquals(at(0, 680).getTideHeight(), at(58, 680).getTideHeight(), 0);
    }

    @Test
    public void intervalsAcrossMidnight() {
        // Day 21: 1122, 42, 402, 762; the first interval runs over midnight.
        TideClock tide = at(21, 30);
        assertFalse(tide.isFalling());
        // The water has been rising since the low at 1122 for 30 + 1440 - 1122 = 348 minutes,
        // giving a height of 19 after truncation.
        assertEquals((348 * 20) / 360, (int) tide.getTideHeight());
        assertEquals(0f, at(21, 1130).getTideHeight(), 0);
        assertTrue(at(21, 43).isFalling());
        // Day 12: 730, 1090, 10, 370; the second interval runs over midnight.
        assertTrue(at(12, 5).isFalling());
        // The water has been falling from the high at 1090 for 5 + 1440 - 1090 = 355 minutes, so
        // the height is 20 - 19 = 1.
        assertEquals(20 - (355 * 20) / 360, (int) at(12, 5).getTideHeight());
        assertFalse(at(12, 11).isFalling());
    }

    @Test
    public void moonPhaseOverTheCycle() {
        Robolectric.buildActivity(CassettaAct.class).setup(); // the labels come from the app's strings
        // Days 0 and 29 show a full moon and day 15 a new one; days 1 to 14 wane and 16 to 28 wax.
        // Full and new moons count as special states, while a mid-waning day does not.
        assertEquals("Full moon", at(0, 600).getMoonText());
        assertEquals("Full moon", at(29, 600).getMoonText());
        assertEquals("New moon", at(15, 600).getMoonText());
        assertEquals("Waning moon", at(1, 600).getMoonText());
        assertEquals("Waning moon", at(14, 600).getMoonText());
        assertEquals("Waxing moon", at(16, 600).getMoonText());
        assertEquals("Waxing moon", at(28, 600).getMoonText());
        assertTrue(at(0, 600).hasSpecialState());
        assertTrue(at(15, 600).hasSpecialState());
        assertFalse(at(7, 600).hasSpecialState());
        // On day 0, minute 300 lies between the low at 140 and the high at 500, and minute 600
        // comes after that high.
        assertEquals("Rising", at(0, 300).getTideText());
        assertEquals("Falling", at(0, 600).getTideText());
    }
}
