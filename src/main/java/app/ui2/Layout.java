/*
 * Holds the position, scale, rotation and alignment flags for a drawable item. Position can be
 * clamped to a min/max box, and the box has no effect while its bounds keep their initial -1.
 * Scale is stored as given and limited only when read through getClampedScale. The alignment flags
 * tell subclasses how to place the image relative to x and y.
 */
package app.ui2;

import app.util.AppUtils;

public abstract class Layout {

    /**
     * All four bounds start at -1, which leaves clamping off until real bounds are stored.
     */
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    private int x;
    private int y;

    private float scale;
    /**
     * minScale and maxScale start at 0. A maxScale of 0 means there is no upper limit.
     */
    private float minScale;
    private float maxScale;
    private float rotation;

    private boolean scalingEnabled;
    private boolean spareFlag;
    private boolean centeredHorizontally;
    private boolean centeredVertically;
    private boolean bottomAligned;

    public Layout() {
        this.minY = -1;
        this.maxY = -1;
        this.minX = -1;
        this.maxX = -1;
        this.x = 0;
        this.y = 0;
        this.scale = 1.0f;
        this.rotation = 0;
        scalingEnabled = false;
        spareFlag = false;
        centeredHorizontally = false;
        centeredVertically = false;
        bottomAligned = false;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public float getRotation() {
        return rotation;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setPosition(int x, int y) {
        setPosition(x, y, true);
    }

    /**
     * With clamp false, x and y are stored exactly as given, even outside the bounds.
     */
    public void setPosition(int x, int y, boolean clamp) {
        setX(x, clamp);
        setY(y, clamp);
    }

    public void setX(int x, boolean clamp) {
        this.x = x;

        // Clamping happens only when minX is at least 0 and maxX is above 0. For example, while
        // maxX is still -1, an x of 150 is stored as 150.
        if (clamp && getMinX() >= 0 && getMaxX() > 0) {
            this.x = AppUtils.clampInt(this.x, getMinX(), getMaxX());
        }
    }

    public void setScalingEnabled(boolean value) {
        this.scalingEnabled = value;
    }

    public void setCenteredHorizontally(boolean value) {
        this.centeredHorizontally = value;
    }

    public void setY(int y, boolean clamp) {
        this.y = y;

        // Uses the same guard as setX but on the Y bounds. The argument y equals this.y at this
        // point.
        if (clamp && getMinY() >= 0 && getMaxY() > 0) {
            this.y = AppUtils.clampInt(y, getMinY(), getMaxY());
        }
    }

    public void setScale(float value) {
        this.scale = value;
    }

    /**
     * The upper limit is applied first, then the lower one, so minScale wins if it is above
     * maxScale. For example, with min 0.5 and max 2, a scale of 3 gives 2 and 0.2 gives 0.5. With
     * max 0, a scale of 3 stays 3.
     */
    protected float getClampedScale() {
        float sx = this.scale;

        if (maxScale > 0.0f && sx > maxScale) {
            sx = maxScale;
        }

        if (sx < minScale) {
            return minScale;
        }

        return sx;
    }

    public boolean isCenteredHorizontally() {
        return centeredHorizontally;
    }

    public boolean isCenteredVertically() {
        return centeredVertically;
    }

    public void setCenteredVertically(boolean value) {
        this.centeredVertically = value;
    }

    public boolean isBottomAligned() {
        return bottomAligned;
    }

    public boolean isScalingEnabled() {
        return scalingEnabled;
    }
}
