package R;

import android.content.Context;
import android.opengl.Matrix;

import app.geometry.BoundedAngle;
import app.geometry.Point3;
import app.util.AppUtils;
import gl.ObjModel;
import graphics.TextureRenderer;
import it.norvano.opengl.util.ARGBColor;

/**
 * Draws the mesh from name + ".obj" and keeps its position and slack for the water-height checks.
 */
public class Sinker extends TextureRenderer {

  private String name;
  private Point3 position;
  private float slack;
  private boolean active;
  private BoundedAngle angles;
  private ObjModel model;

  public Sinker(String name) {
    this.name = name;
    position = new Point3();
    slack = 0f;
    active = true;
    angles = new BoundedAngle(0, 0, 50f);
    setLightVector(0.5f, 0.7f, 0.3f);
    setMaxDiffuse(0.6f);
  }

  /** Shrinks the model while fighting when the slack is negative and the position is below zero height. */
  private void applyBend(float lineSlack, boolean fighting) {
    // Scale is (slack + 0.2) * 5, floored at 0, and only applies for negative slack, so it lies in
    // [0, 1). Slack -0.1 gives 0.5, and -0.2 or less hides the model. It follows the rotations, so
    // it scales about the sinker's own origin.
    if (lineSlack < 0 && fighting) {
      if (position.y < 0) {
        float amount = Math.max((lineSlack + 0.2f) * 5, 0);
        Matrix.scaleM(matrix, 0, amount, amount, amount);
      }
    }
  }

  /**
   * Updates position from rod pivot and line direction; used during simulation.
   *
   * @param rod       Rod model for the pivot point.
   * @param line      Fishing line with angleA/angleB for direction.
   * @param lineLength Current line length for offset from pivot.
   */
  public void updatePosition(RodModel rod, FishingLine line, float lineLength) {
    position = getProjector().offsetPoint(rod.getPivot(), lineLength, line.getAngleB(), line.getAngleA());
  }

  /**
   * Computes the model matrix for this Sinker.
   *
   * @param angleA   Horizontal line angle (rotation around Y, from FishingLine).
   * @param angleB   Vertical line angle (rotation around X).
   * @param fighting If true, or when higher than 0.04, uses line-aligned rotation.
   * @param lineSlack Line slack, used for scaling.
   * @return The recomputed modelMatrix.
   */
  public float[] computeMatrix(BoundedAngle angleA,
                               BoundedAngle angleB,
                               boolean fighting,
                               float lineSlack) {
    float y = position.y;
    // Uses the slack field from setSlack, not lineSlack. The drawn height shifts by y + slack
    // clamped to [-0.13, 0]: y 0.05 with slack -0.1 draws at 0, and y 0.02 with slack -0.2 draws
    // at -0.11.
    if (position.y >= 0 && (slack < 0 && y < -slack)) {
      y = y + AppUtils.clampFloat(y + slack, -0.13f, 0);
    }
    Matrix.setIdentityM(matrix, 0);
    Matrix.translateM(matrix, 0, position.x, y, position.z);
    // While fighting or above 0.04 the sinker follows the line; otherwise both axes use its own
    // angle.
    if (fighting || position.y > 0.04f) {
      Matrix.rotateM(matrix, 0, -(angleA.getAngle() + 90), 0, 1f, 0);
      Matrix.rotateM(matrix, 0, -(angleB.getAngle() + 180), 1f, 0, 0);
    }
    else {
      Matrix.rotateM(matrix, 0, -angles.getAngle(), 1f, 0, 0);
      Matrix.rotateM(matrix, 0, -angles.getAngle(), 0, 1f, 0);
    }
    applyBend(lineSlack, fighting);
    return matrix;
  }

  public void setSlack(float slack) {
    this.slack = slack;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public BoundedAngle getAngles() {
    return angles;
  }

  /** @return Slack value (line slack at sinker). */
  public float getSlackValue() {
    return slack;
  }

  public boolean isActive() {
    return active;
  }

  /** @return true if slack lies between -0.13 and 0.035. */
  public boolean isInWater() {
    // Both bounds are excluded.
    return AppUtils.isStrictlyInside(slack, -0.13f, 0.035f);
  }

  /** @return true if position.y > 0.005. */
  public boolean isSubmerged() {
    return position.y > 0.005f;
  }

  /** @return true if position.y lies between 0 and 0.005. */
  public boolean isResting() {
    return AppUtils.isInRangeFloat(position.y, 0f, 0.005f);
  }

  public Point3 getPosition() {
    return position;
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
