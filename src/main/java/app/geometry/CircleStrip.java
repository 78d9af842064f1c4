package app.geometry;

/**
 * Two rings of vertices, at center.z and center.z + height, written interleaved with one pair per
 * angle step.
 */
public class CircleStrip {
	private final Point3 center;
	private final float radius;
	private final float height;
	
	/**
	 * Creates a circle strip parallel to the z=0 plane.
	 * 
	 * @param center center of the circle
	 * @param radius radius of circle
	 * @param height offset of the second ring along z, positive or negative
	 */
	public CircleStrip(Point3 center, float radius, float height) {
		this.center = center;
		this.radius = radius;
		this.height = height;
	}
	
	/**
	 * One vertex pair per step plus a closing pair, so 8 segments give 18 vertices.
	 */
	public static int stripLength(int numSegments) {
		return (numSegments + 1) * 2;
	}
	
	/**
	 * Writes new vertices describing the circular strip. Each vertex takes 8 floats:
	 * x, y, z followed by five zeros.
	 * 
	 * @param vertexData array to write vertices to.
	 * @param numSegments number of segments approximating the circle
	 * @param offset offset in array to store vertices
	 * @return index of the first free position in vertexData array
	 */
	public int writeVertices(float[] vertexData, int numSegments, int offset) {
		float x;
		float y;
		float z1 = center.z;
		float z2 = center.z + height;
		// i runs up to numSegments inclusive, so the last pair repeats the angle-0 position and
		// closes the ring.
		for (int i = 0; i <= numSegments; i++) {
			x = this.center.x + radius * (float) (Math.cos((float) i / numSegments * 2 * (float) Math.PI));
			y = this.center.y + radius * (float) (Math.sin((float) i / numSegments * 2 * (float) Math.PI));
			
			vertexData[offset] = x;
			vertexData[offset + 1] = y;
			vertexData[offset + 2] = z1;
			vertexData[offset + 3] = 0;
			vertexData[offset + 4] = 0;
			vertexData[offset + 5] = 0;
			vertexData[offset + 6] = 0;
			vertexData[offset + 7] = 0;

			vertexData[offset + 8] = x;
			vertexData[offset + 9] = y;
			vertexData[offset + 10] = z2;
			vertexData[offset + 11] = 0;
			vertexData[offset + 12] = 0;
			vertexData[offset + 13] = 0;
			vertexData[offset + 14] = 0;
			vertexData[offset + 15] = 0;

			// Each step writes two vertices of 8 floats. vertexData needs offset +
			// stripLength(numSegments) * 8 floats.
			offset += 16;
		}
		return offset;
	}
	
	public Point3 getCenter() {
		return this.center;
	}
}
