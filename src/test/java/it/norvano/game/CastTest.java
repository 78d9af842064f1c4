/*
 * Drives the cast from the water button through touch events on a GameSession. It checks the rod
 * angle, the swing, where the hook lands and the cast sound. aim turns a wanted change of angle
 * into a drag, and cast presses the button and runs long enough for the rig to come to rest, so
 * every check reads a settled scene. castRules chains several casts on one session, so each cast
 * starts from the aim left by the one before.
 */
package it.norvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import R.FishingRig;
import app.controls.FightController;
import app.resources.SoundIds;

/** Job 4: the cast from the water button. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /** Turns the rod by dx degrees and lowers it by dy, by a drag on the game view. */
    private static void aim(GameSession session, float dx, float dy) {
        session.touch(MotionEvent.ACTION_DOWN, 400, 300);
        // The drag moves twice the wanted degrees in pixels, so 2 pixels make 1 degree: dy 40
        // becomes an 80-pixel drag.
        session.touch(MotionEvent.ACTION_MOVE, 400 - 2 * dx, 300 - 2 * dy);
        session.touch(MotionEvent.ACTION_UP, 400 - 2 * dx, 300 - 2 * dy);
        // Runs 40 ms of frames so the drag takes effect before the next step.
        session.run(40);
    }

    /** Presses the water button and draws frames until the swing ends and the rig has settled. */
    private static void cast(GameSession session) {
        session.tap(760, 440);
        session.run(3000);
    }

    @Test
    public void theWaterButtonCastsTheRigIntoTheWater() {
        GameSession session = new GameSession();
        session.run(40);
        FightController world = session.director().getWorld();
        FishingRig rig = world.getScene();
        aim(session, 0, 40);
        // After this aim the rod stands at -48 degrees, and no cast sound has played yet.
        assertEquals(-48f, rig.getRodAngle().getAngle(), 0.001f);
        assertFalse(session.played(SoundIds.cast));

        session.tap(760, 440);
        // the swing: the rod goes up, 2 degrees a step, then back to where it was aimed
        assertTrue(rig.isSwinging());
        session.run(40);
        assertTrue(rig.isSwinging());
        // One 40 ms step after the tap, the rod has risen 2 degrees, from -48 to -46.
        assertEquals(-46f, rig.getRodAngle().getAngle(), 0.001f);
        session.run(3000);
        assertTrue(rig.isIdle());
        assertEquals(-48f, rig.getRodAngle().getAngle(), 0.001f);
        // the rig lies in the water out from the rod, within the place's distance, with line out
        assertFalse(rig.isHookAboveWater());
        // The hook's z is read as its distance out from the rod. It must be more than 2 and no
        // more than the site's maximum depth.
        float distance = rig.getHookPosition().z;
        assertTrue(distance > 2f);
        assertTrue(distance <= session.director().getSite().getMaxDepth());
        // More main line is out than the rod is long, which shows that the cast paid line out.
        assertTrue(world.getMainLine().getLength() > world.getRod().getLengthInt());
        assertTrue(session.played(SoundIds.cast));
    }

    @Test
    public void castRules() {
        GameSession session = new GameSession();
        session.run(40);
        FightController world = session.director().getWorld();
        FishingRig rig = world.getScene();

        // a rod held up casts short, a rod held low casts far
        cast(session);
        float high = rig.getHookPosition().z;
        aim(session, 0, 80);
        cast(session);
        float low = rig.getHookPosition().z;
        assertTrue(low > high + 5);

        // the cast goes where the rod is turned
        aim(session, 30, 0);
        cast(session);
        assertTrue(rig.getHookPosition().x > 3);
        aim(session, -60, 0);
        cast(session);
        assertTrue(rig.getHookPosition().x < -3);

        // with a fish on, the water button is hidden and does not cast
        world.startFight();
        session.run(40);
        assertFalse(session.director().getSceneLayers().getPullButton().isVisible());
        session.tap(760, 440);
        assertTrue(rig.isFighting());
    }
}
