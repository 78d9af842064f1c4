package app.scene;

import android.content.Context;
import android.opengl.GLES20;

import app.game.GameState;
import app.settings.GameDirector;
import graphics.ImageRenderer;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

/**
 * Background plane shown behind the scene. It adapts its vertices to the
 * screen size and tints itself with the color from the stats.
 */
public class Background extends ImageRenderer {

    /**
     * Eight floats per vertex: x, y, z, three zeros, then u and v. The corners start at offsets 0,
     * 8, 16 and 24. The array is static, so setSize changes it for every instance.
     */
    static float[] vertices = {
            1280f, 768f, 0f, 0f, 0f, 0f, 1f, 0f,
            0f, 768f, 0f, 0f, 0f, 0f, 0f, 0f,
            1280f, 0f, 0f, 0f, 0f, 0f, 1f, 1f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f
    };

    /**
     * Creates a new instance.
     */
    public Background() {
        // Quad drawn as a triangle strip.
        setDrawMode(GLES20.GL_TRIANGLE_STRIP);
    }

    /**
     * Change scene size.
     *
     * @param width  new width.
     * @param height new height.
     */
    public void setSize(int width, int height) {
        // Each edge of the quad is pushed 10 units past the screen. For example, 1280x768 gives
        // corners from (-10, -10) to (1290, 778).
        vertices[0] = width + 10;
        vertices[1] = height + 10;
        vertices[8] = -10;
        vertices[9] = vertices[1];
        vertices[16] = vertices[0];
        vertices[17] = -10;
        vertices[24] = -10;
        vertices[25] = -10;
    }

    /**
     * Change background color
     */
    public void updateColor() {
        // If any lookup here throws, the previous tint is kept.
        try {
            GameState gs = GameState.getInstance();

            GameDirector director = gs.getDirector();

            ARGBColor c = director.getSkyModel().getColor(true);
            int index = indexOf("meshBackground");
            ARGBColor pc = getColors().get(index);
            pc.setARGB(c);
        } catch (Exception e) {
            // keep the current color
        }
    }

    @Override
    public void prepare(Context context) {
        computeNormals(vertices, TextureRenderer.ORDER_NORMAL);
        // This name must match the indexOf lookup in updateColor.
        addBuffer(vertices, new ARGBColor(1f, 1f, 1f, 1f), "meshBackground");
    }

}
