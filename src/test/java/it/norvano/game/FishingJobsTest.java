/*
 * Runs the game screen's fishing loop from cast to basket, driving it only through taps and drags
 * on a GameSession and reading the results from the GameDirector. Bites and escapes are random.
 * Several tests therefore loop over fresh sessions or freshly hooked fish, return on the first run
 * that shows the wanted outcome, and fail only if none does. hookCarp skips the wait for a bite:
 * it draws carp until one is heavier or lighter than the line holds, then starts the fight
 * directly. The last test reads the catches back from the SQLite file written when the game
 * finishes.
 */
package it.norvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.basket.CatchRecord;
import app.catalog.FishingSimulator;
import app.catalog.RigState;
import app.controls.FightController;
import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import app.game.GameState;
import app.geometry.UnitConverter;
import app.resources.ResourceIds;
import app.settings.GameDirector;
import app.util.AppUtils;
import it.norvano.lite.R;

/** Game-screen jobs 5 to 9: bite and strike, fight, escape, landing, totals and quit. */
@RunWith(RobolectricTestRunner.class)
public class FishingJobsTest {

    @After
    public void tearDown() {
        GameState.reset();
    }

    /** A session at a June morning's game clock, whatever the day the tests run. */
    private static GameSession session() {
        GameSession s = new GameSession();
        // Fixing the calendar makes anything the sky model derives from its clock the same on
        // every run.
        s.director().getSkyModel().setCalendar(new GregorianCalendar(2024, Calendar.JUNE, 15, 10, 0));
        return s;
    }

    /** The water button, bottom right of the 800x480 surface. */
    private static void cast(GameSession s) {
        s.tap(790, 470);
    }

    /** The reel (foam) button, bottom left, held or let go. */
    private static void reel(GameSession s, boolean hold) {
        // Presses or releases at the same point. The reel turns from the down event until the up
        // event.
        s.touch(hold ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 470);
    }

    /** Drags the rod to the left, toward the landing net. */
    private static void strike(GameSession s) {
        // Down, move and up at the same height make one horizontal drag of 100 pixels.
        s.touch(MotionEvent.ACTION_DOWN, 400, 200);
        s.touch(MotionEvent.ACTION_MOVE, 500, 200);
        s.touch(MotionEvent.ACTION_UP, 500, 200);
    }

    /** Draws frames until a fish is on, at most for the given time; true on a bite. */
    private static boolean waitForBite(GameSession s, long millis) {
        // Checks before each 40 ms step, so a fish that is already on returns at once. The final
        // check after the loop covers a bite in the last step. 600_000 ms is ten minutes of game
        // frames.
        for (long t = 0; t < millis; t += 40) {
            if (s.director().getWorld().getScene().isFighting()) {
                return true;
            }
            s.run(40);
        }
        return s.director().getWorld().getScene().isFighting();
    }

