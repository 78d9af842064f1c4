/*
 * Tests the editor for places of the user's own: create, picture, save, list, sheet, rename,
 * choose and delete. It also checks the picture copy through a content URI, the lite edition's
 * three-place limit and the rules of the name dialog. The editor is reached from the list's add
 * button, from the sheet's edit button, or directly with an "id" extra for an existing place. Each
 * result is handed back with receiveResult, so the list and sheet react as they would on a device.
 * Saved data is read back through SaveHelper, and GameState is reset after every test.
 */
package it.norvano.luoghi;

import static it.norvano.luoghi.LuoghiActTest.places;
import static it.norvano.luoghi.LuoghiActTest.position;
import static it.norvano.luoghi.LuoghiActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.SaveHelper;
import app.db.tables.UserPlaceRecord;
import app.game.GameState;
import app.resources.ResourceIds;
import it.norvano.MainAct;

@RunWith(RobolectricTestRunner.class)
public class LuoghiUtenteActTest {

    @After
    public void tearDown() {
        GameState.reset();
    }

    /**
     * Idling after the selection lets the spinner's listener store the choice in the editor before
     * the next step.
     */
    private static void pick(Activity act, int spinner, int position) {
        ((Spinner) act.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name in the name dialog opened from the editor and confirms it. */
    private static String typeName(LuoghiUtenteAct editor, String name) {
        editor.findViewById(ResourceIds.placeNameText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(editor, ResourceIds.placeNameText);
    }

    @Test
    public void aUserPlaceIsCreatedWithItsPictureEditedAndDeleted() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(ResourceIds.placesButton).performClick();
        LuoghiAct list = Robolectric.buildActivity(LuoghiAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewById(ResourceIds.buttonAddPlace).performClick();
        Intent toEditor = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<LuoghiUtenteAct> control = Robolectric.buildActivity(LuoghiUtenteAct.class, toEditor).setup();
        LuoghiUtenteAct editor = control.get();
        // A place not yet saved cannot be deleted, so the delete button starts disabled.
        assertFalse(editor.findViewById(ResourceIds.deleteButton).isEnabled());

        // a picture from the phone's gallery
        File photo = new File(editor.getCacheDir(), "photo.png");
        // A solid blue 600 by 400 picture. Its width is checked on the stored copy and its colour
        // on the list thumbnail.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(ResourceIds.placeImage).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picture is requested with ACTION_OPEN_DOCUMENT. A file URI is handed back here, and
        // the later test uses a content URI.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The lowercase name is saved and shown capitalised as "Quiet cove".
        assertEquals("quiet cove", typeName(editor, "quiet cove"));
        pick(editor, ResourceIds.waterSpinner, 2);          // sea
        pick(editor, ResourceIds.speedSpinner, 4);          // medium
        pick(editor, ResourceIds.sideSpinner, 1);           // left
        pick(editor, ResourceIds.bottomSpinner, 1);         // sand
        pick(editor, ResourceIds.claritySpinner, 1);        // murky
        pick(editor, ResourceIds.fishKeptSpinner, 1);       // no waves
        pick(editor, ResourceIds.fishSpeciesSpinner, 7);    // sea, beach
        ((SeekBar) editor.findViewById(ResourceIds.bottomDepthSeek)).setProgress(5);
        ((SeekBar) editor.findViewById(ResourceIds.maxDepthSeek)).setProgress(3);
        // Bottom seek progress 5 shows 3.00 m and maximum seek progress 3 shows 50.00 m. The
        // record stores these as 300 and 50.
        assertEquals("Bottom depth: 3.00 m", text(editor, ResourceIds.bottomDepthText));
        assertEquals("Maximum depth: 50.00 m", text(editor, ResourceIds.maxDepthText));
        editor.findViewById(ResourceIds.saveButton).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        // A successful save shows its toast and finishes the editor. Its result is then passed to
        // the list so the list reloads.
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // the list shows it among the user's places; the record holds every choice and the copied images
        assertEquals("luoghi_utente1", places(list, 3));
        UserPlaceRecord saved = (UserPlaceRecord) new SaveHelper(main).findLuogo("luoghi_utente1");
        // One string checks every stored choice in field order: name, water type, current,
        // slowness, direction, bottom, clarity, waves flag, species group, depth and maximum
        // depth.
        assertEquals("Quiet cove mare media normale sinistra sabbia torbida N mareSpiaggia 300 50",
                saved.getNameMsgId() + " " + saved.getPlaceType() + " " + saved.getCurrent() + " " + saved.getSlowness()
                + " " + saved.getCurrentDirection() + " " + saved.getBottom() + " " + saved.getWater() + " "
                + saved.getFlagWaves() + " " + saved.getFishPresenceId() + " " + saved.getDepth() + " " + saved.getMaxMetersRounded());
        File image = new File(saved.getImage());
        File thumbnail = new File(saved.getImageTb());
        // Both copies are written to the app's files directory and named after the place key: the
        // full image and a _small thumbnail.
        assertEquals(new File(main.getFilesDir(), "luoghi_utente1.jpg"), image);
        assertEquals(new File(main.getFilesDir(), "luoghi_utente1_small.jpg"), thumbnail);
        // The full image keeps the picture's 600 pixel width, while the thumbnail is scaled under
        // 200.
        assertEquals(600, BitmapFactory.decodeFile(image.getPath()).getWidth());
        assertTrue(BitmapFactory.decodeFile(thumbnail.getPath()).getWidth() < 200);

        ListView rows = list.findViewById(ResourceIds.listPlaces);
        // getView with no recycled view builds row 0 as the list shows it, so the thumbnail set on
        // it can be read.
        View row = rows.getAdapter().getView(0, null, rows);
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(ResourceIds.rowImage)).getDrawable()).getBitmap();
        // the list row shows the picked (blue) picture's thumbnail
        assertTrue(Color.blue(shown.getPixel(5, 5)) > 240 && Color.red(shown.getPixel(5, 5)) < 16);

        // its sheet: the picture, no features panel, an edit button that renames it
        shadowOf(rows).performItemClick(0);
        Intent toSheet = shadowOf(list).getNextStartedActivityForResult().intent;
        LuoghiDettAct sheet = Robolectric.buildActivity(LuoghiDettAct.class, toSheet).setup().get();
        assertEquals("Quiet cove", text(sheet, ResourceIds.textPlaceName));
        // A user place has no features panel, unlike a built-in place, but it still lists fish
        // presence rows.
        assertEquals(View.GONE, sheet.findViewById(ResourceIds.layoutFeatures).getVisibility());
        assertTrue(sheet.findViewById(ResourceIds.layoutFishTags) instanceof ViewGroup
                && ((ViewGroup) sheet.findViewById(ResourceIds.layoutFishTags)).getChildCount() > 0);
        sheet.findViewById(ResourceIds.buttonEdit).performClick();
        Intent toEdit = shadowOf(sheet).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(LuoghiUtenteAct.class, toEdit).setup().get();
        assertEquals("Quiet cove", text(editor, ResourceIds.placeNameText));
        typeName(editor, "Stormy cove");
        editor.findViewById(ResourceIds.saveButton).performClick();
        // Passing the editor's saved result to the sheet finishes the sheet. Passing the sheet's
        // result on leaves the list open, unlike Done in LuoghiActTest.
        shadowOf(sheet).receiveResult(toEdit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(sheet.isFinishing());
        shadowOf(list).receiveResult(toSheet, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertFalse(list.isFinishing());
        assertEquals("Stormy cove", new SaveHelper(main).findLuogo("luoghi_utente1").getNameText());

        // chosen for fishing, then deleted: images removed, the last place back to the default
        shadowOf(rows).performItemClick(0);
        toSheet = shadowOf(list).getNextStartedActivityForResult().intent;
        sheet = Robolectric.buildActivity(LuoghiDettAct.class, toSheet).setup().get();
        sheet.findViewById(ResourceIds.buttonDone).performClick();
        // The default "segrino02" is passed on purpose, so equality shows that LAST_LUOGO was
        // really written with the user key.
        assertEquals("luoghi_utente1", new SaveHelper(main).getParameter("LAST_LUOGO", "segrino02"));
        // The editor is opened directly with the "id" extra, which loads the existing place and
        // enables delete.
        toEdit = new Intent(main, LuoghiUtenteAct.class).putExtra("id", "luoghi_utente1");
        editor = Robolectric.buildActivity(LuoghiUtenteAct.class, toEdit).setup().get();
        editor.findViewById(ResourceIds.deleteButton).performClick();
        assertEquals("Place deleted.", ShadowToast.getTextOfLatestToast());
        // Deleting removes both image files as well as the record.
        assertFalse(image.exists() || thumbnail.exists());
        assertNull(new SaveHelper(main).findLuogo("luoghi_utente1"));
        // The default here is "x", so the "segrino02" read back was stored. Deleting the chosen
        // place resets LAST_LUOGO to that place.
        assertEquals("segrino02", new SaveHelper(main).getParameter("LAST_LUOGO", "x"));
    }

    @Test
    public void aGalleryPictureIsCopiedAndEveryStreamOpenedOnItIsClosed() {
        // The main screen is built first, as in the other tests, before an editor opened with no
        // extras, which means a new place.
        Robolectric.buildActivity(MainAct.class).setup();
        LuoghiUtenteAct editor = Robolectric.buildActivity(LuoghiUtenteAct.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the gallery hands over a content URI; count the streams opened on it and those closed
        int[] opened = new int[1];
        int[] closed = new int[1];
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Each time the editor opens the content URI the supplier runs and counts one open. It
        // hands back a stream whose close counts one close.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(photo, () -> {
            opened[0]++;
            return new ByteArrayInputStream(png.toByteArray()) {
                @Override
                public void close() {
                    closed[0]++;
                }
            };
        });
        editor.findViewById(ResourceIds.placeImage).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        typeName(editor, "Gallery pond");
        editor.findViewById(ResourceIds.saveButton).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        UserPlaceRecord saved = (UserPlaceRecord) new SaveHelper(editor).findLuogo("luoghi_utente1");
        assertEquals(600, BitmapFactory.decodeFile(saved.getImage()).getWidth());
        // Any number of opens passes, whether the copy reads the picture once or more. The rule is
        // that every stream opened is closed.
        assertTrue(opened[0] > 0);
        assertEquals(opened[0], closed[0]);
    }

    @Test
    public void liteEditionHoldsThreeUserPlacesAndTheNameDialogTakesOnlyLettersDigitsAndSpaces() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        SaveHelper helper = new SaveHelper(main);
        // Three user places are written straight through SaveHelper, filling the lite edition's
        // limit without using the editor.
        for (int i = 1; i <= 3; i++) {
            helper.saveUserPlace(new UserPlaceRecord("luoghi_utente" + i, "Pond " + i, "not used", "lago", "nonDefinita",
                    "lenta", "normale", "destra", "sassi", "limpida", 100, 10, 40, "00000000000000000000000000000000",
                    "00000000000000000000000000000000", "lago", "luogo_void", "luogo_void", "U", "S"));
        }
        LuoghiAct list = Robolectric.buildActivity(LuoghiAct.class).setup().get();
        assertEquals("luoghi_utente1 luoghi_utente2 luoghi_utente3", places(list, 3));
        // the add button refuses a fourth place
        list.findViewById(ResourceIds.buttonAddPlace).performClick();
        assertEquals("The lite edition cannot hold more places of your own.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // so does the editor's save of a new place, while an existing one still saves
        LuoghiUtenteAct editor = Robolectric.buildActivity(LuoghiUtenteAct.class).setup().get();
        editor.findViewById(ResourceIds.saveButton).performClick();
        assertEquals("The lite edition cannot hold more places of your own.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, helper.countPlaces());
        // An existing place is still editable, and its save is allowed at the limit.
        editor = Robolectric.buildActivity(LuoghiUtenteAct.class,
                new Intent(main, LuoghiUtenteAct.class).putExtra("id", "luoghi_utente2")).setup().get();

        // the name dialog
        assertEquals("Pond 2", text(editor, ResourceIds.placeNameText));
        // Letters, digits and spaces are accepted. A name with another sign such as # is rejected.
        assertEquals("Lake 42", typeName(editor, "Lake 42"));
        assertEquals("", typeName(editor, "Pier #3"));
        // 31 letters are rejected and 30 are accepted, so the name is limited to 30 characters.
        assertEquals("", typeName(editor, "abcdefghijklmnopqrstuvwxyzabcde"));
        assertEquals("abcdefghijklmnopqrstuvwxyzabcd", typeName(editor, "abcdefghijklmnopqrstuvwxyzabcd"));
        typeName(editor, "Old pond");
        editor.findViewById(ResourceIds.saveButton).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("Old pond", helper.findLuogo("luoghi_utente2").getNameText());
    }
}
