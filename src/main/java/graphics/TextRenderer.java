/*
 * Reuses one sprite quad for every string. drawText looks up or builds the string's texture,
 * points the inherited textureId at it, resizes the quad when its width differs from the previous
 * string's, then draws. load must run first, because createTexture and resize use the stored
 * context. The cache maps each string to a texture id and its bitmap width.
 */
package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.gl.TextureLoader;
import app.resources.ShaderRes;
import app.ui2.CanvasText;

import java.util.HashMap;

/**
 * Draws a line of text as a textured quad. Each string is drawn once into a bitmap with Canvas and
 * kept as a texture while it is in use. The quad height stays fixed, so placeText can flip y before
 * the text is known; its width follows the text.
 */
public class TextRenderer extends ClickableSprite {

	private static final int HEIGHT = 32;
	private static final int TEXT_SIZE = 26;
	/** Past this many cached strings all textures are dropped and built again as needed. */
	private static final int MAX_CACHED = 16;

	private Context context;
	private final HashMap<String, int[]> textures = new HashMap<String, int[]>();

	public TextRenderer() {
		super(HEIGHT, HEIGHT);
	}

	public void load(Context context) {
		this.context = context;
		initialize(context, ShaderRes.defaultVertexShader, ShaderRes.imageFragmentShader);
	}

	/**
	 * Same as placeMatrix: x and y in pixels from the top-left, the result kept in the matrix.
	 */
	public float[] placeText(float[] viewMatrix, float x, float y, float scale) {
		return placeMatrix(viewMatrix, x, y, scale);
	}

	public void drawText(float[] mvpMatrix, String text) {
		int[] texture = textures.get(text);
		if (texture == null) {
			// The size check runs before the insert, so the map never holds more than 16 entries;
			// the 17th distinct string empties it and starts again.
			if (textures.size() >= MAX_CACHED) {
				clearTextures();
			}
			texture = createTexture(text);
			textures.put(text, texture);
		}
		textureId = texture[0];
		if (getWidth() != texture[1]) {
			resize(context, texture[1], HEIGHT);
		}
		draw(mvpMatrix);
	}

	/** Returns the texture id and the bitmap width. */
	private int[] createTexture(String text) {
		Rect bounds = CanvasText.measureText(null, text, TEXT_SIZE);
		// Adds two pixels of padding on each side, so text measured 50 pixels wide gets a 54-pixel
		// bitmap.
		int width = Math.max(1, bounds.width() + 4);
		Bitmap bitmap = Bitmap.createBitmap(width, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The baseline leaves room below for descenders.
		CanvasText.drawText(canvas, 2 - bounds.left, HEIGHT - 7, text, Color.WHITE, TEXT_SIZE);
		int id = TextureLoader.loadFromBitmap(context, bitmap);
		bitmap.recycle();
		return new int[]{id, width};
	}

	private void clearTextures() {
		for (int[] texture : textures.values()) {
			GLES20.glDeleteTextures(1, texture, 0);
		}
		textures.clear();
	}
}
