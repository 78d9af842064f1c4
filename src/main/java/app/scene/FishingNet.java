/*
 * Loads a static OBJ model and registers one colored buffer for each named part. transform gives a
 * placement matrix that moves the model to a point and tilts it slightly.
 */
package app.scene;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.Point3;
import gl.ObjModel;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

/**
 * The landing net. It is a static OBJ model with distinct net, frame and
 * handle parts.
 */
public class FishingNet extends TextureRenderer {

    private ObjModel model;

    /**
     * Creates a new instance.
     */
    public FishingNet() {
        getTimer().setInterval(50);
    }

    /**
     * Overwrites the inherited matrix on every call, so the returned array is shared. Because the
     * translation comes before the rotation, the 6-degree tilt about x turns the model around its
     * own origin.
     */
    public float[] transform(Point3 point) {
        // Slight tilt around the x axis.
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, point.x, point.y, point.z);
        Matrix.rotateM(matrix, 0, 6, 1f, 0f, 0f);

        return matrix;
    }

    @Override
    public void prepare(Context context) {
        model = new ObjModel(context, "fishingnet.obj");

        // Colors are chosen by part name. Any part whose name is not listed falls back to light
        // grey.
        for (int i = 0; i < model.getCount(); i++) {
            String partName = model.getName(i);

            ARGBColor color;

            if ("meshRete".equals(partName)) {
                color = ARGBColor.black(0.0f);
            } else if ("meshStruttura".equals(partName)) {
                color = ARGBColor.grey(1f);
            } else if ("meshManico".equals(partName)) {
                color = ARGBColor.darkGrey(1f);
            } else {
                color = ARGBColor.lightGrey(1f);
            }

            addBuffer(model.getVertices(i),
                    color,
                    partName);
        }
    }

}
