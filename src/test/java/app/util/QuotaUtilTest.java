/*
 * Checks the saved-rig quota in the lite edition: the quota check passes before each of three
 * saves and fails once the third rig is stored, so three is the most a lite user can keep.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.SaveHelper;
import app.db.tables.SettingsRecord;
import app.ui2.BaseActivity;
import it.norvano.MainAct;

/** The lite edition's quota on saved rigs. */
@RunWith(RobolectricTestRunner.class)
public class QuotaUtilTest {

    @Test
    public void liteEditionHoldsThreeSavedRigsAtMost() {
        MainAct menu = Robolectric.buildActivity(MainAct.class).setup().get();
        assertTrue(BaseActivity.isLiteVersion());
        SaveHelper db = new SaveHelper(menu);
        String[] names = {"AUTOSAVE", "ONE", "TWO"};
        for (String name : names) {
            // The check runs before each save, so it must still pass with zero, one and two rigs
            // stored; the name is the failure message and shows which count was refused.
            assertTrue(name, QuotaUtil.isUnderRecordLimit(menu));
            db.saveSettings(new SettingsRecord(-1, name, "", "N"));
        }
        assertFalse(QuotaUtil.isUnderRecordLimit(menu));
    }
}
