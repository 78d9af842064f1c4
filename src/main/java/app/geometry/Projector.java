/*
 * Projects 3D points to window pixels using a stored viewport size and stored view and projection
 * matrices, and also offers distance and offset helpers. The matrix arrays are kept by reference,
 * so later writes to them change future projections. The class has no setters, so an instance made
 * with the empty constructor always projects to (0, 0, 0).
 */
package app.geometry;

import android.opengl.GLU;
import android.opengl.Matrix;

public class Projector {
	private int viewportWidth = 0;
	private int viewportHeight = 0;
	private float[] viewMatrix = null;
	private float[] projectionMatrix = null;
	
	public Projector() {
	}
	
	public Projector(int viewportWidth, int viewportHeight, float[] viewMatrix, float[] projectionMatrix) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		this.viewMatrix = viewMatrix;
		this.projectionMatrix = projectionMatrix;
	}
	
	/**
	 * With a 640-pixel-wide viewport, a width of 100 becomes 50.
	 */
	public float scaleForWidth(float width) { // scales a length by the viewport width relative to 1280
		return getViewportWidth() * width / 1280f;
	}

	public float distanceXZ(Point3 p1, Point3 p2) {
		float xdiff = p1.x - p2.x;
		float zdiff = p1.z - p2.z;
		return (float) Math.sqrt(xdiff * xdiff + zdiff * zdiff);
	}
	
	public int getViewportHeight() {
		return viewportHeight;
	}

	/**
	 * Spherical offset with pitch measured from the +y axis. Pitch 0 moves straight along y. Pitch
	 * 90 with yaw 0 moves along +x, and with yaw 90 along +z.
	 */
	public Point3 offsetPoint(Point3 point, float distance, BoundedAngle pitch, BoundedAngle yaw) {
		Point3 offsetPoint = new Point3();
		offsetPoint.y = point.y + distance * (float) Math.cos(pitch.getRadians());
		offsetPoint.x = point.x + distance * (float) Math.sin(pitch.getRadians()) * (float) Math.cos(yaw.getRadians());
		offsetPoint.z = point.z + distance * (float) Math.sin(pitch.getRadians()) * (float) Math.sin(yaw.getRadians());
		return offsetPoint;
	}

	public Point3 project(float[] modelMatrix, Point3 point) {
		float[] windowCoords = new float[]{0, 0, 0};
		float[] modelViewMatrix = new float[16];
		
		// If any viewport size or matrix is unset, windowCoords stays zero and the result is (0,
		// viewportHeight, 0).
		if (viewportWidth != 0 && viewportHeight != 0 && viewMatrix != null && projectionMatrix != null) {
			int[] viewport = new int[]{0, 0, viewportWidth, viewportHeight};
			if (modelMatrix != null) // if a model matrix is given for the point
				Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
			else
				modelViewMatrix = viewMatrix;
			
			GLU.gluProject(point.x, point.y, point.z, 
					modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, windowCoords, 0); // convert to window coordinates
		}
		// gluProject measures window y from the bottom, so subtracting it from the height makes y
		// grow downward. For example, y 100 in a 720-high viewport becomes 620.
		return new Point3(windowCoords[0], viewportHeight - windowCoords[1], windowCoords[2]);
	}

	/**
	 * The XZ distance is squared again here, so the result equals the full 3D Euclidean distance.
	 */
	public float distance(Point3 pos1, Point3 pos2) {
		float xDifference = pos1.x - pos2.x;
		float zDifference = pos1.z - pos2.z;
		float xzDistance = (float) Math.sqrt(xDifference * xDifference + zDifference * zDifference);
		float yDifference = pos1.y - pos2.y;
		return (float) Math.sqrt(xzDistance * xzDistance + yDifference * yDifference);
	}

	public int getViewportWidth() {
		return viewportWidth;
	}

}
