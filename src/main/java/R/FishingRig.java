package R;

import android.content.Context;

import app.geometry.BoundedAngle;
import app.geometry.Point3;
import app.geometry.Projector;
import app.geometry.UnitConverter;
import app.util.AppUtils;
import app.util.RateLimiter;
import graphics.Model;
import it.norvano.opengl.util.ARGBColor;

/**
 * Ties the rod, grip, reel, swivel, sinker, line and hook together under one IDLE, FIGHTING or
 * SWINGING state, which picks how the hook and sinker move.
 */
public class FishingRig extends Model {

  private RodModel rod;
  private GripModel grip;
  private Reel reel;
  private Swivel swivel;
  private Sinker sinker;
  private FishingLine line;
  private Hook hook;
  private Point3 hookPos;
  private Point3 hookTarget;

  private float lineLength;
  private float totalLineLength;
  private float offset;

  private BoundedAngle reelAngle;
  private BoundedAngle rodAngle;
  private RateLimiter limiter;
  private int state = 0;

  private static final int IDLE = 0;
  private static final int FIGHTING = 1;
  private static final int SWINGING = 2;


  /**
   * Order matters here. The rod tip is transformed before the line tip copies the pivot, and the
   * line angles are refreshed before the bend reads them. A flipped line adds 180 to angleA.
   */
  private void updateRig(float angle) {
    rod.transform(rod.getTip());
    line.getTip().set(rod.getPivot());
    line.updateAngles(hookPos);
    rod.updateBend(isFighting(), angle,
        line.getAngleA().getAngle() + (line.isFlipped() ? 180f : 0),
        line.getAngleB().getAngle(),
        getReelAngle().getAngle(),
        getRodAngle().getAngle(),
        getProjector().distanceXZ(line.getTip(), hookPos));
  }

  /**
   * Positions all parts; repeats (at most 50 times) while the projected point lies outside the viewport width,
   * nudging the hook sideways each pass.
   */
  private void simulate(float[] P, float force) {
    int i = 0;
    Point3 point;
    do {
      // The rod matrix is built first without the hook to get a tip, then again with the line
      // angles. applyTip and the pivot copy run after each pass so the line follows the latest
      // tip.
      rod.computeMatrix(reelAngle.getAngle(), rodAngle.getAngle(), null, 0, 0, isFighting());
      updateRig(force);
      rod.applyTip();
      line.getTip().set(rod.getPivot());
      line.updateAngles(hookPos);
      rod.computeMatrix(reelAngle.getAngle(), rodAngle.getAngle(), hookPos,
          line.getAngleA().getAngle() + (line.isFlipped() ? 180f : 0),
          line.getAngleB().getAngle(),
          isFighting());
      grip.gripMatrix(reelAngle.getAngle(), rodAngle.getAngle());
      reel.computeMatrix(reelAngle.getAngle(), rodAngle.getAngle());
      swivel.computeMatrix(reelAngle.getAngle(), rodAngle.getAngle());
      rod.applyTip();
      line.getTip().set(rod.getPivot());
      line.updateAngles(hookPos);
      updateReelPull();
      updateLineHook();
      updateHookPosition();
      line.computeTipDistance();
      // Negative when the straight tip-to-hook distance is shorter than the line; the sinker
      // scales by this while fighting.
      float slack = line.getTipDistance() - getLineLength();
      sinker.computeMatrix(line.getAngleA(), line.getAngleB(), isFighting(), slack);
      // While fighting the hook itself is kept in view, otherwise the sinker origin is.
      if (isFighting()) {
        point = getProjector().project(null, hookPos);
      }
      else {
        point = getProjector().project(sinker.getMatrix(), new Point3(0,0,0));
      }
      if (point.x < 0) {
        // Each pass moves x by 0.01, so 50 passes shift it at most 0.5 per frame.
        hookPos.x -= 1/100f;
      }
      else if (point.x > getProjector().getViewportWidth()) {
        hookPos.x += 1/100f;
      }
      hook.getPosition().set(hookTarget);
      hook.computeMatrix(line.getAngleA(), line.getAngleB());
      i++;
      // Leaves early once the hook or sinker is above zero height, even if still outside the
      // viewport.
      if (isHookAboveWater() || sinker.getPosition().y > 0) {
        break;
      }
    } while ((point.x < 0 || point.x > getProjector().getViewportWidth()) && i < 50);
    // Runs after the loop so the line ends use the final reel and swivel matrices.
    attachLine();
  }

  private void updateLineHook() {
    if (isIdle() || isSwinging()) {
      // hookTarget is reassigned here, but copied into while fighting.
      hookTarget = getProjector().offsetPoint(rod.getPivot(), getTotalLineLength(), line.getAngleB(), line.getAngleA());
    }
    else {
      hookTarget.set(hookPos);
    }
  }

