/*
 * Layout that owns one Bitmap, loaded from a resource id, a resource name or an image path, and
 * draws it at the layout position. Each draw builds a scaled copy and then a rotated copy, leaving
 * the stored bitmap unchanged, and the alignment offsets use the copy's size. Hit tests use the
 * stored bitmap's size. Loading a new image first recycles the one held before.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import app.util.AppUtils;
import app.util.BitmapUtil;

public class Sprite extends Layout {


    protected Context context;
    protected String imagePath;
    protected Bitmap bitmap;
    protected Paint paint;

    /**
     * The paint is created here so the paint setters work before any image loads. The resource-id
     * constructor gets its paint from loadFromId instead.
     */
    public Sprite(Context context) {
        this.paint = null;
        this.context = context;
        this.bitmap = null;
        this.imagePath = null;
        this.paint = new Paint();
    }

    public Sprite(Context context, int resId) {
        this.bitmap = null;
        this.paint = null;
        this.context = context;
        this.imagePath = null;
        loadFromId(resId);
    }

    /**
     * A null or recycled bitmap draws nothing, so drawing after releaseBitmap has no effect.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    /**
     * When scaling is enabled, returns a new bitmap scaled uniformly by getClampedScale. For
     * example, 100x50 at scale 2 becomes 200x100. Otherwise the input is returned as is.
     */
    private Bitmap applyScale(Bitmap bitmap) {
        Bitmap result = bitmap;
        if (bitmap != null) {
                if (isScalingEnabled()) {
                MatrixHelper matrixHelper = new MatrixHelper();
                matrixHelper.scaleUniform(getClampedScale());
                result =Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixHelper.getMatrix(), true);
            }
        }
        return result;
    }

    private Bitmap applyRotation(Bitmap bitmap) {
        return rotateBitmap(bitmap, getRotation());
    }

    /**
     * The rotated result is sized to the rotated bounds, so a 100x50 bitmap rotated by 90 becomes
     * 50x100. A rotation of 0 returns the input unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Bitmap result = bitmap;
        if (bitmap != null) {
            if (rotation != 0.0f) {
                MatrixHelper matrixHelper = new MatrixHelper();
                matrixHelper.rotate(rotation);
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixHelper.getMatrix(), true);
            }
        }
        return result;
    }

    public void loadFromResource(String resourceName) {
        releaseBitmap();
        this.bitmap = BitmapUtil.loadResourceBitmap(context, resourceName);
        this.paint = new Paint();
    }

    public void loadFromPath(String imagePath, Point size, String fallbackName) {
        releaseBitmap();
        // imagePath is assigned after releaseBitmap, because releaseBitmap clears it when a bitmap
        // was held.
        this.imagePath = imagePath;
        this.bitmap = BitmapUtil.loadUriBitmap(context, imagePath, size, fallbackName);
        this.paint = new Paint();
    }

    /**
     * Nothing happens when the size already matches. The last argument is passed to
     * createScaledBitmap as its filter flag.
     */
    public void scaleBitmap(int desiredWidth, int desiredHeight, boolean hasAlpha) {
        if (this.bitmap != null && (this.bitmap.getWidth() != desiredWidth || this.bitmap.getHeight() != desiredHeight)) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, desiredWidth, desiredHeight, hasAlpha);
            // The old bitmap is recycled only when a different object came back, so the stored
            // bitmap is never one that was just recycled. releaseBitmap also clears imagePath
            // here.
            if (!scaledBitmap.equals(this.bitmap)) {
                releaseBitmap();
            }
            this.bitmap = scaledBitmap;
        }
    }

    public boolean containsPoint(int px, int py) {
        boolean b = false;

        if (this.bitmap != null) {
            // For example, x = 100 with width 40, centred horizontally, gives 80..140. Without
            // centring it gives 100..140.
            int x1 = isCenteredHorizontally() ? getX() - this.bitmap.getWidth() / 2 : getX();
            int x2 = x1 + this.bitmap.getWidth();
            // The hit box follows the alignment flags as drawSprite does. For example, centred
            // vertically, y = 100 with height 40 gives 80..120.
            int y1 = isCenteredVertically() ? getY() - (this.bitmap.getHeight() / 2) : isBottomAligned() ? getY() - this.bitmap.getHeight() : getY();
            int y2 = y1 + this.bitmap.getHeight();

            if (AppUtils.isInRangeInt(px, x1, x2) && AppUtils.isInRangeInt(py, y1, y2)) {
                b = true;
            }
        }

        return b;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        if (this.bitmap != null) {
            return this.bitmap.getWidth();
        }
        return 0;
    }

    /**
     * imagePath is cleared only when a bitmap was present. With no bitmap, the path is left as it
     * was.
     */
    public void releaseBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            this.imagePath = null;
        }
    }

    public void loadFromId(int resId) {
        releaseBitmap();
        this.bitmap = BitmapUtil.decodeResourceSafe(this.context, resId);
        this.paint = new Paint();
    }

    public void drawSprite(Canvas canvas) {
        if (this.bitmap != null) {
            // Scale is applied before rotation, and both steps read the current flags on every
            // call, so changes to scale or rotation show on the next draw.
            Bitmap imageToUse = applyRotation(applyScale(this.bitmap));
            // Offsets use the transformed size. For example, a 40-wide bitmap scaled by 2 and
            // centred at x = 100 is drawn from x = 60.
            int newX = isCenteredHorizontally() ? super.getX() - imageToUse.getWidth() / 2 : super.getX();
            int newY = super.getY();

            if (isCenteredVertically()) {
                newY = super.getY() - imageToUse.getHeight() / 2;
            } else if (isBottomAligned()) {
                newY = super.getY() - imageToUse.getHeight();
            }

            drawBitmap(canvas, imageToUse, newX, newY);
        }
    }

    /**
     * paint is non-null after either constructor, since loadFromId creates it for the resource-id
     * form.
     */
    public void setAntiAlias(boolean value) {
        paint.setAntiAlias(value);
    }

    public void setDither(boolean value) {
        paint.setDither(value);
    }

    public void setFiltering(boolean value) {
        paint.setFilterBitmap(value);
    }

    public void drawAt(Canvas canvas, int x, int y) {
        if (this.bitmap != null) {
            // setPosition clamps by default, so when bounds are set the sprite can be drawn away
            // from the requested point, and the clamped position stays stored.
            setPosition(x, y);
            drawSprite(canvas);
        }
    }


}
