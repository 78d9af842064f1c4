package app.scene;

import android.content.Context;

import app.game.GameState;
import app.geometry.Point3;
import app.geometry.Projector;
import app.resources.DimenRes;
import app.settings.GameDirector;
import app.util.AppUtils;
import graphics.RotatableSprite;

/**
 * Animated marker drawn at the end of the line in ruler mode.
 */
public class LineMarker {

    /**
     * After the setters, lineFrame is in 0..9 and baseFrame is in 10..12. Together they cover the
     * 13 frames of the marker sheet.
     */
    private int lineFrame;
    private int baseFrame;
    private boolean enabled;

    private Point3 lineEnd;
    private RotatableSprite marker;

    public LineMarker() {
        lineFrame = 0;
        baseFrame = 0;
        enabled = false;
        lineEnd = new Point3();

        marker = new RotatableSprite(128f, 128f);
    }

    private float computeAlpha() {
        // The result is used as alpha: lineFrame 0 gives 0.3 and lineFrame 9 gives 0.57.
        float alpha = 0.3f;

        try {
            alpha += lineFrame * 0.030000001f;
        } catch (Exception ee) {
            // ignore
        }

        return alpha;
    }

    /**
     * Returns 1 if the site cannot be reached. Otherwise the result is maxZ / worldScale
     * + 1; for example, z = 2 with scale 0.5 gives 5.
     */
    private float computeOffset(float maxZ) {
        float worldScale;

        try {
            worldScale = GameState.getInstance().getDirector().getSite().getDepthScale();
        } catch (Exception e) {
            return 1f;
        }

        return (maxZ * (1f / worldScale)) + 1f;
    }

    /**
     * The values of waterPoint are copied into one reused Point3. The marker sits 0.2 above the
     * water.
     */
    private void setPosition(Point3 waterPoint) {
        if (lineEnd == null) {
            lineEnd = new Point3();
        }

        lineEnd.x = waterPoint.x;
        lineEnd.y = waterPoint.y + 0.2f;
        lineEnd.z = waterPoint.z;
    }

    public void setBaseDepth(int baseDepth) {
        // For example, -3 gives 10, 1 gives 11 and 5 gives 12.
        baseFrame = AppUtils.clampInt(baseDepth + 10, 10, 12);
    }

    public void updateMarker(int width, int height, float[] viewMatrix,
                             float[] projectionMatrix) {
        // Update
        marker.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    }

    public void loadMarker(Context context) {
        marker.loadImage(context, DimenRes.lineMarker);
        marker.setSheetSize(512f, 512f);
        marker.setHAlignCenter();
        marker.setVAlignCenter();
        marker.setRotationX(15f);
        // Frames 0 to 9 show line depth and frames 10 to 12 show base depth.
        marker.setFrameCount(13);
        marker.setAlpha(0.3f);
    }

    public void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * Unlike drawLineDepth, this draws only when enabled is set and ruler mode is on.
     */
    public void drawBaseDepth(float[] matrix, Point3 waterPoint) {
        if (!enabled) {
            return;
        }

        GameState gs = GameState.getInstance();
        GameDirector director = gs.getDirector();

        // Only drawn in ruler mode
        if (!director.getWorld().getScene().isFighting()) {
            return;
        }

        setPosition(waterPoint);

        float alpha = computeAlpha();
        marker.setAlpha(alpha);

        // Set ruler mark position
        marker.computeMatrix(lineEnd, computeOffset(lineEnd.z));

        // Draw the frame for the base depth
        marker.drawFrame(matrix, marker.getMatrix(), baseFrame);
    }

    public void setLineDepth(int lineDepth) {
        lineFrame = AppUtils.clampInt(lineDepth, 0, 9);
    }

    public void drawLineDepth(float[] matrix, Point3 waterPoint) {
        GameState gs = GameState.getInstance();
        GameDirector director = gs.getDirector();

        // Only drawn in ruler mode
        if (!director.getWorld().getScene().isFighting()) {
            return;
        }

        setPosition(waterPoint);

        float alpha = computeAlpha();
        marker.setAlpha(alpha);

        // Set ruler mark position
        marker.computeMatrix(lineEnd, computeOffset(lineEnd.z));

        // Draw the frame for the line depth
        marker.drawFrame(matrix, marker.getMatrix(), lineFrame);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
