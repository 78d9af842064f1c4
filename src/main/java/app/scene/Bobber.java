/*
 * Shows an animated sprite at the water point, but only while the scene reports fighting.
 * loadSprite configures the sheet and hides the sprite, and resetAnimation rewinds it to frame 0
 * and makes it visible. updateSprite replaces the projector whenever the surface changes. Each
 * draw copies the water point, sets alpha from the current frame, builds the matrix and advances
 * one frame.
 */
package app.scene;

import android.content.Context;

import app.game.GameState;
import app.geometry.Point3;
import app.geometry.Projector;
import app.resources.DimenRes;
import app.settings.GameDirector;
import graphics.RotatableSprite;

/**
 * Galleggiante animato disegnato sul punto d'acqua in modalità righello.
 */

public class Bobber {

        private Point3 lineEnd;
        private RotatableSprite sprite;

        public Bobber() {
        lineEnd = new Point3();
        sprite = new RotatableSprite(128f, 128f);
    }


    /**
     * Alpha falls as the frame index rises: frame 0 gives 0.3 + 11 * 0.04545 = 0.8, and frame 10
     * gives about 0.345. If reading the frame throws, the base 0.3 is kept.
     */
    private float computeAlpha() {
        float alpha = 0.3f;

        try {
            int currentFrame = sprite.getFrameIndex();
            //Scala animazione
            alpha += ((11-currentFrame)*0.045454547f);
        } catch (Exception ee) {
            // ignore
        }

        return alpha;
    }

    /**
     * Copies the coordinates instead of keeping a reference, so later changes to waterPoint do not
     * move lineEnd.
     */
    private void setPosition(Point3 waterPoint) {
        if (lineEnd == null) {
            lineEnd = new Point3();
        }

        lineEnd.x = waterPoint.x;
        lineEnd.y = waterPoint.y;
        lineEnd.z = waterPoint.z;
    }

    public void updateSprite(int width, int height, float[] viewMatrix,
                             float[] projectionMatrix) {
        // Update
        sprite.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    }

    public void loadSprite(Context context) {
        sprite.loadImage(context, DimenRes.bobber);
        sprite.setSheetSize(512f, 512f);
        sprite.setHAlignCenter(); // IMPORTANTE! Coordinate al centro
        sprite.setVAlignCenter();
        sprite.setRotationX(0f); //Angolo per prospettiva bobber
        sprite.setFrameCount(11); //Numero frame animazione
        sprite.setAlpha(0.3f); //Trasparenza iniziale
        // The sprite stays hidden until resetAnimation makes it visible.
        sprite.setVisible(false);
        sprite.setTimeStep(40);
        sprite.setPingPong(true);
        sprite.setLooping(false);
    }

    public void draw(float[] matrix, Point3 waterPoint) {
        GameState gs = GameState.getInstance();
        GameDirector director = gs.getDirector();

        // Only drawn in ruler mode
        if (!director.getWorld().getScene().isFighting()) {
            return;
        }

        setPosition(waterPoint);

        float alpha = computeAlpha();
        sprite.setAlpha(alpha );

        // Set bobber position
        sprite.computeMatrix(lineEnd, 1f);
        sprite.drawNext(matrix, sprite.getMatrix());
    }

    public boolean isVisible(){
        return sprite.isVisible();
    }

    public void resetAnimation() {sprite.setFrameIndex(0); sprite.setVisible(true);}

    }
