/*
 * Drives a live game session and checks when and what the bite logic hooks. One test steps time in
 * 40 ms slices and measures how long the bait lay sunk before the first fight. One moves the
 * system clock and ticks the bite logic directly, checking each biting species against the place.
 * One tries named species against the rig's bait and line. All tests share the session, director
 * and controller set up before each one, and each restores the shared game state afterwards.
 */
package fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import app.catalog.RigState;
import app.controls.FightController;
import app.fishing.FishSpecies;
import app.game.GameState;
import app.settings.GameDirector;
import it.norvano.game.GameSession;

/** When and what bites: the bite timers, the species of the place, the bait and the line. */
@RunWith(RobolectricTestRunner.class)
public class BiteStrategyTest {
    private GameSession s;
    private GameDirector d;
    private FightController world;

    @Before
    public void start() {
        s = new GameSession();
        d = s.director();
        world = d.getWorld();
        // a June morning, whatever the day the tests run
        d.getSkyModel().setCalendar(new GregorianCalendar(2024, Calendar.JUNE, 15, 10, 0));
        // Runs the session briefly so the world is set up before a test starts.
        s.run(200);
    }

    @After
    public void tearDown() {
        // Resets the game state shared through its singleton, so the next test does not begin with
        // this test's rig or scene.
        GameState.reset();
    }

    /** Tries a species on the rig n times, as a draw would; counts the bites, each one then let go. */
    private int bites(FishSpecies species, int n) {
        RigState profile = d.getFishCatalog().getData(species);
        int count = 0;
        for (int i = 0; i < n; i++) {
            d.getBiteStrategy().attemptFishing(profile);
            // A fight in the scene means the attempt turned into a bite.
            if (world.getScene().isFighting()) {
                count++;
                // Phase 0 ends the fight, so the next attempt starts from a scene that is not
                // fighting.
                world.setFightPhase(0);
            }
        }
        return count;
    }

    @Test
    public void bitesComeOnlyAfterFiveSecondsOfSunkBait() {
        d.startSwing();
        long sunk = -1;
        long t = 0;
        // Steps of 40 ms, capped at ten minutes of game time, stopping as soon as a fight starts.
        for (; t < 600_000 && !world.getScene().isFighting(); t += 40) {
            s.run(40);
            // Only the first step with an idle scene and a positive bait depth is recorded; later
            // steps leave sunk unchanged.
            if (sunk < 0 && world.getScene().isIdle() && world.getBaitDepth() > 0) {
                sunk = t;
            }
        }
        assertTrue(world.getScene().isFighting());
        // Both ends are taken at step boundaries, so the gap is counted in whole 40 ms steps and
        // must reach five seconds.
        assertTrue(t - sunk >= 5000);
    }

    @Test
    public void onlySpeciesOfThePlaceBite() {
        d.startSwing();
        s.run(3000);
        Set<FishSpecies> seen = new HashSet<>();
        // Collects 40 bites; the tries counter stops the test after 5000 clock steps if bites stay
        // too rare.
        for (int n = 0, tries = 0; n < 40; tries++) {
            assertTrue(tries < 5000);
            // Each try moves the clock two seconds and calls tick directly, so the bite timers see
            // time pass without running the whole session.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            d.getBiteStrategy().tick();
            if (world.getScene().isFighting()) {
                FishSpecies species = d.getFishSimulator().getProfile().getSpecies();
                // A species with no presence at the site, or one that cannot be caught in the
                // site's water kind, would fail here.
                assertTrue(d.getSite().getPresenceCount(species.ordinal()) > 0);
                assertTrue(d.getFishCatalog().canCatchIn(species, d.getSite().getWaterKind()));
                seen.add(species);
                world.setFightPhase(0);
                n++;
            }
        }
        // More than one species must appear, so the draw is not stuck on a single fish.
        assertTrue(seen.size() > 1);
    }

    @Test
    public void aSpeciesBitesOnlyOnItsBaitAndNotOnALineTooThickForIt() {
        d.startSwing();
        s.run(3000);
        // the rig carries larvae: a pike never takes them, a bleak does
        assertEquals(0, bites(FishSpecies.luccio, 200));
        assertTrue(bites(FishSpecies.alborella, 100) > 0);

        RigState bleak = d.getFishCatalog().getData(FishSpecies.alborella);
        // The index is set just past 1.6 times the bleak's line maximum; for a maximum of 12,
        // (int) 19.2 + 1 gives 20.
        world.getMainLine().getSettings().setIndex((int) (bleak.getLineMax() * 1.6f) + 1);
        // The bleak bit on this bait before, so zero bites now comes from the line alone.
        assertEquals(0, bites(FishSpecies.alborella, 200));
    }
}
