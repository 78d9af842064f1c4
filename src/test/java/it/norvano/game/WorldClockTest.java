/*
 * Tests two things that follow the game's simulated clock. The first is the world clock in
 * SkyColorModel, which must advance with the run time of each frame, with TideClock's height and
 * direction following it. The second is the ambient sounds, which must play only in daytime and
 * only while the sounds preference is on. setClock puts the sky model on a fixed calendar, and the
 * session is then run forward. ambienceHeard advances the main looper and draws frames by hand so
 * that timed sound posts can fire.
 */
package it.norvano.game;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import app.sea.SkyColorModel;
import app.sea.TideClock;
import it.norvano.lite.R;

/** The world clock, the tide that follows it, and the ambient sounds of the game screen. */
@RunWith(RobolectricTestRunner.class)
public class WorldClockTest {

    /**
     * The year is fixed, month is a zero-based Calendar constant and seconds are zero. Each test
     * therefore starts from an exact minute.
     */
    private static void setClock(GameSession s, int month, int day, int hour, int minute) {
        s.director().getSkyModel().setCalendar(new GregorianCalendar(2026, month, day, hour, minute, 0));
    }

    @Test
    public void clockRunsWithTheFramesAndTheTideFollowsIt() {
        GameSession s = new GameSession();
        SkyColorModel clock = s.director().getSkyModel();
        TideClock tide = s.director().getTideClock();

        // 29 January is day 0 of the moon cycle: low tide at 02:20, high at 08:20.
        setClock(s, Calendar.JANUARY, 29, 4, 0);
        long start = clock.getCalendar().getTimeInMillis();
        s.run(60000);
        // The clock must gain exactly the 60000 of run time, with no drift between frames and
        // clock.
        assertEquals(start + 60000, clock.getCalendar().getTimeInMillis());
        s.run(1000);
        // 101 minutes into the 360 from low to high water: a quarter of the way up
        assertEquals(5f, tide.getTideHeight(), 0);
        // At 04:01 the water is still between low and high, so the tide is rising.
        assertFalse(tide.isFalling());

        setClock(s, Calendar.JANUARY, 29, 10, 0);
        s.run(61000);
        // At 10:01 the tide is past the 08:20 high water, so it reads 15 and is falling.
        assertEquals(15f, tide.getTideHeight(), 0);
        assertTrue(tide.isFalling());
        // The format is day/month/year and 24-hour hours:minutes. The 61 seconds of run show as
        // one minute because seconds are not printed.
        assertEquals("29/01/2026 10:01", clock.formatDateTime());
    }

    /** Plays ambience ticks of 10 s each and tells whether any ambient sound has been played. */
    private static boolean ambienceHeard(GameSession s, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Moving the looper clock forward 10 seconds runs any delayed sound posts that fall
            // due, and the frame that follows lets the renderer react. Forty ticks cover 400
            // simulated seconds.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            s.renderer().onDrawFrame(null);
        }
        return s.played(R.raw.sound_land1) || s.played(R.raw.sound_land2) || s.played(R.raw.sound_sea);
    }

    private static void soundsOption(GameSession s, boolean on) {
        // The player sets the option in the options screen and comes back to the game.
        s.game.pause();
        PreferenceManager.getDefaultSharedPreferences(s.activity()).edit().putBoolean("SUONI", on).commit();
        s.game.resume();
    }

    @Test
    public void ambientSoundsPlayInDaytimeOnlyWhileSoundsAreOn() {
        GameSession s = new GameSession();
        soundsOption(s, true);
        setClock(s, Calendar.JUNE, 15, 1, 0);
        // Hour 1 counts as night, so nothing plays even with sounds on.
        assertFalse("silence at night", ambienceHeard(s, 40));

        soundsOption(s, false);
        setClock(s, Calendar.JUNE, 15, 11, 0);
        assertFalse("silence while the sounds are off", ambienceHeard(s, 40));

        soundsOption(s, true);
        // With the same 11:00 clock, turning sounds on is the only change from the step above, so
        // this tells the preference apart from the time of day.
        assertTrue("ambient sounds in daytime", ambienceHeard(s, 40));
    }
}
