/*
 * Exercises the rig screen opened from the game's toolbox through a Toolbox helper that gives its
 * activity, its drawing view, clicks, frame draws and sub-screen launches. Tests draw frames into
 * bitmaps and read pixels and labels, feed hand-built multi-touch events to the view and read the
 * scale and translation back from its matrix. They open and close each panel, and finally leave
 * through the toolbox to the game, checking that the edited rig was autosaved and is used there
 * and in a new session. Label updates are read only after the main looper is idled.
 */
package it.norvano.configura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.controls.FightController;
import app.db.SaveHelper;
import app.game.GameState;
import it.norvano.configura.act.CannaAct;
import it.norvano.game.GameSession;
import it.norvano.lite.R;
import it.norvano.base.spinner.BaseSpinner;

/** The rig screen reached from the game's toolbox: its drawing, gestures, panels and autosave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfiguraActTest {

    private static String text(ConfiguraAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Builds a finger event with one pointer per x,y pair, with ids 0, 1, …; an odd trailing value
     * is dropped by the halving.
     */
    private static MotionEvent event(long down, long at, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The values after the coords are meta state, button state, x and y precision, device id,
        // edge flags, source and flags, in that order.
        return MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View v, MotionEvent... events) {
        for (MotionEvent e : events) {
            // Events are dispatched in the given order, so the down must come first.
            v.dispatchTouchEvent(e);
        }
    }

    @Test
    public void drawingShowsTheRigAndItsLabels() {
        Toolbox t = new Toolbox();
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        t.view().drawFrame(new Canvas(picture));
        // Idling runs the label updates the frame posted to the main thread, which the text checks
        // below rely on.
        shadowOf(Looper.getMainLooper()).idle();
        // the background and the rig are painted, the labels tell the default rig
        assertNotEquals(0, picture.getPixel(10, 10));
        assertEquals("Weighting for slow current", text(t.act(), R.id.textTitle));
        assertEquals("Total weight: 4.00 g", text(t.act(), R.id.textTotalWeight));
        assertEquals("Float weight: 4.00 g", text(t.act(), R.id.textGalloneWeight));

        // the selected sinker gets its depth balloon, centred on its depth
        t.click(R.id.buttonMenuPiombino);
        t.settle();
        picture.eraseColor(0);
        t.view().drawFrame(new Canvas(picture));
        app.ui2.Sprite balloon = t.view().getConfigOverlay().getBalloonSprite();
        // The probe column sits 20 px inside the balloon's left edge, and its y is taken as the
        // balloon's centre.
        int x = balloon.getX() + 20;
        int y = balloon.getY();
        // Points 12 px above and below the centre match, so the balloon is centred on y; 30 px up
        // lies outside it and differs.
        assertEquals(picture.getPixel(x, y + 12), picture.getPixel(x, y - 12));
        assertNotEquals(picture.getPixel(x, y + 12), picture.getPixel(x, y - 30));

        // a sinker taken away changes the total at the next frame
        t.click(R.id.buttonPiombinoDelete);
        t.drawFrame();
        shadowOf(Looper.getMainLooper()).idle();
        // The total drops from 4.00 g to 3.00 g, so the removed sinker weighed 1.00 g, and the
        // label changes only after a frame is drawn.
        assertEquals("Total weight: 3.00 g", text(t.act(), R.id.textTotalWeight));
    }

    @Test
    public void pinchDoubleTapAndZoomButtonsScaleTheDrawing() {
        Toolbox t = new Toolbox();
        ConfiguraView v = t.view();
        v.getConfigMatrix().syncValues();
        // The drawing starts at scale 4.
        assertEquals(4f, v.getConfigMatrix().getScaleX(), 0.01f);
        long now = SystemClock.uptimeMillis();
        // The fingers start 100 px apart (y 300 and 400) and end 150 px apart (275 and 425);
        // 150/100 = 1.5, and 4 × 1.5 = 6.
        touch(v, event(now, now, MotionEvent.ACTION_DOWN, 200, 300),
                event(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 200, 400),
                event(now, now + 20, MotionEvent.ACTION_MOVE, 200, 275, 200, 425),
                event(now, now + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 275, 200, 425),
                event(now, now + 40, MotionEvent.ACTION_UP, 200, 275));
        v.getConfigMatrix().syncValues();
        assertEquals(6f, v.getConfigMatrix().getScaleX(), 0.01f);

        now += 1000;
        // Two taps at one spot, 150 ms apart, form a double tap.
        touch(v, event(now, now, MotionEvent.ACTION_DOWN, 100, 100),
                event(now, now + 50, MotionEvent.ACTION_UP, 100, 100),
                event(now + 150, now + 150, MotionEvent.ACTION_DOWN, 100, 100),
                event(now + 150, now + 200, MotionEvent.ACTION_UP, 100, 100));
        v.getConfigMatrix().syncValues();
        // doubled, and kept at most 10
        assertEquals(10f, v.getConfigMatrix().getScaleX(), 0.01f);

        // The zoom controls are read from preferences, so the activity is paused and resumed to
        // pick up the change.
        PreferenceManager.getDefaultSharedPreferences(t.act()).edit().putBoolean("ZOOM_CTRL", true).commit();
        t.rig.pause().resume();
        View zoom = t.act().findViewById(R.id.zoomControls);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // ZoomControls holds the zoom-out button first, then zoom-in
        ((android.view.ViewGroup) zoom).getChildAt(0).performClick();
        v.getConfigMatrix().syncValues();
        // Zoom-out takes 10 to 5, halving the scale.
        assertEquals(5f, v.getConfigMatrix().getScaleX(), 0.01f);
    }

    @Test
    public void dragAndFlingScrollTheDrawing() {
        Toolbox t = new Toolbox();
        ConfiguraView v = t.view();
        v.getConfigMatrix().syncValues();
        float start = v.getConfigMatrix().getTranslateY();
        long now = SystemClock.uptimeMillis();
        // Two slow moves of 30 px each, with the up coming 800 ms after the last move, give a
        // plain drag of 60 px and no fling.
        touch(v, event(now, now, MotionEvent.ACTION_DOWN, 300, 200),
                event(now, now + 100, MotionEvent.ACTION_MOVE, 300, 230),
                event(now, now + 200, MotionEvent.ACTION_MOVE, 300, 260),
                event(now, now + 1000, MotionEvent.ACTION_UP, 300, 260));
        v.getConfigMatrix().syncValues();
        assertEquals(start + 60, v.getConfigMatrix().getTranslateY(), 0.5f);

        float dragged = v.getConfigMatrix().getTranslateY();
        now += 2000;
        // Moves of 60 px every 10 ms make a fast gesture; the finger travels 180 px in all from
        // 200 to 380.
        touch(v, event(now, now, MotionEvent.ACTION_DOWN, 300, 200),
                event(now, now + 10, MotionEvent.ACTION_MOVE, 300, 260),
                event(now, now + 20, MotionEvent.ACTION_MOVE, 300, 320),
                event(now, now + 30, MotionEvent.ACTION_UP, 300, 380));
        // Idling runs the fling's animation steps before the matrix is read.
        shadowOf(Looper.getMainLooper()).idle();
        v.getConfigMatrix().syncValues();
        // the fling carries the drawing on past where the finger left it
        assertTrue(v.getConfigMatrix().getTranslateY() > dragged + 180);
    }

    @Test
    public void menuButtonsShowEachPanelAndSelectItsItem() {
        Toolbox t = new Toolbox();
        ConfiguraAct act = t.act();
        FightController rig = GameState.getInstance().getWorld();
        // Each row holds the menu button, the panel it opens and that panel's back button.
        int[][] pages = {
                {R.id.buttonMenuCanna, R.id.layoutCanna, R.id.buttonCannaBack},
                {R.id.buttonMenuLenza, R.id.layoutLenza, R.id.buttonLenzaBack},
                {R.id.buttonMenuGalleggiante, R.id.layoutGalleggiante, R.id.buttonGalleggianteBack},
                {R.id.buttonMenuPiombino, R.id.layoutPiombino, R.id.buttonPiombinoBack},
                {R.id.buttonMenuConfigs, R.id.layoutConfigs, R.id.buttonConfigsBack}};
        for (int[] page : pages) {
            t.click(page[0]);
            assertEquals(View.VISIBLE, act.findViewById(page[1]).getVisibility());
            assertEquals(View.GONE, act.findViewById(R.id.layoutMenu).getVisibility());
            if (page[1] == R.id.layoutGalleggiante) {
                assertSame(rig.getFloat(), t.view().getConfigOverlay().getSelectedItem());
            }
            if (page[1] == R.id.layoutPiombino) {
                // the shallowest sinker
                assertEquals(60, t.view().getConfigOverlay().getSelectedItem().getId());
            }
            t.click(page[2]);
            assertEquals(View.VISIBLE, act.findViewById(R.id.layoutMenu).getVisibility());
            assertEquals(View.GONE, act.findViewById(page[1]).getVisibility());
        }

        int[][] leaders = {
                {R.id.buttonShowFirstFinale, R.id.layoutFirstFinale, R.id.buttonFirstFinaleBack},
                {R.id.buttonShowSecondFinale, R.id.layoutSecondFinale, R.id.buttonSecondFinaleBack},
                {R.id.buttonShowThirdFinale, R.id.layoutThirdFinale, R.id.buttonThirdFinaleBack}};
        // The three leader buttons map in order to the main, first and second bands of the main
        // line.
        Object[] bands = {rig.getMainLine().getMainBand(), rig.getMainLine().getFirstBand(), rig.getMainLine().getSecondBand()};
        t.click(R.id.buttonMenuLenza);
        for (int i = 0; i < 3; i++) {
            t.click(leaders[i][0]);
            assertEquals(View.VISIBLE, act.findViewById(leaders[i][1]).getVisibility());
            assertSame(bands[i], t.view().getConfigOverlay().getSelectedItem());
            t.click(leaders[i][2]);
            assertEquals(View.VISIBLE, act.findViewById(R.id.layoutLenza).getVisibility());
        }
        t.click(R.id.buttonLenzaBack);
        t.click(R.id.buttonMenuExit);
        // Exit finishes the rig screen itself.
        assertTrue(act.isFinishing());
    }

    @Test
    public void draggingTheBalloonMovesTheFloatDepth() {
        Toolbox t = new Toolbox();
        FightController rig = GameState.getInstance().getWorld();
        t.click(R.id.buttonMenuGalleggiante);
        t.settle();
        int before = rig.getFloat().getId();
        app.ui2.Sprite balloon = t.view().getConfigOverlay().getBalloonSprite();
        // The touch starts 10 px inside the balloon's left edge, at its centre height.
        int x = balloon.getX() + 10;
        int y = balloon.getY();
        long now = SystemClock.uptimeMillis();
        touch(t.view(), event(now, now, MotionEvent.ACTION_DOWN, x, y),
                event(now, now + 300, MotionEvent.ACTION_MOVE, x, y - 20),
                event(now, now + 1000, MotionEvent.ACTION_UP, x, y - 20));
        // 20 px up at scale 4 is 5 cm deeper
        assertEquals(before + 5, rig.getFloat().getId());
        t.drawFrame();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the float's depth leaves its weight as it was.
        assertEquals("Float weight: 4.00 g", text(t.act(), R.id.textGalloneWeight));
    }

    @Test
    public void leavingSavesAutosaveAndTheGameFishesWithTheEditedRig() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuCanna);
        t.click(R.id.buttonCanna);
        ActivityController<CannaAct> canna = t.open(CannaAct.class);
        BaseSpinner type = canna.get().findViewById(R.id.spinnerTipoCanna);
        // Rod type 3 is the spinning type, as checked after launch below.
        type.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        t.back(canna);
        SaveHelper save = new SaveHelper(t.act());
        assertNotNull(save.findSettings("AUTOSAVE"));
        // The autosave row stores the rod config by count(), and its type must be the 3 chosen
        // above.
        assertEquals(3, save.findRodConfig(save.findSettings("AUTOSAVE").count()).getType());

        // exit the rig screen and the toolbox, back to the game, which draws again
        t.click(R.id.buttonMenuExit);
        // The rig screen is torn down and the toolbox resumed, as the system would when returning
        // to it.
        t.rig.pause().stop().destroy();
        t.box.restart().start().resume();
        t.box.get().findViewById(R.id.indietroButton).performClick();
        t.box.pause().stop().destroy();
        GameSession game = t.session;
        game.game.restart().start().resume();
        // The renderer gets a null GL object and an 800 × 480 surface, so only its size handling
        // runs.
        game.renderer().onSurfaceChanged(null, 800, 480);
        FightController world = game.director().getWorld();
        assertTrue(world.getRod().isTypeSpinning());
        assertFalse(world.isFirstRun());
        // spinning has no float: the 3-D float is gone from the water
        assertFalse(world.getScene().getSinker().isActive());
        game.run(200);

        // a new game starts with the saved rig
        GameSession next = new GameSession();
        assertTrue(next.director().getWorld().getRod().isTypeSpinning());
    }
}
