/*
 * Holds the flat vertex, normal and texture-coordinate lists and the parts list as the references
 * passed in. toString casts every element of parts to ModelPart and throws ClassCastException on
 * any other type.
 */
package app.model3;

import java.util.Vector;

public class Model {
	private Vector vertices;
	private Vector normals;
	private Vector texCoords;
	private Vector parts;
	
	public Model(Vector vertices, Vector normals, Vector texCoords, Vector parts) {
		this.vertices = vertices;
		this.normals = normals;
		this.texCoords = texCoords;
		this.parts = parts;
	}
	
	public Vector getParts() {
		return parts;
	}

	public Vector getVertices() {
		return vertices;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("TDModel[");
		for (int i = 0; i < parts.size(); i++) {
			buffer.append(((ModelPart) parts.get(i)).toString() + " ");
		}
		buffer.append("]");
		return buffer.toString();
	}
}
