/*
 * Opens the help and info screens from the main screen's buttons. It checks that help shows a long
 * text and that info labels the lite edition.
 */
package it.norvano.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ResourceIds;
import it.norvano.MainAct;
import it.norvano.help.HelpAct;

@RunWith(RobolectricTestRunner.class)
public class InfoActTest {

    @Test
    public void helpShowsItsTextAndInfoTheLiteEdition() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(ResourceIds.helpButton).performClick();
        // The intent the main screen started is passed to the built activity, so HelpAct gets
        // exactly the extras the button put in.
        HelpAct help = Robolectric.buildActivity(HelpAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        // This reads the first child of the first child of the content view. The test depends on
        // that layout nesting, so the cast fails if the help layout changes.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // More than 100 characters shows that the real help text was loaded and not an empty or
        // placeholder view.
        assertTrue(text.getText().length() > 100);

        main.findViewById(ResourceIds.infoButton).performClick();
        InfoAct info = Robolectric.buildActivity(InfoAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Lite edition", ((TextView) info.findViewById(ResourceIds.textVersionType)).getText().toString());
    }
}
