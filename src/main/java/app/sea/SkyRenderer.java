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
    private Background renderer;
    private Water skyModel;
    private String locationName = null;
    private boolean hasCustomBackground = false;
    private Sprite background = null;

    public SkyRenderer(Context context) {
        this.context = context;
    }

    /**
     * Without a scene the default place key is used with the animated shader, 12 frames at 160 ms
     * each. A user place whose state code is "S" keeps these animated settings but still loads its
     * own bitmap below.
     */
    public void initialize(GL10 gl, int width, int height, SeaSite scene) {
        renderer = new Background();
        skyModel = new Water();
        skyModel.initialize(context, ShaderRes.waterGeometry, ShaderRes.waterShader);
        skyModel.setVisible(true);
        locationName = "luogo_segrino02";
        hasCustomBackground = false;

        int shaderType = ShaderRes.backgroundShader;

        renderer.setLooping(true);
        renderer.setFrameCount(12);
        renderer.setTimeStep(160L);

        if (scene != null) {
            locationName = scene.getPlaceKey();
            hasCustomBackground = scene.isUserPlace();

            // sfondo dell'utente: statico
            if (scene.isUserPlace() && !"S".equals(scene.getStateCode())) {
                shaderType = ShaderRes.staticBackgroundShader;
                renderer.setLooping(false);
                renderer.setFrameCount(-1);
                renderer.setTimeStep(160L);
            }
        }

        renderer.setSize(width, height);

        int geometryType = ShaderRes.backgroundGeometry;

        // A user place is loaded with the place key as a path and scaled to 1024x1024 before
        // upload. Any other place turns the key into a drawable resource id.
        if (hasCustomBackground) {
            background = new Sprite(context);
            background.loadFromPath(locationName, new Point(1024, 1024), "luogo_void");
            background.scaleBitmap(1024, 1024, true);
            renderer.loadBitmap(context, geometryType, shaderType, background.getBitmap());
        } else {
            int textureId = BitmapUtil.getDrawableId(context, locationName);
            renderer.loadResource(context, geometryType, shaderType, textureId);
        }
    }

    public void draw(float[] mMVPMatrix, float[] mMMatrix) {
        // The color is refreshed before drawing, and the background is drawn before the water.
        renderer.updateColor();
        renderer.draw(mMVPMatrix);
        skyModel.draw(mMMatrix);
    }
}
