/*
 * Hand sides; parse returns null for null, otherwise an exact constant match.
 */
package app.fishing;

public enum HandSide {
    destra,
    sinistra;

    public static HandSide parse(String value){
        return value!=null ? HandSide.valueOf(value) :null;
    }
}
