/*
 * Gives shorter names to color resource ids from the it.norvano.lite R class.
 */
package app.resources;

/**
 * Holds only static int constants and is abstract, so it cannot be instantiated directly. Callers
 * use its fields only.
 */
public abstract class ColorRes {

	/**
	 * Each value is a resource id, not a color. It must be resolved through Resources, for example
	 * with getColor, to get the ARGB value.
	 */
	public static final int colorBackground=it.norvano.lite.R.color.color_background;
	public static final int colorSelected=it.norvano.lite.R.color.color_selected;
	public static final int colorFlag=it.norvano.lite.R.color.color_flag;
	public static final int colorTextPrimary=it.norvano.lite.R.color.color_text_primary;
	public static final int colorTextSecondary=it.norvano.lite.R.color.color_text_secondary;
	public static final int labelText=it.norvano.lite.R.color.label_text;
	public static final int selectedItemBackground=it.norvano.lite.R.color.selected_item_background;
	public static final int selectedRow=it.norvano.lite.R.color.selected_row;

}
