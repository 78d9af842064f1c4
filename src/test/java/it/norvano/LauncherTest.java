/*
 * Starts the app through the launcher entry its manifest declares and saves an image of the first
 * screen. A helper first reports OpenGL ES 2.0 support on Robolectric's device. The test then asks
 * the package manager for this package's MAIN/LAUNCHER activity, expects exactly one, and starts
 * that class with the same intent. It draws the window's decor view into a bitmap with native
 * graphics and writes it as a PNG under target/screens.
 */
package it.norvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the program as a phone's launcher would, and saves a picture of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /** A phone with OpenGL ES 2.0, which Robolectric's device does not report by itself. */
    public static void reportGlEs2() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        // Android packs the GL ES version as major in the upper 16 bits and minor in the lower 16,
        // so this value reads as 2.0.
        info.reqGlEsVersion = 0x00020000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    @Test
    public void launcherEntryStartsAndShowsTheMenu() throws Exception {
        reportGlEs2();
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to this package keeps other launcher activities on the device out of
        // the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // The class comes from the manifest entry rather than a fixed name, so renaming the
        // launcher activity does not break the test.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the file is named after the launcher
        // class.
        File out = new File("target/screens/" + launcher.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A non-empty file shows that the PNG encoder wrote the picture.
        assertTrue(out.length() > 0);
    }
}