  /**
   * Sets the line's hook end to the hook target, or to the hook position when the target is below zero.
   * While idle, an active sinker at most 0.005 high takes its place.
   */
  private void updateHookPosition() {
    line.getHook().set(hookTarget.y < 0 ? hookPos : hookTarget);
    if ((isIdle()) && sinker.isActive() && sinker.getPosition().y <= 0.005f) {
      line.getHook().set(sinker.getPosition());
    }
  }

  private void attachLine() {
    // The line start is the first vertex of the reel's hook mesh, carried through the reel matrix
    // and that mesh's spin rotation, so it turns with that mesh.
    Point3 aggancio = line.getStart().set(reel.getAggancio());
    aggancio.transform(reel.modelMatrixFor(reel.getMatrix(), "meshAggancioFilo"));
    line.getEnd().set(swivel.getRingA()).transform(swivel.getMatrix());
    line.getMid().set(swivel.getRingB()).transform(swivel.getMatrix());
  }

  /**
   * Places the sinker from the rod pivot along the line; when idle or swinging and not above zero,
   * moves it to the hook position.
   */
  private void updateReelPull() {
    sinker.updatePosition(rod, line, getLineLength());
    // At or below zero height, idle and swinging rigs snap the sinker onto the hook position.
    if ((isIdle() || isSwinging()) && sinker.getPosition().y <= 0f) {
      sinker.getPosition().set(hookPos);
    }
  }

  /** @return true if the hook is above the water surface (hookPos.y > 0). */
  public boolean isHookAboveWater() {
    return hookPos.y > 0;
  }

  /** @return true while a fish is on. */
  public boolean isFighting() {
    return state == FIGHTING;
  }

  public boolean isSwinging() {
    return state == SWINGING;
  }

  public boolean isIdle() {
    return state == IDLE;
  }

  /** @return true while the cast swing runs; aiming input is ignored then. */
  public boolean isLocked() {
    return isSwinging();
  }

  /** @return true while a fish is on and the line holds against the reel. */
  public boolean isHeld() {
    return isFighting();
  }

  /** @return true while there is line out to wind in, that is in any state but idle. */
  public boolean isSpooling() {
    return !isIdle();
  }

  /** @return true when the line is cast and the hook is in the water, so bites can come. */
  public boolean isReady() {
    return isIdle() && !isHookAboveWater();
  }

  public void setFighting() {
    state = FIGHTING;
  }

  public void setSwinging() {
    state = SWINGING;
  }

  public void setIdle() {
    state = IDLE;
  }

  /**
   * Moves the hook position toward the rod pivot along the line direction; rate-limited.
   * Above the water the hook only drops toward zero height.
   *
   * @param amount  Scale of the movement while fighting.
   * @param sensors Offset added to x and z while fighting.
   */
  public void applyForce(float amount, Point3 sensors) {
    // A call the limiter refuses does nothing.
    if (limiter.tryAcquire()) {
      float initialZ = hookPos.z;
      float dx = hookPos.x - rod.getPivot().x;
      float dz = hookPos.z - rod.getPivot().z;
      // The slope keeps the hook on the line from the pivot: after x moves, z is recomputed with
      // the same x-to-z ratio. A zero dx or dz leaves z unchanged.
      float slope = dz != 0 ? dx / dz : 0;
      if (!isHookAboveWater()) {
        if (isIdle() || isSwinging()) {
          if (!sinker.isResting()) {
            // The pull is a tenth of dx, capped at 0.08 in magnitude. While the sinker is not
            // higher than 0.005 it drops to dx / 80, so dx 2 gives 0.025 instead of 0.08.
            float amountX = AppUtils.clampMagnitude(dx / 10, 0.08f);
            float ngAmount = !sinker.isSubmerged() ? AppUtils.clampMagnitude(dx / 80, 0.08f) : amountX;
            hookPos.x += -ngAmount;
            if (slope != 0) {
              hookPos.z = rod.getPivot().z + (hookPos.x - rod.getPivot().x) / slope;
            }
          }
        }
        if (isFighting()) {
          // Fighting steps are capped at 0.04 before scaling by amount.
          float step = AppUtils.clampMagnitude(dx / 10, 0.04f);
          hookPos.x += -(step * amount);
          if (slope != 0) {
            hookPos.z = rod.getPivot().z + (hookPos.x - rod.getPivot().x) / slope;
          }
          hookPos.x += sensors.x;
          // Below z 1 the sensor z offset is skipped, and z goes back to its starting value plus
          // 0.01.
          if (hookPos.z < 1) {
            hookPos.z = initialZ + 1 / 100f;
          }
          else {
            hookPos.z += sensors.z;
          }
        }
      }
      else {
        // Above the water the hook only sinks, by a tenth of the larger horizontal gap, never
        // below zero. dx 3 and dz -5 drop it by 0.5.
        float distance = Math.max(Math.abs(dx), Math.abs(dz));
        hookPos.y = Math.max(0, hookPos.y - distance / 10);
      }
    }
  }

