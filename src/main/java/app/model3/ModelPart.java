/*
 * Turns one part's index lists into direct NIO buffers in native byte order. One buffer is a float
 * buffer holding, for each normal index, the three normal components it points to. The other is a
 * short buffer of vertex indices. Both buffers are filled once in the constructor and rewound to
 * position 0.
 */
package app.model3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class ModelPart {
	private Vector vertexIndices;	
	private Vector textureIndices;
	private Vector normalIndices;
	private FloatBuffer normalBuffer;
	private ShortBuffer indexBuffer;
	private String name;
	private String material;
	
	public ModelPart(Vector vertexIndices, Vector textureIndices, Vector normalIndices, Vector normals, String name, String material) {
		this.vertexIndices = vertexIndices;
		this.textureIndices = textureIndices;
		this.normalIndices = normalIndices;
		this.name = name;
		this.material = material;
		
		ByteBuffer normalData = ByteBuffer.allocateDirect(normalIndices.size() * 3 * 4); // 3 floats per normal index, 4 bytes each
		normalData.order(ByteOrder.nativeOrder());
		normalBuffer = normalData.asFloatBuffer();
		float nx, ny, nz;
		// normals is a flat x, y, z list, so index n starts at element n*3. For example, index 2
		// reads elements 6, 7 and 8. An index past the end makes Vector.get throw.
		for (int i = 0; i < normalIndices.size(); i++) { // loop through normal vector components
			nx = (Float) normals.get((Short) normalIndices.get(i) * 3);
			ny = (Float) normals.get((Short) normalIndices.get(i) * 3 + 1);
			nz = (Float) normals.get((Short) normalIndices.get(i) * 3 + 2);
			normalBuffer.put(nx);
			normalBuffer.put(ny);
			normalBuffer.put(nz);
		}
		// Rewinds the buffer so readers start at the first normal.
		normalBuffer.position(0);
		
		ByteBuffer indexData = ByteBuffer.allocateDirect(vertexIndices.size() * 2); // 2 bytes each
		indexData.order(ByteOrder.nativeOrder());
		indexBuffer = indexData.asShortBuffer();
		
		short[] array = toShortArray(vertexIndices);
		
		indexBuffer.put(array);
		indexBuffer.position(0);
	}
	
	/**
	 * Each element must be a Short, because unboxing any other type throws ClassCastException.
	 */
	private static short[] toShortArray(Vector array) {
		short[] shortArray = new short[array.size()];
		for (int i = 0; i < array.size(); i++) {
			shortArray[i] = (Short) array.get(i);
		}
		return shortArray;
	}
	
	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}

	/**
	 * This count equals the capacity of the index buffer.
	 */
	public int getIndexCount() {
		return vertexIndices.size();
	}

	public String getMaterial() {
		return material;
	}

	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return "TDModePart[" + name + "]";
	}

}
