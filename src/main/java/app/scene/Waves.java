/*
 * Animates an expanding, fading ring model. Each transform call advances a timer-gated step that
 * grows the scale and lowers alpha, then restarts when the scale passes maxScale. calmWaves and
 * stormWaves switch the size limit and the step interval.
 */
package app.scene;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.Point3;
import gl.ObjModel;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

public class Waves extends TextureRenderer {

    private ObjModel model;

    private float scale = 0.1f;

    private float alpha = 1f;

    private float maxScale = 1;

    private float scaleStep = 0.049999997f;

    public Waves() {
        setAlphaEnabled(true);
        getTimer().setInterval(60);
    }

    /**
     * When the timer allows a step, scale grows by about 0.05 and alpha drops by 0.05, never below
     * 0. With maxScale 0.4, the ring restarts after about seven steps, when alpha is about 0.65.
     */
    private void updateAnimation() {
        if (getTimer().tryAcquire()) {
            scale += scaleStep;
            alpha = Math.max(alpha - 0.05f, 0f);

            if (scale > maxScale) {
                scale = 0.1f;
                alpha = 1f;
            }

            // The new alpha is written to every buffer's color, so all parts fade together.
            for (int i = 0; i < getColors().size(); i++) {
                getColors().get(i).setA(alpha);
            }
        }
    }

    /**
     * point.y is ignored, so the waves stay at height 0.
     */
    public float[] transform(Point3 point) {
        // The animation advances only when transform is called, not on its own.
        updateAnimation();

        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, point.x, 0, point.z);
        Matrix.scaleM(matrix, 0, scale, scale, scale);

        return matrix;
    }

    public void calmWaves() {
        maxScale = 1f;
        timer.setInterval(60);
    }

    public void stormWaves() {
        // Storm mode uses smaller rings and a longer interval between steps than calm mode.
        maxScale = 0.4f;
        timer.setInterval(160);
    }

    @Override
    public void prepare(Context context) {
        model = new ObjModel(context, "waves.obj");

        // Aggiungo ogni parte del modello.
        for (int i = 0; i < model.getCount(); i++) {
            addBuffer(model.getVertices(i), new ARGBColor(1f, 1f, 1f),
                    "meshWaves");
        }
    }

}
