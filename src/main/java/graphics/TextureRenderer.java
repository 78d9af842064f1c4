/*
 * Draws one or more vertex buffers, each with its own colour and name, through a shader program
 * with lighting, texture, alpha and frame uniforms. Subclasses implement prepare to add buffers
 * with addBuffer; initialize calls prepare before createProgram, which links only once a buffer
 * exists. Each drawFrame fetches handles again, uploads the light, then drawBuffers sets
 * per-buffer uniforms and issues one glDrawArrays per buffer. Frames advance through advanceFrame,
 * or through the frame timer inside drawBuffers when a time step is set.
 */
package graphics;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import app.resources.ShaderRes;
import app.util.RateLimiter;
import app.gl.Scene;
import app.gl.ShaderSource;
import app.gl.Vec3;
import it.norvano.opengl.util.ARGBColor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

/**
 * Draws textured vertex buffers with a lit shader program; supports spritesheet frames.
 */
public abstract class TextureRenderer extends Sprite {



	/**
	 * Normalized when set; uploadLight sends it as uVectorToLight on each draw.
	 */
	protected Vec3 lightVector = Vec3.normalize(new Vec3(0, 0.1f, -0.1f));
	protected float maxDiffuse = 0.1f;
	protected int drawMode;

	/**
	 * Order flags for computeNormals: ORDER_REVERSED swaps the second and third points of each
	 * triangle.
	 */
	public static int ORDER_REVERSED = 1;

	/**
	 * frameIndex may pass frameCount: advanceFrame clamps it or leaves it, drawBuffers wraps it to
	 * 0, and SpriteSheet.updateUVs clamps it.
	 */
	private int frameCount = 0;
	private int frameIndex = 0;
	private boolean looping = false;
	private boolean pingPong = false;

	private boolean alphaEnabled = false;
	/**
	 * -1 is also what uAlphaVal receives whenever alpha blending is off.
	 */
	private float alpha = -1.0f;

	{
		drawMode = GLES20.GL_TRIANGLES;

	}

	/**
	 * Three parallel lists indexed together by buffer number; all null until the first addBuffer
	 * and again after clearBuffers.
	 */
	private Vector buffers = null;
	private Vector<ARGBColor> colors = null;
	private Vector textureNames = null;
	public static int ORDER_NORMAL = 0;

	protected int programHandle = -1;

	protected int positionHandle = 0;
	protected int normalHandle = 0;
	protected int colorHandle = 0;
	protected int mvpHandle = 0;
	protected int lightHandle = 0;
	protected int maxDiffuseHandle = 0;

	protected int frameHandle = 0;
	protected int textureHandle = 0;
	protected int texCoordHandle = 0;
	protected int textureId = 0;

