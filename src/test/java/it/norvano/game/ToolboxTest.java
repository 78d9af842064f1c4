/*
 * Tests the toolbox screen that the game opens for a result: where it is opened from, where each
 * of its buttons leads, and what the game does once the toolbox finishes. Every test starts a
 * GameSession, opens the toolbox with openToolbox, builds the CassettaAct from the returned
 * intent, presses buttons on it, and then calls backToGame. The game's own lifecycle is driven by
 * hand around the toolbox. It is paused and stopped when the toolbox opens, and restarted, given
 * the result and resumed when it closes. Two tests read the game state after the return: whether
 * the bite wait starts over and whether the rig is rebuilt.
 */
package it.norvano.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.Menu;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.controls.FightController;
import app.game.GameState;
import app.util.RateLimiter;
import dialog.DateTimeDialog;
import fishing.BiteStrategy;
import it.norvano.configura.ConfiguraAct;
import it.norvano.configura.act.CannaAct;
import it.norvano.esche.EscheAct;
import it.norvano.lite.R;
import it.norvano.punteggi.CattureGameAct;

/** The toolbox opened from the game screen, its buttons, and the way back into the game. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    /** Opens the toolbox with the sky button; the game goes to the background. */
    static IntentForResult openToolbox(GameSession s) {
        // Robolectric's getNextStartedActivityForResult removes each intent it returns from the
        // queue, so this empty loop drains every earlier start. Without it, the intent read after
        // the tap could be a stale one and not the toolbox.
        while (shadowOf(s.activity()).getNextStartedActivityForResult() != null) {
            // earlier starts (the menu's play) are not the toolbox
        }
        s.run(40); // the HUD buttons take their places when drawn
        s.tap(760, 74);
        ShadowLooper.idleMainLooper();
        IntentForResult opened = shadowOf(s.activity()).getNextStartedActivityForResult();
        assertNotNull(opened);
        // The game must be paused and stopped as Android would do once the toolbox covers it,
        // because backToGame begins with restart. Calling backToGame without this step would drive
        // the controller out of order.
        s.game.pause().stop();
        return opened;
    }

    /** Hands the toolbox's result to the game and brings the game back, with its GL surface. */
    static void backToGame(GameSession s, IntentForResult opened, Activity box) {
        // The order copies a real return: restart, then onActivityResult through receiveResult,
        // then resume. The result therefore reaches the game before it resumes.
        s.game.restart();
        shadowOf(s.activity()).receiveResult(opened.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        s.game.resume();
        // A real GLSurfaceView reports a new surface size after resume. Here it is sent by hand
        // with a null GL handle at 800 by 480 so that the renderer runs its surface setup again.
        s.renderer().onSurfaceChanged(null, 800, 480);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolboxOpensFromTheGameAndItsButtonsLeadOn() {
        GameSession s = new GameSession();
        s.run(200);
        // The options menu item Menu.FIRST opens the same toolbox as the sky button. Both entry
        // points are checked against CassettaAct.
        assertTrue(shadowOf(s.activity()).clickMenuItem(Menu.FIRST));
        IntentForResult fromMenu = shadowOf(s.activity()).getNextStartedActivityForResult();
        assertEquals(CassettaAct.class.getName(), fromMenu.intent.getComponent().getClassName());

        IntentForResult opened = openToolbox(s);
        assertEquals(CassettaAct.class.getName(), opened.intent.getComponent().getClassName());
        // A single tap must start only one activity, so the queue is empty right after the toolbox
        // intent is taken.
        assertNull(shadowOf(s.activity()).getNextStartedActivityForResult());
        assertEquals(1, opened.requestCode);
        // The director's catch record and the GameState singleton's record must be the same
        // object, not equal copies. Only then do the toolbox's screens see the catches of the
        // running game.
        assertSame(s.director().getSecchi(), GameState.getInstance().getCatchRecord());

        CassettaAct box = Robolectric.buildActivity(CassettaAct.class, opened.intent).setup().get();
        box.findViewById(R.id.configuraButton).performClick();
        IntentForResult rig = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(ConfiguraAct.class.getName(), rig.intent.getComponent().getClassName());
        box.findViewById(R.id.escheButton).performClick();
        IntentForResult baits = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(EscheAct.class.getName(), baits.intent.getComponent().getClassName());
        // The bait screen is opened for a result with request code 2. The toolbox itself uses
        // request code 1, as asserted above.
        assertEquals(2, baits.requestCode);
        box.findViewById(R.id.punteggiButton).performClick();
        // The scores screen is started without a result, so it is read with getNextStartedActivity
        // and not the for-result queue.
        assertEquals(CattureGameAct.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        // None of the three screens opened so far makes the toolbox finish. Only the back and time
        // buttons do that.
        assertFalse(box.isFinishing());

        box.findViewById(R.id.indietroButton).performClick();
        assertTrue(box.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        backToGame(s, opened, box);
        // A plain back press must not show the date dialog. The time button test expects the
        // opposite.
        assertNull(dialog(s, DateTimeDialog.class));
    }

    @Test
    public void timeButtonReturnsToTheDateDialogAndRestartsTheBiteWait() throws Exception {
        GameSession s = new GameSession();
        s.run(40);
        s.tap(760, 440);
        for (int i = 0; i < 200 && s.director().getWorld().getBaitDepth() <= 0; i++) {
            s.run(200);
        }
        assertTrue("the bait sinks after the cast", s.director().getWorld().getBaitDepth() > 0);
        // After this wait the slow bite timer has run out, so checkAcquire returns true before the
        // toolbox is opened.
        s.run(6000);
        RateLimiter biteWait = biteWait(s);
        assertTrue(biteWait.checkAcquire(false));

        IntentForResult opened = openToolbox(s);
        CassettaAct box = Robolectric.buildActivity(CassettaAct.class, opened.intent).setup().get();
        box.findViewById(R.id.orarioButton).performClick();
        assertTrue(box.isFinishing());
        backToGame(s, opened, box);

        DateTimeDialog shown = dialog(s, DateTimeDialog.class);
        assertNotNull(shown);
        assertTrue(shown.getDialog().isShowing());
        // a lake has no tide: its labels are hidden
        assertEquals(View.GONE, shown.getView().findViewById(R.id.tideText).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.moonText).getVisibility());
        // Returning from the toolbox restarts the slow timer. A further 5200 of run time is enough
        // for it to run out again.
        assertFalse("bites wait again after the toolbox", biteWait.checkAcquire(false));
        s.run(5200);
        assertTrue(biteWait.checkAcquire(false));
    }

    @Test
    public void rigEditedFromTheToolboxIsBuiltOnReturn() {
        GameSession s = new GameSession();
        FightController world = s.director().getWorld();
        // A fresh session starts with a rod that is not spinning and with the grip hidden. The
        // same objects are read again after the return to see the change.
        assertFalse(world.getRod().isTypeSpinning());
        assertFalse(world.getScene().getGrip().isVisible());

        IntentForResult opened = openToolbox(s);
        ActivityController<CassettaAct> box = Robolectric.buildActivity(CassettaAct.class, opened.intent).setup();
        box.get().findViewById(R.id.configuraButton).performClick();
        // The toolbox is paused and stopped while the rod screen covers it, and later restarted
        // and resumed in that order.
        box.pause().stop();
        ActivityController<CannaAct> rod = Robolectric.buildActivity(CannaAct.class).setup();
        Spinner type = (Spinner) rod.get().findViewById(R.id.spinnerTipoCanna);
        // Spinner position 3 is the rod type that the final assertions read back as spinning.
        // Idling the looper lets the selection listener run before the screen is destroyed.
        type.setSelection(3);
        ShadowLooper.idleMainLooper();
        rod.pause().stop().destroy();
        box.restart().resume();
        box.get().findViewById(R.id.indietroButton).performClick();
        backToGame(s, opened, box.get());

        assertTrue(world.getRod().isTypeSpinning());
        assertTrue("the rebuilt rig has the spinning swivel", world.getScene().getGrip().isVisible());
        // After the rig is rebuilt on return, the world no longer reports a first run.
        assertFalse(world.isFirstRun());
    }

    /**
     * Reads BiteStrategy's private slowTimer by reflection so the test can call checkAcquire on
     * it. If the field is renamed, getDeclaredField throws NoSuchFieldException and the test
     * fails.
     */
    private static RateLimiter biteWait(GameSession s) throws Exception {
        Field f = BiteStrategy.class.getDeclaredField("slowTimer");
        f.setAccessible(true);
        return (RateLimiter) f.get(s.director().getBiteStrategy());
    }

    /**
     * Returns the first fragment of the game activity that is an instance of type. It returns null
     * when none is attached, which test one relies on.
     */
    static <T extends Fragment> T dialog(GameSession s, Class<T> type) {
        for (Fragment f : s.activity().getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
