/*
 * Draws a single coloured line segment with its own small shader program. The constructor fills a
 * direct, native-order two-vertex float buffer and links the program. drawLine overwrites both
 * vertices in that buffer and draws with GL_LINES. Colour and the blending flag are kept in fields
 * and read on every draw.
 */
package graphics;

import android.opengl.GLES20;

import app.geometry.Point3;
import app.gl.Scene;
import it.norvano.opengl.util.ARGBColor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColorFill {

	private final String vertexShaderCode =
		"uniform mat4 uMVPMatrix;"
		+ "attribute vec4 vPosition;"
		+ "void main() {"
		+ "  gl_Position = uMVPMatrix * vPosition;"
		+ "}";
	
	private final String fragmentShaderCode =
		"precision mediump float;"
		+ "uniform vec4 vColor;"
		+ "void main() {"
		+ "  gl_FragColor = vColor;"
		+ "}";
	private int program;
	private int positionHandle;
	private int colorHandle;
	private int mvpHandle;

	private static final int COORDS_PER_VERTEX = 3;
	private boolean blendEnabled = false;
	/**
	 * setVertices writes exactly these six floats, and vertexCount (2) is derived from this
	 * array's length.
	 */
	private float vertices[] = {
			0, 0, 0,
			1, 0, 0,
	};
	private final int vertexCount = vertices.length / COORDS_PER_VERTEX;
	private final int stride = COORDS_PER_VERTEX * 4; // 4 bytes per float

	/**
	 * RGBA sent to vColor; it stays opaque black until setColor is called.
	 */
	private float color[] = { 0.0f, 0.0f, 0.0f, 1.0f };
	private FloatBuffer vertexBuffer;
	
	public ColorFill() {
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		// use the device hardware's native byte order
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		// set the buffer to read the first coordinate
		vertexBuffer.position(0);

		// prepare shaders and OpenGL program
		program = Scene.linkProgram(vertexShaderCode, fragmentShaderCode);
	}

	private void setVertices(float x0, float y0, float z0, float x1, float y1, float z1) {
		vertices[0] = x0;
		vertices[1] = y0;
		vertices[2] = z0;
		vertices[3] = x1;
		vertices[4] = y1;
		vertices[5] = z1;
		// put advances the buffer position, so it is rewound for glVertexAttribPointer to read
		// from the first coordinate.
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	private void draw(float[] mvpMatrix) {
		GLES20.glUseProgram(program);
		positionHandle = GLES20.glGetAttribLocation(program, "vPosition");

		if (blendEnabled) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}

		GLES20.glEnableVertexAttribArray(positionHandle);

		GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX,
				GLES20.GL_FLOAT, false, stride, vertexBuffer);

		// get handle to fragment shader's vColor member
		colorHandle = GLES20.glGetUniformLocation(program, "vColor");

		GLES20.glUniform4fv(colorHandle, 1, color, 0);

		mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");

		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

		// Draw the line
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
		// disable vertex array
		GLES20.glDisableVertexAttribArray(positionHandle);

		// Blending is switched off again after the line is drawn so it does not carry into later
		// draws.
		if (blendEnabled)
			GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * The four components are copied as given, with no change of range.
	 */
	public void setColor(ARGBColor color) {
		this.color[0] = color.getR();
		this.color[1] = color.getG();
		this.color[2] = color.getB();
		this.color[3] = color.getA();
	}

	public void setBlendEnabled(boolean blendEnabled) { this.blendEnabled = blendEnabled; }

	/**
	 * Each call sets both endpoints and then does a full upload and program setup for that one
	 * line.
	 */
	public void drawLine(float[] mvpMatrix, Point3 p0, Point3 p1) {
		setVertices(p0.x, p0.y, p0.z, p1.x, p1.y, p1.z);
		draw(mvpMatrix);
	}
}
