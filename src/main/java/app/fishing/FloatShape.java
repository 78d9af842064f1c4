/*
 * Float shapes; parse passes null through and otherwise needs an exact name.
 */
package app.fishing;

public enum FloatShape {
    crystal,
    rotonda,
    ampia;

    public static FloatShape parse(String value){
        return value!=null ? FloatShape.valueOf(value) :null;
    }
}
