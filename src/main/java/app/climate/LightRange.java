/*
 * Holds a mutable pair of int bounds; copyFrom overwrites both from another range, which must not
 * be null.
 */
package app.climate;

/**
 * A minimum and maximum pair, such as the monthly temperature range of a region.
 */
public class LightRange {

	private int min;
	private int max;

	public LightRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public void copyFrom(LightRange other) {
		this.min = other.min;
		this.max = other.max;
	}

	public int getMin() { return min; }
	public int getMax() { return max; }
}
