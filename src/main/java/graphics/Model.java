package graphics;

import app.geometry.Projector;

/**
 * Every model starts with its own Projector; setState replaces it.
 */
public abstract class Model {

	private Projector state = new Projector();

	public Projector getState() { return state; }

	public void setState(Projector state) { this.state = state; }

}
