/*
 * Base for drawable sprites: a visibility flag, a 16-float matrix that subclasses fill and return,
 * and a RateLimiter whose interval starts at 0.
 */
package graphics;

import app.util.RateLimiter;

public abstract class Sprite extends Model {

	private boolean visible = true;
	protected float[] matrix = new float[16];

	protected RateLimiter timer = new RateLimiter();

	public Sprite() {
		super();
		timer.setInterval(0);
	}

	public void setVisible(boolean visible) { this.visible = visible; }
	public RateLimiter getTimer() { return timer; }
	public float[] getMatrix() { return matrix; }
	public boolean isVisible() { return this.visible; }
}
