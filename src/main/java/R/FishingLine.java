package R;

import android.content.Context;

import app.geometry.BoundedAngle;
import app.geometry.Point3;
import graphics.ColorFill;
import graphics.Model;
import it.norvano.opengl.util.ARGBColor;

/**
 * Renders the fishing line as polylines: from the reel attachment through the swivel rings, and from the rod tip to the hook.
 *
 * Used by {@link FishingRig} for casting and drawing; colors can be set per rig/line.
 */
public class FishingLine extends Model {

  private ColorFill renderer;
  private ARGBColor colorA;
  private ARGBColor colorB;
  private Point3 start;
  private Point3 end;
  private Point3 mid;
  private Point3 tip;
  private Point3 hook;
  private float tipDistance;
  private BoundedAngle angleA;
  private BoundedAngle angleB;
  private boolean flipped;

  /**
   * Draws the slack line as 10 segments through 11 points. update only calls this when
   * tipDistance is below distance, so the sag factor is above 0 and capped at 1.
   */
  private void drawArc(float[] P, float distance) {
    Point3[] arc = new Point3[11];
    float rigDistance = Math.abs(tip.y - hook.y);
    for (int i = 0; i < arc.length; i++) {
      // Point i lies (tipDistance / 10) * i along the line direction from the tip, so point 10
      // sits at the full tip-to-hook distance.
      arc[i] = getProjector().offsetPoint(tip, (tipDistance / 10) * i, angleB, angleA);
      // fromCenter runs 5..0..5, so the sag term 25 - fromCenter² is zero at both ends and largest
      // in the middle. With rigDistance 2 and factor 1, the middle point drops 0.5 and point 3
      // drops 0.42. When tip and hook share a height, 100 / 0 is infinity and the sag is zero.
      int fromCenter = i <= 5 ? 5-i: i-5;
      float angle = Math.min(distance-tipDistance, 1);
      // Lower the middle points so the slack line sags.
      arc[i].y = arc[i].y - 25 / (100/rigDistance) * angle + (fromCenter*fromCenter) / (100/ rigDistance) * angle;
    }
    for (int i = 1; i < arc.length; i++) {
      renderer.drawLine(P, arc[i-1], arc[i]);
    }
  }

  /**
   * Creates the line renderer and default colors; call before drawing.
   *
   * @param context Android context (unused).
   */
  public void init(Context context) {
    // Every field is set here, so drawing before init finds a null renderer and null points.
    renderer = new ColorFill();
    renderer.setBlendEnabled(true);
    renderer.setColor(new ARGBColor());
    colorA = new ARGBColor();
    colorB = new ARGBColor();
    start = new Point3();
    end = new Point3();
    mid = new Point3();
    tip = new Point3();
    hook = new Point3();
    tipDistance = 0f;
    angleA = new BoundedAngle(0);
    angleB = new BoundedAngle(0);
  }

  /**
   * Computes angleA/angleB and mirror flag from tip to hook; used for hook position and drawing.
   *
   * @param hook Hook position used to orient the line.
   */
  public void updateAngles(Point3 hook) {
    // The dz check avoids dividing by zero. flipped is only updated on this branch, so a zero dz
    // keeps its previous value.
    float dz = tip.z - hook.z;
    if (dz != 0) {
      float angleFromOriginToPoint = (tip.x - hook.x) / dz;
      angleA.setRadians((float)-Math.atan(angleFromOriginToPoint));
      angleA.setAngle(angleA.getAngle() + 90);
      flipped = tip.z > hook.z;
    }
    else {
      // With no depth difference, angleA is 0 when hook.x is at or past tip.x, and 180 otherwise.
      if (tip.x <= hook.x) {
        angleA.setAngle(0);
      }
      else {
        angleA.setAngle(180f);
      }
    }
    float hp = getProjector().distanceXZ(tip, hook);
    float angleFromOriginToPoint2 = tip.y - hook.y;
    // hp is the horizontal distance and hp2 the full length, so hp / hp2 is the sine of the angle
    // from the vertical.
    float hp2 = (float) Math.sqrt(hp*hp + angleFromOriginToPoint2*angleFromOriginToPoint2);
    angleB.setRadians((float) Math.asin(hp / hp2));
    if (tip.y <= hook.y) {
      angleB.setAngle(angleB.getAngle() + 0);
    }
    else if (tip.y > hook.y) {
      // Mirrors the angle when the tip is higher than the hook.
      angleB.setAngle(180f - angleB.getAngle());
    }
    // A tip farther on z than the hook reflects the angle to 360 minus itself, matching the
    // flipped flag.
    if (tip.z > hook.z) {
      angleB.setAngle(360f - angleB.getAngle());
    }
  }

  /**
   * Sets colors for the reel-side and tip-to-hook segments.
   *
   * @param a Color for start/end/mid segment.
   * @param b Color for tip-to-hook segment.
   */
  public void setColors(ARGBColor a, ARGBColor b) {
    colorA.setARGB(a);
    colorB.setARGB(b);
  }

  /** Draws the static line segments (start to end, end to mid); errors are ignored. */
  public void drawLine(float[] P) {
    try {
      // colorA is set on every call because update leaves the renderer on colorB.
      renderer.setColor(colorA);
      renderer.drawLine(P, start, end);
      renderer.drawLine(P, end, mid);
    }
    catch (Exception ex) {

    }
  }

  /**
   * Updates tipDistance and draws the tip-to-hook segment (arc when slack, straight otherwise).
   *
   * @param P        Projection matrix.
   * @param distance Current line length used for arc and tipDistance.
   * @param drawArc  If true, draws a curved arc when tipDistance is below distance.
   */
  public void update(float[] P, float distance, boolean drawArc) {
    computeTipDistance();
    renderer.setColor(colorB);
    // Draws straight when arcs are off or when the line is already at least as long as distance.
    if (!drawArc || tipDistance >= distance) {
      renderer.drawLine(P, tip, hook);
    }
    else {
      drawArc(P, distance);
    }
  }

  public void computeTipDistance() {
    tipDistance = getProjector().distance(tip, hook);
  }

  public BoundedAngle getAngleA() {
    return angleA;
  }

  public BoundedAngle getAngleB() {
    return angleB;
  }

  /**
   * @return World position of the line tip (rod end).
   */
  public Point3 getTip() {
    return tip;
  }

  /**
   * @return World position of the hook end of the line.
   */
  public Point3 getHook() {
    return hook;
  }

  public Point3 getEnd() {
    return end;
  }

  public Point3 getMid() {
    return mid;
  }

  public Point3 getStart() {
    return start;
  }

  public float getTipDistance() {
    return tipDistance;
  }

  public boolean isFlipped() {
    return flipped;
  }
}
