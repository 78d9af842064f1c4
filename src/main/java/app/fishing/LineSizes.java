/*
 * Holds a seven-entry float table that never increases, from 30 down to 4, with 30 repeated. Also
 * holds a nested spool-color enum parsed by exact name.
 */
package app.fishing;

public abstract class LineSizes {
    public static final float[] sizes = new float[]{ 30f, 30f, 15f, 10f, 6f, 5f, 4f };

    public enum SpoolColor {
        grigio_c,
        grigio_s,
        arancio,
        rosso,
        blu,
        verde;

        public static SpoolColor parse(String value) {
            return value != null ? SpoolColor.valueOf(value) : null;
        }
    }
}
