/*
 * Builds a model matrix from a point, an alignment offset, X, Y and Z rotations and a uniform
 * scale, then draws a chosen or advanced frame with it. computeMatrix overwrites and returns the
 * shared matrix field.
 */
package graphics;

import android.opengl.Matrix;

import app.geometry.Point3;

public class RotatableSprite extends SpriteSheet {

	private float rotationX = 0;
	private float rotationY = 0;
	private float rotationZ = 0;

	public RotatableSprite(float frameWidth, float frameHeight) {
		super(frameWidth, frameHeight);
		// Width -1 makes the prepared quad span x from -1 to 0, so computeMatrix uses absolute
		// sizes and adds the alignment offset to x.
		setSize(-1, 1);
	}
	
	public void drawFrame(float[] viewProjectionMatrix, float[] modelMatrix, int frameIndex) {
		setFrameIndex(frameIndex);
		updateUVs();
		super.drawFrame(viewProjectionMatrix, modelMatrix);
	}
	
	public float[] computeMatrix(Point3 p, float scale) {

		float width = Math.abs(getWidth());
		float height = Math.abs(getHeight());

		float x = p.x;
		float y = p.y;
		if (getHAlign() != 0) {
			float w = getHAlign() == 1 ? width / 2 : width;
			x += w * scale;
		}

		if (getVAlign() != 2) {
			// vAlign 0 lowers by the full scaled height, 1 by half of it, 2 not at all.
			y -= (!(getVAlign() == 1) ? height : height / 2) * scale;
		}

		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0, x, y, p.z);

		Matrix.rotateM(matrix, 0, rotationX, 1f, 0, 0);
		Matrix.rotateM(matrix, 0, rotationY, 0, 1f, 0);
		Matrix.rotateM(matrix, 0, rotationZ, 0, 0, 1f);

		Matrix.scaleM(matrix, 0, scale, scale, scale);
		return  matrix;
	}

	public void setRotationX(float rotationX) {
		this.rotationX = rotationX;
	}

	public void drawNext(float[] viewProjectionMatrix, float[] modelMatrix) {
		advanceFrame();
		drawFrame(viewProjectionMatrix, modelMatrix, getFrameIndex());
	}
}
