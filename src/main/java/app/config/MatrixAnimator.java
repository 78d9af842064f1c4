/*
 * Animates a ConfiguraView's config matrix by a given offset over a set duration, with overshoot
 * easing. startAnimation saves a copy of the current matrix and records the timing and the offset.
 * It then posts animateFrame to the view. Each frame restores that copy, translates by the eased
 * share of the offset and posts itself again while the fraction is below 1.
 */
package app.config;

import android.graphics.Matrix;
import android.view.animation.OvershootInterpolator;

import it.norvano.configura.ConfiguraView;

public class MatrixAnimator {
    private ConfiguraView view;
    private long startTime, endTime;
    /**
     * Copy of the matrix taken at the start, reapplied on every frame.
     */
    private Matrix startMatrix;
    /**
     * Offsets relative to the start matrix, not absolute positions.
     */
    private float targetX, targetY;
    private OvershootInterpolator interpolator;
    private boolean running;

    public MatrixAnimator(ConfiguraView view) {
        this.view = view;
        running = false;
    }

    private void animateFrame() {
        long now = System.currentTimeMillis();
        // Frames land late, so fraction is held at 1 and the last frame ends on the target.
        float fraction = Math.min(1f, (float) (now - startTime) / (float) (endTime - startTime));
        // Overshoot easing rises above 1 before settling at exactly 1. The view therefore passes
        // the offset and then comes back to it.
        float eased = interpolator.getInterpolation(fraction);

        float xToAdd = targetX * eased;
        float yToAdd = targetY * eased;

        running = fraction < 1f;

        // Reset to the start copy before translating. This makes each frame's move absolute rather
        // than adding to the previous frame's.
        view.getConfigMatrix().getMatrix().set(startMatrix);
        view.translateBy(xToAdd, yToAdd);

        if (running)
            view.post(new Runnable() {
                @Override
                public void run() {
                    animateFrame();
                }
            });
    }

    public void startAnimation(float targetX, float targetY, long duration) {
        startMatrix = new Matrix(view.getConfigMatrix().getMatrix());
        interpolator = new OvershootInterpolator();
        startTime = System.currentTimeMillis();
        endTime = startTime + duration;

        this.targetX = targetX;
        this.targetY = targetY;

        running = true;

        view.post(new Runnable() {
            @Override
            public void run() {
                animateFrame();
            }
        });
    }
}
