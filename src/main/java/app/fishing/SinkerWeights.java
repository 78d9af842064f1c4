/*
 * Holds 27 ascending sinker weights, from 20 to 800. Also holds a nested mode enum whose parse
 * maps exact names to constants and null to null.
 */
package app.fishing;

public abstract class SinkerWeights {
    public static final int[] weights = new int[]{ 20, 30, 40, 50, 60, 70, 80, 90, 100, 120, 140, 150, 160, 180, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750, 800 };

    public enum SinkerMode {
        fisso,
        scorrevole;

        public static SinkerMode parse(String value){
            return value!=null ? SinkerMode.valueOf(value) :null;
        }
    }
}
