package app.fishing;

/**
 * Salt bytes (20 values); placeholder values.
 */
public abstract class ByteTable {
    /**
     * Length is fixed at 20; final holds the reference only, not the contents.
     */
    public static final byte[] data = new byte[]{
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
