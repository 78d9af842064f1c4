/*
 * A mutable point with public x, y and z fields, offering copying, a z-shifted copy and an
 * in-place matrix transform. plusZ returns a new point, while set and transform change this one.
 */
package app.geometry;

import android.opengl.Matrix;

public class Point3 {
	public float x;
	public float y;
	public float z;
	
	public Point3() {
		this(0, 0, 0);
	}
	
	public Point3(Point3 point) {
		this.x = point.x;
		this.y = point.y;
		this.z = point.z;
	}
	
	public Point3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Point3 plusZ(float value) {
		return new Point3(this.x, this.y, this.z + value);
	}
	
	public Point3 set(Point3 point) {
		x = point.x;
		y = point.y;
		z = point.z;
		return this;
	}
	
	/**
	 * Multiplies the point, with w set to 1, by a 4x4 column-major matrix and then divides by the
	 * resulting w. The clone gives multiplyMV an input array separate from its output. A w of zero
	 * yields infinite or NaN coordinates.
	 */
	public void transform(float[] transformMatrix) {
		float[] coords = new float[]{x, y, z, 1};
		Matrix.multiplyMV(coords, 0, transformMatrix, 0, coords.clone(), 0);
		x = coords[0] / coords[3];
		y = coords[1] / coords[3];
		z = coords[2] / coords[3];
	}
	
	@Override
	public String toString() {
		return "x=" + x + " y=" + y + " z=" + z;
	}
}
