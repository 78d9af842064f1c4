/*
 * Turns bitmaps into GL ES 2.0 2D textures. loadFromResource decodes a drawable through
 * BitmapUtil, hands it to loadFromBitmap and then recycles it. loadFromBitmap creates a texture,
 * sets linear filtering with edge clamping, uploads level 0 and returns the id. It leaves the
 * texture bound to GL_TEXTURE_2D, and a current GL context is required.
 */
package app.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.util.BitmapUtil;

/**
 * Uploads bitmaps as GL textures and returns their ids.
 */
public abstract class TextureLoader {

	/**
	 * The decoded bitmap is recycled once uploaded. Sheets live in drawable-nodpi, so their frame
	 * sizes are not scaled.
	 */
	public static int loadFromResource(Context context, int drawableId) {
		Bitmap bitmap = BitmapUtil.decodeResourceSafe(context, drawableId);
		int textureId = loadFromBitmap(context, bitmap);
		// A null decode has already made loadFromBitmap return 0, and there is nothing to recycle.
		if (bitmap != null) {
			bitmap.recycle();
		}
		return textureId;
	}

	/**
	 * The caller keeps the bitmap. A null bitmap gives 0.
	 */
	public static int loadFromBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		// No mipmaps are uploaded, and the default minification filter needs them to make the
		// texture complete, so GL_LINEAR is set explicitly.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Clamping to edge is also what GL ES 2.0 requires before it will sample non-power-of-two
		// textures.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return ids[0];
	}
}
