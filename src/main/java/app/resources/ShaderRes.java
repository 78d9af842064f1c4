/*
 * Renames raw GLSL resource ids from the it.norvano.lite R class. ShaderSource.readResource turns
 * an id into source text, and Scene.linkProgram links a vertex text and a fragment text into a
 * program.
 */
package app.resources;

/**
 * Holds only static int constants and is abstract, so it cannot be instantiated directly. Callers
 * use its fields only. Each value is a raw GLSL source; the "Geometry" ones are vertex shaders.
 */
public abstract class ShaderRes {

	public static final int defaultVertexShader=it.norvano.lite.R.raw.default_vertex_shader;
	public static final int defaultFragmentShader=it.norvano.lite.R.raw.default_fragment_shader;
	public static final int imageFragmentShader=it.norvano.lite.R.raw.image_fragment_shader;
	public static final int waterGeometry=it.norvano.lite.R.raw.water_geometry;
	public static final int waterShader=it.norvano.lite.R.raw.water_shader;
	public static final int backgroundGeometry=it.norvano.lite.R.raw.background_geometry;
	public static final int backgroundShader=it.norvano.lite.R.raw.background_shader;
	public static final int staticBackgroundShader=it.norvano.lite.R.raw.static_background_shader;

}
