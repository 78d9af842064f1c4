/*
 * Names two string resource ids from the it.norvano.lite R class; each must be resolved through
 * getString.
 */
package app.resources;

/**
 * Holds only static int constants and is abstract, so it cannot be instantiated directly. Callers
 * use its fields only.
 */
public abstract class StringRes {

	public static final int menuTitle=it.norvano.lite.R.string.menu_title;
	public static final int calibrateTitle=it.norvano.lite.R.string.calibrate_title;

}
