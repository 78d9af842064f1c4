/*
 * Groups a table of sinker weights with three nested two-value enums, for bead shape, rig type and
 * sinker kind. Each enum's parse passes null through and otherwise looks up the exact constant
 * name.
 */
package app.fishing;

public abstract class LineLengths {
    /**
     * Ascending sinker weights from 10 to 12000, with uneven steps growing larger toward the top.
     */
    public static final int[] weights = new int[]{ 10, 15, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90, 100, 120, 125, 140, 150, 160, 180, 200, 225, 250, 275, 300, 350, 400, 450, 500, 550, 600, 700, 800, 900, 1000, 1200, 1500, 1800, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 7000, 8000, 9000, 10000, 11000, 12000 };

    /**
     * Two bead shapes; parse throws IllegalArgumentException for a name outside these.
     */
    public enum BeadShape {
        sferica,
        altro;

        public static BeadShape parse(String value) {
            return value != null ? BeadShape.valueOf(value) : null;
        }
    }

    public enum RigType {
        lenza,
        girella;

        public static RigType parse(String value) {
            return value != null ? RigType.valueOf(value) : null;
        }
    }

    /**
     * Has the same two names as SinkerWeights.SinkerMode but is a separate type, so values of one
     * cannot be passed where the other is expected.
     */
    public enum SinkerKind {
        fisso,
        scorrevole;

        public static SinkerKind parse(String value) {
            return value != null ? SinkerKind.valueOf(value) : null;
        }
    }
}
