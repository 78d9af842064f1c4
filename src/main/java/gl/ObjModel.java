/*
 * Parses the asset once in the constructor, then serves its parts by index from 0 to getCount() -
 * 1. getVertices builds a new interleaved array on every call, pairing positions from the model's
 * shared flat vertex list with the part's per-corner normals.
 */
package gl;

import android.content.Context;

import app.model3.Mesh;
import app.model3.Model;
import app.model3.ModelPart;
import app.model3.ObjLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

/**
 * An OBJ model from the assets, read by ObjLoader. Each part is handed out as its own triangle
 * list of 8 floats per vertex: x, y, z, normal x, y, z, u, v.
 */
public class ObjModel {

	private Model model;

	public ObjModel(Context context, String assetName) {
		model = new ObjLoader().load(assetName, context.getAssets());
	}

	public int getCount() {
		return model.getParts().size();
	}

	public String getName(int i) {
		return part(i).getName();
	}

	public String getMaterial(int i) {
		return part(i).getMaterial();
	}

	/**
	 * The part's indices expanded into a new array. The normals are already one per face corner;
	 * u and v stay 0, since the models are drawn untextured.
	 */
	public float[] getVertices(int i) {
		ModelPart part = part(i);
		Vector vertices = model.getVertices();
		ShortBuffer indices = part.getIndexBuffer();
		FloatBuffer normals = part.getNormalBuffer();
		// Each index becomes one corner of eight floats, in slots k*8 to k*8+7; slots 6 and 7 are
		// never written here.
		Mesh mesh = new Mesh(part.getIndexCount());
		float[] data = mesh.getVertexData();
		for (int k = 0; k < part.getIndexCount(); k++) {
			// Positions sit in one flat list of x, y, z values, so vertex 5 starts at element 15.
			int v = indices.get(k) * 3;
			data[k * 8] = (Float) vertices.get(v);
			data[k * 8 + 1] = (Float) vertices.get(v + 1);
			data[k * 8 + 2] = (Float) vertices.get(v + 2);
			// Normals are read by corner k rather than by vertex index, so corners that share a
			// vertex keep separate normals.
			data[k * 8 + 3] = normals.get(k * 3);
			data[k * 8 + 4] = normals.get(k * 3 + 1);
			data[k * 8 + 5] = normals.get(k * 3 + 2);
		}
		return data;
	}

	private ModelPart part(int i) {
		return (ModelPart) model.getParts().get(i);
	}
}
