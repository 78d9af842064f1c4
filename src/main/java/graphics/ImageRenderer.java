/*
 * Sets up vertex data and the shader program through initialize, then loads the texture whose id
 * drawBuffers binds to unit 0; loadResource reads it from a resource, loadBitmap from a given
 * Bitmap.
 */
package graphics;

import android.content.Context;
import android.graphics.Bitmap;

import app.gl.TextureLoader;

/**
 * A renderer whose texture is loaded from a resource or a bitmap.
 */
public abstract class ImageRenderer extends TextureRenderer {

	public void loadResource(Context context, int vertexResId, int fragmentResId, int bitmapResId) {
		super.initialize(context, vertexResId, fragmentResId);
		textureId = TextureLoader.loadFromResource(context, bitmapResId);
	}

	public void loadBitmap(Context context, int vertexResId, int fragmentResId, Bitmap bitmap) {
		super.initialize(context, vertexResId, fragmentResId);
		textureId = TextureLoader.loadFromBitmap(context, bitmap);
	}
}
