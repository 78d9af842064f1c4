/*
 * Renames drawable resource ids from the it.norvano.lite R class, so that code refers to them
 * without the package prefix.
 */
package app.resources;

/**
 * Holds only static int constants and is abstract, so it cannot be instantiated directly. Callers
 * use its fields only. Despite the name, every value is a drawable id.
 */
public abstract class DimenRes {

	/**
	 * Each value is an id to resolve through Resources or to pass to a loader such as
	 * TextureLoader.loadFromResource; it is neither an image nor a size.
	 */
	public static final int baitImage=it.norvano.lite.R.drawable.bait_image;
	public static final int bobber=it.norvano.lite.R.drawable.bobber;
	public static final int bottom=it.norvano.lite.R.drawable.bottom;
	public static final int buttonBackground=it.norvano.lite.R.drawable.button_background;
	public static final int configBackground=it.norvano.lite.R.drawable.config_background;
	public static final int depthBalloon=it.norvano.lite.R.drawable.depth_balloon;
	public static final int fieldBackground=it.norvano.lite.R.drawable.field_background;
	public static final int fixed=it.norvano.lite.R.drawable.fixed;
	public static final int fixedSpherical=it.norvano.lite.R.drawable.fixed_spherical;
	public static final int flat=it.norvano.lite.R.drawable.flat;
	public static final int floatSprite=it.norvano.lite.R.drawable.float_sprite;
	public static final int foam=it.norvano.lite.R.drawable.foam;
	public static final int header=it.norvano.lite.R.drawable.header;
	/**
	 * The four hook cursor drawables have separate ids, and nothing here ties any of them to a
	 * hook type.
	 */
	public static final int hookCursor=it.norvano.lite.R.drawable.hook_cursor;
	public static final int hookCursorRound=it.norvano.lite.R.drawable.hook_cursor_round;
	public static final int hookCursorSpecial=it.norvano.lite.R.drawable.hook_cursor_special;
	public static final int hookCursorWide=it.norvano.lite.R.drawable.hook_cursor_wide;
	public static final int lineMarker=it.norvano.lite.R.drawable.line_marker;
	public static final int primaryRodImage=it.norvano.lite.R.drawable.primary_rod_image;
	/**
	 * progressDrawable is a drawable id like the rest, so it is set on a view as a drawable rather
	 * than read as a dimension.
	 */
	public static final int progressDrawable=it.norvano.lite.R.drawable.progress_drawable;
	public static final int pull=it.norvano.lite.R.drawable.pull;
	public static final int ruler=it.norvano.lite.R.drawable.ruler;
	public static final int rulerTicks=it.norvano.lite.R.drawable.ruler_ticks;
	public static final int secondaryRodImage=it.norvano.lite.R.drawable.secondary_rod_image;
	/**
	 * sky and water here are drawable ids; the shader sources with related names are listed in
	 * ShaderRes.
	 */
	public static final int sky=it.norvano.lite.R.drawable.sky;
	public static final int sliding=it.norvano.lite.R.drawable.sliding;
	public static final int spherical=it.norvano.lite.R.drawable.spherical;
	public static final int sphericalPull=it.norvano.lite.R.drawable.spherical_pull;
	public static final int tip=it.norvano.lite.R.drawable.tip;
	public static final int water=it.norvano.lite.R.drawable.water;

}
