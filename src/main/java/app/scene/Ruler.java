/*
 * Draws a depth gauge from two sprites: a fixed rule image, and a tick strip whose frame is chosen
 * from the depth. updateLayers must set both projectors before draw.
 */
package app.scene;

import android.content.Context;

import app.geometry.Projector;
import app.resources.DimenRes;
import graphics.ClickableSprite;

/**
 * On-screen ruler/depth gauge displayed in the information overlay.
 */
public class Ruler {

    private ClickableSprite ruleLayer;
    private ClickableSprite tickLayer;

    public Ruler(Context context) {
        ruleLayer = new ClickableSprite(64f, 64f);
        ruleLayer.loadImage(context, DimenRes.ruler);

        tickLayer = new ClickableSprite(64f, 64f);
        tickLayer.loadImage(context, DimenRes.rulerTicks);
        tickLayer.setSheetSize(256, 256);
        tickLayer.setFrameCount(10);
    }

    public void updateLayers(int width, int height, float[] viewMatrix,
                             float[] projectionMatrix) {
        // Update
        ruleLayer.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
        tickLayer.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    }

    /**
     * Depths at or below 1.3 show frame 0. Above that, the frame is ((depth - 1.3) * 100 / 2.7) /
     * 10, truncated. For example, depth 2.65 gives 1.35 * 100 / 2.7 = 50, then 5, so frame 5.
     */
    public void draw(float[] inputMatrix, float scale, float depth) {
        ruleLayer.placeMatrix(inputMatrix, 2, 0f, scale);
        ruleLayer.draw(ruleLayer.getMatrix());

        float adjustedDepth = depth - 1.3f;

        int startTick = 0;

        if (adjustedDepth > 0f) {
            startTick = (int) ((adjustedDepth * 100f / 2.7f) / 10);
        }

        tickLayer.placeMatrix(inputMatrix,
                tickLayer.getProjector().scaleForWidth(scale) * 66f, 0f, scale);
        tickLayer.drawFrame(tickLayer.getMatrix(), startTick);
    }

}
