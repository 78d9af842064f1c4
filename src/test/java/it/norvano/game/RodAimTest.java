/*
 * Tests how the rod's two angles follow input. Touch drags on the game view steer it under the
 * default touch control, and accelerometer readings steer it under tilt control, which has three
 * ways to recalibrate. Helpers send single- or multi-pointer MotionEvents to the GL view, add a
 * fake accelerometer before a session starts, and push readings to registered listeners, each
 * followed by one frame so the scene updates. The reel angle turns with horizontal input and the
 * rod angle with vertical input, starting at 0 and -8.
 */
package it.norvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import R.FishingRig;
import app.prefs.SettingsStore;
import it.norvano.lite.R;

/** Jobs 2 and 3: aiming the rod by touch drag, by accelerometer, and calibrating. */
@RunWith(RobolectricTestRunner.class)
public class RodAimTest {

    /**
     * A single move, so the whole offset is applied in one event, followed by one frame.
     */
    private static void drag(GameSession session, float x0, float y0, float x1, float y1) {
        session.touch(MotionEvent.ACTION_DOWN, x0, y0);
        session.touch(MotionEvent.ACTION_MOVE, x1, y1);
        session.touch(MotionEvent.ACTION_UP, x1, y1);
        session.run(40);
    }

    /** A touch event with one pointer per point; pointer ids are given by the caller. */
    private static void touches(GameSession session, int action, int[] ids, float[][] points) {
        // ids and points must have the same length, and every pointer is a finger at its point.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The down time and event time are 0, the precision is 1, and the other fields are zero.
        MotionEvent event = MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        session.activity().getGlView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static Sensor accelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adds the sensor to the application's sensor manager. Tests call this before building the
        // session, so that the screen finds the sensor.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    private static void tilt(GameSession session, Sensor sensor, float x, float y, float z) {
        SensorManager manager = (SensorManager) session.activity().getSystemService(Context.SENSOR_SERVICE);
        // Every reading carries timestamp 1, and each one is followed by one frame.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {x, y, z}).setTimestamp(1).build());
        session.run(40);
    }

    @Test
    public void dragAimsTheRod() {
        GameSession session = new GameSession();
        session.run(40);
        FishingRig rig = session.director().getWorld().getScene();
        assertEquals(0f, rig.getReelAngle().getAngle(), 0f);
        // The rod starts at -8, the upper limit reached in dragRules.
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);

