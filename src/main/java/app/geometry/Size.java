/*
 * Holds a mutable pair of positions, above and below, set at construction or through setters; only
 * below can be read back.
 */
package app.geometry;

/**
 * The nearest occupied positions above and below a point, -1 where there is none.
 */
public class Size {
	private int above;
	private int below;

	public Size(int above, int below) {
		this.above = above;
		this.below = below;
	}

	public void setAbove(int above) {
		this.above = above;
	}

	public void setBelow(int below) {
		this.below = below;
	}

	public int getBelow() {
		return below;
	}
}
