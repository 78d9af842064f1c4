/*
 * Moves a fishing-net mesh along z in 0.1 steps, paced by a RateLimiter. startRaising and
 * stopRaising choose the direction, and the net is drawn only while it is above the sunk depth.
 */
package app.sea;

import app.geometry.Point3;
import app.geometry.Projector;
import app.scene.FishingNet;
import app.util.RateLimiter;

import android.content.Context;

/**
 * Scene object that rises and sinks along z. init must run before update or updateLayers, which
 * use net and ticker.
 */
public class Boat {
    // Landing net mesh
    private FishingNet net = null;
    private boolean raising = false;

	// movimento
	private Point3 position = null;
	protected RateLimiter ticker;



    public Point3 getPosition() {
		return position;
	}

    public void updateLayers(int width, int height, float[] viewMatrix, float[] projectionMatrix) {
        net.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    }

    public void init(Context ctx) {
        net = new FishingNet();
        net.loadResources(ctx);
        net.setVisible(true);
        raising = false;
        // Starts at z -1.5, so isSunk is true and nothing is drawn until raising begins.
        position = new Point3(-1, -0.05f, -1.5f);
        ticker = new RateLimiter();
        // update moves the net only on calls where tryAcquire succeeds, so this interval sets how
        // fast it climbs or sinks.
        ticker.setInterval(7L);
    }


    public void update(float[] mvpMatrix) {
		// Each acquired tick moves one 0.1 step. Climbing stops once z is 0.75 or more, and
		// sinking stops once z is -1.5 or less.
		if (ticker.tryAcquire()) {
			if (this.raising) {
				if (position.z < 0.75)
					position.z += 0.1f;
			} else {
				if (position.z > -1.5)
					position.z -= 0.1f;
			}
		}

		if (!isSunk()) {
            net.transform(position);
            net.drawFrame(mvpMatrix, net.getMatrix());
        }
    }

    public void stopRaising() {
        this.raising = false;
    }
    public boolean isSunk() {
        return position.z <= -1.5f;
    }

    public void startRaising() {
        this.raising = true;
    }
}