	private void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("err", op + ": glError " + error);
		}
	}

	public abstract void prepare(Context context);


	public void setDrawMode(int drawMode) {
		this.drawMode = drawMode;
	}

	public void setPingPong(boolean pingPong) {
		this.pingPong = pingPong;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	protected void clearBuffers() {
		try {
			// Any exception here, such as when the lists are already null, is ignored; the finally
			// block nulls all three so drawFrame skips drawing until a buffer is added again.
			buffers.removeAllElements();
			colors.removeAllElements();
			textureNames.removeAllElements();
		} catch (Exception ex) {
		} finally {
			buffers = null;
			colors = null;
			textureNames = null;
		}
	}

	protected void disableAttribs() {

		if (normalHandle != -1) {
			GLES20.glDisableVertexAttribArray(normalHandle);
		}

		if (positionHandle != -1)
			GLES20.glDisableVertexAttribArray(positionHandle);

		if (texCoordHandle != -1)
			GLES20.glDisableVertexAttribArray(texCoordHandle);

	}
	public Vector<ARGBColor> getColors() {
		return colors;
	}

	public int getFrameIndex() { return frameIndex; }
	public int getFrameCount() { return frameCount; }

	public void advanceFrame() {
		frameIndex++;
		// With frameCount 4, index 3 becomes 4; without looping it is held at 3, with looping it
		// stays at 4 until something wraps or clamps it. Ping-pong hides the sprite at the end.
		if (frameIndex >= frameCount) {

			if (!looping) {
				frameIndex = frameCount - 1;
			}

			if (pingPong) {
				setVisible(false);
			}
		}
	}

	/**
	 * A location of -1 means the shader lacks that name; only found attributes are enabled, and GL
	 * ignores uniform uploads to -1.
	 */
	protected void fetchHandles() {
		// Set program handles.
		positionHandle = GLES20.glGetAttribLocation(programHandle, "aPosition");
		if (positionHandle != -1) GLES20.glEnableVertexAttribArray(positionHandle);
		normalHandle = GLES20.glGetAttribLocation(programHandle, "aNormals");
		if (normalHandle != -1) GLES20.glEnableVertexAttribArray(normalHandle);
		texCoordHandle = GLES20.glGetAttribLocation(programHandle, "aTexCoordinate");
		if (texCoordHandle != -1) GLES20.glEnableVertexAttribArray(texCoordHandle);
		textureHandle  = GLES20.glGetUniformLocation(programHandle, "uTextureUnit");
		lightHandle = GLES20.glGetUniformLocation(programHandle, "uVectorToLight");
		maxDiffuseHandle  = GLES20.glGetUniformLocation(programHandle, "uMaxDiffuse");
		mvpHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		colorHandle = GLES20.glGetUniformLocation(programHandle, "uColor");
		frameHandle = GLES20.glGetUniformLocation(programHandle, "uCurrFrame");
		alphaHandle = GLES20.glGetUniformLocation(programHandle, "uAlphaVal");
	}

	protected int alphaHandle = 0;
	/**
	 * Drives automatic frame advance in drawBuffers; its interval of 0 leaves that off until
	 * setTimeStep.
	 */
	private RateLimiter frameTimer = new RateLimiter();
	protected void uploadLight() {
        GLES20.glUniform3f(lightHandle, lightVector.getX(), lightVector.getY(), lightVector.getZ());
	}

	public TextureRenderer() {
		super();
		frameTimer.setInterval(0);
	}
	/**
	 * Normal of the plane through the points, (p3 - p1) × (p2 - p1) normalized; swapping p2 and p3
	 * reverses its direction.
	 */
	protected Vec3 crossNormal(Vec3 p1, Vec3 p2, Vec3 p3) {
		Vec3 t1 = Vec3.subtract(p3, p1);
		Vec3 t2 = Vec3.subtract(p2, p1);
		Vec3 n = Vec3.cross(t1, t2);
		n = Vec3.normalize(n);
		return n;
	}

	public void setAlpha(float alpha) { this.alpha = alpha; }

	public void setLightVector(float x, float y, float z) {
		lightVector = Vec3.normalize(new Vec3(x, y, z));
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public void setTimeStep(long timeStep) {
		frameTimer.setInterval(timeStep);
	}

	public void loadResources(Context context) {
		initialize(context, ShaderRes.defaultVertexShader, ShaderRes.defaultFragmentShader);
	}

	protected void createProgram(Context context, int vertexResId, int fragmentResId) {
		// Links only once prepare has added a buffer, which initialize ensures by calling prepare
		// first.
		if (buffers != null) {
			programHandle = Scene.linkProgram(
					ShaderSource.readResource(context, vertexResId),
					ShaderSource.readResource(context, fragmentResId));
		}
	}



	public void draw(float[] mvpMatrix) {
		drawFrame(null, mvpMatrix);
	}

	protected void computeNormals(float[] vertices, int vertexOrder) {
		int vertexStride = 8;
		int vertexCount = vertices.length / vertexStride;
		Vec3[] normals = new Vec3[vertexCount];

		// Accumulate per-vertex normals over the strip's triangles, flipping winding on even ones
		for (int i = 0; i <= vertexCount - 3; i++) {

			int i0 = (i + 0) * vertexStride;
			int i1 = (i + 1) * vertexStride;
			int i2 = (i + 2) * vertexStride;

			Vec3 p0 = new Vec3(vertices[i0], vertices[i0 + 1], vertices[i0 + 2]);
			Vec3 p1 = new Vec3(vertices[i1], vertices[i1 + 1], vertices[i1 + 2]);
			Vec3 p2 = new Vec3(vertices[i2], vertices[i2 + 1], vertices[i2 + 2]);

			// For a four-vertex quad, i runs 0 and 1; vertices 1 and 2 sum the normals of both
			// triangles, the end vertices get one each.
			Vec3 n = vertexOrder == ORDER_NORMAL ? crossNormal(p0, p1, p2) : crossNormal(p0, p2, p1);
			if (i % 2 == 0)
				n = vertexOrder == ORDER_NORMAL ? crossNormal(p0, p2, p1) : crossNormal(p0, p1, p2);
			normals[i] = Vec3.add(normals[i], n);
			normals[i + 1] = Vec3.add(normals[i + 1], n);
			normals[i + 2] = Vec3.add(normals[i + 2], n);
		}

		for (int i = 0; i < vertexCount; i++) {

			Vec3 n = Vec3.normalize(normals[i]);

			int i0 = i * vertexStride;
			// Each vertex stores its normal in floats 3 to 5 of its 8 floats.
			vertices[3 + i0] = n.getX();
			vertices[4 + i0] = n.getY();

            vertices[5 + i0] = n.getZ();
		}
	}

	protected void addBuffer(float[] buffer, ARGBColor color, String textureName) {

		if (buffers == null) {
			buffers = new Vector();
			colors = new Vector();
			textureNames = new Vector();
		}

		// initialize vertex byte buffer for shape coordinates
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.length * 4);
		bb.order(ByteOrder.nativeOrder());

		FloatBuffer vertexBuffer;
		vertexBuffer = bb.asFloatBuffer();
		// put copies the values, so later changes to the source array do not reach this buffer.
		vertexBuffer.put(buffer);
		vertexBuffer.position(0);
		buffers.add(vertexBuffer);
		colors.add(color);
		textureNames.add(textureName);
	}


	/**
	 * Does nothing while hidden or before any buffer exists. A null viewProjectionMatrix means
	 * modelMatrix is used directly as the MVP matrix.
	 */
	public void drawFrame(float[] viewProjectionMatrix, float[] modelMatrix) {

		if (isVisible() && buffers != null) {

			// Set the active shader pair to program
			GLES20.glUseProgram(programHandle);
			checkGlError("program");

			if (alphaEnabled)
			{
				// Enable blending for the mapping
				GLES20.glEnable(GLES20.GL_BLEND);
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}

			// Handles are fetched after the program is in use, and disableAttribs undoes the
			// attribute enables after drawing.
			fetchHandles();
			uploadLight();
			drawBuffers(viewProjectionMatrix, modelMatrix);
			disableAttribs();

			if (alphaEnabled)
			{
				// Disable blending after mapping
				GLES20.glDisable(GLES20.GL_BLEND);
			}
		}
	}

	/**
	 * Hook for subclasses to give each named buffer its own model matrix; by default the passed
	 * matrix is used.
	 */
	protected float[] modelMatrixFor(float[] modelMatrix, String textureName) {
		return modelMatrix;
	}


	public void initialize(Context context, int vertexResId, int fragmentResId) {
		prepare(context);
		createProgram(context, vertexResId, fragmentResId);
	}

	public int indexOf(String textureName) {
		// Call only after a buffer has been added, because the name list is null before that.
		return textureNames.indexOf(textureName);
	}
	public void setAlphaEnabled(boolean alphaEnabled) {
		this.alphaEnabled = alphaEnabled;
	}

	protected void drawBuffers(float[] viewProjectionMatrix, float[] modelMatrix) {

		float[] newMvpMatrix = new float[16];

		FloatBuffer buffer;
		ARGBColor color;


		for (int j = 0; j < buffers.size(); j++) {

			if (viewProjectionMatrix != null) {
				Matrix.multiplyMM(newMvpMatrix, 0, viewProjectionMatrix, 0, modelMatrixFor(modelMatrix, (String) textureNames.get(j)), 0);
			}
			else
				newMvpMatrix = modelMatrixFor(modelMatrix, (String)textureNames.get(j));

			buffer = (FloatBuffer) buffers.get(j);
			color = colors.get(j);

			GLES20.glUniform4fv(colorHandle, 1, color.toArray(), 0);

			// Prepare the sprite coordinate data
			if (positionHandle != -1) {
			// Each vertex is 8 floats, 32 bytes; position, normal and texture coordinates start at
			// floats 0, 3 and 6.
			int strideBytes = 4 * 8;
			buffer.position(0);
			GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
					strideBytes, buffer);
			}

			if (normalHandle != -1) {
				buffer.position(3);
				GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false,
						4 * 8, buffer);
			}

			if (texCoordHandle != -1) {
				buffer.position(6);
				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 8,
						buffer);
			}

			GLES20.glUniformMatrix4fv(mvpHandle, 1, false, newMvpMatrix, 0);


			// Set the active texture unit to texture unit 0.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

			// Bind the texture to the current texture unit.

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glUniform1i(textureHandle, 0);

			// Runs only if the shader has uCurrFrame and setTimeStep gave a non-zero interval;
			// with frameCount 4, an index of 4 is wrapped to 0 before upload.
			if (frameHandle != -1 && frameTimer.getInterval() != 0) {
				if (frameTimer.tryAcquire())
					frameIndex++;

				int newFrameIndex = frameIndex;
				if (frameIndex >= frameCount) {
					newFrameIndex = 0;
					frameIndex = 0;
				}
				GLES20.glUniform1i(frameHandle, newFrameIndex);

			}
			if (alphaHandle != -1) {
				GLES20.glUniform1f(alphaHandle, alphaEnabled ? alpha : -1.0f);
			}

			if (maxDiffuseHandle != -1) {
				GLES20.glUniform1f(maxDiffuseHandle, maxDiffuse);
			}
			// Draw the sprite.
			GLES20.glDrawArrays(drawMode, 0, buffer.capacity() / 8);
		}
	}

	public void setMaxDiffuse(float maxDiffuse) {
		this.maxDiffuse = maxDiffuse;
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}
}
