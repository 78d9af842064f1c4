/*
 * Checks the rules behind the rig screens on a FightController built from a freshly launched
 * MainAct. It covers where sinkers sit and how much they weigh, how far leaders, droppers and the
 * float may go, and how line strength follows diameter and group. The sinkers helper replaces
 * every slot on the rack and returns the status text, so each call stands on its own.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fishing.LineLengths;
import app.fishing.SpeedLevel;
import app.game.GameState;
import it.norvano.MainAct;

/** The rules the rig screens rest on: sinker weighting, leader and line limits. */
@RunWith(RobolectricTestRunner.class)
public class RigRulesTest {
    private FightController rig;

    @Before
    public void setUp() {
        // Reset before launching, so the controller starts from the default rig and not from what
        // another test left.
        GameState.reset();
        MainAct menu = Robolectric.buildActivity(MainAct.class).setup().get();
        rig = new FightController(menu);
    }

    @After
    public void tearDown() {
        GameState.reset();
    }

    /** Puts the given sinkers (distance from the hook, weight in hundredths of a gram) on the line. */
    private String sinkers(int... posWeight) {
        LineRack rack = rig.getSinkers();
        rack.clearSlots();
        // Arguments are read in pairs, so an odd count would index past the end of the array.
        for (int i = 0; i < posWeight.length; i += 2) {
            rack.addSlot(new LineSlot(null, rack, posWeight[i], posWeight[i + 1], LineLengths.SinkerKind.fisso,
                    LineLengths.RigType.lenza, LineLengths.BeadShape.sferica, 0), true);
        }
        return rack.statusText();
    }

    @Test
    public void sinkerWeightingByHowTheWeightSpreadsUnderTheFloat() {
        // The default float reads 120 here, which is why a sinker at 130 later counts as above it.
        assertEquals(120, rig.getFloat().getId());
        // the default split shot: most weight high up, under the float
        assertEquals("Weighting for slow current", sinkers(60, 100, 80, 100, 85, 100, 90, 100));
        assertEquals(SpeedLevel.lenta, rig.getSinkers().getCategory());
        assertEquals(Color.BLACK, rig.getSinkers().statusColor());
        assertEquals("Weighting for still water", sinkers(90, 200, 70, 100, 30, 100));
        assertEquals("Weighting for medium current", sinkers(90, 100, 50, 200, 30, 200));
        // A single weight low down, at 10, reads as fast current; with no sinkers at all, a float
        // rig is not suited.
        assertEquals("Weighting for fast current", sinkers(10, 100));
        // a sinker above the float cannot be
        assertEquals("Weighting does not suit the rig", sinkers(60, 100, 130, 100));
        assertEquals(Color.RED, rig.getSinkers().statusColor());
        assertEquals("Weighting does not suit the rig", sinkers());

        // no float: bottom fishing; a spinning rod with no float wants no sinker at all
        rig.getFloat().setKey("GALLEGGIANTE_VOID");
        assertEquals("Bottom weighting", sinkers(60, 100));
        rig.getRod().setType(3);
        assertEquals("Spinning weighting", sinkers());
    }

    @Test
    public void sinkerWeightCategoriesByTotalWeight() {
        LineRack rack = rig.getSinkers();
        // Totals are in hundredths of a gram: up to 125 is ferma, up to 200 lenta, up to 300
        // media, and above that veloce. Each pair tests both sides of a step.
        int[][] cases = {{125, 0}, {126, 1}, {200, 1}, {201, 2}, {300, 2}, {301, 3}};
        SpeedLevel[] levels = {SpeedLevel.ferma, SpeedLevel.lenta, SpeedLevel.media, SpeedLevel.veloce};
        for (int[] c : cases) {
            sinkers(60, c[0]);
            assertEquals("total " + c[0], levels[c[1]], rack.getNextCategory());
        }
        // on the bottom, with no float, the steps are 24 times heavier
        rig.getFloat().setKey("GALLEGGIANTE_VOID");
        // 3000 is 125 times 24, the top of the first step on the bottom.
        sinkers(60, 3000);
        assertEquals(SpeedLevel.ferma, rack.getNextCategory());
        sinkers(60, 3001);
        assertEquals(SpeedLevel.lenta, rack.getNextCategory());
        // and a spinning lure has none
        rig.getRod().setType(3);
        sinkers();
        assertEquals(null, rack.getNextCategory());
    }

    @Test
    public void leaderAndFloatDepthLimits() {
        Rod main = rig.getMainLine().getMainBand();
        Rod dropper = rig.getMainLine().getFirstBand();
        // Two thirds of the line, truncated: a line of 150 gives 150 - 50 = 100.
        int limit = (int) (rig.getMainLine().getLength() - rig.getMainLine().getLength() / 3.0f);
        // the main leader is 10 cm at least and two thirds of the line at most
        main.handle(3, rig);
        assertEquals(10, main.getLength());
        main.handle(5000, rig);
        assertEquals(limit, main.getLength());
        main.handle(30, rig);
        assertEquals(30, main.getLength());

        // a dropper hangs past its own length, and only while it is in use
        assertFalse(dropper.isEnabled());
        dropper.handle(150, rig);
        assertEquals(0, dropper.getExtra());
        dropper.setEnabled(true);
        dropper.handle(150, rig);
        // The extra is the requested hang minus the dropper's own length; a request of 0 gives 0,
        // and 5000 is capped at the same limit as the main leader.
        assertEquals(150 - dropper.getLength(), dropper.getExtra());
        dropper.handle(0, rig);
        assertEquals(0, dropper.getExtra());
        dropper.handle(5000, rig);
        assertEquals(limit, dropper.getExtra());

        // the float stays above the main leader, at least 30 cm up and 1 m short of the line's end
        rig.setLineLength(20);
        assertEquals(30, rig.getFloat().getId());
        main.handle(60, rig);
        rig.setLineLength(40);
        assertEquals(60, rig.getFloat().getId());
        rig.setLineLength(5000);
        assertEquals((int) rig.getMainLine().getLength() - 100, rig.getFloat().getId());
    }

    @Test
    public void lineBreakingLoadFollowsDiameterAndType() {
        WeightTable line = rig.getMainLine().getSettings();
        // Index 14 shows as 0.14 mm, so the index is the diameter in hundredths of a millimetre.
        assertEquals(14, line.getIndex());
        assertEquals("0.14 mm", line.getFormattedLabel());
        float thin = line.getValue();
        line.setIndex(30);
        float thick = line.getValue();
        assertTrue(thick > thin);
        // Each group from 1 to 3 is compared only with the one before it, all at index 30.
        for (int group = 1; group < 4; group++) {
            line.setGroup(group - 1);
            float weaker = line.getValue();
            line.setGroup(group);
            assertTrue("group " + group, line.getValue() >= weaker);
        }
        assertTrue(line.getValueLabel().endsWith(" kg"));
    }
}
