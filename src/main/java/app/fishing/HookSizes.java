/*
 * Holds an ascending table of 24 hook sizes, from 6 to 90. Also holds a nested float-color enum
 * whose parse maps exact names to constants and null to null.
 */
package app.fishing;

public abstract class HookSizes {
    public static final int[] sizes = new int[]{ 6, 7, 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 25, 26, 28, 30, 35, 40, 45, 50, 60, 70, 80, 90 };

    public enum FloatColor {
        neutro,
        giallo,
        verde_c,
        verde_s,
        marrone,
        blu,
        nero,
        viola,
        verde_flu,
        arancione,
        rosso,
        celeste,
        rosa;

        public static FloatColor parse(String value){
            return value!=null ? FloatColor.valueOf(value) :null;
        }
    }
}
