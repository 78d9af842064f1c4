/*
 * Immutable holder for one day's four tide times, fixed in the constructor and read through
 * getters; nothing checks their order or that they fall within 0 to 1439.
 */
package app.tide;

/**
 * The four tide times of a day, in minutes from midnight.
 */
public class Bounds {

	private final int firstLow;
	private final int firstHigh;
	private final int secondLow;
	private final int secondHigh;

	public Bounds(int firstLow, int firstHigh, int secondLow, int secondHigh) {
		this.firstLow = firstLow;
		this.firstHigh = firstHigh;
		this.secondLow = secondLow;
		this.secondHigh = secondHigh;
	}

	public int getFirstLow() { return firstLow; }
	public int getFirstHigh() { return firstHigh; }
	public int getSecondLow() { return secondLow; }
	public int getSecondHigh() { return secondHigh; }
}
