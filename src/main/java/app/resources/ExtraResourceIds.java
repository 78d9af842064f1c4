/*
 * Holds one fixed integer resource id, preferences, as a static constant.
 */
package app.resources;

public abstract class ExtraResourceIds {

	public static final int preferences=0x7f0a0000;

}
