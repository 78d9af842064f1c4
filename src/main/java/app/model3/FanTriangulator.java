package app.model3;

import java.util.Vector;

public abstract class FanTriangulator {  
	public static Vector triangulate(Vector data) { // takes one vector with more than three elements and converts to triangles
		Vector triangles = new Vector();  
		// n corners give n-2 triangles that all share corner 0. With fewer than three corners the
		// result is empty.
		for (int i = 1; i < data.size() - 1; i++) {
			triangles.add(data.get(0));
			triangles.add(data.get(i));
			triangles.add(data.get(i + 1));
		}
		return triangles;
	}
}
