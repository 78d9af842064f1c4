/*
 * Bottom kinds; parse returns null for null, otherwise requires an exact name.
 */
package app.fishing;

public enum BottomType {
    erba,
    sabbia,
    fango,
    ghiaia,
    sassi;

    public static BottomType parse(String value){
        return value!=null ? BottomType.valueOf(value) :null;
    }
}
