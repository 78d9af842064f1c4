/*
 * Places one sprite-sheet frame on screen and keeps its scaled box for touch tests. placeMatrix
 * computes and stores that box, so it must run before hitTest; drawFrame then selects the frame
 * and draws with the matrix it returned.
 */
package graphics;

import android.opengl.Matrix;

import app.util.AppUtils;

public class ClickableSprite extends SpriteSheet {

	private float scaledWidth = 0;
	private float scaledHeight = 0;

	private float posX = 0;
	private float posY = 0;

	public ClickableSprite(float frameWidth, float frameHeight) {
		super(frameWidth, frameHeight);
	}
	
	/**
	 * Invisible sprites never hit; otherwise both axes are checked against the box stored by the
	 * last placeMatrix call.
	 */
	public boolean hitTest(int x, int y) {

		if (isVisible()) {
      		int maxX = (int) (posX + scaledWidth);
			int maxY = (int) (posY + scaledHeight);
			if (AppUtils.isInRangeInt(x, (int)posX, maxX)
					&& AppUtils.isInRangeInt(y, (int)posY, maxY))
				return true;
		}
		return false;
	}
	
	public float[] placeMatrix(float[] viewMatrix, float x, float y, float scale) {
		float currentScale = getProjector().scaleForWidth(scale);
		float currentHeight = getHeight() * currentScale;
		scaledWidth = getFrameWidth() * currentScale;
		scaledHeight = getFrameHeight() * currentScale;

		if (getHAlign() != 0) {
			// A scaled width of 64 at x 100 gives 68 when centred and 36 when right-aligned.
			x -= getHAlign() == 1 ? scaledWidth / 2 : scaledWidth;
		} 

		if (getVAlign() != 0 ) {
			y -= getVAlign() == 1 ? scaledHeight / 2 : scaledHeight;
		}

		posX = x;
		posY = y;

		matrix = viewMatrix.clone();
		Matrix.translateM(matrix, 0, x, getProjector().getViewportHeight() - y - currentHeight, 0.1f);
		Matrix.scaleM(matrix, 0, currentScale, currentScale, currentScale);
		return matrix;
	}

	public void drawFrame(float[] mvpMatrix, int frameIndex) {
		setFrameIndex(frameIndex);

		updateUVs();

		draw(mvpMatrix);
	}
}
