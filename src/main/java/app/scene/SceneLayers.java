package app.scene;

import android.content.Context;

import app.game.GameState;
import app.geometry.Projector;
import app.prefs.SettingsStore;
import app.resources.DimenRes;
import graphics.ClickableSprite;

/**
 * Container for the sprite layers drawn by the 2D scene renderer.
 */
public class SceneLayers {

    /**
     * These are null until loadLayers runs, so updateLayers and draw must come after it.
     */
    private ClickableSprite skyLayer;
    private ClickableSprite waterLayer;
    private ClickableSprite foamLayer;
    private ClickableSprite bottomLayer;

    private float skyAlpha;
    private float waterAlpha;
    private float waveOffset;
    private float maxX;
    private float maxY;

    /**
     * Creates a new instance.
     */
    public SceneLayers() {
        // The layout values stay zero until the first updateLayers call.
        skyAlpha = 0f;
        waterAlpha = 0f;
        waveOffset = 0f;
        maxX = 0f;
        maxY = 0f;
    }

    private void computeLayout() {
        skyAlpha = 1f;
        waterAlpha = 1f;
        // For example, if scaleForWidth(0.75f) returns 1, the sky layer is placed at y = 1 * 64 +
        // 4 = 68.
        waveOffset = (skyLayer.getState().scaleForWidth(0.75f) * 64f) + 4f;
        // This is the last pixel index of the viewport, so a 1280-wide viewport gives 1279.
        maxX = skyLayer.getState().getViewportWidth() - 1f;
        maxY = skyLayer.getState().getViewportHeight() - 1f;
    }

    public ClickableSprite getSkyLayer() {
        return skyLayer;
    }

    public void updateLayers(int width, int height, float[] model,
                             float[] viewProjectionMatrix) {
        // Update
        skyLayer.setState(new Projector(width, height, model, viewProjectionMatrix));
        waterLayer.setState(new Projector(width, height, model, viewProjectionMatrix));
        foamLayer.setState(new Projector(width, height, model, viewProjectionMatrix));
        bottomLayer.setState(new Projector(width, height, model, viewProjectionMatrix));

        // This reads the sky layer's projector, so it must run after the setState calls above.
        computeLayout();
    }

    /**
     * Every call builds new sprites and loads the images again.
     */
    public void loadLayers(Context context) {
        skyLayer = new ClickableSprite(128f, 128f);
        skyLayer.loadImage(context, DimenRes.sky);
        skyLayer.setHAlignRight();

        waterLayer = new ClickableSprite(128f, 128f);
        waterLayer.loadImage(context, DimenRes.water);
        waterLayer.setHAlignRight();
        waterLayer.setVAlignBottom();

        foamLayer = new ClickableSprite(128f, 128f);
        foamLayer.loadImage(context, DimenRes.foam);
        foamLayer.setVAlignBottom();

        bottomLayer = new ClickableSprite(64f, 64f);
        bottomLayer.loadImage(context, DimenRes.bottom);
        bottomLayer.setHAlignRight();
    }

    public void draw(float[] sceneMatrix) {
        // Sky layer
        skyLayer.placeMatrix(sceneMatrix, maxX, waveOffset, 1f);
        skyLayer.draw(skyLayer.getMatrix());

        // Water layer
        waterLayer.placeMatrix(sceneMatrix, maxX, maxY, 1f);
        waterLayer.draw(waterLayer.getMatrix());

        foamLayer.placeMatrix(sceneMatrix, skyAlpha, maxY, 1f);
        foamLayer.draw(foamLayer.getMatrix());

        // Bottom layer, only with rod commands enabled
        boolean showEye = SettingsStore.isRodCommandsEnabled(GameState.getInstance().getActivity());
        if (showEye) {
            bottomLayer.placeMatrix(sceneMatrix, maxX, waterAlpha, 0.75f);
            bottomLayer.draw(bottomLayer.getMatrix());
        }
    }

    public ClickableSprite getBottomLayer() {
        return bottomLayer;
    }

    public ClickableSprite getWaterLayer() {
        return waterLayer;
    }

    public ClickableSprite getFoamLayer() {
        return foamLayer;
    }

}
