/*
 * Checks each rig part's edit screen, opened from a panel of the rig screen through the Toolbox
 * helper. For each part the test sets seek bars, spinners and number pickers, then checks the
 * matching field on the shared controller. It also checks the dependent rules: the rod type
 * decides the float, the leaders and the reel, a dropper must be on before its hook, and a
 * sinker's attachment and mode enable or force other fields. Weights are held in hundredths of a
 * gram, as the label checks show (200 is "2.00 g"). Spinner choices are made by value, and the
 * main looper is idled so their listeners run before asserting.
 */
package it.norvano.configura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.controls.FightController;
import app.controls.LineSlot;
import app.controls.ReelSettings;
import app.controls.Rod;
import app.fishing.FloatShape;
import app.fishing.HookCount;
import app.fishing.HookShape;
import app.fishing.HookSizes;
import app.fishing.LengthClass;
import app.fishing.LineLengths;
import app.fishing.LineSizes;
import app.fishing.LureSize;
import app.fishing.MetalColor;
import app.fishing.SinkerWeights;
import app.game.GameState;
import it.norvano.base.spinner.BaseSpinner;
import it.norvano.configura.act.AmoAct;
import it.norvano.configura.act.CannaAct;
import it.norvano.configura.act.FinaleAct;
import it.norvano.configura.act.GalleggianteAct;
import it.norvano.configura.act.LenzaAct;
import it.norvano.configura.act.MulinelloAct;
import it.norvano.configura.act.PiombinoAct;
import it.norvano.control.NumberPicker;
import it.norvano.lite.R;

/** Each part of the rig edited on its own screen, opened from the rig screen's panels. */
@RunWith(RobolectricTestRunner.class)
public class RigPartsTest {

