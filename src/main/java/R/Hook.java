package R;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.BoundedAngle;
import app.geometry.Point3;
import gl.ObjModel;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

/**
 * Hook mesh whose asset is chosen by the spinning flag.
 */
public class Hook extends TextureRenderer {

  private String name;
  private Point3 position;
  private ObjModel model;

  public Hook(boolean spinning) {
    position = new Point3();
    // The asset file is hookNormal.obj or hookSpinning.obj.
    name = !spinning ? "hookNormal" : "hookSpinning";
    setLightVector(0.5f, 0.7f, 0.3f);
    setMaxDiffuse(0.6f);
  }

  /**
   * Computes the model matrix for this Hook.
   *
   * @param angleA Horizontal line angle (rotation around Y, from FishingLine).
   * @param angleB Vertical line angle (rotation around X).
   * @return The recomputed modelMatrix.
   */
  public float[] computeMatrix(BoundedAngle angleA, BoundedAngle angleB) {
    // Uses the same rotations as the sinker's line-aligned case, so the hook and sinker point
    // along the line together.
    Matrix.setIdentityM(matrix, 0);
    Matrix.translateM(matrix, 0, position.x, position.y, position.z);
    Matrix.rotateM(matrix, 0, -(angleA.getAngle() + 90), 0, 1f, 0);
    Matrix.rotateM(matrix, 0, -(angleB.getAngle() + 180), 1f, 0, 0);
    return matrix;
  }

  public Point3 
     getPosition() {
    return position;
  }

  /** @return true if position.y > 0.04. */
  public boolean isBelowWater() {
    // 0.04 is the same height above which the sinker switches to line-aligned rotation.
    return position.y > 0.04f;
  }

  /** @return the opposite of {@link #isBelowWater()}. */
  public boolean isAboveWater() {
    return !isBelowWater();
  }

  @Override
  public void prepare(Context context) {
    model = new ObjModel(context, name + ".obj");
    for (int i = 0; i < model.getCount(); i++) {
      String meshName = model.getName(i);
      ARGBColor color = ARGBColor.mtlName2ARGBColor(model.getMaterial(i), 1.0f);
      addBuffer(model.getVertices(i), color, meshName);
    }
  }
}
