/*
 * Holds four on-screen button sprites and places them at the corners of the viewport. loadLayers
 * creates the sprites and must run first. updateLayers then gives them projectors and computes the
 * layout from the toolbox button's viewport. draw uses those cached positions and adds the
 * calibrate button only when rod commands are enabled in settings.
 */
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

    private ClickableSprite toolboxButton;
    private ClickableSprite pullButton;
    private ClickableSprite holdButton;
    private ClickableSprite calibrateButton;

    private float leftX;
    private float topY;
    private float toolboxY;
    private float maxX;
    private float maxY;

    /**
     * Creates a new instance.
     */
    public SceneLayers() {
        // The layout stays at zero until updateLayers runs computeLayout.
        leftX = 0f;
        topY = 0f;
        toolboxY = 0f;
        maxX = 0f;
        maxY = 0f;
    }

    /**
     * Positions keep a 1-unit margin from the edges: for example, a 1280 x 768 viewport gives maxX
     * = 1279 and maxY = 767.
     */
    private void computeLayout() {
        leftX = 1f;
        topY = 1f;
        // For example, if scaleForWidth(0.75f) returns 1, the toolbox button is placed at
        // y = 1 * 64 + 4 = 68.
        toolboxY = (toolboxButton.getProjector().scaleForWidth(0.75f) * 64f) + 4f;
        maxX = toolboxButton.getProjector().getViewportWidth() - 1f;
        maxY = toolboxButton.getProjector().getViewportHeight() - 1f;
    }

    /**
     * Returns null until loadLayers has run; the same applies to the other getters.
     */
    public ClickableSprite getToolboxButton() {
        return toolboxButton;
    }

    public void updateLayers(int width, int height, float[] viewMatrix,
                             float[] projectionMatrix) {
        // Update
        toolboxButton.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
        pullButton.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
        holdButton.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
        calibrateButton.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));

        // This reads the toolbox button's projector, so it must run after the setProjector calls
        // above.
        computeLayout();
    }

    /**
     * Sets alignment so each sprite is anchored on the edge it is placed against: right for the
     * toolbox and calibrate buttons, bottom for hold, and both for pull.
     */
    public void loadLayers(Context context) {
        toolboxButton = new ClickableSprite(128f, 128f);
        toolboxButton.loadImage(context, DimenRes.sky);
        toolboxButton.setHAlignRight();

        pullButton = new ClickableSprite(128f, 128f);
        pullButton.loadImage(context, DimenRes.water);
        pullButton.setHAlignRight();
        pullButton.setVAlignBottom();

        holdButton = new ClickableSprite(128f, 128f);
        holdButton.loadImage(context, DimenRes.foam);
        holdButton.setVAlignBottom();

        calibrateButton = new ClickableSprite(64f, 64f);
        calibrateButton.loadImage(context, DimenRes.bottom);
        calibrateButton.setHAlignRight();
    }

    public void draw(float[] sceneMatrix) {
        // Toolbox button
        toolboxButton.placeMatrix(sceneMatrix, maxX, toolboxY, 1f);
        toolboxButton.draw(toolboxButton.getMatrix());

        // Pull button
        pullButton.placeMatrix(sceneMatrix, maxX, maxY, 1f);
        pullButton.draw(pullButton.getMatrix());

        holdButton.placeMatrix(sceneMatrix, leftX, maxY, 1f);
        holdButton.draw(holdButton.getMatrix());

        // Calibrate button, only with rod commands enabled
        boolean showEye = SettingsStore.isRodCommandsEnabled(GameState.getInstance().getActivity());
        if (showEye) {
            // Placed at the top-right corner at 0.75 scale, above the toolbox button, which starts
            // at toolboxY.
            calibrateButton.placeMatrix(sceneMatrix, maxX, topY, 0.75f);
            calibrateButton.draw(calibrateButton.getMatrix());
        }
    }

    public ClickableSprite getCalibrateButton() {
        return calibrateButton;
    }

    public ClickableSprite getPullButton() {
        return pullButton;
    }

    public ClickableSprite getHoldButton() {
        return holdButton;
    }

}
