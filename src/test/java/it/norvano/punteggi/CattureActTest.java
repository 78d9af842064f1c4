/*
 * Checks both catch lists: the saved catches screen opened from the main screen, and the catches
 * of the current outing opened from inside the game. Two catches are first saved through
 * CatchBasket, then the test checks the default order and the order after the sort spinner
 * changes. Next it starts GameAct, adds a catch to the game's own basket, and goes through the
 * menu to CassettaAct and on to CattureGameAct. There only the outing's catch may appear.
 */
package it.norvano.punteggi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.basket.CatchBasket;
import app.fishing.FishSpecies;
import app.fishing.WaterBody;
import app.game.GameState;
import app.prefs.SettingsStore;
import app.resources.ResourceIds;
import it.norvano.LauncherTest;
import it.norvano.MainAct;
import it.norvano.base.spinner.BaseSpinner;
import it.norvano.game.CassettaAct;
import it.norvano.game.GameAct;

@RunWith(RobolectricTestRunner.class)
public class CattureActTest {

    @After
    public void tearDown() {
        GameState.reset();
    }

    /**
     * Each row map gives name, "length / weight" and "place, time" under these keys, and the rows
     * are joined in list order, each ending with ";".
     */
    private static String rows(CattureAct act) {
        ListView list = act.findViewById(ResourceIds.catchList);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap row = (HashMap) list.getAdapter().getItem(i);
            out.append(row.get("nomeCattura")).append(" ").append(row.get("misureCattura")).append(" ")
                    .append(row.get("luogoCattura")).append(";");
        }
        return out.toString();
    }

    @Test
    public void savedCatchesSortByWeightOrLengthFromTheMenuAndTheToolbox() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // two catches saved by an earlier outing: a long light pike, a short heavy carp
        CatchBasket saved = new CatchBasket(main);
        saved.addCatch(FishSpecies.luccio, 90, 4000f, "Lake Segrino", "01/06 07:00", WaterBody.lago);
        saved.addCatch(FishSpecies.carpa, 60, 6000f, "Lake Segrino", "01/06 08:00", WaterBody.lago);
        // The save has to come before the button click, so that CattureAct finds the catches when
        // it is created.
        saved.save(main);

        main.findViewById(ResourceIds.catchesButton).performClick();
        CattureAct catches = Robolectric.buildActivity(CattureAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The empty-list message is hidden because two catches exist.
        assertEquals(View.GONE, catches.findViewById(ResourceIds.noCatchesText).getVisibility());
        // With the default order the heavier carp comes first, so the list is sorted by weight;
        // after spinner position 1 the longer pike leads, so it is sorted by length.
        assertEquals("Common carp 60.00 cm / 6000.00 g Lake Segrino, 01/06 08:00;Pike 90.00 cm / 4000.00 g Lake Segrino, 01/06 07:00;",
                rows(catches));
        ((BaseSpinner) catches.findViewById(ResourceIds.sortSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pike 90.00 cm / 4000.00 g Lake Segrino, 01/06 07:00;Common carp 60.00 cm / 6000.00 g Lake Segrino, 01/06 08:00;",
                rows(catches));

        // in the game, the toolbox shows the outing's own catches
        LauncherTest.reportGlEs2();
        // Called before play so the rod control setting is no longer undefined when the game
        // starts.
        SettingsStore.disableRodCommands(main);
        main.findViewById(ResourceIds.playButton).performClick();
        GameAct game = Robolectric.buildActivity(GameAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The tench goes only into the running game's basket and is never saved. The outing list
        // must therefore show it alone, without the saved pike and carp.
        game.getGlView().getGameRenderer().getDirector().getSecchi().addCatch(FishSpecies.tinca, 30, 500f, "Lake Segrino", "02/06 09:00", WaterBody.lago);
        // Menu.FIRST is the game menu item that starts CassettaAct, the toolbox screen.
        shadowOf(game).clickMenuItem(Menu.FIRST);
        CassettaAct box = Robolectric.buildActivity(CassettaAct.class, shadowOf(game).getNextStartedActivity()).setup().get();
        box.findViewById(ResourceIds.punteggiButton).performClick();
        Intent intent = shadowOf(box).getNextStartedActivity();
        CattureGameAct outing = Robolectric.buildActivity(CattureGameAct.class, intent).setup().get();
        assertEquals("Catches of this outing", ((TextView) outing.findViewById(ResourceIds.titleText)).getText().toString());
        assertEquals("Tench 30.00 cm / 500.00 g Lake Segrino, 02/06 09:00;", rows(outing));
    }
}
