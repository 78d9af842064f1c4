/*
 * Tests the list of fishing places and a built-in place's sheet, and checks that a place picked
 * there becomes where the next game fishes. places chooses a category in the spinner and returns
 * the place keys the list then shows. position finds the row of one key, and text reads a
 * TextView. The test walks main screen, then list, then sheet, then Done. It hands each result
 * back by hand and finally opens a new GameSession to read the chosen place.
 */
package it.norvano.luoghi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game.GameState;
import app.resources.ResourceIds;
import app.settings.GameRenderer;
import app.ui.ProgressRow;
import it.norvano.MainAct;
import it.norvano.base.spinner.BaseSpinner;
import it.norvano.game.GameSession;

@RunWith(RobolectricTestRunner.class)
public class LuoghiActTest {

    @After
    public void tearDown() {
        // GameState is a singleton and keeps data between tests in the same process, so it is
        // reset after each test.
        GameState.reset();
    }

    /** Picks the category at that spinner position and gives the keys of the places listed. */
    static String places(LuoghiAct act, int category) {
        ((BaseSpinner) act.findViewById(ResourceIds.spinnerCategory)).setSelection(category);
        // Idling the main looper lets the spinner's selection listener run and refill the adapter
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = act.findViewById(ResourceIds.listPlaces);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((HashMap) list.getAdapter().getItem(i)).get("id")).append(" ");
        }
        // Keys are joined with spaces and the trailing one is trimmed, so an empty category gives
        // "" exactly.
        return out.toString().trim();
    }

    /**
     * Returns the row index of the place with that id key, or -1 when the current list does not
     * hold it.
     */
    static int position(LuoghiAct act, String key) {
        ListView list = act.findViewById(ResourceIds.listPlaces);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((HashMap) list.getAdapter().getItem(i)).get("id"))) {
                return i;
            }
        }
        return -1;
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlaceChosenFromItsSheetIsWhereTheGameFishes() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(ResourceIds.placesButton).performClick();
        LuoghiAct list = Robolectric.buildActivity(LuoghiAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Category 0 lists all eight built-in places. Category 2 shows three of them, and category
        // 3 is empty because no place of the user's own has been saved.
        assertEquals("genova01 sardegna01 garda01 segrino02 trasimeno01 po01 salento01 ticino01", places(list, 0));
        assertEquals("genova01 sardegna01 salento01", places(list, 2));
        assertEquals("", places(list, 3));

        // the lite edition refuses a full-only place with its message
        assertEquals("garda01 segrino02 trasimeno01 po01 ticino01", places(list, 1));
        ListView rows = list.findViewById(ResourceIds.listPlaces);
        shadowOf(rows).performItemClick(position(list, "garda01"));
        assertEquals("This place is only in the full edition.", ShadowToast.getTextOfLatestToast());
        // A refused place shows the toast and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        shadowOf(rows).performItemClick(position(list, "ticino01"));
        // A place open in the lite edition opens its sheet for a result. The intent is kept to
        // hand the sheet's result back below.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        LuoghiDettAct sheet = Robolectric.buildActivity(LuoghiDettAct.class, intent).setup().get();
        assertEquals("Ticino river / River / Po Valley / Medium / Gravel / Clear / 2.00 m",
                text(sheet, ResourceIds.textPlaceName) + " / " + text(sheet, ResourceIds.textWaterType)
                + " / " + text(sheet, ResourceIds.textRegion) + " / " + text(sheet, ResourceIds.textSpeed)
                + " / " + text(sheet, ResourceIds.textBottom) + " / " + text(sheet, ResourceIds.textClarity)
                + " / " + text(sheet, ResourceIds.textDepth));
        assertEquals(View.VISIBLE, sheet.findViewById(ResourceIds.layoutFeatures).getVisibility());
        assertNotNull(((ImageView) sheet.findViewById(ResourceIds.imagePlace)).getDrawable());
        // Built-in places cannot be edited, so the edit button is gone. User places show it.
        assertEquals(View.GONE, sheet.findViewById(ResourceIds.buttonEdit).getVisibility());
        LinearLayout fish = sheet.findViewById(ResourceIds.layoutFishTags);
        // one presence bar per species of the river's group
        assertEquals(14, fish.getChildCount());
        // The row at index 4 is the chub, whose presence bar stands at 30 for this river.
        ProgressRow chub = (ProgressRow) fish.getChildAt(4);
        assertEquals("Chub", chub.getLabel().getText().toString());
        assertEquals(30, chub.getProgressBar().getProgress());
        sheet.findViewById(ResourceIds.buttonDone).performClick();
        assertTrue(sheet.isFinishing());
        // Handing Done's result to the list makes the list finish too, so both screens close once
        // a place is chosen.
        shadowOf(list).receiveResult(intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertTrue(list.isFinishing());

        // the next outing fishes there
        GameRenderer renderer = new GameSession().renderer();
        assertEquals("Ticino river", renderer.getDirector().getSite().getPlaceName());
        assertEquals("luogo_ticino01", renderer.getDirector().getSite().getPlaceKey());
    }
}