        // 40 px left and 60 px up, in two moves: the rod turns by half of it and (vertical
        // movement inverted, the default) goes down by half of it
        session.touch(MotionEvent.ACTION_DOWN, 400, 300);
        session.touch(MotionEvent.ACTION_MOVE, 380, 270);
        session.touch(MotionEvent.ACTION_MOVE, 360, 240);
        session.touch(MotionEvent.ACTION_UP, 360, 240);
        session.run(40);
        // The two moves of (-20, -30) add up. The reel goes 0 + 40/2 = 20, and with inverted
        // vertical movement the rod goes -8 - 60/2 = -38, the same as one move would give.
        assertEquals(20f, rig.getReelAngle().getAngle(), 0.001f);
        assertEquals(-38f, rig.getRodAngle().getAngle(), 0.001f);
    }

    @Test
    public void dragRules() {
        GameSession session = new GameSession();
        session.run(40);
        FishingRig rig = session.director().getWorld().getScene();
        // calibration is offered only with tilt control
        assertNull(shadowOf(session.activity()).getOptionsMenu().findItem(Menu.FIRST + 1));

        // a finger moving up lowers the rod; without the inverted vertical movement it raises it
        drag(session, 400, 300, 400, 200);
        // Up by 100 px with inversion: -8 - 100/2 = -58.
        assertEquals(-58f, rig.getRodAngle().getAngle(), 0.001f);
        PreferenceManager.getDefaultSharedPreferences(session.activity()).edit().putBoolean("MOVIM_VERT_CANNA", false).commit();
        // With MOVIM_VERT_CANNA false, up by 40 px raises the rod: -58 + 40/2 = -38.
        drag(session, 400, 300, 400, 260);
        assertEquals(-38f, rig.getRodAngle().getAngle(), 0.001f);

        // the angles stop at the rod's limits
        drag(session, 700, 470, 10, 10);
        // dx = -690 would give +345 and dy = -460 would give +230 (not inverted), so the angles
        // are clamped at 75 and -8.
        assertEquals(75f, rig.getReelAngle().getAngle(), 0f);
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);
        drag(session, 10, 10, 700, 470);
        // The reverse drag would give -345 and -230, so they are clamped at -75 and -88, the other
        // limits.
        assertEquals(-75f, rig.getReelAngle().getAngle(), 0f);
        assertEquals(-88f, rig.getRodAngle().getAngle(), 0f);

        // a second finger drags while the first holds the reel button, and goes on after it lifts
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // (40, 440) is inside the foam (reel) button, which locks the reel while it is held.
        touches(session, MotionEvent.ACTION_DOWN, new int[] {0}, new float[][] {{40, 440}});
        assertTrue(session.director().getWorld().getReel().isLocked());
        touches(session, second, new int[] {0, 1}, new float[][] {{40, 440}, {400, 300}});
        touches(session, MotionEvent.ACTION_MOVE, new int[] {0, 1}, new float[][] {{40, 440}, {360, 300}});
        // POINTER_UP with no index bits lifts index 0, pointer id 0, the finger on the reel
        // button, so the reel unlocks.
        touches(session, MotionEvent.ACTION_POINTER_UP, new int[] {0, 1}, new float[][] {{40, 440}, {360, 300}});
        assertFalse(session.director().getWorld().getReel().isLocked());
        touches(session, MotionEvent.ACTION_MOVE, new int[] {1}, new float[][] {{340, 300}});
        touches(session, MotionEvent.ACTION_UP, new int[] {1}, new float[][] {{340, 300}});
        session.run(40);
        // The second finger moved -40 and then -20: -75 + 20 + 10 = -45.
        assertEquals(-45f, rig.getReelAngle().getAngle(), 0.001f);

        // a drag during the cast swing does not aim
        session.tap(760, 440);
        // The tap on the water button starts the cast swing at once, without a frame.
        assertTrue(rig.isSwinging());
        drag(session, 400, 300, 300, 300);
        assertEquals(-45f, rig.getReelAngle().getAngle(), 0.001f);

        // with tilt control the drag does not aim either
        session.run(2000);
        // run(2000) above let the swing end before tilt control is enabled.
        SettingsStore.enableRodCommands(session.activity());
        drag(session, 400, 300, 300, 300);
        assertEquals(-45f, rig.getReelAngle().getAngle(), 0.001f);
    }

    @Test
    public void tiltAimsTheRodAndEachCalibrationResetsIt() {
        Sensor sensor = accelerometer();
        // The accelerometer was added first, and BUTTON_NEGATIVE stores tilt control.
        GameSession session = new GameSession(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(SettingsStore.isRodCommandsEnabled(session.activity()));
        session.run(40);
        FishingRig rig = session.director().getWorld().getScene();

        // the first reading is the reference; tilting away turns and lowers the rod
        tilt(session, sensor, 4.2f, 0f, 9f);
        tilt(session, sensor, 6f, 2f, 9f);
        // After the (4.2, 0, 9) reference, (6, 2, 9) is dx 1.8 and dy 2. The reel turns by -dy to
        // -2, and the rod drops by dx to -8 - 1.8 = -9.8.
        assertEquals(-2f, rig.getReelAngle().getAngle(), 0.001f);
        assertEquals(-9.8f, rig.getRodAngle().getAngle(), 0.001f);

        // calibration from the place dialog's OK: the rod back up, the next reading the new reference
        GameStartTest.tideDialog(session.activity()).getView().findViewById(R.id.tideConfirmButton).performClick();
        session.run(40);
        // Only the rod angle is checked after calibration, and it is back at -8.
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);
        tilt(session, sensor, 6f, 0f, 9f);
        tilt(session, sensor, 7f, 0f, 9f);
        // The reference is now 6, so 7 is dx 1: -8 - 1 = -9.
        assertEquals(-9f, rig.getRodAngle().getAngle(), 0.001f);

        // from the menu
        assertNotNull(shadowOf(session.activity()).getOptionsMenu().findItem(Menu.FIRST + 1));
        // Menu.FIRST + 1 is the calibration item, which exists only under tilt control.
        assertTrue(shadowOf(session.activity()).clickMenuItem(Menu.FIRST + 1));
        session.run(40);
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);
        tilt(session, sensor, 7f, 0f, 9f);
        tilt(session, sensor, 8f, 0f, 9f);
        assertEquals(-9f, rig.getRodAngle().getAngle(), 0.001f);

        // from the HUD button at the top right
        session.tap(785, 15);
        // (785, 15) is inside the calibrate button, x 769..799 and y 1..31.
        session.run(40);
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);
    }

    @Test
    public void tiltRules() {
        Sensor sensor = accelerometer();
        GameSession session = new GameSession(AlertDialog.BUTTON_NEGATIVE);
        session.run(40);
        FishingRig rig = session.director().getWorld().getScene();

        // changes within half a unit of the reference do not move the rod
        tilt(session, sensor, 4f, 0f, 9f);
        // A difference of exactly 0.5 on x and y still counts as within the dead zone.
        tilt(session, sensor, 4.5f, 0.5f, 9f);
        assertEquals(0f, rig.getReelAngle().getAngle(), 0f);
        assertEquals(-8f, rig.getRodAngle().getAngle(), 0f);
        // a held tilt keeps turning the rod, reading after reading
        tilt(session, sensor, 5f, -1f, 9f);
        // Each reading adds its difference again: dy -1 twice gives the reel 0 + 1 + 1 = 2, and dx
        // 1 twice gives the rod -8 - 1 - 1 = -10.
        tilt(session, sensor, 5f, -1f, 9f);
        assertEquals(2f, rig.getReelAngle().getAngle(), 0.001f);
        assertEquals(-10f, rig.getRodAngle().getAngle(), 0.001f);
        // face down, x is mirrored around g: 19.6 - 14.6 = 5, one more unit of tilt
        tilt(session, sensor, 14.6133f, 0f, -9f);
        // With z negative, x is read as 19.6133 - 14.6133 = 5, dx 1 from the reference 4, so -10 -
        // 1 = -11. y 0 leaves the reel at 2.
        assertEquals(-11f, rig.getRodAngle().getAngle(), 0.01f);

        // the cast swing ignores the tilt
        session.tap(760, 440);
        assertTrue(rig.isSwinging());
        tilt(session, sensor, 9f, 3f, 9f);
        // dy 3 would have turned the reel, but during the swing it stays at 2.
        assertEquals(2f, rig.getReelAngle().getAngle(), 0.001f);

        // with touch control, readings and calibration are ignored
        session.run(2000);
        // The wait lets the swing end without moving the rod.
        assertEquals(-11f, rig.getRodAngle().getAngle(), 0.01f);
        SettingsStore.disableRodCommands(session.activity());
        // After touch control is switched on, readings, the menu item and the HUD calibrate tap
        // leave both angles as they were.
        tilt(session, sensor, 9f, 3f, 9f);
        assertEquals(2f, rig.getReelAngle().getAngle(), 0.001f);
        shadowOf(session.activity()).clickMenuItem(Menu.FIRST + 1);
        session.tap(785, 15);
        session.run(40);
        assertEquals(-11f, rig.getRodAngle().getAngle(), 0.01f);
    }
}