    private static void select(Activity act, int spinnerId, Object value) {
        BaseSpinner spinner = act.findViewById(spinnerId);
        // The value must be among the spinner's items; a missing one fails the assert before any
        // selection is made.
        int at = spinner.indexOfValue(value);
        assertTrue(at >= 0);
        spinner.setSelection(at);
        // Idling delivers the selection callback, which is what writes the value into the rig.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Clicks every Button child whose label equals the sign; two matching buttons would both be
     * clicked.
     */
    private static void press(NumberPicker picker, String sign) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof Button && sign.equals(((Button) child).getText().toString())) {
                child.performClick();
            }
        }
    }

    private static FightController rig() {
        // Always the live controller from the shared game state, so each call sees the edits made
        // so far.
        return GameState.getInstance().getWorld();
    }

    @Test
    public void rodTypeLengthAndColour() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuCanna);
        t.click(R.id.buttonCanna);
        ActivityController<CannaAct> canna = t.open(CannaAct.class);
        select(canna.get(), R.id.spinnerLunghezzaCanna, 300);
        select(canna.get(), R.id.spinnerColoreCanna, LineSizes.SpoolColor.rosso);
        select(canna.get(), R.id.spinnerTipoCanna, 3);
        assertEquals(300, rig().getRod().getLengthInt());
        assertEquals(LineSizes.SpoolColor.rosso, rig().getRod().getMaterial());
        // spinning: no float and a single leader
        assertTrue(rig().getRod().isTypeSpinning());
        // Choosing spinning swaps the float for the empty model, and the first band, the dropper,
        // is switched off.
        assertEquals("GALLEGGIANTE_VOID", rig().getFloat().getKey());
        assertFalse(rig().getMainLine().getFirstBand().isEnabled());
        t.back(canna);
        t.click(R.id.buttonMenuLenza);
        // The second and third leader buttons edit the first and second bands, so both go disabled
        // with a single leader.
        assertFalse(t.act().findViewById(R.id.buttonShowSecondFinale).isEnabled());
        assertFalse(t.act().findViewById(R.id.buttonShowThirdFinale).isEnabled());
        t.click(R.id.buttonLenzaBack);

        // back to a bolognese rod: the float comes back
        t.click(R.id.buttonMenuCanna);
        t.click(R.id.buttonCanna);
        canna = t.open(CannaAct.class);
        select(canna.get(), R.id.spinnerTipoCanna, 1);
        // Type 1 brings back the default float, and the second leader button becomes usable again.
        assertEquals("GALLEGGIANTE_0", rig().getFloat().getKey());
        t.back(canna);
        t.click(R.id.buttonMenuLenza);
        assertTrue(t.act().findViewById(R.id.buttonShowSecondFinale).isEnabled());
    }

    @Test
    public void reelRatio() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuCanna);
        assertTrue(t.act().findViewById(R.id.buttonMulinello).isEnabled());
        t.click(R.id.buttonMulinello);
        ActivityController<MulinelloAct> reel = t.open(MulinelloAct.class);
        ((SeekBar) reel.get().findViewById(R.id.reelRatioSeekBar)).setProgress(22);
        assertEquals(52, rig().getReel().getRatio());
        // The ratio is kept in tenths, so 52 is shown as 5.2:1.
        assertTrue(text(reel.get(), R.id.reelRatioText).endsWith("5.2:1"));
        t.back(reel);
        // a pole has no reel
        rig().getRod().setType(0);
        // Pausing and resuming makes the screen reread the rod type, so the reel button reflects
        // type 0.
        t.rig.pause().resume();
        assertFalse(t.act().findViewById(R.id.buttonMulinello).isEnabled());
    }

    @Test
    public void mainLineSizeTypeAndColour() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuLenza);
        t.click(R.id.buttonLenza);
        ActivityController<LenzaAct> lenza = t.open(LenzaAct.class);
        // Break strength text is captured at each stage to show that size and line type each
        // change it.
        String breakBefore = text(lenza.get(), R.id.lineBreakText);
        ((SeekBar) lenza.get().findViewById(R.id.lineSizeSeekBar)).setProgress(7);
        assertEquals(16, rig().getMainLine().getSettings().getIndex());
        assertTrue(text(lenza.get(), R.id.lineSizeText).contains("0.16"));
        String breakSized = text(lenza.get(), R.id.lineBreakText);
        select(lenza.get(), R.id.lineTypeSpinner, 2);
        select(lenza.get(), R.id.lineColorSpinner, HookSizes.FloatColor.rosso);
        assertEquals(2, rig().getMainLine().getSettings().getGroup());
        assertEquals(HookSizes.FloatColor.rosso, rig().getMainLine().getSettings().getColorMode());
        String breakTyped = text(lenza.get(), R.id.lineBreakText);
        assertFalse(breakBefore.equals(breakSized));
        assertFalse(breakSized.equals(breakTyped));
    }

    @Test
    public void dropperOnOffLengthAndLine() {
        Toolbox t = new Toolbox();
        Rod dropper = rig().getMainLine().getFirstBand();
        t.click(R.id.buttonMenuLenza);
        t.click(R.id.buttonShowSecondFinale);
        // The dropper is off at first, so its hook button starts disabled.
        assertFalse(t.act().findViewById(R.id.buttonSecondAmo).isEnabled());
        t.click(R.id.buttonSecondFinale);
        // Clicking the leader button records the dropper as the leader being edited, which the
        // leader screen then works on.
        assertSame(dropper, GameState.getInstance().getEditedLeader());
        ActivityController<FinaleAct> finale = t.open(FinaleAct.class);
        assertEquals(View.VISIBLE, finale.get().findViewById(R.id.checkFinale).getVisibility());
        finale.get().findViewById(R.id.checkFinale).performClick();
        assertTrue(dropper.isEnabled());
        float total = dropper.getTotalLength();
        int length = dropper.getLength();
        NumberPicker picker = finale.get().findViewById(R.id.pickerBracciolo);
        press(picker, "-");
        assertEquals(length - 1, dropper.getLength());
        assertEquals(1, dropper.getExtra());
        // Shortening by one moves that unit into extra: length − 1 plus extra 1 leaves the total
        // length unchanged.
        assertEquals(total, dropper.getTotalLength(), 0.01f);
        ((SeekBar) finale.get().findViewById(R.id.seekMisuraFinale)).setProgress(9);
        select(finale.get(), R.id.spinnerTipoFilo, 3);
        assertEquals(20, dropper.getTable().getIndex());
        assertEquals(3, dropper.getTable().getGroup());
        assertTrue(text(finale.get(), R.id.textMisuraFinale).contains("0.20"));
        t.back(finale);
        // Now that the dropper is on, its hook button is enabled.
        assertTrue(t.act().findViewById(R.id.buttonSecondAmo).isEnabled());
    }

    @Test
    public void hookSizeAndShape() {
        Toolbox t = new Toolbox();
        ReelSettings hook = rig().getMainLine().getMainBand().getHook();
        t.click(R.id.buttonMenuLenza);
        t.click(R.id.buttonShowFirstFinale);
        t.click(R.id.buttonFirstAmo);
        // The hook screen edits the main band's hook, recorded in the game state before it opens.
        assertSame(hook, GameState.getInstance().getEditedHook());
        ActivityController<AmoAct> amo = t.open(AmoAct.class);
        Activity a = amo.get();
        ((SeekBar) a.findViewById(R.id.seekMisuraAmo)).setProgress(7);
        assertEquals(0, hook.getSize());
        // Size 0 is displayed as 1/0.
        assertTrue(text(a, R.id.textMisuraAmo).endsWith("1/0"));
        select(a, R.id.spinnerFiloAmo, HookCount.doppio);
        select(a, R.id.spinnerGamboAmo, LengthClass.lungo);
        select(a, R.id.spinnerCurvaAmo, FloatShape.ampia);
        select(a, R.id.spinnerPuntaAmo, HookShape.storta);
        select(a, R.id.spinnerArdiglioneAmo, LureSize.micro);
        select(a, R.id.spinnerColoreAmo, MetalColor.verde);
        // Each spinner above writes its own property, read back here one by one.
        assertEquals(HookCount.doppio, hook.getFine());
        assertEquals(LengthClass.lungo, hook.getShank());
        assertEquals(FloatShape.ampia, hook.getBend());
        assertEquals(HookShape.storta, hook.getPoint());
        assertEquals(LureSize.micro, hook.getBarb());
        assertEquals(MetalColor.verde, hook.getColor());
    }

    @Test
    public void floatModelModeAndStopper() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuGalleggiante);
        t.click(R.id.buttonGalleggiante);
        ActivityController<GalleggianteAct> gall = t.open(GalleggianteAct.class);
        Activity a = gall.get();
        NumberPicker stopper = a.findViewById(R.id.pickerStopper);
        // The stopper is usable only with a sliding float, so it starts disabled.
        assertFalse(stopper.isEnabled());
        ((SeekBar) a.findViewById(R.id.seekPesoGall)).setProgress(14);
        assertEquals(200, rig().getFloat().getLevel());
        // A level of 200 is 2.00 g.
        assertTrue(text(a, R.id.textPesoGall).endsWith("2.00 g"));
        select(a, R.id.spinnerTipoGall, SinkerWeights.SinkerMode.scorrevole);
        assertTrue(rig().getFloat().isScrolling());
        assertTrue(stopper.isEnabled());
        press(stopper, "+");
        // The picker's value is copied straight into the float's offset.
        assertEquals((int) stopper.getValue(), rig().getFloat().getOffset());
        // held down, + repeats; once the scrolling screen takes the gesture over, it stops
        View plus = stopper.getChildAt(2);
        int start = stopper.getValue();
        long now = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling past the long-press timeout lets the held button repeat more than once.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 300, TimeUnit.MILLISECONDS);
        int held = stopper.getValue();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // After the cancel, another second of idling must bring no further steps.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(held > start + 1);
        assertEquals(held, (int) stopper.getValue());
        assertEquals(held, rig().getFloat().getOffset());

        // the models are listed by their names, the current one chosen
        BaseSpinner models = a.findViewById(R.id.spinnerGalleggiante);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < models.getCount(); i++) {
            names.add(((app.list.ListItem) models.getItemAtPosition(i)).getTitle());
        }
        // Exactly these two model titles are listed, with no duplicate or extra entry.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Classic float", "No float")), names);
        assertEquals("GALLEGGIANTE_0", ((app.model.record.FloatingRecord) BaseSpinner.getItemValue(models, models.getSelectedItemPosition())).getName());
        for (int i = 0; i < models.getCount(); i++) {
            // The models are matched by record name, not by list position.
            if ("GALLEGGIANTE_VOID".equals(((app.model.record.FloatingRecord) BaseSpinner.getItemValue(models, i)).getName())) {
                models.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GALLEGGIANTE_VOID", rig().getFloat().getKey());
        // Picking the empty model disables the float.
        assertFalse(rig().getFloat().isEnabled());
    }

    @Test
    public void sinkersStepAddDeleteAndEdit() {
        Toolbox t = new Toolbox();
        t.click(R.id.buttonMenuPiombino);
        // Next steps from the selected sinker through 80, 85 and 90, then wraps to 60.
        int[] order = {80, 85, 90, 60};
        for (int id : order) {
            t.click(R.id.buttonPiombinoNext);
            assertEquals(id, t.view().getConfigOverlay().getSelectedItem().getId());
        }
        t.click(R.id.buttonPiombinoPrevious);
        // Previous from 60 wraps back to 90.
        assertEquals(90, t.view().getConfigOverlay().getSelectedItem().getId());
        t.click(R.id.buttonPiombinoNew);
        LineSlot added = (LineSlot) t.view().getConfigOverlay().getSelectedItem();
        // The new sinker gets id 92 next to the selected 90 and adds 100 (1.00 g), taking the
        // total from 400 to 500.
        assertEquals(92, added.getId());
        assertEquals(500, rig().getSinkers().totalWeight());
        t.click(R.id.buttonPiombinoDelete);
        // Deleting empties the slot and does not remove it, and the total returns to 400.
        assertTrue(added.isEmpty());
        assertEquals(400, rig().getSinkers().totalWeight());
        // the sinker above the deleted one is selected
        assertEquals(90, t.view().getConfigOverlay().getSelectedItem().getId());

        LineSlot slot = (LineSlot) t.view().getConfigOverlay().getSelectedItem();
        t.click(R.id.buttonPiombino);
        assertSame(slot, GameState.getInstance().getEditedSinker());
        ActivityController<PiombinoAct> piombino = t.open(PiombinoAct.class);
        Activity a = piombino.get();
        ((SeekBar) a.findViewById(R.id.sinkerWeightSeekBar)).setProgress(13);
        // Slot 90 weighed 100 before, so raising it to 120 (1.20 g) brings the total to 400 − 100
        // + 120 = 420, checked on return.
        assertEquals(120, slot.getWeight());
        assertTrue(text(a, R.id.sinkerWeightText).endsWith("1.20 g"));
        select(a, R.id.sinkerShapeSpinner, LineLengths.BeadShape.altro);
        assertEquals(LineLengths.BeadShape.altro, slot.getShape());
        NumberPicker pull = a.findViewById(R.id.sinkerLineLengthPicker);
        // The pull picker stays disabled until the sinker hangs from a swivel.
        assertFalse(pull.isEnabled());
        select(a, R.id.sinkerAttachSpinner, LineLengths.RigType.girella);
        assertEquals(LineLengths.RigType.girella, slot.getLineType());
        assertTrue(pull.isEnabled());
        press(pull, "+");
        assertEquals(1, slot.getPull());
        // a sliding sinker runs on the line itself
        select(a, R.id.sinkerTypeSpinner, LineLengths.SinkerKind.scorrevole);
        assertEquals(LineLengths.SinkerKind.scorrevole, slot.getMode());
        // The sliding mode forces the line attachment back to the line, even though a swivel was
        // set just before.
        assertEquals(LineLengths.RigType.lenza, slot.getLineType());
        assertFalse(a.findViewById(R.id.sinkerAttachSpinner).isEnabled());
        // With a sliding sinker, attachment and shape can no longer be edited.
        assertFalse(a.findViewById(R.id.sinkerShapeSpinner).isEnabled());
        t.back(piombino);
        assertEquals(420, rig().getSinkers().totalWeight());
    }
}
