/*
 * Sets a SkyColorModel to a calendar instant and reads its phases, seasons, rollover and sky
 * colour. Phases follow the minute of the day against dawn and sunset. Phase 0 is the 20 minutes
 * either side of dawn, 1 runs from there to 720, 2 runs up to 20 minutes before sunset, 3 is the
 * window around sunset, and 4 covers everything before or after.
 */
package app.sea;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import it.norvano.opengl.util.ARGBColor;

/** The game clock's day phases, from the half-month dawn and sunset tables. */
@RunWith(RobolectricTestRunner.class)
public class SkyColorModelTest {

    private static SkyColorModel at(int year, int month, int day, int hour, int minute, int second) {
        SkyColorModel sky = new SkyColorModel();
        sky.setCalendar(new GregorianCalendar(year, month, day, hour, minute, second));
        sky.addSeconds(0); // the clock's tick recomputes dawn and sunset
        return sky;
    }

    /**
     * minuteOfDay is split into hour and minute, so 493 becomes 8:13; months are Calendar's
     * zero-based constants.
     */
    private static int phase(int month, int day, int minuteOfDay) {
        return at(2026, month, day, minuteOfDay / 60, minuteOfDay % 60, 0).getPhase();
    }

    @Test
    public void dayPhasesInWinter() {
        // 1 January: dawn 514, sunset 1075 + 20/15 = 1076
        assertEquals(4, phase(Calendar.JANUARY, 1, 493));
        assertEquals(0, phase(Calendar.JANUARY, 1, 494));
        assertEquals(0, phase(Calendar.JANUARY, 1, 534));
        assertEquals(1, phase(Calendar.JANUARY, 1, 535));
        assertEquals(1, phase(Calendar.JANUARY, 1, 720));
        assertEquals(2, phase(Calendar.JANUARY, 1, 721));
        assertEquals(2, phase(Calendar.JANUARY, 1, 1055));
        assertEquals(3, phase(Calendar.JANUARY, 1, 1056));
        assertEquals(3, phase(Calendar.JANUARY, 1, 1096));
        assertEquals(4, phase(Calendar.JANUARY, 1, 1097));
        // 31 December (second half): sunset 1062 + 13 * 16 / 15 = 1075, towards January's first entry
        assertEquals(3, phase(Calendar.DECEMBER, 31, 1095));
        assertEquals(4, phase(Calendar.DECEMBER, 31, 1096));
    }

    @Test
    public void summerTimeMovesDawnAndSunsetByAnHour() {
        // 1 July: dawn 345 + 1 and sunset 1271, plus the summer hour
        assertEquals(4, phase(Calendar.JULY, 1, 385));
        assertEquals(0, phase(Calendar.JULY, 1, 386));
        assertEquals(2, phase(Calendar.JULY, 1, 1310));
        assertEquals(3, phase(Calendar.JULY, 1, 1311));
        assertEquals(3, phase(Calendar.JULY, 1, 1351));
        assertEquals(4, phase(Calendar.JULY, 1, 1352));
        // 16 March, the last month without it: dawn 442 - 28 / 15, truncated to 441
        assertEquals(4, phase(Calendar.MARCH, 16, 420));
        assertEquals(0, phase(Calendar.MARCH, 16, 421));
    }

    @Test
    public void clockTicksRollOverDaysAndYearsAndSeasonsFollow() {
        SkyColorModel sky = at(2026, Calendar.DECEMBER, 31, 23, 59, 58);
        assertTrue(sky.isAutumn());
        assertFalse(sky.isWinter());
        // Three seconds from 23:59:58 reach 00:00:01 of the next year, so seconds, minutes, days
        // and years all carry, and the day of the year restarts at 1.
        sky.addSeconds(3);
        assertEquals("01/01/2027 00:00", sky.formatDateTime());
        assertEquals(1, sky.getCalendar().get(Calendar.SECOND));
        assertEquals(1, sky.getDayOfYear());
        assertTrue(sky.isWinter());
        assertFalse(sky.isAutumn());
        assertTrue(sky.isNight());
        assertFalse(at(2026, Calendar.MARCH, 1, 12, 0, 0).isWinter());
        assertFalse(at(2026, Calendar.SEPTEMBER, 30, 12, 0, 0).isAutumn());
    }

    private static void assertSky(float r, float g, float b, SkyColorModel sky) {
        ARGBColor c = sky.getColor(true);
        assertEquals(r, c.getR(), 1e-4f);
        assertEquals(g, c.getG(), 1e-4f);
        assertEquals(b, c.getB(), 1e-4f);
        // Reading the colour with getColor(true) leaves the change flag false, whatever the tick
        // in the at helper did.
        assertFalse(sky.isColorChanged());
    }

    @Test
    public void skyColourFollowsThePhaseAndTheMonth() {
        assertSky(1f, 1f, 1f, at(2026, Calendar.JUNE, 15, 12, 0, 0));
        assertSky(0.9f, 0.9f, 0.9f, at(2026, Calendar.JANUARY, 15, 12, 0, 0));
        assertSky(0.95f, 0.95f, 0.95f, at(2026, Calendar.DECEMBER, 10, 12, 0, 0));
        // The noon colour depends on the month, white in June and 0.9 in January; night is 0, 0,
        // 0.1.
        assertSky(0f, 0f, 0.1f, at(2026, Calendar.JUNE, 15, 1, 0, 0));
        // 1 January: dawn from 08:14 (494), sunset until 18:16 (1096)
        assertSky(0.1f, 0.1f, 0.2f, at(2026, Calendar.JANUARY, 1, 8, 14, 0));
        assertSky(0.9f, 0.9f, 0.9f, at(2026, Calendar.JANUARY, 1, 8, 54, 0));
        // Ten minutes into the dawn window, the colour is the start colour plus ten per-minute
        // steps of 0.04, 0.03 and 0.0175; forty minutes in, at 534, it equals that month's noon
        // grey.
        assertSky(0.1f + 10 * 0.04f, 0.1f + 10 * 0.03f, 0.2f + 10 * 0.0175f, at(2026, Calendar.JANUARY, 1, 8, 24, 0));
        assertSky(0.1f, 0.1f, 0.2f, at(2026, Calendar.JANUARY, 1, 18, 16, 0));

        SkyColorModel sky = at(2026, Calendar.JUNE, 15, 12, 0, 0);
        sky.getColor(true);
        sky.addSeconds(3);
        // A tick that leaves the colour unchanged sets no change; moving to 01:00 and ticking does
        // set one, since the night colour differs.
        assertFalse("the same colour is no change", sky.isColorChanged());
        sky.setHour(1);
        sky.addSeconds(3);
        assertTrue("nightfall is a change to draw", sky.isColorChanged());
    }
}
