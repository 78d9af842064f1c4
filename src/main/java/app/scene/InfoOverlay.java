/*
 * Draws the top information bar. The header sprite is drawn first, then either two depth lines or
 * the depth ruler, depending on whether the scene is fighting. Date/time with slope angle and line
 * length always follow. updateLayers must run before draw, because it sets the projectors that the
 * text scale and column positions are read from.
 */
package app.scene;

import android.content.Context;

import app.game.GameState;
import app.geometry.Projector;
import app.resources.DimenRes;
import app.settings.GameDirector;
import app.util.AppUtils;
import app.util.UnitUtil;
import graphics.ClickableSprite;
import graphics.TextRenderer;

public class InfoOverlay {

    private Context context;

    private TextRenderer textRenderer;
    private ClickableSprite header;
    private Ruler gauge;

    private float scale;

    /**
     * Loads the text renderer, header image and ruler right away, so the context must already give
     * access to resources. scale stays 1.0 until the first updateLayers.
     */
    public InfoOverlay(Context context) {
        this.context = context;

        textRenderer = new TextRenderer();
        textRenderer.load(context);

        header = new ClickableSprite(128f, 128f);
        header.loadImage(context, DimenRes.header);

        gauge = new Ruler(context);

        scale = 1.0f;
    }

    /**
     * Reads the text renderer's projector, so it is only valid after setProjector in updateLayers.
     */
    private void updateScale() {
        scale = textRenderer.getProjector().scaleForWidth(0.75f);
        header.resize(context, 1280, 52f);
    }

    private void drawText(float[] matrix, float x, float y, String text) {
        textRenderer.placeText(matrix, x, y, 0.75f);
        textRenderer.drawText(textRenderer.getMatrix(), text);
    }

    /**
     * Each layer gets its own Projector built from the same arguments. The scale is recomputed
     * last because it depends on them.
     */
    public void updateLayers(int width, int height, float[] viewMatrix,
                             float[] projectionMatrix) {
        // Update text renderer
        textRenderer.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));

        // Update header
        header.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));

        // update gauge
        gauge.updateLayers(width, height, viewMatrix, projectionMatrix);

        // Scale
        updateScale();
    }

    public void draw(float[] matrix) {
        // testo unita lineare base
        String unit = UnitUtil.getLongUnit();

        GameState gs = GameState.getInstance();
        GameDirector director = gs.getDirector();

        // Background
        header.placeMatrix(matrix, 0f, 0f, 1f);
        // The header is drawn before any text so the text lands on top of it.
        header.draw(header.getMatrix());

        boolean showRuler = director.getWorld().getScene().isFighting();

        if (!showRuler) {
            String text = AppUtils.getLocalizedString("PROFONDITA");

            // Max depth
            String value = UnitUtil.formatMeters(director
                    .getWorld().getDepthLimit()) + unit;

            text += value;

            // Depth
            drawText(matrix, 2, 2, text);

            text = AppUtils.getLocalizedString("PROFONDITA_AMO");

            // The hook depth is capped at the depth limit; for example, a bait depth of 12 with a
            // limit of 10 is shown as 10.
            value = UnitUtil.formatMeters(Math.min(director
                            .getWorld().getBaitDepth(),
                    director.getWorld().getDepthLimit()))
                    + unit;

            text += value;

            // Hook depth
            drawText(matrix, 2, 1 + 33 * scale, text);
        } else {
            // The gauge is drawn at a fixed 0.75 scale from the fish simulator's depth.
            gauge.draw(matrix, 0.75f, director.getFishSimulator()
                    .getDepth());
        }

        String text = AppUtils.getLocalizedString("DATA_E_ORA");

        // Date/time + LevelAngle
        String value = director.getSkyModel()
                .formatDateTime()
                + " - "
                + director.getSkyModel().formatAngle(
                director.getSite().getSlope())
                + AppUtils.getLocalizedString("GRADI");

        text += value;

        // Date and angle
        drawText(matrix, textRenderer.getProjector().getViewportWidth() / 10 * 4, 2, text);

        text = AppUtils.getLocalizedString("LUNGHEZZA_LENZA");

        value = UnitUtil.formatMeters(director.getWorld()
                .getMainLine().getLength())
                + unit;

        text += value;

        // Line length
        drawText(matrix, textRenderer.getProjector().getViewportWidth() / 10 * 4, 1 + 33 * scale, text);
    }

}
