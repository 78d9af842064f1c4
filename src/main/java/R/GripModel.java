/*
 * Builds a rod grip from three circle-strip meshes of 32 segments, one black and two light brown,
 * and gives the matrix that places it, using the same steps as RodModel.computeMatrix without the
 * bend.
 */
package R;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.CircleStrip;
import app.geometry.Point3;
import graphics.TextureRenderer;

import it.norvano.opengl.util.ARGBColor;

public class GripModel extends TextureRenderer
{
	private float[] vertices;
	public GripModel()
	{
		// Mode 5 is the OpenGL triangle-strip primitive.
		setDrawMode(5);
	}
	public float[] gripMatrix(float reelAngle, float rodAngle)
	{
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix,0, 0,0.3f, -1.5f);
		Matrix.rotateM(matrix, 0, reelAngle, 0f, 1f, 0f);
		// A rodAngle of 0 gives a -90 degree turn about x.
		Matrix.rotateM(matrix, 0, -90-rodAngle, 1, 0, 0);
		return matrix;
	}
	@Override
	public void prepare(Context ct)
	{
		// Each mesh writes this one array from offset 0, so every addBuffer runs before the next
		// write.
		vertices=new float[CircleStrip.stripLength(32)*8];
		new CircleStrip(new Point3(0,0,-0.18f), (float)0.018, (float)0.82).writeVertices(vertices, 32, 0);
		computeNormals(vertices, ORDER_REVERSED);
		addBuffer(vertices,ARGBColor.black(1),"meshGrip1");
		new CircleStrip(new Point3(0,0,-0.15f), (float)0.0216, (float)0.65).writeVertices(vertices, 32, 0);
		computeNormals(vertices, ORDER_REVERSED);
		addBuffer(vertices,ARGBColor.lightBrown(1),"meshGrip2");
		new CircleStrip(new Point3(0,0,0.63f), (float)0.0216, (float)0.17).writeVertices(vertices, 32, 0);
		computeNormals(vertices, ORDER_REVERSED);
		addBuffer(vertices,ARGBColor.lightBrown(1),"meshGrip3");
	}
}
