/*
 * Drives a GameSession and its director through bites and fights, then checks each escape rule by
 * moving the decision clock one second at a time. Each test sets up the rig, draws a fish until it
 * meets a condition on weight or speed, strikes or not, and sets the line gauge. It then counts
 * ticks until the scene stops fighting, and assertLost checks the idle scene and the shared
 * localized message.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.catalog.FishingSimulator;
import app.fishing.FishSpecies;
import app.fishing.HookShape;
import app.fishing.LureSize;
import app.game.GameState;
import app.settings.GameDirector;
import app.util.AppUtils;
import it.norvano.game.GameSession;

/** The escape rules a hooked fish is judged by, once a second, and what an escape leaves. */
@RunWith(RobolectricTestRunner.class)
public class FightControllerTest {
    private GameSession s;
    private GameDirector d;
    private FightController world;
    private FishingSimulator fish;

    /**
     * Every test starts from the same place: a short run, a swing begun on the director, then a
     * longer run before any bite.
     */
    @Before
    public void castAndSink() {
        s = new GameSession();
        d = s.director();
        world = d.getWorld();
        fish = d.getFishSimulator();
        s.run(200);
        d.startSwing();
        s.run(3000);
    }

    @After
    public void tearDown() {
        // GameState is shared between tests, so it is cleared to keep one test's fight from
        // leaking into the next.
        GameState.reset();
    }

    private interface Fits {
        boolean test(FishingSimulator fish);
    }

    /** What a bite leaves: the species drawn on the line and the rig with a fish on. */
    private void bite(FishSpecies species, Fits fits) {
        // Redraws at factor 1.2 until the predicate holds; a predicate the species can never meet
        // would keep this loop going without end.
        do {
            fish.start(d.getFishCatalog().getData(species), 1.2f);
        } while (!fits.test(fish));
        world.startFight();
    }

    private void strike() {
        // A sideways fling; the first test shows that it counts as a strike and leaves the rig
        // released.
        d.onFlingDelta(10, 0);
    }

    private float span() {
        return world.getMainLine().getMaxSpan(2);
    }

    private void gaugeTo(float value) {
        // Repeated 100 times so the gauge has reached the value, whatever step a single call
        // takes.
        for (int i = 0; i < 100; i++) {
            world.getMainLine().moveTo(value, 2);
        }
    }

    /** One decision tick: a second of clock, then the rules. */
    private void tick() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        world.updateDecisions();
    }

    /** Ticks until the fish is lost, at most the given number; returns the ticks taken or -1. */
    private int ticksToEscape(int most) {
        for (int t = 1; t <= most; t++) {
            tick();
            if (!world.getScene().isFighting()) {
                return t;
            }
        }
        return -1;
    }

    private void assertLost(String key) {
        String message = AppUtils.getLocalizedString(key);
        assertTrue(message.length() > 0);
        assertTrue(world.getScene().isIdle());
        assertEquals(message, world.getPhaseMessage());
        // The toast shows only after the main looper is idled, so the looper is run before the
        // toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFishNotStruckMayGetAwayOnlyInTheFirstThreeTicks() {
        int escapes = 0;
        // Thirty bites with no strike: any escape must come within three ticks, and at least one
        // must happen, or the early-escape rule would go unexercised.
        for (int n = 0; n < 30; n++) {
            bite(FishSpecies.alborella, f -> true);
            int t = ticksToEscape(8);
            if (t != -1) {
                assertTrue(t <= 3);
                assertLost("FUGA_PREFERRATA");
                escapes++;
            }
        }
        assertTrue(escapes > 0);

        // struck by a rod movement, or by winding the reel a moment
        for (int n = 0; n < 30; n++) {
            bite(FishSpecies.alborella, f -> true);
            // Even runs strike with a fling, and odd runs hold the rod for a short run; both must
            // release the rig and leave no escape within eight ticks.
            if (n % 2 == 0) {
                strike();
            } else {
                d.setRodHeld(true);
                s.run(80);
                d.setRodHeld(false);
            }
            assertTrue(world.isReleased());
            assertEquals(-1, ticksToEscape(8));
        }
    }

    @Test
    public void excessHeldForFourTicksBreaksTheLineOrLosesTheFish() {
        // load: a carp heavier than the line, the gauge at its end
        world.getMainLine().getBandHook(2).setSize(8);
        bite(FishSpecies.carpa, f -> f.getWeight() > span());
        strike();
        gaugeTo(1000);
        assertTrue(world.getMainLine().isAtEnd(2));
        // Three ticks with the gauge at its end lose nothing but fire a 300 ms vibration; the
        // fourth tick loses the fish to line tension.
        assertEquals(-1, ticksToEscape(3));
        assertEquals(300, shadowOf((Vibrator) s.activity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, ticksToEscape(1));
        assertLost("FUGA_TENSIONE_LENZA");

        // distance: the fish far beyond the line out, the gauge slack
        bite(FishSpecies.carpa, f -> f.getWeight() > span());
        strike();
        gaugeTo(0);
        // Pushes the hook 30 units further out along z while the gauge stays slack.
        world.getScene().getHookPosition().z += 30;
        s.run(40);
        assertEquals(4, ticksToEscape(4));
        assertLost("FUGA_LUNGHEZZA_LENZA");

        // the same for a fish light enough for the line: it throws the hook
        bite(FishSpecies.tinca, f -> f.isFast() && f.getWeight() * 1.2f <= span());
        strike();
        gaugeTo(0);
        world.getScene().getHookPosition().z += 30;
        s.run(40);
        assertEquals(4, ticksToEscape(4));
        assertLost("FUGA_PESCE_SLAMATO");
    }

    @Test
    public void aHookThatDoesNotFitLosesAFastFish() {
        ReelSettings hook = world.getMainLine().getBandHook(2);
        // The default hook does not fit a fast carp; 3000 ticks is only an upper bound to wait for
        // the rule to fire.
        bite(FishSpecies.carpa, FishingSimulator::isFast);
        strike();
        gaugeTo(0);
        assertTrue(ticksToEscape(3000) > 0);
        assertLost("FUGA_MISURA_AMO");

        // Each step corrects the mismatch behind the previous loss and introduces the next one.
        hook.setSize(8);
        hook.setPoint(HookShape.rientrante);
        bite(FishSpecies.carpa, FishingSimulator::isFast);
        strike();
        assertTrue(ticksToEscape(3000) > 0);
        assertLost("FUGA_PUNTA_AMO");

        hook.setPoint(HookShape.dritta);
        hook.setBarb(LureSize.micro);
        bite(FishSpecies.carpa, FishingSimulator::isFast);
        strike();
        assertTrue(ticksToEscape(3000) > 0);
        assertLost("FUGA_ARDIGLIONE_AMO");
    }

    @Test
    public void aPikeBitesThroughALeaderThatIsNotSteel() {
        world.getMainLine().getBandHook(2).setSize(4);
        WeightTable leader = world.getMainLine().getBand(2).getTable();
        // Leader group 3 holds the pike for 60 ticks with the gauge at its end. With group 0 the
        // fish is still within the span, yet it escapes and the loss is reported as line tension.
        leader.setGroup(3);
        float steelSpan = span();
        bite(FishSpecies.luccio, f -> f.isFast() && f.getWeight() * 1.2f <= Math.min(steelSpan, 2000));
        strike();
        gaugeTo(1000);
        assertEquals(-1, ticksToEscape(60));

        leader.setGroup(0);
        assertTrue(fish.getWeight() * 1.2f <= span());
        assertTrue(ticksToEscape(60) > 0);
        assertLost("FUGA_TENSIONE_LENZA");
    }
}