    private static long vibration(GameSession s) {
        // Reads the vibration length recorded by the shadow Vibrator. These tests expect 300 for a
        // bite or a gauge warning, and 0 means nothing has vibrated yet.
        return shadowOf((Vibrator) s.activity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void baitSinksAFishOfThePlaceBitesAndAStrikeKeepsIt() {
        GameSession s = session();
        FightController world = s.director().getWorld();
        s.run(200);
        cast(s);
        s.run(3000);
        assertTrue(world.getScene().isIdle());
        assertTrue(world.getBaitDepth() > 0);

        assertTrue(waitForBite(s, 600_000));
        FishSpecies species = s.director().getFishSimulator().getProfile().getSpecies();
        // The species that bit must have a presence count above zero at this site.
        assertTrue(s.director().getSite().getPresenceCount(species.ordinal()) > 0);
        assertTrue(s.director().getFishSimulator().getFishLength() > 0);
        assertEquals(300, vibration(s));

        strike(s);
        // After the strike, isReleased must be true at once. Then, 3.5 s later, the escape toast
        // must not be the latest toast.
        assertTrue(world.isReleased());
        s.run(3500);
        assertNotEquals(AppUtils.getLocalizedString("FUGA_PREFERRATA"), ShadowToast.getTextOfLatestToast());
    }

    /** A carp of the place on the line, heavier than the line holds or not: the state a bite leaves. */
    private static void hookCarp(GameSession s, boolean heavy) {
        GameDirector d = s.director();
        FightController world = d.getWorld();
        assertTrue(d.getSite().getPresenceCount(FishSpecies.carpa.ordinal()) > 0);
        RigState carp = d.getFishCatalog().getData(FishSpecies.carpa);
        FishingSimulator fish = d.getFishSimulator();
        do {
            // Restarts the simulator with the carp data and the float offset in metres. It repeats
            // until the fish is heavier than the main line's getMaxSpan(2) exactly when heavy is
            // true; with heavy false it keeps a fish the line holds.
            fish.start(carp, UnitConverter.toMeters(world.getFloat().getEffectiveOffset()));
        } while (heavy != fish.getWeight() > world.getMainLine().getMaxSpan(2));
        world.startFight();
    }

    @Test
    public void reelWindsDragPaysOutAndTheGaugeWarnsOfExcess() {
        GameSession s = session();
        FightController world = s.director().getWorld();
        s.run(200);
        cast(s);
        s.run(3000);
        float out = world.getMainLine().getLength();
        // Up to eight carp are hooked in turn. For each one, the test reels for up to 250 steps,
        // or until the fight ends or a vibration is recorded.
        for (int attempt = 0; attempt < 8; attempt++) {
            hookCarp(s, true);
            strike(s);
            reel(s, true);
            // the gauge climbs to its end; a decision tick there warns
            for (int t = 0; t < 250 && world.getScene().isFighting() && vibration(s) == 0; t++) {
                s.run(40);
            }
            if (!world.getScene().isFighting() || vibration(s) == 0) {
                reel(s, false);
                continue; // lost to a hook rule, or the tick missed the gauge's end: hook another
            }
            assertEquals(300, vibration(s));
            // At the warning, reachedHalf(2) must be true, and reeling must have shortened the
            // line below its length after the cast.
            assertTrue(world.getMainLine().reachedHalf(2));
            assertTrue(world.getMainLine().getLength() < out);
            assertTrue(s.played(R.raw.sound_reel));

            // Releasing the reel lets the drag pay line out. After 500 ms the line must be longer
            // than when the reel was released, and the drag sound must have played.
            float wound = world.getMainLine().getLength();
            reel(s, false);
            s.run(500);
            assertTrue(world.getMainLine().getLength() > wound);
            assertTrue(s.played(R.raw.sound_drag));
            return;
        }
        throw new AssertionError("no warning");
    }

    @Test
    public void aFishNotStruckGetsAwayAndTheRigGoesIdle() {
        // Up to ten fresh sessions. GameState is reset before each retry so that the next session
        // builds a new world.
        for (int session = 0; session < 10; session++) {
            GameSession s = session();
            String lost = AppUtils.getLocalizedString("FUGA_PREFERRATA");
            FightController world = s.director().getWorld();
            s.run(200);
            cast(s);
            assertTrue(waitForBite(s, 600_000));
            // Waits up to 3.5 s of frames without striking. A fish still on after that ends this
            // session and starts another.
            for (int t = 0; t < 3500 && world.getScene().isFighting(); t += 40) {
                s.run(40);
            }
            if (world.getScene().isFighting()) {
                GameState.reset();
                continue; // it stayed on for the three ticks: fish again
            }
            assertTrue(world.getScene().isIdle());
            // An escape shows the FUGA_PREFERRATA string both as the phase message and as a toast,
            // and adds nothing to getSecchi.
            assertEquals(lost, world.getPhaseMessage());
            assertEquals(lost, ShadowToast.getTextOfLatestToast());
            assertEquals(0, s.director().getSecchi().size());
            return;
        }
        throw new AssertionError("no fish got away");
    }

    @Test
    public void aCarpReeledToTheNetIsShownAndKeptInTheBasket() {
        for (int session = 0; session < 8; session++) {
            GameSession s = session();
            GameDirector d = s.director();
            FightController world = d.getWorld();
            s.run(200);
            cast(s);
            s.run(3000);
            // a carp of a kilo or more that the line holds, on a hook of a carp's size (the hook screen's setter)
            world.getMainLine().getBandHook(world.getBaits().getSelectedIndex()).setSize(8);
            hookCarp(s, false);
            strike(s);
            reel(s, true);
            // frame by frame, so the fish on the dialog is still the one held when it came in
            for (int t = 0; t < 4000 && world.getScene().isFighting(); t++) {
                s.run(40);
            }
            reel(s, false);
            // An empty getSecchi after the loop means the carp was not landed in this session.
            if (d.getSecchi().size() == 0) {
                GameState.reset();
                continue; // got away (a hook or line rule) or not at the net yet: fish again
            }

            FishingSimulator fish = d.getFishSimulator();
            // The latest dialog shows the landed fish: the profile's note as its name, plus the
            // simulator's describeLength and describeWeight texts.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String name = fish.getProfile().getNote();
            assertEquals(name, ((TextView) dialog.findViewById(ResourceIds.fishNameText)).getText().toString());
            assertEquals(fish.describeLength(), ((TextView) dialog.findViewById(ResourceIds.fishDetailsLine1Text)).getText().toString());
            assertEquals(fish.describeWeight(), ((TextView) dialog.findViewById(ResourceIds.fishDetailsLine2Text)).getText().toString());
            assertTrue(fish.describeLength().contains(String.valueOf(fish.getFishLength())));
            // The picture is found as a drawable named after the profile's name; 0 would mean
            // there is no such drawable. The dialog's image must have been created from that same
            // id.
            int picture = s.activity().getResources().getIdentifier(fish.getProfile().getName(), "drawable", s.activity().getPackageName());
            assertTrue(picture != 0);
            assertEquals(picture, shadowOf(((ImageView) dialog.findViewById(ResourceIds.fishImage)).getDrawable()).getCreatedFromResId());

            assertTrue(world.getScene().isIdle());
            assertEquals(1, d.getSecchi().size());
            CatchRecord caught = (CatchRecord) d.getSecchi().getCatches().get(0);
            assertEquals(FishSpecies.carpa, caught.getKind());
            // The stored catch weighs at least 900, and its length, weight and place match the
            // simulator and the site.
            assertTrue(caught.getWeight() >= 900);
            assertEquals(fish.getFishLength(), caught.getLength());
            assertEquals(fish.getWeight(), caught.getWeight(), 0.001f);
            assertEquals(d.getSite().getPlaceName(), caught.getPlaceName());
            return;
        }
        throw new AssertionError("no carp landed");
    }

    @Test
    public void backShowsTheTotalsAndFinishingWritesTheCatches() {
        GameSession s = session();
        GameDirector d = s.director();
        s.run(200);
        // what a landing leaves in the basket
        d.getSecchi().addCatch(FishSpecies.tinca, 41, 950f, d.getSite().getPlaceName(), d.getSkyModel().formatDateTime(), WaterBody.lago);
        d.getSecchi().addCatch(FishSpecies.alborella, 12, 20f, d.getSite().getPlaceName(), d.getSkyModel().formatDateTime(), WaterBody.lago);
        // a sea fish, at the first water kind of its species, as a landing reports it
        d.getSecchi().addCatch(FishSpecies.orata, 30, 400f, d.getSite().getPlaceName(), d.getSkyModel().formatDateTime(), d.getFishCatalog().getData(FishSpecies.orata).getWaterKinds()[0]);

        // Back opens the totals dialog; idling the looper lets it show before it is read.
        s.activity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog totals = ShadowDialog.getLatestDialog();
        assertTrue(totals.isShowing());
        assertEquals(d.getSecchi().countText(), ((TextView) totals.findViewById(ResourceIds.totalCountText)).getText().toString());
        // Three catches, and the weight text holds 950 + 20 + 400 = 1370.
        assertTrue(d.getSecchi().countText().endsWith("3"));
        assertEquals(d.getSecchi().weightText(), ((TextView) totals.findViewById(ResourceIds.totalWeightText)).getText().toString());
        assertTrue(d.getSecchi().weightText().contains("1370"));

        totals.findViewById(ResourceIds.totalsFinishButton).performClick();
        assertTrue(s.activity().isFinishing());
        // Finish marks the activity as finishing. The game is then paused, stopped and destroyed
        // before the database file is read.
        s.game.pause().stop().destroy();

        // Opens the save file read-only, straight through SQLiteDatabase. Rows are ordered by
        // weight, heaviest first, so the first row is the tinca at 950.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(s.activity().getDatabasePath("norvano_save.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT pesce, dimensione, peso FROM catture ORDER BY peso DESC", null)) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals(FishSpecies.tinca.toString(), c.getString(0));
            assertEquals(41, c.getInt(1));
            assertEquals(950f, c.getFloat(2), 0.01f);
        } finally {
            // The cursor is closed by try-with-resources, and the database here in finally, even
            // when an assertion fails.
            db.close();
        }
    }
}
