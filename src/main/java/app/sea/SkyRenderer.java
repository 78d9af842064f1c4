/*
 * Sets up and draws a scene's background and its water layer with OpenGL shaders. initialize takes
 * the place key and an animated or static background from the optional site, then loads either a
 * user bitmap or a drawable resource, and draw renders background and water each frame. Both
 * renderers are created only in initialize, so draw needs it to have run first.
 */
package app.sea;

import android.content.Context;
import android.graphics.Point;

import app.resources.ShaderRes;
import app.scene.Background;
import app.scene.Water;
import app.ui2.Sprite;
import app.util.BitmapUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * Disegna lo sfondo del luogo (animato oppure creato dall'utente) e l'acqua.
 */
public class SkyRenderer {

    private Context context;
    private Background backgroundRenderer;
    private Water water;
    private String locationName = null;
    private boolean hasCustomBackground = false;
    private Sprite backgroundImage = null;

    public SkyRenderer(Context context) {
        this.context = context;
    }

    /**
     * Without a site the default place key is used with the animated shader, 12 frames at 160 ms
     * each. A user place whose waves flag is "S" keeps these animated settings but still loads its
     * own bitmap below.
     */
    public void initialize(GL10 gl, int width, int height, SeaSite site) {
        // Each call creates fresh Background and Water objects, so calling initialize again
        // replaces the previous ones.
        backgroundRenderer = new Background();
        water = new Water();
        water.initialize(context, ShaderRes.waterGeometry, ShaderRes.waterShader);
        water.setVisible(true);
        locationName = "luogo_segrino02";
        hasCustomBackground = false;

        int fragmentShader = ShaderRes.backgroundShader;

        backgroundRenderer.setLooping(true);
        backgroundRenderer.setFrameCount(12);
        backgroundRenderer.setTimeStep(160L);

        if (site != null) {
            locationName = site.getPlaceKey();
            hasCustomBackground = site.isUserPlace();

            // sfondo dell'utente: statico
            if (site.isUserPlace() && !"S".equals(site.getWavesFlag())) {
                fragmentShader = ShaderRes.staticBackgroundShader;
                backgroundRenderer.setLooping(false);
                backgroundRenderer.setFrameCount(-1);
                backgroundRenderer.setTimeStep(160L);
            }
        }

        backgroundRenderer.setSize(width, height);

        int vertexShader = ShaderRes.backgroundGeometry;

        // User places load a bitmap from the place key as a path, scaled to 1024 by 1024, and pass
        // it to the background; other places look up a drawable id for the key.
        if (hasCustomBackground) {
            backgroundImage = new Sprite(context);
            backgroundImage.loadFromPath(locationName, new Point(1024, 1024), "luogo_void");
            backgroundImage.scaleBitmap(1024, 1024, true);
            backgroundRenderer.loadBitmap(context, vertexShader, fragmentShader, backgroundImage.getBitmap());
        } else {
            int drawableId = BitmapUtil.getDrawableId(context, locationName);
            backgroundRenderer.loadResource(context, vertexShader, fragmentShader, drawableId);
        }
    }

    /**
     * Background goes first with the overlay matrix and water second with the scene matrix, so
     * water is drawn over the background.
     */
    public void draw(float[] overlayMvpMatrix, float[] mvpMatrix) {
        backgroundRenderer.updateColor();
        backgroundRenderer.draw(overlayMvpMatrix);
        water.draw(mvpMatrix);
    }
}
