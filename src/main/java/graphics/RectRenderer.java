/*
 * Builds one textured quad, drawn as a triangle strip with blending on. Each vertex holds eight
 * floats: position, normal and texture coordinates. prepare writes the current width and height
 * into the quad and adds it as a buffer named image; resize rebuilds it when given a context.
 */
package graphics;

import android.content.Context;
import android.opengl.GLES20;

import app.resources.ShaderRes;
import it.norvano.opengl.util.ARGBColor;

public abstract class RectRenderer extends ImageRenderer {

	private float width = 256;
	private float height = 256;


	protected float[] quadData =
			{
					 width, height, 0,      0, 0, 0,      1, 0,
					 0, height, 0,      0, 0, 0,      0, 0,
					 width, 0, 0,      0, 0, 0,      1, 1,
					 0, 0, 0,      0, 0, 0,      0, 1
			};


	public RectRenderer() {
		setDrawMode(GLES20.GL_TRIANGLE_STRIP);
		setAlphaEnabled(true);
	}


	public void setSize(float width, float height) {
		// With no context only the size fields change; the quad takes them at the next prepare.
		resize(null, width, height);
	}

	public void resize(Context context, float width, float height) {
		this.width = width;
		this.height = height;

		if (context != null) {
			clearBuffers();
			prepare(context);
		}
	}

	public void loadImage(Context context, int bitmapResId) {
		super.loadResource(context, ShaderRes.defaultVertexShader, ShaderRes.imageFragmentShader, bitmapResId);
	}



	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}


	@Override
	public void prepare(Context context) {
		computeNormals(quadData, TextureRenderer.ORDER_NORMAL);
		quadData[0] = quadData[16] = width;
		quadData[1] = quadData[9] = height;
		addBuffer(quadData, new ARGBColor(0,0,0,0), "image");
	}
}
