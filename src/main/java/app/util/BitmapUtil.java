/*
 * Loads, saves and deletes bitmaps, stepping through fallbacks when decoding fails. For content
 * URIs and file paths, calcSampleSize first reads only the image bounds to pick a downscale factor
 * for a target size. The real decode then uses that factor and, on OutOfMemoryError, runs garbage
 * collection and retries at twice the factor. loadUriBitmap hands any exception to loadFileBitmap,
 * and both end at a named drawable, luogo_void when no fallback name is given; drawable names
 * become ids through getDrawableId.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapUtil {
    /**
     * Gives 1 when there is no positive target size, when the bounds read back as zero, or on an
     * IOException; the uri wins over path when both are set. Otherwise it takes the smaller
     * truncated ratio: a 4000x3000 image for a 1000x1000 target gives min(4, 3) = 3, and an image
     * smaller than the target gives 0, which BitmapFactory treats like 1.
     */
    public static int calcSampleSize(Context context, String uri, String path, Point point) {
        if (point == null || point.x <= 0 || point.y <= 0) {
            return 1;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                    BitmapFactory.decodeStream(in, null, options);
                }
            } else if (path != null) {
                BitmapFactory.decodeFile(path, options);
            }
            int width = options.outWidth;
            int height = options.outHeight;
            if (width == 0 || height == 0) {
                return 1;
            }
        return Math.min(width / point.x, height / point.y);
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * If the full-size decode runs out of memory, garbage is collected and the drawable is decoded
     * again at half width and height.
     */
    public static Bitmap decodeResourceSafe(Context context, int drawableId) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        } catch (OutOfMemoryError e) {
            System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        }
        return bitmap;
    }

    /**
     * Writes a JPEG at quality 85 to the app's external files dir when preferExternal is set and
     * storage is mounted, otherwise to the internal files dir. The path is set only after compress
     * returns, and the stream is closed in finally either way, with close errors ignored.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, boolean preferExternal) {
        FileOutputStream fos = null;
        String path = null;
        try
        {
            File fileObj;
            if (preferExternal && StorageUtil.isExternalStorageMounted())
            {
                fileObj = new File(context.getExternalFilesDir(null), fileName);
            }
            else
            {
                fileObj = new File(context.getFilesDir(), fileName);
            }
            fos = new FileOutputStream(fileObj);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);

            path = fileObj.getAbsolutePath();
        }
        catch (Exception e)
        {
            // a failed save returns the path only if it was already set
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return path;
    }

    public static Bitmap loadResourceBitmap(Context context, String name) {
        Bitmap bitmap;
        if (name != null) {
            int drawableId = getDrawableId(context, name);
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
            } catch (OutOfMemoryError e) {
                System.gc();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Any Exception, such as the stream failing to open, passes the same string to loadFileBitmap
     * as a file path; a decode that simply returns null skips that step and goes straight to the
     * drawable fallback.
     */
    public static Bitmap loadUriBitmap(Context context, String uri, Point point, String fallbackName)
    {
        Bitmap bitmap = null;
        try
        {
            int sampleSize = calcSampleSize(context, uri, null, point);
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri)))
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            catch (OutOfMemoryError e)
            {
                System.gc();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize * 2;
                // A new stream is opened because try-with-resources has already closed the first
                // one.
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri)))
                {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            }
        }
        catch (Exception e)
        {
            bitmap = loadFileBitmap(context, uri, point, fallbackName);
        }
        if (bitmap == null)
        {
            bitmap = loadResourceBitmap(context, fallbackName == null ? "luogo_void" : fallbackName);
        }
        return bitmap;
    }

    /**
     * A null path, any Exception or a null decode all lead to the drawable fallback.
     * calcSampleSize runs before the null check and returns 1 for a null path.
     */
    public static Bitmap loadFileBitmap(Context context, String path, Point point, String fallbackName)
    {
        Bitmap bitmap;
        try
        {
            int sampleSize = calcSampleSize(context, null, path, point);
            if (path != null)
            {
                try
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
                catch (OutOfMemoryError e)
                { 
                    System.gc();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize * 2;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
            }
            else
            {
                bitmap = null;
            }
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        
        if (bitmap != null)
        {
            return bitmap;
        }

        return loadResourceBitmap(context, fallbackName == null ? "luogo_void" : fallbackName);
    }

    /**
     * Gives -1 for a null name; otherwise the id is looked up among the drawables of the app's own
     * package.
     */
    public static int getDrawableId(Context context, String name) {
        if (name != null) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return -1;
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which is swallowed, so
     * the result is false.
     */
    public static boolean deleteFile(String path) {
            boolean deleted = false;
         try
         {
            deleted = new File(path).delete();
         }
         catch (Exception e) 
         {
            
         }
     
        return deleted;
    }
}
