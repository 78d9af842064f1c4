/*
 * Treats the texture as a grid of equal frames and points the quad's texture coordinates at one of
 * them. The frame count is the number of whole frames that fit the sheet. updateUVs rebuilds the
 * quad buffer for the current frame index. Alignment codes stored here are read by subclasses when
 * they place the sprite.
 */
package graphics;

import app.util.AppUtils;
import it.norvano.opengl.util.ARGBColor;

public abstract class SpriteSheet extends RectRenderer {
	private int hAlign = 0;
	private int vAlign = 0;

	private float sheetWidth;
	private float sheetHeight;

	private float frameWidth;
	private float frameHeight;

	private void updateFrameCount() {
		// Only whole frames count: a 256 by 128 sheet with 64 by 64 frames gives 4 columns, 2 rows
		// and 8 frames.
		int cols = (int) (sheetWidth / frameWidth);
		int rows = (int) (sheetHeight / frameHeight);
		setFrameCount(cols * rows);
	}

	public void setSheetSize(float width, float height) {
		this.sheetWidth = width;
		this.sheetHeight = height;
		updateFrameCount();
	}


	public SpriteSheet(float frameWidth, float frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		setSheetSize(frameWidth, frameHeight);
		setSize(frameWidth, frameHeight);
	}

	// Point the quad's texture coordinates at the current frame
	protected void updateUVs() {
		// A single-frame sheet keeps the full-texture coordinates from the quad data.
		if (sheetWidth == frameWidth && sheetHeight == frameHeight) {
			return;
		}

		int rows = (int) (sheetHeight / frameHeight);
		int cols = (int)(sheetWidth / frameWidth );

		setFrameIndex(AppUtils.clampInt(getFrameIndex(), 0, getFrameCount() - 1));

		// addBuffer copies the array, so the old buffer is dropped before the changed quad is
		// added.
		clearBuffers();

		float xspacing = 1.0f / cols;
		float yspacing = 1.0f / rows;

		// Frame 5 of a 4 by 2 grid: spacings 0.25 and 0.5, column 1, row 1, so u runs 0.25 to 0.5
		// and v runs 0.5 to 1.
		quadData[6] = xspacing * ( getFrameIndex() % cols ) + xspacing;
		quadData[7] = (( getFrameIndex() / cols) + 1 ) * yspacing - yspacing;

		quadData[14] = xspacing * ( getFrameIndex() % cols );
		quadData[15] = (( getFrameIndex() / cols) + 1) * yspacing - yspacing;

		quadData[22] = xspacing * ( getFrameIndex() % cols ) + xspacing;
		quadData[23] = (( getFrameIndex() / cols) + 1) * yspacing;

		quadData[30] = xspacing * ( getFrameIndex() % cols );
		quadData[31] = (( getFrameIndex() / cols) + 1) * yspacing ;

		addBuffer(quadData, new ARGBColor(0,0,0,0), "image");
	}

	public float getFrameHeight() {
		return frameHeight;
	}

	public float getFrameWidth() {
		return frameWidth;
	}




	public int getHAlign() {
		return hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}


	public void setHAlignCenter() {
		this.hAlign = 1;
	}

	public void setHAlignRight() {
		this.hAlign = 2;
	}

	public void setVAlignBottom() {
		this.vAlign = 2;
	}

	public void setVAlignCenter() {
		this.vAlign = 1;
	}
}
