package R;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.Point3;
import gl.ObjModel;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

/**
 * Renderable 3D reel built from an OBJ file. This class builds vertex buffers for the reel mesh and supports simple transforms used to position and animate the reel.
 *
 * Hints:
 * - computeMatrix applies translations and two rotations to place the reel.
 * - Per-mesh transforms are applied in modelMatrixFor to animate parts of the model.
 */
public class Reel extends TextureRenderer {

  private ObjModel model;
  private float spinAngle;
  private Point3 aggancio;

  public Reel() {
    super();
    spinAngle = 0;
    // aggancio stays null until prepare meets a mesh named "meshAggancioFilo"; attachLine in
    // FishingRig reads it.
    aggancio = null;
  }

  /**
   * Sets the line color for the mesh named "meshLenza".
   *
   * @param color ARGBColor to apply to the line material.
   */
  public void setLenzaColor(ARGBColor color) {
    try {
      int i = indexOf("meshLenza");
      ((ARGBColor) getColors().get(i)).setARGB(color);
    } catch (Exception ex) {
      // Mesh not found -> silently ignore.
    }
  }

  /**
   * Computes the model matrix for this reel.
   *
   * @param angleA Rotation angle in degrees around Y.
   * @param angleB Angle in degrees subtracted from -90 for the rotation around X.
   * @return The recomputed modelMatrix.
   */
  public float[] computeMatrix(float angleA, float angleB) {
    Matrix.setIdentityM(matrix, 0);
    // The last translation follows the rotations, so the -0.27, 0.5 offset moves in the reel's
    // rotated frame. Swivel uses the same first three steps without it.
    Matrix.translateM(matrix, 0, 0, 0.3f, -1.5f);
    Matrix.rotateM(matrix, 0, angleA, 0, 1f, 0);
    Matrix.rotateM(matrix, 0, -90 - angleB, 1f, 0, 0);
    Matrix.translateM(matrix, 0, 0, -0.27f, 0.5f);
    return matrix;
  }

  public Point3 getAggancio() {
    return aggancio;
  }

  /**
   * Advances the spin angle by 10 degrees, wrapping above 360.
   */
  public void spin() {
    // Wraps only above 360, so 360 itself is kept, and the next step from 360 gives 10.
    spinAngle += 10;
    if (spinAngle > 360) {
      spinAngle -= 360;
    }
  }

  @Override
  protected float[] modelMatrixFor(float[] mediaMatrix, String name) {
    // Each case copies the matrix so the shared reel matrix gets no spin. The crank turns by
    // spinAngle about X, and the other two meshes by -spinAngle about Z. meshAggancioFilo is
    // included so the line start turns with it.
    if ("meshManovella".equals(name)) {
      float[] m = mediaMatrix.clone();
      Matrix.rotateM(m, 0, spinAngle,1,0,0);
      return m;
    }
    else if ("meshArchetto".equals(name) || "meshAggancioFilo".equals(name)) {
      float[] m = mediaMatrix.clone();
      Matrix.rotateM(m, 0, -spinAngle,0,0,1);
      return m;
    }
    return super.modelMatrixFor(mediaMatrix, name);
  }

  /**
   * Loads the reel OBJ and creates vertex buffers with per-mesh colors.
   *
   * @param context Android context for asset loading.
   */
  @Override
  public void prepare(Context context) {
    model = new ObjModel(context, "reel.obj");
    for (int i = 0; i < model.getCount(); i++) {
      String name = model.getName(i);
      ARGBColor color;
      if ("meshLenza".equals(name)) {
        color = ARGBColor.white(1.0f);
      }
      else if ("meshArchetto".equals(name)) {
        color = ARGBColor.ironBlue(1.0f);
      }
      else if ("meshAggancioFilo".equals(name)) {
        color = ARGBColor.ironBlue(1.0f);
        // The attach point is the first vertex of that mesh, read from its first three floats.
        aggancio = new Point3(model.getVertices(i)[0], model.getVertices(i)[1], model.getVertices(i)[2]);
      }
      else if ("meshManovella".equals(name)) {
        color = ARGBColor.darkGrey(1.0f);
      }
      else if ("meshCorpo".equals(name)) {
        color = ARGBColor.midGrey(1.0f);
      }
      else {
        color = ARGBColor.black(1.0f);
      }
      addBuffer(model.getVertices(i), color, name);
    }
  }
}
