package app.model3;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads OBJ text into flat vertex, normal and texture coordinate lists shared by all parts. Face
 * index lists are split into ModelParts at each "o" line.
 */
public class ObjLoader {
	private Vector vertexIndices = new Vector();	
	private Vector textureIndices = new Vector();
	private Vector normalIndices = new Vector();
	private Vector vertices = new Vector();
	private Vector normals = new Vector();
	private Vector textureCoords = new Vector();
	private Vector parts = new Vector();
	
	/**
	 * Indices are stored 0-based as shorts, so each file index must fit in a short. Every vertex
	 * token must carry a normal index, or tokenizing runs out of tokens.
	 */
	private void parseFace(String line) {
		String[] tokens = line.split("[ ]+"); // split into parts of space-separated string
		int len = tokens.length;
		// The first vertex token decides the format for the whole face.
		if (tokens[1].contains("//")) { // no texture coordinates
			if (len == 4) { // simple case: triangle
				for (int i = 1; i < len; i++) { // loop through the 3 vertices (starting at 1 skips the "f" token)
					// StringTokenizer treats "//" as a set of delimiter characters, so it splits
					// on "/" and skips the empty field.
					StringTokenizer vIndexTok = new StringTokenizer(tokens[i], "//");
					vertexIndices.add(Short.valueOf((short) (Short.valueOf(vIndexTok.nextToken()).shortValue() - 1))); // enters indices to vectors (using -1 because indices in the model file start from 1)
					normalIndices.add(Short.valueOf((short) (Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));					
				}
			} else { // complicated case: more than 3 vertices; must triangulate (since OpenGL works on triangles)
				Vector vertexIndices = new Vector();
				Vector normalIndices = new Vector();
				for (int i = 1; i < len; i++) {
					StringTokenizer vIndexTok = new StringTokenizer(tokens[i], "//");
					vertexIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1))); // enters indices to vectors (using -1 because indices in the model file start from 1)
					normalIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));					
				}
				this.vertexIndices.addAll(FanTriangulator.triangulate(vertexIndices));
				this.normalIndices.addAll(FanTriangulator.triangulate(normalIndices));
			}
		} else { // texture coordinates exist
			if (len == 4) { // simple case: triangle
				for (int i = 1; i < len; i++) { // loop through the 3 vertices (starting at 1 skips the "f" token)
					StringTokenizer vIndexTok = new StringTokenizer(tokens[i], "/");
					vertexIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1))); // enters indices to vectors (using -1 because indices in the model file start from 1)
					textureIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));
					normalIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));					
				}
			} else {
				Vector vertexIndices = new Vector();
				Vector textureIndices = new Vector();
				Vector normalIndices = new Vector();
				for (int i = 1; i < len; i++) {
					StringTokenizer vIndexTok = new StringTokenizer(tokens[i], "/");
					vertexIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1))); // enters indices to vectors (using -1 because indices in the model file start from 1)
					textureIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));
					normalIndices.add(Short.valueOf((short)(Short.valueOf(vIndexTok.nextToken()).shortValue() - 1)));					
				}
				this.vertexIndices.addAll(FanTriangulator.triangulate(vertexIndices));
				this.textureIndices.addAll(FanTriangulator.triangulate(textureIndices));
				this.normalIndices.addAll(FanTriangulator.triangulate(normalIndices));
			}
		}			
	}

	/**
	 * Components are appended flat, so vertex n sits at 3n..3n+2 only if every "v" line has
	 * exactly three values.
	 */
	private void parseVertex(String line) {
		String[] tokens = line.split("[ ]+");
		int len = tokens.length;
		for (int i = 1; i < len; i++) { // loop through coordinate (x, y, z) components (starting at 1 skips the "v" token)
			vertices.add(Float.valueOf(tokens[i]));
		}			
	}
	
	private void parseNormal(String line) {
		String[] tokens = line.split("[ ]+");
		int len = tokens.length;
		for (int i = 1; i < len; i++) { // loop through normal coordinate (x, y, z) components (starting at 1 skips the "vn" token)
			normals.add(Float.valueOf(tokens[i]));
		}
	}
	
	private void parseTexCoord(String line) {
		String[] tokens = line.split("[ ]+");
		int len = tokens.length;
		for (int i = 1; i < len; i++) { // loop through texture coordinate (u, v) components (starting at 1 skips the "vt" token)
			textureCoords.add(Float.valueOf(tokens[i]));
		}		
	}

	// load model from .obj file (located in /assets directory)
	public Model load(String path, AssetManager assetManager) {		
		BufferedReader reader = null;
		
		try {
			InputStream inputStream = assetManager.open(path);
			reader = new BufferedReader(new InputStreamReader(inputStream));			
		} catch (IOException e1) {
			e1.printStackTrace();
			return new Model(vertices, normals, textureCoords, parts);
		}
						
		String currentPartName = "";
		String currentMaterialName = "";
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				// "vn" and "vt" must be tested before "v", since "v" is a prefix of both. Lines
				// matching no test, such as comments, are ignored.
				if (line.startsWith("f")) { // face detected; line format is "f v1/vt1/vn1 v2/vt2/vn2 v3/vt3/vn3 ..."
					parseFace(line);
				} else if(line.startsWith("vn")) { // normal detected; line format is "vn x y z" where x, y, z are floating-point numbers
					parseNormal(line);
				} else if(line.startsWith("vt")) { // texture coordinate detected; line format is "vt u v" where u, v are floating-point numbers
					parseTexCoord(line);
				} else if (line.startsWith("v") && !line.startsWith("vt")) { // vertex detected; line format is "v x y z" where x, y, z are floating-point numbers
					parseVertex(line);
				} else if (line.startsWith("usemtl")) {
					// A limit of 2 keeps names that contain spaces intact.
					String[] tokens = line.split("[ ]+", 2);
					currentMaterialName = tokens[1];
				} else if (line.startsWith("o")) { // new model part detected					
					try {
						// ModelPart reads normals at construction, so every normal a part uses
						// must appear before the line that ends the part. Parts without faces are
						// dropped here.
						if (vertexIndices.size() != 0) {
							ModelPart modelPart = new ModelPart(vertexIndices, textureIndices, normalIndices, normals, currentPartName, currentMaterialName);
							parts.add(modelPart);
						}
						
						String[] tokens = line.split("[ ]+", 2);
						currentPartName = tokens.length > 1 ? tokens[1] : "";
						// Fresh vectors are needed because the finished ModelPart keeps references
						// to the old ones.
						vertexIndices = new Vector();
						textureIndices = new Vector();
						normalIndices = new Vector();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}		
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The last part is always added at end of input, even with no faces.
		if (vertexIndices != null) {
			ModelPart modelPart = new ModelPart(vertexIndices, textureIndices, normalIndices, normals, currentPartName, currentMaterialName);
			parts.add(modelPart);
		}
		Model model = new Model(vertices, normals, textureCoords, parts);
		Log.v("models", model.toString());
		return model;
	}
}
