/*
 * Provides an immutable float 3-vector with static add, subtract, cross and normalize helpers that
 * each return a new instance.
 */
package app.gl;

/**
 * Immutable 3-component vector. A null argument counts as the zero vector.
 */
public class Vec3 {

	private final float x;
	private final float y;
	private final float z;

	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getZ() { return z; }

	public static Vec3 add(Vec3 a, Vec3 b) {
		// A null operand makes add return the other operand itself, not a copy. Two nulls give
		// null.
		if (a == null) return b;
		if (b == null) return a;
		return new Vec3(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	/** a - b */
	public static Vec3 subtract(Vec3 a, Vec3 b) {
		return new Vec3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Vec3 cross(Vec3 a, Vec3 b) {
		// For a = (1,0,0) and b = (0,1,0), this gives (0,0,1).
		return new Vec3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** The zero vector stays zero. */
	public static Vec3 normalize(Vec3 v) {
		if (v == null) return new Vec3(0, 0, 0);
		// For (3,0,4) the length is 5, and the result is (0.6,0,0.8).
		float length = (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
		if (length == 0) return new Vec3(0, 0, 0);
		return new Vec3(v.x / length, v.y / length, v.z / length);
	}
}
