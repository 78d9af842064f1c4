/*
 * Static metre and centimetre conversions by a factor of 100; for example, 1.5 m gives 150 cm.
 */
package app.geometry;

public abstract class UnitConverter {
  public static float toCentimeters(float meters){
    return meters * 100;
  }
  public static float toMeters(float centimeters){
    return centimeters / 100;
  }
}
