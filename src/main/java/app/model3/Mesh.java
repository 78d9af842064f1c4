/*
 * Allocates a zeroed array of eight floats per vertex, so 3 vertices give 24 floats.
 */
package app.model3;

public class Mesh {
	private float[] vertexData;
	private int count;
	
	public Mesh(int count) {
		this.vertexData = new float[count * 8]; // 8 floats per vertex
		this.count = count;
	}
	
	public float[] getVertexData() {
		return vertexData;
	}
}
