/*
 * Builds the swivel as triangle-strip ring meshes and records the two points where the line
 * attaches, which FishingRig transforms by this model's matrix. computeMatrix repeats the reel's
 * translation and rotations but not its final translation. getRingA and getRingB return null until
 * prepare has run.
 */
package R;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.fishing.LineSizes;
import app.geometry.CircleStrip;
import app.geometry.Point3;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

public class Swivel extends TextureRenderer {

  private float[] vertices;
  private Point3 ringA;
  private Point3 ringB;
  private float size;
  private ARGBColor color;
  private boolean thin;

  public Swivel(float size, ARGBColor color, boolean thin) {
    this.size = size;
    this.color = color;
    this.thin = thin;
    setDrawMode(GLES20.GL_TRIANGLE_STRIP);
  }

  /** Computes the model matrix for this Swivel. */
  public float[] computeMatrix(float angleA, float angleB) {
    Matrix.setIdentityM(matrix, 0);
    Matrix.translateM(matrix, 0, 0, 0.3f, -1.5f);
    Matrix.rotateM(matrix, 0, angleA, 0, 1f, 0);
    Matrix.rotateM(matrix, 0, -90 - angleB, 1f, 0, 0);
    return matrix;
  }

  /** @return Position of swivel ring A (start). */
  public Point3 getRingA() {
    return ringA;
  }

  /** @return Position of swivel ring B (end). */
  public Point3 getRingB() {
    return ringB;
  }

  @Override
  public void prepare(Context context) {
    vertices = new float[CircleStrip.stripLength(32) * 8];
    CircleStrip r = null;
    ringA = null;
    ringB = null;
    float ringRadius = thin ? 0.016f : 0.018f;
    // Three passes, each with a radius 0.0025 smaller than the last: a thin swivel gives 0.016,
    // 0.0135 and 0.011.
    for (int i = 0; i < 3; i++) {
      float diameter = (ringRadius - 0.0025f*i);
      // Half of size/100 times this pass's LineSizes entry; the first strip uses twice this as its
      // z.
      float distance = ((size / 100f) * LineSizes.sizes[i]) / 2f;
      if (i == 0) {
        r = new CircleStrip(
            new Point3(0, -diameter * 1.8f, 0.9f), diameter, 0.01f);
        r.writeVertices(vertices, 32, 0);
        computeNormals(vertices, ORDER_REVERSED);
        addBuffer(vertices, color, "meshRingM");
        ringA = new Point3(0, (-diameter) * 2, 0.9f);
        r = new CircleStrip(new Point3(0, -diameter * 1.8f, distance *2), diameter, 0.01f);
      }
      else {
        // The previous center's y is set to the new radius's offset before the next center is
        // taken from it.
        r.getCenter().y = -diameter * 1.8f;
        r = new CircleStrip(r.getCenter().plusZ(distance), diameter, 0.01f);
      }
      r.writeVertices(vertices, 32, 0);
      computeNormals(vertices, ORDER_REVERSED);
      addBuffer(vertices, color, "meshRing" + i);
      // Each pass overwrites ringB, so it ends at the last ring's center z.
      ringB = new Point3(0, (-diameter) / 2, r.getCenter().z);
    }
  }
}