  public void resize(int width, int height, float[] viewMatrix, float[] projectionMatrix) {
    // Each part gets its own Projector built from the same size and matrices.
    setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    rod.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    grip.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    reel.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    swivel.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
    sinker.setProjector(new Projector(width, height, viewMatrix, projectionMatrix));
  }

  public void init(Context context, float rodLength, float lineLength, float totalLineLength, ARGBColor ringColor, boolean spinning, String sinkerName) {
    rod = new RodModel(rodLength, ringColor, spinning);
    rod.loadResources(context);
    grip = new GripModel();
    grip.loadResources(context);
    reel = new Reel();
    reel.loadResources(context);
    swivel = new Swivel(rodLength, ARGBColor.grey(1), spinning);
    swivel.loadResources(context);
    sinker = new Sinker(sinkerName);
    sinker.loadResources(context);
    line = new FishingLine();
    line.init(context);
    hook = new Hook(spinning);
    hook.loadResources(context);
    hookPos = new Point3();
    hookTarget = new Point3();
    this.lineLength = lineLength;
    this.totalLineLength = totalLineLength;
    offset = 0f;
    reelAngle = new BoundedAngle(0, -75, 75);
    rodAngle = new BoundedAngle(0, -88, -8);
    limiter = new RateLimiter();
    limiter.setInterval(10L);
  }

  public void setColors(ARGBColor ringColor, ARGBColor lineColor) {
    getLine().setColors(ringColor, lineColor);
    getReel().setLenzaColor(ringColor);
  }

  public void draw(float[] P,
                   BoundedAngle reelAngle,
                   BoundedAngle rodAngle,
                   float lineAttenuation,
                   boolean drawReel) {
    // Only the angle values are copied; the caller's angle objects are not kept.
    this.reelAngle.setAngle(reelAngle.getAngle());
    this.rodAngle.setAngle(rodAngle.getAngle());
    simulate(P, lineAttenuation);
    rod.drawFrame(P, rod.getMatrix());
    grip.drawFrame(P, grip.getMatrix());
    if (reel.isVisible()) {
      reel.drawFrame(P, reel.getMatrix());
      swivel.drawFrame(P, swivel.getMatrix());
    }
    if (drawReel) {
      // Arcs are drawn only when not fighting and the sinker is both resting and active. The single
      // & evaluates both sides.
      boolean arc = (isFighting() ? false : sinker.isResting()) & sinker.isActive();
      line.update(P, getLineLength(), arc);
    }
    if (reel.isVisible()) {
      line.drawLine(P);
    }
    if (drawReel) {
      sinker.drawFrame(P, sinker.getMatrix());
    }
    // The hook is hidden while fighting and while its y is 0.04 or less.
    if (drawReel && (!isFighting() && !hook.isAboveWater())) {
      hook.drawFrame(P, hook.getMatrix());
    }
  }

  public void cast(float x) {
    // The rig goes idle and the rod is refreshed with zero force before the hook is placed from
    // its pivot.
    setIdle();
    updateRig(0);
    // A reel angle of 0 gives a horizontal angle of 90.
    hookPos = getProjector().offsetPoint(rod.getPivot(),
        getLineLength(), new BoundedAngle(90), new BoundedAngle(-(reelAngle.getAngle()-90)));
    hookPos.y = rod.getPivot().y * UnitConverter.toMeters(150f);
    hookPos.z = AppUtils.clampFloat(hookPos.z, UnitConverter.toMeters(200f), x);
    // Up to 3000 steps of 0.01 can move the hook 30 units on x.
    int i = 0;
    Point3 point;
    // Nudge the hook sideways while its projection lies outside the viewport width.
    do {
      point = getProjector().project(null, hookPos);
      if (point.x < 0) {
        hookPos.x -= 1/100f;
      }
      else if (point.x > getProjector().getViewportWidth()) {
        hookPos.x += 1/100f;
      }
      i++;
    } while ((point.x < 0 || point.x > getProjector().getViewportWidth()) && i < 3000);
  }

  public void setOffset(float offset) {
    this.offset = offset;
  }

  public BoundedAngle getReelAngle() {
    return reelAngle;
  }

  public BoundedAngle getRodAngle() {
    return rodAngle;
  }

  /**
   * offset is added to both the total and the line length.
   */
  public float getTotalLineLength() {
    return totalLineLength + offset;
  }

  public float getLineLength() {
    return lineLength + offset;
  }

  public FishingLine getLine() {
    return line;
  }

  /**
   * The offset would cancel, so this equals getTotalLineLength() minus getLineLength().
   */
  public float getSlack() {
    return totalLineLength - lineLength;
  }

  public Sinker getSinker() {
    return sinker;
  }

  public Hook getHookModel() {
    return hook;
  }

  public Reel getReel() {
    return reel;
  }

  public GripModel getGrip() {
    return grip;
  }

  /** @return The position of the hook. */
  public Point3 getHookPosition() {
    return hookPos;
  }
}
