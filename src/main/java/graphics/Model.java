package graphics;

import app.geometry.Projector;

/**
 * Every model starts with its own Projector; setProjector replaces it.
 */
public abstract class Model {

	private Projector projector = new Projector();

	public Projector getProjector() { return projector; }

	public void setProjector(Projector projector) { this.projector = projector; }

}
