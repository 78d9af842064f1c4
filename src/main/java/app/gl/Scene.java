/*
 * Turns GLSL vertex and fragment sources into a linked GL program id. Each shader is compiled
 * through compileShader, and the two are then linked. A failure at either stage is logged under
 * the tag Scene and reported as 0, an id GL never gives to a real object. Every call needs a
 * current GL ES 2.0 context on the calling thread.
 */
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles a vertex and a fragment shader and links them into one program.
 */
public abstract class Scene {

	/**
	 * Returns 0 when a shader does not compile or the program does not link; the info log goes to
	 * the log.
	 */
	public static int linkProgram(String vertexSrc, String fragmentSrc) {
		// Both shaders are compiled before either result is checked, so a failure in each one gets
		// its own log line.
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc);
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc);
		if (vertexShader == 0 || fragmentShader == 0) {
			return 0;
		}

		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);

		int[] status = new int[1];
		// glGetProgramiv writes the link status into element 0; a value of 0 there means the link
		// failed.
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("Scene", "link: " + GLES20.glGetProgramInfoLog(program));
			// The failed program is deleted so that its id is not leaked.
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("Scene", "compile: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}
}
