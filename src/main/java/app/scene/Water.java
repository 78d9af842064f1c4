/*
 * Builds a flat water surface on y = 0 as a six-vertex triangle strip tinted with a cyan-like
 * color.
 */
package app.scene;

import android.content.Context;
import android.opengl.GLES20;

import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

public class Water extends TextureRenderer {

    /**
     * Each row holds eight floats: a position spanning x -60..60 and z 70..-3, three zeros, and
     * two values in 0..1. As a strip, these six vertices form four triangles.
     */
    static float[] vertices = {
            -60f, 0f, 70f, 0f, 0f, 0f, 1f, 0f, // 0
            60f, 0f, 70f, 0f, 0f, 0f, 0f, 0f, // 1
            -60f, 0, 10, 0f, 0f, 0f, 1f, 0.5f, // 2

            60f, 0, 10, 0f, 0f, 0f, 0f, 0.5f, // 3
            -60f, 0, -3, 0f, 0f, 0f, 1f, 1f, // 4
            60f, 0, -3, 0f, 0f, 0f, 0f, 1f, // 5

    };

    public Water() {
        setDrawMode(GLES20.GL_TRIANGLE_STRIP);
    }

    @Override
    public void prepare(Context context) {
        // Normals are computed into the array before it is handed to addBuffer.
        computeNormals(vertices, TextureRenderer.ORDER_NORMAL);
        addBuffer(vertices, new ARGBColor(0.4f, 1f, 1f, 1f), "meshWater");
    }

}
